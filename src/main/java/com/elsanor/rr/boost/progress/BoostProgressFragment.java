/*
 * Shows a memory-boost progress screen: a shaking image, then one animated icon per checked
 * cleanable app, then an exit flight that hands control to the host's result screen.
 * onActivityCreated collects the checked items and starts the shake. If no item is checked it
 * exits at once; otherwise it starts the boost and runs a timed sequence. Each tick of that
 * sequence runs on the main thread, adds an icon and chains translate, star, spin and shrink
 * animations on it. After the last tick the sequence waits 300 ms and calls startExitAnimation,
 * while the shared disposables and loopAnimator let onDestroy stop the timers and the shake.
 */
package com.elsanor.rr.boost.progress;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.library.common.util.DensityUtils;
import com.sdk.clean.AppCleanManager;
import com.sdk.clean.model.CleanItem;
import com.elsanor.rr.d.BaseFragment;
import com.elsanor.rr.boost.BoostView;
import com.elsanor.rr.databinding.BoostProgressBinding;
import com.elsanor.rr.util.AppUtils2;

import comyhj.rr.R;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class BoostProgressFragment extends BaseFragment {
    private static final String TAG = "a";
    private BoostProgressBinding binding;
    /**
     * Host cast in onAttach; notifyBoostFinished calls it to show the result screen.
     */
    private BoostView activity;
    /**
     * Endless shake built by startShaking, kept so both startExitAnimation and onDestroy can
     * cancel it.
     */
    private AnimatorSet loopAnimator;

    /**
     * The arguments are an empty Bundle, and nothing in this class reads them.
     */
    public static BoostProgressFragment newInstance() {
        Bundle args = new Bundle();
        BoostProgressFragment fragment = new BoostProgressFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement BoostView, otherwise this cast throws ClassCastException when
        // the fragment attaches.
        activity = (BoostView) context;
    }

    int index = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = BoostProgressBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    // app 数，每个app 就是一个图标


    private List<CleanItem> boostItems = new ArrayList<>();


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only checked items are counted, shown and sized into the progress
        // text.
        if (isAdded()) {
            applyToolbarColor(R.color.common_black_color);
            // 包名列表
            List<CleanItem> items = AppCleanManager.getInstance().getCleanableApps();
            boostItems.clear();
            for (CleanItem item : items) {
                if (item.isChecked()) {
                    boostItems.add(item);
                }
            }
            // The shake starts on both paths; in the empty path startExitAnimation cancels it
            // right away.
            startShaking();
            if (boostItems.isEmpty()) {
                //没有可加速的,别展示那个动画，立马结束
                binding.progressText.setText(AppUtils2.getAppContext().getString(R.string.memory_boost_no_boost));
                startExitAnimation();
            } else {
                // The boost is requested before the sequence starts; the icon sequence runs on its
                // own timers and does not wait on this call.
                AppCleanManager.getInstance().boost(null);
                runBoostSequence();
            }
        }
    }

    /**
     * Holds both the tick timer and the delayed exit timer so onDestroy can drop them; clear,
     * unlike dispose, leaves the container usable afterwards.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing here stops further ticks, so no icon is added and no timer-driven exit starts
        // after the fragment is destroyed.
        disposables.clear();
        // The endless shake runs until startExitAnimation, which a page left earlier never reaches.
        if (loopAnimator != null) {
            loopAnimator.cancel();
        }
    }

    private void startShaking() {
        // The set's duration overrides the animator's, so each leg up or down takes 100 ms and a
        // full bounce takes 200 ms.
        int halfTimeMS = 100;
        // 平移幅度为8dp
        int transDp = 8;
        int transPx = DensityUtils.dpToPx(transDp);
        ObjectAnimator shakeAnimator = ObjectAnimator.ofFloat(binding.boostImage, "translationY",
                -transPx, transPx);
        shakeAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        // 一直执行
        shakeAnimator.setRepeatCount(ValueAnimator.INFINITE);
        loopAnimator = new AnimatorSet();
        loopAnimator.playTogether(shakeAnimator);
        loopAnimator.setDuration(halfTimeMS);
        loopAnimator.setInterpolator(new LinearInterpolator());
        loopAnimator.start();
    }

    private void startExitAnimation() {
        // Stops the shake first so two animators do not drive translationY at the same time.
        if (loopAnimator != null) {
            loopAnimator.cancel();
        }
        int screenHeight = DensityUtils.getScreenHeight();

        // Starts a third of the screen below rest and ends one screen height above; for a 1920 px
        // screen that is 640 to -1920 px.
        ObjectAnimator upAnimator = ObjectAnimator.ofFloat(binding.boostImage, "translationY",
                screenHeight / 3, -screenHeight);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(upAnimator);
        animatorSet.setDuration(1000);
        // AnticipateOvershoot first pulls the image back down before it shoots up.
        animatorSet.setInterpolator(new AnticipateOvershootInterpolator());
        // The hand-off is posted for the same 1000 ms rather than tied to the animator's end, so
        // it fires on schedule even if the animation is cancelled.
        binding.iconContainer.postDelayed(() -> notifyBoostFinished(), animatorSet.getDuration());
        animatorSet.start();
    }

    private void notifyBoostFinished() {
        // activity is only set in onAttach; the check skips the hand-off if that never ran.
        if (activity != null) {
            activity.showResultFragment();
        }
    }

    /**
     * 按间隔逐个展示可加速的应用图标，全部展示后执行收起动画
     */
    private void runBoostSequence() {
        // Lists over ten items tick every 300 ms, others every 500 ms; 12 items show their last
        // icon at 300 + 11 × 300 = 3600 ms, and 5 items at 500 + 4 × 500 = 2500 ms.
        int size = boostItems.size();
        long startDelay;
        long interval;
        if (size > 10) {
            startDelay = 300;
            interval = 300;
        } else {
            startDelay = 500;
            interval = 500;
        }
        // take(size) ends the timer after exactly one tick per item, and that completion fires
        // doOnComplete.
        disposables.add(Observable.interval(startDelay, interval, TimeUnit.MILLISECONDS)
                .take(boostItems.size())
                .doOnComplete(new io.reactivex.functions.Action() {
                    // Completion waits 300 ms more, one emission of the nested interval, before
                    // the exit starts; observeOn moves startExitAnimation onto the main thread.
                    @Override
                    public void run() throws Exception {

                        // 约定时间后，展示完该统计信息，执行收起动画
                        disposables.add(Observable.interval(300, 10, TimeUnit.MILLISECONDS)
                                .take(1)
                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(new Consumer() {
                                    @Override
                                    public void accept(Object o) throws Exception {
                                        startExitAnimation();
                                    }
                                }));
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The tick count starts at 0: the third tick is 2, shown as 3/12 and used
                        // as index 2.
                        Long aLong = (Long) o;
                        // 序列号
                        binding.progressText.setText(aLong + 1 + "/" + size);
                        // Ticks index boostItems by count, so the list must not change while the
                        // sequence runs.
                        int index = aLong.intValue();
                        // 当前包名
                        CleanItem item = boostItems.get(index);

                        binding.boostingText.setText(AppUtils2.getAppContext().getString(R.string.memory_boost_boosting,
                                item.getLabel()));

                        // View 初始化
                        final ImageView view = new ImageView(getActivity());
                        // A 60dp square with 10dp padding leaves a 40dp area for the app icon.
                        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(60), DensityUtils.dpToPx(60));
                        int padding = DensityUtils.dpToPx(10);
                        view.setPadding(padding, padding, padding, padding);
                        Drawable icon = item.getIcon();
                        view.setImageDrawable(icon);
                        view.setBackgroundResource(R.drawable.memory_boost_progress_pkg_bg_planet);

                        binding.iconContainer.addView(view, iconParams);

                        // 随机位移 开始和结束位置
                        int screenWidth = binding.iconContainer.getWidth();
                        // Sizes are read at tick time; before the container is laid out they are
                        // 0, and every translation below becomes 0.
                        int clockHeight = binding.iconContainer.getHeight();
                        TranslationBean bean = createRandomTranslation();
                        // 初始位移
                        AnimatorSet translationAnimatorSet = createTranslationAnimator(view, screenWidth, clockHeight, bean);
                        // 变化为星星
                        AnimatorSet starAnimatorSet = createStarAnimator(view);

                        // 先旋转
                        AnimatorSet birthAnimatorSet = createSpinAnimator(view);

                        // 然后缩小
                        AnimatorSet deathAnimatorSet = createShrinkAnimator(view);

                        AnimatorSet animatorSet = new AnimatorSet();
                        // Played one after another, each icon lives 500 + 200 + 200 + 100 = 1000
                        // ms: it drifts in, shrinks to nothing, becomes a star while spinning up
                        // to 0.8, then shrinks away.
                        animatorSet.playSequentially(translationAnimatorSet, starAnimatorSet, birthAnimatorSet,
                                deathAnimatorSet);
                        animatorSet.start();
                    }

                    @NonNull
                    private AnimatorSet createStarAnimator(ImageView view) {
                        // 星星效果
                        AnimatorSet starAnimatorSet = new AnimatorSet();
                        // Scaling both axes to 0 over 200 ms hides the icon before its image is
                        // swapped.
                        starAnimatorSet.setDuration(200);
                        ObjectAnimator shrinkXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0f);
                        ObjectAnimator shrinkYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0f);
                        starAnimatorSet.playTogether(shrinkXAnimator, shrinkYAnimator);
                        // 更换背景
                        starAnimatorSet.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                // The swap happens at scale 0, so the change from icon to star is
                                // never seen; resource 0 removes the planet background.
                                view.setImageResource(R.drawable.memory_boost_progress_bling_star);
                                view.setBackgroundResource(0);
                            }
                        });
                        return starAnimatorSet;
                    }
                }));
    }

    /**
     * 旋转出现
     */
    @NonNull
    private AnimatorSet createSpinAnimator(ImageView view) {
        // Grows from 0 to 0.8 while turning one full circle over 200 ms, starting from the 0 scale
        // the star step left behind.
        AnimatorSet spinAnimatorSet = new AnimatorSet();
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX",
                0F, 0.8f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY",
                0f, 0.8f);

        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(view, "rotation",
                0f, 360);
        spinAnimatorSet.setDuration(200);
        spinAnimatorSet.playTogether(scaleXAnimator, scaleYAnimator, rotationAnimator);
        return spinAnimatorSet;
    }

    /**
     * 缩小并消失
     */
    @NonNull
    private AnimatorSet createShrinkAnimator(ImageView view) {
        // Starts from the 0.8 the spin ends at and reaches 0 in 100 ms.
        AnimatorSet shrinkAnimatorSet = new AnimatorSet();
        ObjectAnimator shrinkXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 0.8f, 0f);
        ObjectAnimator shrinkYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 0.8f, 0f);
        shrinkAnimatorSet.setDuration(100);
        shrinkAnimatorSet.playTogether(shrinkXAnimator, shrinkYAnimator);
        return shrinkAnimatorSet;
    }

    /**
     * 随机创建 起始、终点的位移参数
     */
    TranslationBean createRandomTranslation() {
        TranslationBean bean = null;
        // Redraws until x falls strictly between 0.3 and 0.7, keeping icons in the middle 40% of
        // the width; each try passes with chance 0.4, about 2.5 tries on average.
        while (true) {
            bean = new TranslationBean();
            float fromXValue = (float) Math.random();
            // y 位移的随机数
            float yValue = (float) Math.random();
            bean.fromXValue = fromXValue;
            // From and to x are equal, so icons only move vertically.
            bean.toXValue = fromXValue;

            float fromYValue = -0.2F;
            bean.fromYValue = fromYValue;
            // y runs from -0.2 to a value between -0.2 and 0.8 of the height; with yValue 0.6 and
            // height 800 that is -160 to 320 px.
            bean.toYValue = fromYValue + yValue;

            if (bean.toXValue > 0.3f && bean.toXValue < 0.7f) {
                break;
            }
        }
        return bean;
    }

    @NonNull
    private AnimatorSet createTranslationAnimator(ImageView view, int screenWidth, int clockHeight, TranslationBean bean) {
        ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(view, "translationX",
                bean.fromXValue * screenWidth, bean.toXValue * screenWidth);
        ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(view, "translationY",
                bean.fromYValue * clockHeight, bean.toYValue * clockHeight);
        // 透明度
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0.8f);
        AnimatorSet translationAnimatorSet = new AnimatorSet();
        translationAnimatorSet.setDuration(500);
        translationAnimatorSet.playTogether(translationXAnimator, translationYAnimator, alphaAnimator);
        return translationAnimatorSet;
    }

    /**
     * Holds fractions of the container's width and height, not pixels; createTranslationAnimator
     * scales them.
     */
    class TranslationBean {
        float fromXValue;
        float toXValue;
        float fromYValue;
        float toYValue;


        @Override
        public String toString() {
            return "TranslationBean{" +
                    "mFromXValue=" + fromXValue +
                    ", mToXValue=" + toXValue +
                    ", mFromYValue=" + fromYValue +
                    ", mToYValue=" + toYValue +
                    '}';
        }
    }

    @Override
    protected String getPageName() {
        return "BoostProgressFragment";
    }
}
