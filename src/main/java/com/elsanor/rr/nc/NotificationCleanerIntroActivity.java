/*
 * Introduces the notification cleaner with a looping icon animation and leads the user to grant
 * notification listener access. The start button launches NotificationPermissionIntentService with
 * the incoming source extra, then opens the listener settings. When the result for request code 17
 * arrives, access is checked again: if granted, the cleaner screen opens; if not, the service's
 * stopLoop flag is raised and a warning toast shows. The screen finishes in both cases. The close
 * button simply finishes.
 */
package com.elsanor.rr.nc;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import lib.toast.util.ToastUtils;

import com.library.common.AppLogger;
import com.elsanor.rr.d.BaseActivity;
import com.elsanor.rr.databinding.NotificationCleanerIntroActivityBinding;
import com.elsanor.rr.service.NotificationPermissionIntentService;
import com.elsanor.rr.util.NotificationListenerUtils;
import com.elsanor.rr.util.WeakHandler;

import comyhj.rr.R;

public class NotificationCleanerIntroActivity extends BaseActivity implements View.OnClickListener {

    private NotificationCleanerIntroActivityBinding binding;
    private WeakHandler handler = new WeakHandler();

    public static void start(Context context, String from){
        Intent i = new Intent(context, NotificationCleanerIntroActivity.class);
        i.putExtra("com.bat.clean.from", from);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.notification_cleaner_intro_activity);
        startAnimationDelayed();
        bindClickListeners();
    }

    private void bindClickListeners() {
        binding.btnStart.setOnClickListener(this);
        binding.ivClose.setOnClickListener(this);
    }

    // Waits for layout so the step view has a measured height
    private void startAnimationDelayed() {
        // If the step view is still unmeasured after 500 ms, dis is 0 and the icons only scale
        // without moving.
        handler.postDelayed(() -> startAnimation(), 500);
    }

    /**
     * Each icon rises at the same rate, one step view height per 500 ms, with the lower icons
     * starting later, so all four reach their peaks together at 2000 ms. Example with dis = 100
     * px: icon 1 rises 400 px over 2000 ms, and icon 4 rises 100 px from 1500 to 2000 ms. With one
     * REVERSE repeat, each then descends at that rate, landing at 4000, 3500, 3000 and 2500 ms.
     * scaleX shrinks to 0.8 and returns in step with the movement.
     */
    private void startAnimation() {
        int dis = binding.stepView.getHeight();

        ObjectAnimator animator1Y = ObjectAnimator.ofFloat(binding.ivIcon1, "translationY", 0, -4 * dis);
        animator1Y.setDuration(2000);
        animator1Y.setRepeatCount(1);
        animator1Y.setRepeatMode(ObjectAnimator.REVERSE);
        ObjectAnimator animator1XY = ObjectAnimator.ofFloat(binding.ivIcon1, "scaleX", 1f, 0.8f);
        animator1XY.setDuration(2000);
        animator1XY.setRepeatCount(1);
        animator1XY.setRepeatMode(ObjectAnimator.REVERSE);

        ObjectAnimator animator2Y = ObjectAnimator.ofFloat(binding.ivIcon2, "translationY", 0, -3 * dis);
        animator2Y.setDuration(1500);
        animator2Y.setRepeatCount(1);
        animator2Y.setRepeatMode(ObjectAnimator.REVERSE);
        animator2Y.setStartDelay(500);
        ObjectAnimator animator2XY = ObjectAnimator.ofFloat(binding.ivIcon2, "scaleX", 1, 0.8f);
        animator2XY.setDuration(1500);
        animator2XY.setStartDelay(500);
        animator2XY.setRepeatCount(1);
        animator2XY.setRepeatMode(ObjectAnimator.REVERSE);

        ObjectAnimator animator3Y = ObjectAnimator.ofFloat(binding.ivIcon3, "translationY", 0, -2 * dis);
        animator3Y.setDuration(1000);
        animator3Y.setStartDelay(1000);
        animator3Y.setRepeatCount(1);
        animator3Y.setRepeatMode(ObjectAnimator.REVERSE);
        ObjectAnimator animator3XY = ObjectAnimator.ofFloat(binding.ivIcon3, "scaleX", 1, 0.8f);
        animator3XY.setDuration(1000);
        animator3XY.setStartDelay(1000);
        animator3XY.setRepeatCount(1);
        animator3XY.setRepeatMode(ObjectAnimator.REVERSE);

        ObjectAnimator animator4Y = ObjectAnimator.ofFloat(binding.ivIcon4, "translationY", 0, -dis);
        animator4Y.setDuration(500);
        animator4Y.setStartDelay(1500);
        animator4Y.setRepeatCount(1);
        animator4Y.setRepeatMode(ObjectAnimator.REVERSE);
        ObjectAnimator animator4XY = ObjectAnimator.ofFloat(binding.ivIcon4, "scaleX", 1, 0.8f);
        animator4XY.setDuration(500);
        animator4XY.setStartDelay(1500);
        animator4XY.setRepeatCount(1);
        animator4XY.setRepeatMode(ObjectAnimator.REVERSE);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(animator1Y, animator1XY, animator2Y, animator2XY, animator3Y, animator3XY, animator4Y, animator4XY);
        set.setInterpolator(new LinearInterpolator());
        set.start();

        // This second set repeats the rise with no repeat or reverse, so the icons finish at their
        // raised positions with scaleX at 0.8.
        ObjectAnimator bginAnimator1Y = ObjectAnimator.ofFloat(binding.ivIcon1, "translationY", 0, -4 * dis);
        bginAnimator1Y.setDuration(2000);
        ObjectAnimator bginAnimator1XY = ObjectAnimator.ofFloat(binding.ivIcon1, "scaleX", 1f, 0.8f);
        bginAnimator1XY.setDuration(2000);

        ObjectAnimator bginAnimator2Y = ObjectAnimator.ofFloat(binding.ivIcon2, "translationY", 0, -3 * dis);
        bginAnimator2Y.setDuration(1500);
        bginAnimator2Y.setStartDelay(500);
        ObjectAnimator bginAnimator2XY = ObjectAnimator.ofFloat(binding.ivIcon2, "scaleX", 1, 0.8f);
        bginAnimator2XY.setDuration(1500);
        bginAnimator2XY.setStartDelay(500);

        ObjectAnimator bginAnimator3Y = ObjectAnimator.ofFloat(binding.ivIcon3, "translationY", 0, -2 * dis);
        bginAnimator3Y.setDuration(1000);
        bginAnimator3Y.setStartDelay(1000);
        ObjectAnimator bginAnimator3XY = ObjectAnimator.ofFloat(binding.ivIcon3, "scaleX", 1, 0.8f);
        bginAnimator3XY.setDuration(1000);
        bginAnimator3XY.setStartDelay(1000);

        ObjectAnimator bginAnimator4Y = ObjectAnimator.ofFloat(binding.ivIcon4, "translationY", 0, -dis);
        bginAnimator4Y.setDuration(500);
        bginAnimator4Y.setStartDelay(1500);
        ObjectAnimator bginAnimator4XY = ObjectAnimator.ofFloat(binding.ivIcon4, "scaleX", 1, 0.8f);
        bginAnimator4XY.setDuration(500);
        bginAnimator4XY.setStartDelay(1500);

        AnimatorSet bginSet = new AnimatorSet();
        bginSet.playTogether(bginAnimator1Y, bginAnimator1XY, bginAnimator2Y, bginAnimator2XY, bginAnimator3Y, bginAnimator3XY, bginAnimator4Y, bginAnimator4XY);
        bginSet.setInterpolator(new LinearInterpolator());
        // The 4000 ms set delay matches the moment icon 1 lands at the end of the first set; each
        // child's own delay is added on top, preserving the stagger.
        bginSet.setStartDelay(4000);
        bginSet.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches end in finish(), so after returning from settings the user lands either on
        // the cleaner screen or back where they came from.
        if (requestCode == 17) {
            if (!NotificationListenerUtils.isNotificationListenerEnabled(this)) {
                // stopLoop is a static flag on the service class, set here only when access is
                // still off.
                NotificationPermissionIntentService.stopLoop = true;
                AppLogger.log("onActivityResult notification permission unable");
                ToastUtils.makeWarning(this, R.string.notification_cleaner_permission_denied).show();
            } else {
                AppLogger.log("onActivityResult notification permission enabled");
                NotificationCleanerActivity.start(this);
            }
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start:
                // The service is started before the settings screen opens, carrying the same
                // source extra this activity was launched with.
                NotificationPermissionIntentService.start(context, getIntent().getStringExtra("com.bat.clean.from"));
                NotificationListenerUtils.openNotificationListenerSettings(this);
                break;
            case R.id.iv_close:
                finish();
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected String getPageName() {
        return "NotificationCleanerIntroPage";
    }

}
