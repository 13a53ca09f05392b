/*
 * Hosts three bottom-navigation tabs (home, news and mine) in one container. It switches between
 * them by hiding and showing fragments instead of replacing them, so each tab keeps its state.
 * onCreate either restores the fragments by tag after recreation or shows the home tab. It then
 * wires the navigation listener, stores the entry time, starts the READ_PHONE_STATE check through
 * MainPermissions and sets up notification observation. A back press goes first to any fragment
 * that implements BackPressHandler, then through a press-twice-to-exit check.
 */
package com.elsanor.rr.main;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.library.common.AppLogger;
import com.library.common.prefs.PreferenceHelper;
import com.elsanor.rr.App;
import com.elsanor.rr.d.BaseActivity;
import com.elsanor.rr.databinding.MainNavBaseBinding;
import com.elsanor.rr.db.NotificationRepository;
import com.elsanor.rr.main.home.HomeFragment;
import com.elsanor.rr.main.mine.MineFragment;
import com.elsanor.rr.main.news.NewsFragment;
import com.elsanor.rr.model.NotificationItem;
import com.elsanor.rr.service.NotifyManagerService;
import com.elsanor.rr.util.AppUtils2;
import com.elsanor.rr.util.NotificationUtils;
import com.elsanor.rr.util.NotificationListenerUtils;

import lib.toast.util.ToastUtils;

import comyhj.rr.R;

import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class MainActivity extends BaseActivity {
	private static final String TAG = "MainActivity";

	private MainNavBaseBinding binding;

	/**
	 * Each tab fragment stays null until its tab is first shown, when showTab creates and adds it;
	 * onCreate refills these from the fragment manager after recreation.
	 */
	private HomeFragment homeFragment;
	private NewsFragment newsFragment;
	private MineFragment mineFragment;

	private int currentTab;

	private boolean resumed = false;

	public static void start(Context from) {
		Intent intent = new Intent(from, MainActivity.class);
		from.startActivity(intent);
	}

	@Override
	protected String getPageName() {
		return "MainPage";
	}

	@Override
	protected String getAnalyticsTag() {
		return "page_main";
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = DataBindingUtil.setContentView(this, R.layout.main_activity);

		if(savedInstanceState != null) {
			// These tags must match the ones passed to transaction.add in showTab. A tab that was
			// never opened before recreation comes back null and is added when it is first
			// selected.
			homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag("HomeFragment");
			newsFragment = (NewsFragment) getSupportFragmentManager().findFragmentByTag("BdNewsFragment");
			mineFragment = (MineFragment) getSupportFragmentManager().findFragmentByTag("MineFragment");
			showTab(savedInstanceState.getInt("position"));
			// The item listener is only registered later, in setupBottomNavigation, so this call just
			// restores the highlighted item and does not run showTab a second time.
			binding.bottomNavigation.setSelectedItemId(savedInstanceState.getInt("nav_select_id"));
		}else {
			showTab(0);
		}

		setupBottomNavigation();
		saveMainPageEnterTime();
		// The result of a permission request comes back through onRequestPermissionsResult.
		MainPermissions.checkPhoneStatePermission(this);
		setupNotifications();
	}

	@Override
	protected void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("position", currentTab);
		outState.putInt("nav_select_id", binding.bottomNavigation.getSelectedItemId());
	}

	private void setupBottomNavigation() {
		binding.bottomNavigation.setOnNavigationItemSelectedListener(this::onNavItemSelected);
	}

	/**
	 * Any item other than home or news, including an unknown id, maps to tab 2. Returning true
	 * keeps the item shown as selected.
	 */
	private boolean onNavItemSelected(@androidx.annotation.NonNull MenuItem item) {
		if(item.getItemId() == R.id.action_home) {
            showTab(0);
		} else if(item.getItemId() == R.id.action_news) {
            showTab(1);
		} else {
            showTab(2);
		}
		return true;
	}

	/**
	 * Hides every existing tab, then adds the chosen one on first use or shows it again, all in
	 * one committed transaction. An index outside 0–2 still sets currentTab but leaves every tab
	 * hidden.
	 */
	private void showTab(int tab) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		hideAllFragments(transaction);

		currentTab = tab;
		if(tab == 0) {
			if(homeFragment == null) {
				homeFragment = HomeFragment.newInstance();
				transaction.add(R.id.frameContainer, homeFragment, "HomeFragment");
			} else {
				transaction.show(homeFragment);
			}
		} else if(tab == 1) {
			if(newsFragment == null) {
				newsFragment = NewsFragment.newInstance();
				transaction.add(R.id.frameContainer, newsFragment, "BdNewsFragment");
			} else {
				transaction.show(newsFragment);
			}
		} else if(tab == 2) {
			if(mineFragment == null) {
				mineFragment = MineFragment.newInstance();
				transaction.add(R.id.frameContainer, mineFragment, "MineFragment");
			} else {
				transaction.show(mineFragment);
			}
		}

		transaction.commit();
	}

	private void hideAllFragments(FragmentTransaction transaction) {
		if(homeFragment != null) {
			transaction.hide(homeFragment);
		}
		if(newsFragment != null) {
			transaction.hide(newsFragment);
		}
		if(mineFragment != null) {
			transaction.hide(mineFragment);
		}
	}

	private void saveMainPageEnterTime() {
		PreferenceHelper.getInstance().putLong("main_page_enter_time", System.currentTimeMillis());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	/**
	 * Updates the notification service and starts the listener service only if notification access
	 * is enabled. It then re-posts the notification from the repository's list on each change
	 * while this activity is started; a null list is ignored.
	 */
	private void setupNotifications() {
		NotificationUtils.getInstance().updateNotificationService();
		if (NotificationListenerUtils.isNotificationListenerEnabled(App.getInstance())) {
			NotifyManagerService.start(App.getInstance());
		}

		NotificationRepository.getInstance(AppUtils2.getAppContext()).getAllLiveNotifications().observe(this, new Observer<List<NotificationItem>>() {
			@Override
			public void onChanged(@Nullable List<NotificationItem> items) {
				onNotificationsChanged(items);
			}

			public void onNotificationsChanged(@Nullable final List<NotificationItem> items) {
				if(items != null) {
					NotificationUtils.getInstance().showObserverNotification(items);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
		AppLogger.debug("onPause");
	}

	@Override
	protected void onStop() {
		super.onStop();
		AppLogger.debug("onStop");
	}

	/**
	 * Time of the last back press that showed the exit toast. It starts at 0, so the first press
	 * always shows the toast.
	 */
	private long lastBackPressTime = 0;

	/**
	 * A fragment that consumes the press ends handling here. Otherwise the default back handling
	 * runs only when showExitToast reports a second press within the window.
	 */
	@Override
	public void onBackPressed() {
		if(dispatchBackToFragments())
			return;

		if(!showExitToast()) {
			super.onBackPressed();
		}
	}

	/**
	 * Hidden tabs are included too, since showTab only hides them; iteration follows the fragment
	 * manager's order.
	 */
	private boolean dispatchBackToFragments() {
		List<Fragment> fragments = getSupportFragmentManager().getFragments();
		if(fragments.isEmpty())
			return false;

		for(Fragment fragment : fragments) {
			if(fragment instanceof BackPressHandler) {
				if(((BackPressHandler) fragment).handleBackPress())
					return true;
			}
		}

		return false;
	}

	/**
	 * Returns false, letting the press through, when the last toasted press was under 3000 ms ago;
	 * otherwise it records the time, shows the toast and consumes the press. For example, a toast
	 * at t followed by a press at t+2000 gives 2000 < 3000 and exits, while a press at t+5000
	 * shows the toast again and restarts the window.
	 */
	private boolean showExitToast() {
		long now = System.currentTimeMillis();
		if(Math.abs(now - lastBackPressTime) < 3000)
			return false;

		lastBackPressTime = System.currentTimeMillis();

		String content = getResources().getString(R.string.main_eixt_press_again,
				getResources().getString(R.string.app_name));
		ToastUtils.custom(MainActivity.this,
				content, R.drawable.notification_permanent_small_icon,
				getResources().getColor(android.R.color.black),
                0,  true, true).show();

		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwards the result so MainPermissions can call readPhoneState when request code 2 is
		// granted.
		MainPermissions.onPermissionResult(this, requestCode, grantResults);
	}

	/**
	 * Called by MainPermissions once READ_PHONE_STATE is held, either at the check or after a
	 * granted request.
	 */
	@NeedsPermission(Manifest.permission.READ_PHONE_STATE)
	void readPhoneState() {
	}

	/**
	 * Receives a request whose proceed() asks for the permission again; its cancel() does nothing.
	 */
	@OnShowRationale(Manifest.permission.READ_PHONE_STATE)
	void showRationale(PermissionRequest request) {
	}
}
