/*
 * Hosts the clipboard manager screens in one container and swaps fragments through the
 * ClipboardCallback methods. onCreate sets the layout and toolbar, then shows a loading fragment.
 * showProgressFragment replaces it with a progress fragment that carries the selected ids, and
 * onProgressFinished replaces that with a transition fragment keyed by TAG. Each swap calls
 * replace on fl_container, so only one of these fragments is shown at a time.
 */
package com.elsanor.rr.clipboard;

import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;

import com.elsanor.rr.d.BaseTransitionActivity;
import com.elsanor.rr.clipboard.loading.ClipboardLoadingFragment;
import com.elsanor.rr.clipboard.progress.ClipboardProgressFragment;
import com.elsanor.rr.databinding.ClipboardManagerActivityBinding;
import com.elsanor.rr.transition.GeneralTransitionFragment;

import comyhj.rr.R;

import java.util.ArrayList;

public class ClipboardManagerActivity extends BaseTransitionActivity implements ClipboardCallback {
    public static final String TAG = ClipboardManagerActivity.class.getSimpleName();
    /**
     * Set in onCreate before initToolbar runs, because initToolbar reads binding.toolbar.
     */
    private ClipboardManagerActivityBinding binding;

    /**
     * Created with the activity. addLoadingFragment() checks it before adding so it is never added
     * twice.
     */
    private ClipboardLoadingFragment loadingFragment = ClipboardLoadingFragment.newInstance();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.clipboard_manager_activity);
        initToolbar();
        addLoadingFragment();
    }

    private void initToolbar() {
        binding.toolbar.setTitle(R.string.clipboard_manager_title);
        // View elevation exists only from API 21, so older devices keep the toolbar's default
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

    private void addLoadingFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Both checks prevent a second copy. isAdded covers this instance, and the tag lookup
        // covers a fragment the FragmentManager restored after recreation, when this field holds a
        // fresh, unadded instance.
        if (!loadingFragment.isAdded()
                && fragmentManager.findFragmentByTag(ClipboardLoadingFragment.TAG) == null) {
            fragmentManager.beginTransaction()
                    .replace(R.id.fl_container, loadingFragment, ClipboardLoadingFragment.TAG)
                    .commit();
        }

    }

    @Override
    public void showProgressFragment(ArrayList<Integer> selectedIdList) {
        // commitAllowingStateLoss does not throw if the activity state is already saved, but the
        // swap can be lost when that state is restored.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_container, ClipboardProgressFragment.newInstance(selectedIdList))
                .commitAllowingStateLoss();
    }

    @Override
    public void onProgressFinished() {
        // Called from the progress fragment's animation end, which can come after the state is
        // saved, so this uses commitAllowingStateLoss rather than commit.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_container, GeneralTransitionFragment.newInstance(TAG))
                .commitAllowingStateLoss();
    }

    @Override
    protected String getResultType() {
        // The same TAG is passed to GeneralTransitionFragment in onProgressFinished.
        return TAG;
    }

    @Override
    protected String getPageName() {
        return "ClipboardManagerPage";
    }

}
