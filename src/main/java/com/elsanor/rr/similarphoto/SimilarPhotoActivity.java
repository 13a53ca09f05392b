/*
 * Hosts the similar-photo flow in one container. It shows the load fragment when created, then
 * swaps to the delete fragment and finally to a general result fragment when the fragments call
 * back through SimilarPhotoNavigator. The view model is obtained with the activity as owner, so
 * both fragments that ask for it through their activity get this same instance and share scan
 * results and selection.
 */
package com.elsanor.rr.similarphoto;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import com.elsanor.rr.d.BaseTransitionActivity;
import com.elsanor.rr.databinding.SimilarPhotoActivityBinding;
import com.elsanor.rr.transition.GeneralTransitionFragment;

import comyhj.rr.R;

public class SimilarPhotoActivity extends BaseTransitionActivity implements SimilarPhotoNavigator {

    public static final String TAG = SimilarPhotoActivity.class.getSimpleName();

    private SimilarPhotoActivityBinding binding;
    private SimilarPhotoViewModel viewModel;

    private SimilarPhotoLoadFragment loadFragment;

    public SimilarPhotoActivity() {
        // The load fragment is built once per activity instance; addLoadFragment places it only
        // when the manager holds no fragment with its tag.
        loadFragment = SimilarPhotoLoadFragment.newInstance();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.similar_photo_activity);
        viewModel = ViewModelProviders.of(this).get(SimilarPhotoViewModel.class);

        setupToolbar();

        addLoadFragment();
    }

    private void setupToolbar() {
        binding.toolbar.setTitle(R.string.similar_photo_title);
        // setElevation exists only from API 21, so on older devices the toolbar keeps its default
        // look.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            binding.toolbar.setElevation(0);
        }
        setSupportActionBar(binding.toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
    }

    private void addLoadFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After a configuration change the restored fragment is found by its tag, so this check
        // stops a second load fragment from being placed over it.
        if (!loadFragment.isAdded() && fragmentManager.findFragmentByTag(SimilarPhotoLoadFragment.TAG) == null) {
            fragmentManager.beginTransaction()
                    .replace(R.id.fl_container, loadFragment, SimilarPhotoLoadFragment.TAG)
                    .commit();
        }
    }

    @Override
    protected String getResultType() {
        return TAG;
    }

    @Override
    public void showDeleteFragment() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // commitAllowingStateLoss lets the swap go through when it is triggered after the activity
        // state was saved, instead of throwing.
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.fl_container,
                        SimilarPhotoDeleteFragment.newInstance(), SimilarPhotoDeleteFragment.TAG)
                .commitAllowingStateLoss();
    }

    @Override
    public void showResultFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The result fragment is created with this activity's TAG, the same value getResultType
        // returns.
        fragmentManager.beginTransaction().replace(R.id.fl_container, GeneralTransitionFragment.newInstance(TAG)).commitAllowingStateLoss();
    }

    @Override
    protected String getPageName() {
        return "SimilarPhotoPage";
    }
}
