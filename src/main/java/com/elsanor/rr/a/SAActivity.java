/*
 * Splash screen that decides where the app goes at launch. onCreate first starts a background
 * push-token request, then sends first-time users (no key_is_started flag) to StartActivity.
 * Returning users either leave at once when the App says to skip, or see the splash content for a
 * 2.5-second timer. Leaving routes by a source read from the intent, opening a feature screen or
 * MainActivity. If the screen is stopped and then resumed, the timer is disposed and the screen
 * leaves immediately.
 */
package com.elsanor.rr.a;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.huawei.hms.aaid.HmsInstanceId;
import com.library.common.AppLogger;
import com.library.common.prefs.PreferenceHelper;
import com.elsanor.rr.App;
import com.elsanor.rr.batterysaver.BSActivity;
import com.elsanor.rr.boost.BoostActivity;
import com.elsanor.rr.clean.CActivity;
import com.elsanor.rr.cpucooler.CpuCoolerActivity;
import com.elsanor.rr.d.BaseActivity;
import com.elsanor.rr.databinding.SplashActivityBinding;
import com.elsanor.rr.main.MainActivity;

import comyhj.rr.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class SAActivity extends BaseActivity {
    /**
     * 闪屏页面
     */

    private SplashActivityBinding binding;
    /**
     * Set in onStop and read in onResume. Once it is true, the next resume skips whatever remains
     * of the splash wait.
     */
    private boolean stopped;
    /**
     * Timer subscription captured in onSubscribe. It is disposed when the screen resumes after a
     * stop and in onDestroy, so a disposed timer no longer reaches leaveSplash.
     */
    private Disposable disposable;

    /**
     * The extra uses the same key that leaveSplash reads back as the routing source.
     */
    public static void start(Context context, String source) {
        Intent starter = new Intent(context, SAActivity.class);
        starter.putExtra("com.bat.clean.from", source);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fetchPushToken();
        binding = DataBindingUtil.setContentView(this, R.layout.splash_activity);
        boolean hasStart = PreferenceHelper.getInstance().getBoolean("key_is_started");
        if (hasStart) {
            // The cast requires App.getAppContext() to return the App instance.
            App application = (App) App.getAppContext();
            if (application.shouldSkipSplash()) {
                leaveSplash();
                return;
            }
            binding.splashContent.setVisibility(View.VISIBLE);
            startSplashTimer();
        } else {
            StartActivity.start(this);
            finish();
        }
    }

    private void fetchPushToken() {
        // A new single-thread executor per call keeps the token request off the calling thread; it
        // is shut down so that its thread ends once the request is done. Failures are only printed
        // and do not affect routing.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The app id is read from the services configuration under client/app_id and
                    // passed to getToken with the scope HCM. A non-empty token is only logged.
                    String appId = com.huawei.agconnect.config.AGConnectServicesConfig.fromContext(App.getAppContext()).getString("client/app_id");
                    String token = HmsInstanceId.getInstance(App.getAppContext()).getToken(appId,
                            "HCM");

                    if (!TextUtils.isEmpty(token)) {
                        Log.d("HW_TOKEN", "token:  " + token);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        executor.shutdown();
    }

    @Override
    protected String getPageName() {
        return "SplashPage";
    }

    private void startSplashTimer() {
        // Emits once after 2500 ms. observeOn delivers that emission on the main thread so
        // leaveSplash can start activities, and onTerminateDetach drops the observer reference
        // when the stream ends.
        Observable.timer(2500L, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onTerminateDetach()
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(Long along) {
                        AppLogger.log("onNext: " + along);
                        leaveSplash();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        // Logs only while the subscription is still live; a missing or disposed
                        // subscription returns early.
                        if ((disposable == null || disposable.isDisposed())) {
                            return;
                        }
                        AppLogger.log("onComplete: ");
                    }
                });
    }

    private void leaveSplash() {
        Intent intent = getIntent();
        // With no intent there is no source to read, so MainActivity opens.
        if (intent == null) {
            MainActivity.start(this);
            finish();
            return;
        }

        String s = null;
        Uri data = intent.getData();

        if (data != null) {
            s = data.getLastPathSegment();
        }

        // The last path segment of the intent's data wins over the extra, which is read only when
        // the segment is null or empty. For example, data ending in
        // permanent_notification_cpu_cooler opens CpuCoolerActivity whatever the extra says.
        if (TextUtils.isEmpty(s)) {
            s = intent.getStringExtra("com.bat.clean.from");
        }

        if (TextUtils.isEmpty(s)) {
            MainActivity.start(this);
            finish();
        } else {
            AppLogger.logWithTag("SplashActivity", "dispatcherBehavior source = " + s);

            assert s != null;
            openShortcut(s);
            finish();
        }
    }

    /**
     * Opens the feature a permanent-notification button names, passing the source on. Other
     * sources open the main screen.
     */
    private void openShortcut(String source) {
        Class<?> target;
        switch (source) {
            case "permanent_notification_memory_boost":
                target = BoostActivity.class;
                break;
            case "permanent_notification_junk_files":
                target = CActivity.class;
                break;
            case "permanent_notification_battery_saver":
                target = BSActivity.class;
                break;
            case "permanent_notification_cpu_cooler":
                target = CpuCoolerActivity.class;
                break;
            default:
                target = MainActivity.class;
                break;
        }
        // Passes the source on under the same extra key, including when the fallback opens
        // MainActivity.
        startActivity(new Intent(this, target).putExtra("com.bat.clean.from", source));
    }

    @Override
    protected void onResume() {
        // Example: the user switches away during the 2.5-second wait, so onStop sets stopped. On
        // return, the pending timer is disposed and routing happens at once.
        if (stopped) {
            if (disposable != null) {
                disposable.dispose();
            }
            leaveSplash();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
    }

    @Override
    protected void onDestroy() {
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Left empty and without a call to super, so the back key does nothing while the splash is
     * shown.
     */
    @Override
    public void onBackPressed() {
    }
}
