/*
 * Base for the cleaning fragments. On attach it keeps the host as activity and, if the host
 * implements ToolbarCallback, sends toolbar title and color requests to it. It builds the typed
 * view model once through the subclass hook.
 */
package com.elsanor.rr.wechat.fragment;

import android.content.Context;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.lifecycle.ViewModel;

import com.elsanor.rr.d.BaseActivity;
import com.elsanor.rr.d.BaseFragment;

public abstract class BaseChatFragment<T extends ViewModel> extends BaseFragment {
    protected BaseActivity activity;
    private ToolbarCallback callback;

    protected T viewModel;

    public interface ToolbarCallback {
        void onToolbarColor(@ColorInt int color);

        void onToolbarTitle(@StringRes int title);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        if (context instanceof BaseActivity) {
            activity = (BaseActivity) context;
        }
        if (context instanceof ToolbarCallback) {
            callback = (ToolbarCallback) context;
        }

        // createViewModel runs inside onAttach after activity is set, so subclasses can scope the
        // model to the host. It runs only while viewModel is null, so a re-attached fragment keeps
        // its first model.
        if (viewModel == null) {
            viewModel = createViewModel();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        if (activity != null) {
            activity = null;
        }
    }

    protected void setToolbarColor(@ColorInt int color) {
        if (callback != null) {
            callback.onToolbarColor(color);
        }
    }

    protected void setToolbarTitle(@StringRes int title) {
        if (callback != null) {
            callback.onToolbarTitle(title);
        }
    }

    protected abstract T createViewModel();
}
