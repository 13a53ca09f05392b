/*
 * A base page that keeps its host activity between attach and detach, logs a page event on each
 * resume when the page names itself, and offers helpers to colour the host's bars and to stop
 * animators. hostActivity is null before attach and after detach, so code that may run then should
 * check it.
 */
package com.elsanor.rr.d;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.elsanor.analytics.CrashReporter;

import comyhj.rr.R;

/**
 * Base of the app's pages: the host activity, page analytics and host toolbar colouring.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * The host activity while attached.
     */
    protected Activity hostActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        hostActivity = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getPageName() != null) {
            // Unlike BaseActivity, this event carries no from label.
            CrashReporter.logEvent("page_view", getPageName(), null);
        }
    }

    /**
     * The page name reported to analytics; null reports nothing.
     */
    protected abstract String getPageName();

    /**
     * Colours the host's toolbar and status bar.
     */
    protected void applyToolbarColor(@ColorRes int colorRes) {
        Activity activity = getActivity();
        // A detached page changes nothing.
        if (activity == null) {
            return;
        }
        int color = ContextCompat.getColor(activity, colorRes);
        View toolbar = activity.findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setBackgroundColor(color);
        }
        // Setting the status bar colour needs API 21; on older versions only the toolbar changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        }
    }

    /**
     * Stops an animator without its listeners firing on a page that is going away.
     */
    protected void cancelAnimator(ValueAnimator animator) {
        if (animator != null) {
            // Listeners are removed first, so cancel cannot call onAnimationCancel or
            // onAnimationEnd on a page that is going away.
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
    }
}
