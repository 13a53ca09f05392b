/*
 * Runs the cleaning step of the notification cleaner. Once the host activity exists, it starts
 * deleting the checked notifications on a background runner and, at the same time, plays the
 * progress animation. When the animation ends, it asks the host to show the result screen; the
 * host was cast to NotificationCleanerNavigator on attach. The two steps are not linked, so the
 * result screen can appear before the background delete has finished.
 */
package com.elsanor.rr.notificationcleaner.progress;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.library.common.AppLogger;
import com.library.common.task.AsyncTaskRunner;
import com.elsanor.rr.d.BaseFragment;
import com.elsanor.rr.db.NotificationRepository;
import com.elsanor.rr.databinding.NotificationCleanerProgressBinding;
import com.elsanor.rr.nc.NotificationCleanerNavigator;
import com.elsanor.rr.util.AppUtils2;

public class NotificationCleanerProgressFragment extends BaseFragment {
    private static final String TAG = "a";

    private NotificationCleanerNavigator listener;
    private NotificationCleanerProgressBinding binding;

    public NotificationCleanerProgressFragment() {
    }


    public static NotificationCleanerProgressFragment newInstance() {
        
        Bundle args = new Bundle();
        
        NotificationCleanerProgressFragment fragment = new NotificationCleanerProgressFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host activity does not implement
        // NotificationCleanerNavigator, so only such activities can host this fragment.
        listener = (NotificationCleanerNavigator) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = NotificationCleanerProgressBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Skips both the delete and the animation when the fragment is no longer attached to an
        // activity.
        if (isAdded()) {
            deleteSelectedNotifications();
            startCleanAnimation();
        }
    }

    private void deleteSelectedNotifications() {
        // The repository call runs off the main thread, and its returned count is only logged,
        // never passed back to the screen.
        AsyncTaskRunner.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // delete from db
                int count = NotificationRepository.getInstance(AppUtils2.getAppContext()).deleteCheckedNotifications();
                AppLogger.log(TAG, new Object[]{"delete selected, count=" + count});
            }
        });

    }

    private void startCleanAnimation() {
        binding.progressView.playAnimation();
        // The listener is attached just after playback starts; its onAnimationEnd triggers the
        // move to the result screen.
        binding.progressView.addAnimatorListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Guards the navigation callback in case no navigator was set on attach.
                if (listener != null) {
                    listener.showResult();
                }

            }
        });
    }

    @Override
    protected String getPageName() {
        return "NotificationCleanerProgressFragment";
    }
}
