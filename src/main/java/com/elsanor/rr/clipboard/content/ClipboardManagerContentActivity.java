/*
 * Hosts the screen for one clipboard entry. Its single container moves through three fragments in
 * order: content, then progress, then the general transition page. start() passes the entry in as
 * a serializable extra. onCreate reads it and hands it to ClipboardContentFragment. That fragment
 * calls showProgressFragment through ClipboardCallback. onProgressFinished then swaps in the
 * transition fragment, keyed by CLASS_TAG, which is also returned as the result type.
 */
package com.elsanor.rr.clipboard.content;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;

import com.elsanor.rr.d.BaseTransitionActivity;
import com.elsanor.rr.clipboard.ClipboardCallback;
import com.elsanor.rr.clipboard.progress.ClipboardProgressFragment;
import com.elsanor.rr.databinding.ClipboardManagerContentBinding;
import com.elsanor.rr.model.ClipboardContent;
import com.elsanor.rr.transition.GeneralTransitionFragment;

import comyhj.rr.R;

import java.util.ArrayList;

/**
 * 剪贴板的内容
 */
public class ClipboardManagerContentActivity extends BaseTransitionActivity implements ClipboardCallback {

    public static final String CLASS_TAG = ClipboardManagerContentActivity.class.getSimpleName();
    private ClipboardContent clipboardContent;
    private ClipboardManagerContentBinding binding;
    private ClipboardContentFragment contentFragment;

    /**
     * ClipboardLoadingFragment calls this with the application context. A non-activity context can
     * only start an activity with FLAG_ACTIVITY_NEW_TASK, which is why that flag is added below.
     */
    public static void start(Context context, ClipboardContent clipboardContent) {
        Intent starter = new Intent(context, ClipboardManagerContentActivity.class);
        starter.putExtra("com.bat.clean.extra_clipboard_content", clipboardContent);
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    @Override
    protected String getPageName() {
        return "ClipboardManagerContentPage";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.clipboard_manager_content_activity);
        if (getIntent() != null) {
            // If the extra is missing, clipboardContent stays null and is passed to the fragment
            // as is.
            clipboardContent = (ClipboardContent) getIntent().getSerializableExtra("com.bat.clean.extra_clipboard_content");
        }
        setupToolbar();
        initContentFragment();
    }

    private void initContentFragment() {
        // Reuses the instance already held by this activity object, so the content is wrapped only
        // once per activity instance.
        if (contentFragment == null) {
            contentFragment = ClipboardContentFragment.newInstance(clipboardContent);
        }

        FragmentManager fm = getSupportFragmentManager();
        // After recreation the fragment manager restores the earlier fragment under its tag. This
        // check keeps a second copy from being stacked into fl_container.
        if (!contentFragment.isAdded() && fm.findFragmentByTag(ClipboardContentFragment.TAG) == null) {
            fm.beginTransaction().replace(R.id.fl_container, contentFragment, ClipboardContentFragment.TAG).commit();
        }
    }

    private void setupToolbar() {
        binding.toolbar.setTitle(R.string.clipboard_manager_content_title);
        // View elevation exists only from API 21. On older devices the toolbar keeps its default
        // look.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            binding.toolbar.setElevation(0f);
        }
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
    }

    @Override
    protected String getResultType() {
        return CLASS_TAG;
    }

    @Override
    public void showProgressFragment(ArrayList<Integer> ids) {
        // replace removes whatever sits in fl_container, for example the content fragment.
        // commitAllowingStateLoss lets the swap go through even if state has already been saved
        // when the click arrives.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, ClipboardProgressFragment.newInstance(ids)).commitAllowingStateLoss();
    }

    @Override
    public void onProgressFinished() {
        // Ends the flow by swapping the progress fragment for the general transition page. The
        // page gets CLASS_TAG, the same value getResultType reports.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, GeneralTransitionFragment.newInstance(CLASS_TAG)).commitAllowingStateLoss();
    }
}
