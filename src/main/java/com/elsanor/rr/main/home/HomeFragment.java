/*
 * Drives the home tab: a memory-usage readout that counts up from zero on first show, a cache hint
 * that pops in when the view model reports state 101, a remote-config news card, a weather line
 * and two shortcut lists. Async callbacks check isAdded, getActivity or the binding before
 * touching views. onDestroyView strips listeners from the animators and ends them, and it drops
 * the boost animator so the next view builds a fresh one.
 */
package com.elsanor.rr.main.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.text.HtmlCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieDrawable;
import com.library.common.AppLogger;
import com.library.common.util.DensityUtils;
import com.sdk.clean.model.ScanResult;
import com.sdk.clean.util.CleanScanner;
import com.sdk.clean.util.SizeFormatter;
import com.elsanor.analytics.CrashReporter;
import com.elsanor.rr.App;
import com.elsanor.rr.a.WebViewActivity;
import com.elsanor.rr.adapter.ActionGridAdapter;
import com.elsanor.rr.adapter.FunctionListAdapter;
import com.elsanor.rr.d.BaseFragment;
import com.elsanor.rr.clean.CActivity;
import com.elsanor.rr.databinding.HomeFragmentBinding;
import com.elsanor.rr.db.RemoteConfig;
import com.elsanor.rr.game.GameListActivity;
import com.elsanor.rr.util.AppUtils2;
import com.elsanor.rr.util.HtmlHelper;
import com.elsanor.rr.view.GridSpacingDecoration;

import comyhj.rr.R;

import interfaces.heweather.com.interfacesmodule.bean.Code;
import interfaces.heweather.com.interfacesmodule.bean.Lang;
import interfaces.heweather.com.interfacesmodule.bean.Unit;
import interfaces.heweather.com.interfacesmodule.bean.weather.now.Now;
import interfaces.heweather.com.interfacesmodule.view.HeWeather;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment {
	/**
	 * Set only when the host is an AppCompatActivity; otherwise it stays null. It is the context
	 * for the adapters and for every screen started from here.
	 */
	private AppCompatActivity activity;
	private HomeViewModel viewModel;
	private HomeFragmentBinding binding;

	private AnimatorSet cacheAnimSet;
	private AnimatorSet boostAnimSet;
	private AnimatorSet newsAnimSet;

	public static HomeFragment newInstance() {
		return new HomeFragment();
	}

	@Override
	protected String getPageName() {
		return "HomeFragment";
	}

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		if(context instanceof AppCompatActivity) {
			activity = (AppCompatActivity) context;
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Scoped to this fragment, so the view model outlives view recreation but not the fragment
		// itself.
		viewModel = ViewModelProviders.of(this).get(HomeViewModel.class);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		binding = DataBindingUtil.inflate(inflater, R.layout.fragment_home, container, false);
		return binding.getRoot();
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews();

		// Passing true plays the animated count-up; onHiddenChanged later passes false to set the
		// figure at once.
		startBoostAnimation(true);
		loadNews();
		loadWeather();

		// Tied to the view's lifecycle, so the observer is removed together with the views it
		// updates.
		viewModel.observeCleanState().observe(getViewLifecycleOwner(), this::onCleanStateChanged);
	}

	/**
	 * State 101 reveals the cache hint and button, and 102 swaps in the cleaned text; any other
	 * value changes nothing.
	 */
	private void onCleanStateChanged(Integer state) {
		if(state == 101) {
			showCacheScanAnimation();
		}
		if(state == 102) {
			hideCacheScanAnimation();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden) {
			startBoostAnimation(false);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		if(cacheAnimSet != null) {
			// Listeners are removed before end(), because end() would otherwise fire
			// onAnimationEnd and update callbacks against a view that is being torn down.
			cacheAnimSet.removeAllListeners();
			cacheAnimSet.end();
		}
		if(boostAnimSet != null) {
			boostAnimSet.removeAllListeners();
			boostAnimSet.end();
		}
		if(newsAnimSet != null) {
			newsAnimSet.removeAllListeners();
			newsAnimSet.end();
		}
		if(boostAnimator != null) {
			boostAnimator.removeAllListeners();
			boostAnimator.end();
			// Cleared so that startBoostAnimation builds a new animator with current figures for
			// the next view.
			boostAnimator = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	private void initViews() {
		// Boost animation and card flipping
		binding.lavBoost.setRepeatCount(LottieDrawable.INFINITE);
		binding.lavBoost.setImageAssetsFolder("images/");
		binding.lavBoost.setAnimation(R.raw.main_boost);
		binding.lavBoost.playAnimation();

		float density = getResources().getDisplayMetrics().density;
		// Camera distance is given in pixels, so it is scaled by density to keep the same
		// perspective for 3D rotation of these views on any screen.
		binding.cleanLayout.setCameraDistance(18000 * density);
		binding.llBar.setCameraDistance(18000 * density);

		FunctionListAdapter listAdapter = new FunctionListAdapter(activity);
		RecyclerView recyclerView = binding.rvFunction;
		// Nested scrolling is turned off so these lists leave scroll gestures to the page around
		// them; fixed size lets RecyclerView skip relayout when items change.
		recyclerView.setNestedScrollingEnabled(false);
		recyclerView.setHasFixedSize(true);
		recyclerView.setFocusable(false);
		DividerItemDecoration decoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
		decoration.setDrawable(AppUtils2.getAppContext().getResources().getDrawable(R.drawable.main_content_function_list_divider));
		recyclerView.addItemDecoration(decoration);
		recyclerView.setLayoutManager(new LinearLayoutManager(activity));
		recyclerView.setAdapter(listAdapter);

		// Action Grid
		ActionGridAdapter gridAdapter = new ActionGridAdapter(activity, viewModel.getGridItems());
		recyclerView = binding.rvAction;
		recyclerView.setNestedScrollingEnabled(false);
		recyclerView.setHasFixedSize(true);
		recyclerView.setFocusable(false);
		// 4 dp spacing across 3 columns; this count must match the GridLayoutManager span below.
		recyclerView.addItemDecoration(new GridSpacingDecoration(3, DensityUtils.dp2px(4), true));
		recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
		recyclerView.setAdapter(gridAdapter);

		binding.imgGift.setOnClickListener(this::onGameClick);
		// This click target is replaced with onJunkClick once a cache scan result is shown.
		binding.rlHead.setOnClickListener(this::onCleanClick);
	}

	private void onGameClick(View view) {
		GameListActivity.start(activity);
	}

	private void onCleanClick(View view) {
		CActivity.start(activity);
	}

	/**
	 * The result is shown only if the fragment and binding are still alive and the response and
	 * its now block are present. The status must also equal Code.OK ignoring case, and area,
	 * condition and temperature must all be non-empty; otherwise tvWeather keeps its layout
	 * visibility. The click listener is attached right away, before any result arrives.
	 */
	private void loadWeather() {
		HeWeather.getWeatherNow(App.getInstance(), "auto_ip", Lang.CHINESE_SIMPLIFIED, Unit.METRIC,
				new HeWeather.OnResultWeatherNowBeanListener() {
					@Override
					public void onError(Throwable e) {
						e.printStackTrace();
					}

					@Override
					public void onSuccess(Now dataObject) {
						if (!isAdded() || getActivity() == null) {
							return;
						}

						if (binding == null) {
							return;
						}

						if (dataObject == null || dataObject.getNow() == null) {
							return;
						}

						if (Code.OK.getCode().equalsIgnoreCase(dataObject.getStatus())) {//此种方式判断请求是否成功
							String area = dataObject.getBasic().getAdmin_area();
							String weather = dataObject.getNow().getCond_txt();
							String temp = dataObject.getNow().getTmp();

							if (TextUtils.isEmpty(area) || TextUtils.isEmpty(weather) || TextUtils.isEmpty(temp)) {
								return;
							}

							binding.tvWeather.setVisibility(View.VISIBLE);
							binding.tvWeather.setText(getString(R.string.lock_screen_weather, area, weather, temp));
						} else {
							//在此查看返回数据失败的原因
							Code code = Code.toEnum(dataObject.getStatus());
							AppLogger.info(new Object[]{"failed code: " + code});
						}
					}
				});

		binding.tvWeather.setOnClickListener(this::onWeatherClick);
	}

	private void onWeatherClick(View view) {
		WebViewActivity.start(activity, getString(R.string.weather_label),
				"https://widget-page.heweather.net/h5/index.html?bg=1&md=0123456&lc=auto&key=YOUR_HEWEATHER_KEY");
	}

	/**
	 * Each call builds a new set in which the hint and button scale from 0 to 1 while dropping 100
	 * px into place over 2000 ms with a bounce. Header and button clicks now open the cleaner, and
	 * the hint shows the view model's junk size. The end listener is added after start() but still
	 * fires when the set finishes, and it then stops the Lottie loop.
	 */
	private void showCacheScanAnimation() {

		cacheAnimSet = new AnimatorSet();

		binding.tvCleanHint.setVisibility(View.VISIBLE);
		binding.btnClean.setVisibility(View.VISIBLE);
		binding.btnClean.setOnClickListener(this::onCleanButtonClick);
		binding.rlHead.setOnClickListener(this::onJunkClick);
		binding.tvCleanHint.setText(getString(R.string.main_scan_app_cache,
				SizeFormatter.formatSize(viewModel.getJunkSize())));

		ObjectAnimator cacheHintBoundsX = ObjectAnimator.ofFloat(binding.tvCleanHint, "scaleX", 0.0f, 1.0f);
		ObjectAnimator cacheHintBoundsY = ObjectAnimator.ofFloat(binding.tvCleanHint, "scaleY", 0.0f, 1.0f);
		ObjectAnimator cacheHintTranslationY = ObjectAnimator.ofFloat(binding.tvCleanHint, "translationY", -100, 0);
		ObjectAnimator cacheBtnBoundsX = ObjectAnimator.ofFloat(binding.btnClean, "scaleX", 0.0f, 1.0f);
		ObjectAnimator cacheBtnBoundsY = ObjectAnimator.ofFloat(binding.btnClean, "scaleY", 0.0f, 1.0f);
		ObjectAnimator cacheBtnTranslationY = ObjectAnimator.ofFloat(binding.btnClean, "translationY", -100, 0);
		cacheAnimSet.playTogether(cacheHintBoundsX, cacheHintTranslationY, cacheHintBoundsY,
				cacheBtnBoundsY, cacheBtnBoundsX, cacheBtnTranslationY);
		cacheAnimSet.setDuration(2000);
		cacheAnimSet.setInterpolator(new BounceInterpolator());
		cacheAnimSet.start();
		cacheAnimSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);

				if (!isAdded() || getActivity() == null) {
					return;
				}

				if (binding != null) {
					binding.lavBoost.cancelAnimation();
				}
			}
		});
	}

	private void onCleanButtonClick(View view) {
		CActivity.start(activity);
	}

	/**
	 * Opens the cleaner with a source tag and logs the same tag as an analytics event.
	 */
	private void onJunkClick(View view) {
		CActivity.start(activity, "main_header_junk_files");
		CrashReporter.logEvent("user_behavior",
				"main_event",
				"main_header_junk_files");
	}

	/**
	 * Acts only if the hint is visible, that is, after state 101 was seen. The button is hidden,
	 * and the hint stays with the cleaned text and no drawables.
	 */
	private void hideCacheScanAnimation() {
		if(binding.tvCleanHint.getVisibility() == View.VISIBLE) {
			binding.btnClean.setVisibility(View.GONE);
			binding.tvCleanHint.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
			binding.tvCleanHint.setText(R.string.main_clean_app_cache);
		}
	}

	/**
	 * Used bytes are total minus free from the last scan. With no scan result, the defaults give
	 * used = 1 - 0 = 1 of a total of 1, shown as 100%. For example, a total of 64 GB with 16 GB
	 * free yields 48 GB, or 75%.
	 */
	private void startBoostAnimation(boolean needFlip) {
		ScanResult stat = CleanScanner.getLastScanResult();
		long used = 0;
		long total = 1;
		if(stat != null) {
			used = stat.freeBytes;
			total = stat.totalBytes;
		}
		used = total - used;
		if(needFlip) {
			// Created once per view (onDestroyView drops it), with the values of that moment.
			if(boostAnimator == null) {
				// The long byte count becomes a float here and each frame casts it back, so the
				// animated figure ends at the float-rounded value of used.
				boostAnimator = ValueAnimator.ofFloat(0, used);
				boostAnimator.setInterpolator(new AccelerateInterpolator());
				boostAnimator.setDuration(3000);
				final long finalTotal = total;
				boostAnimator.addUpdateListener(animation -> onBoostAnimationUpdate(finalTotal, animation));
			}
			boostAnimator.start();
		}else {
			updateBoostProgress(used, total);
		}
	}

	private ValueAnimator boostAnimator;
	private void onBoostAnimationUpdate(long total, ValueAnimator animation) {
		if(binding != null) {
			float current = (float) animation.getAnimatedValue();
			updateBoostProgress((long) current, total);
		}
	}

	private void updateBoostProgress(long current, long total) {
		if(!isAdded() || getActivity() == null) {
			return;
		}

		// Integer division truncates: 48 of 64 gives 75, and 2 of 3 gives 66. Total is 1 when
		// there is no scan result.
		long usedPercent = current * 100 / total;
		binding.tvBoostPercent.setText(getString(R.string.main_head_boost_percent, (int)usedPercent));
		binding.tvMemory.setText(HtmlCompat.fromHtml(HtmlHelper.getInstance()
				.buildColoredSpecHtml(SizeFormatter.formatSize(current),
						SizeFormatter.formatSize(total)), HtmlCompat.FROM_HTML_MODE_COMPACT));
	}

	/**
	 * Expects a JSON object with "title" and a URL-encoded "url". A missing key throws
	 * JSONException, which is caught below and leaves the card as laid out; an empty title or
	 * decoded url also leaves it untouched. On success the card is shown, slides in and opens the
	 * url in WebViewActivity on tap.
	 */
	private void loadNews() {
		String news = RemoteConfig.getInstance().getConfigValue("news");
		AppLogger.info("HomeFragment", "news: " + news);

		if(TextUtils.isEmpty(news)) {
			return;
		}

		try {
			JSONObject obj = new JSONObject(news);
			String title = obj.getString("title");
			String url = URLDecoder.decode(obj.getString("url"), "utf-8");

			if(TextUtils.isEmpty(title) || TextUtils.isEmpty(url)) {
				return;
			}

			binding.tvNews.setText(title);
			binding.clNews.setVisibility(View.VISIBLE);
			Animation anim = AnimationUtils.loadAnimation(activity, R.anim.main_news_right_in);
			binding.clNews.startAnimation(anim);
			binding.clNews.setOnClickListener(v -> onNewsClick(title, url, v));

		} catch (JSONException | UnsupportedEncodingException exception) {
			exception.printStackTrace();
		}
	}

	private void onNewsClick(String title, String url, View v) {
		WebViewActivity.start(activity, title, url);
		// Counts news taps under the same category and action as header junk taps.
		CrashReporter.logEvent("user_behavior", "main_event", "news");
	}

}
