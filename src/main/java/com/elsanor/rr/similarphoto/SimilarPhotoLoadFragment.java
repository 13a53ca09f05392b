/*
 * Drives the scan page. It lists groups of similar pictures, tracks the scan with a progress bar
 * and a status line, lets the user check pictures, and starts deletion after a confirm dialog.
 * onActivityCreated wires the adapter, click listeners and all LiveData observers on the
 * activity-scoped SimilarPhotoViewModel, and asks for storage permission last, so every scan
 * update already has a view to land in. The view model owns the groups and checked flags; this
 * fragment shows their values and forwards picture taps, select-all toggles and the delete
 * request. Permission results go through SimilarPhotoPermissions, which calls the annotated
 * methods here.
 */
package com.elsanor.rr.similarphoto;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.appbar.AppBarLayout;
import com.library.common.AppLogger;
import com.sdk.clean.similar.PhotoGroup;
import com.sdk.clean.similar.PhotoItem;
import com.sdk.clean.util.SizeFormatter;
import com.elsanor.rr.App;
import com.elsanor.rr.adapter.SimilarPhotoAdapter;
import com.elsanor.rr.d.BaseFragment;
import com.elsanor.rr.clean.CActivity;
import com.elsanor.rr.databinding.SimilarPhotoLoadBinding;

import comyhj.rr.R;

import java.util.List;

import lib.toast.util.ToastUtils;
import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class SimilarPhotoLoadFragment extends BaseFragment implements
        SimilarPhotoAdapter.PhotoSelectionListener {

    public static final String TAG = "c";

    private SimilarPhotoLoadBinding binding;
    private SimilarPhotoViewModel viewModel;

    private SimilarPhotoAdapter adapter;

    // Toggle for selecting and deselecting all images
    private boolean selectAll = true;

    /**
     * Holds the last list the groups observer delivered; the results observer counts pictures from
     * it.
     */
    private List<PhotoGroup> groups;

    private SimilarPhotoNavigator callbacks;
    private View emptyView;
    private boolean selectionHidden = false;


    public static SimilarPhotoLoadFragment newInstance() {
        Bundle args = new Bundle();
        SimilarPhotoLoadFragment fragment = new SimilarPhotoLoadFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement SimilarPhotoNavigator.
        callbacks = (SimilarPhotoNavigator) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable
            ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = SimilarPhotoLoadBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (isAdded()) {
            // The activity is the owner, so the activity and the delete fragment share this view
            // model instance.
            viewModel = ViewModelProviders.of(getActivity()).get(SimilarPhotoViewModel.class);

            // The icon starts checked because selectAll starts as true.
            updateSelectAllIcon();

            setupAdapter();
            setupClickListeners();

            observeGroups();
            observeItemChanges();
            observeVisibility();
            observeTotal();
            observeStatus();
            observeMax();
            observeProgress();

            observeDeleteButton();

            // This must stay after the observers: when the permissions are already held, the scan
            // starts within this call.
            SimilarPhotoPermissions.requestStoragePermission(this);
        }
    }

    private void observeItemChanges() {
        viewModel.selectionChanged.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean selection) {
                if (selection != null && selection) {
                    // This fires after select-all has changed every checked flag at once, so the
                    // whole list is rebound rather than single rows.
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void setupClickListeners() {
        // Delete button
        binding.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteConfirm();
            }
        });

        // Shown when no similar pictures were found
        binding.btnCleanJunk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    // Opens CActivity with a source string and finishes this activity.
                    CActivity.start(getActivity(), "similar_photo_emtpy_junk_files");
                    getActivity().finish();
                }
            }
        });
    }

    private void showDeleteConfirm() {
        if (getActivity() == null || !isAdded()) {
            return;
        }

        // The title shows how many pictures are checked at this moment, counted fresh from the
        // view model.
        String title = getString(R.string.similar_photo_load_delete_title, viewModel.getSelectedPics().size());
        new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(R.string.similar_photo_load_delete_message)
                .setNegativeButton(android.R.string.cancel, (dialogInterface, i) ->
                        dialogInterface.dismiss())
                .setPositiveButton(android.R.string.ok, (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    // Confirming replaces this page with the delete fragment, which starts the
                    // deletion itself.
                    if (callbacks != null) {
                        callbacks.showDeleteFragment();
                    }
                })
                .show();
    }

    // Updates the check icon based on whether the pictures were selected
    // or de-selected
    private void updateSelectAllIcon() {
        // Shows the checked switch while selectAll is true and the normal switch otherwise.
        binding.ivSelectAll.setImageResource(selectAll ? R.drawable.qmui_icon_switch_checked : R.drawable.qmui_icon_switch_normal);
    }

    // Sets the text and state of the delete button depending on the
    // total size of the chosen pictures
    private void observeDeleteButton() {
        viewModel.totalSize.observe(this, new Observer<Long>() {
            @Override
            public void onChanged(Long totalSize) {
                if (totalSize == null) {
                    return;
                }

                // A positive byte total enables the button and shows the formatted size, for
                // example after a picture is checked. A total of zero or less disables it and
                // turns it gray, for example after select-all is turned off.
                if (totalSize > 0) {
                    String fileSize = SizeFormatter.formatSize(totalSize);
                    binding.btnDelete.setText(getString(R.string.similar_photo_load_delete, fileSize));
                    binding.btnDelete.setBackgroundResource(R.drawable.btn_green_ripple);
                    binding.btnDelete.setEnabled(true);
                } else {
                    // Alter the view based on whether the size is 0 or not
                    binding.btnDelete.setText(R.string.similar_photo_load_cannot_delete);
                    binding.btnDelete.setBackgroundResource(R.drawable.btn_gray);
                    binding.btnDelete.setEnabled(false);
                }
            }
        });
    }

    private void observeProgress() {
        viewModel.progress.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer progress) {
                if (progress != null) {
                    // Progress values are the scanner's current count and are measured against the
                    // maximum set in observeMax.
                    binding.progressBar.setProgress(progress);
                }
            }
        });
    }

    private void observeMax() {
        viewModel.maxProgress.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer max) {
                // The bar is shown and its maximum set together, once the scanner reports how many
                // pictures it will check.
                if (max != null) {
                    binding.progressBar.setVisibility(View.VISIBLE);
                    binding.progressBar.setMax(max);
                } else {
                    binding.progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    // Shows the current status
    private void observeStatus() {
        viewModel.getStatus().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String statusText) {
                // Each path the scanner reports replaces the status line; null values are ignored.
                setStatusText(statusText);
            }
        });
    }

    private void setStatusText(String status) {
        if (status != null) {
            binding.tvStatus.setText(status);
        }
    }

    // Shows the total number of images that were found
    private void observeTotal() {
        viewModel.getHasResults().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(final Boolean hasResults) {
                if (hasResults == null) {
                    return;
                }

                // Records that nothing was found.
                selectionHidden = !hasResults;

                // Show the result views only when something was found
                binding.layoutBottom.setVisibility(hasResults ? View.VISIBLE : View.GONE);
                // The bottom bar and the empty layout are shown exclusively: exactly one is
                // visible for a given outcome.
                binding.layoutEmpty.setVisibility(hasResults ? View.GONE : View.VISIBLE);

                // This cast requires layoutHeader to sit directly inside an AppBarLayout.
                AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams)
                        binding.layoutHeader.getLayoutParams();
                if (hasResults) {
                    // With results the header scrolls off and collapses as the list scrolls; with
                    // none it uses enter-always, and the list below is hidden.
                    params.setScrollFlags(
                            AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                                    | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
                } else {
                    params.setScrollFlags(
                            AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);

                    if (emptyView != null) {
                        // Clears the empty container before adding emptyView, so the view is never
                        // added twice.
                        binding.emptyContainer.removeAllViews();
                        binding.emptyContainer.addView(emptyView);
                    }
                }
                binding.layoutHeader.setLayoutParams(params);
                binding.recyclerView.setVisibility(hasResults ? View.VISIBLE : View.GONE);

                int totalPics = 0;
                // Counts the pictures of every group, for example groups of 3 and 2 pictures give
                // 5 in the status line. Without groups the count stays 0.
                if (groups != null && !groups.isEmpty()) {
                    for (PhotoGroup photoGroup : groups) {
                        totalPics += photoGroup.getSamePics().size();
                    }
                }
                binding.tvStatus.setText(getString(R.string.similar_photo_load_total_found, totalPics));

                // The scanning title set in onGroupsChanged is replaced by the final total title.
                binding.tvTitle.setText(R.string.similar_photo_load_total);

                // The select-all toggle is wired only here, so it does nothing until the scan
                // reports its outcome. Each new outcome replaces the listener.
                binding.ivSelectAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is flipped before the icon and the view model read it. Starting
                        // from true, the first tap unchecks every picture.
                        selectAll = !selectAll;
                        updateSelectAllIcon();
                        viewModel.selectAll(selectAll);
                    }
                });
            }
        });
    }

    // Shows the loading view while the scan is running
    private void observeVisibility() {
        viewModel.getScanning().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean scanning) {
                if (scanning != null) {
                    // Loading bar
                    binding.loadingView.setVisibility(scanning ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    /**
     * Reached through SimilarPhotoPermissions once both storage permissions are held, either
     * already or after the system dialog.
     */
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void startScan() {
        viewModel.startScan();
    }

    private void setupAdapter() {
        // The adapter starts with the view model's current list, which is the empty list published
        // in its constructor when no scan has run yet.
        adapter = new SimilarPhotoAdapter(getActivity(), viewModel.getGroups().getValue());
        adapter.setListener(this);

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.recyclerView.setAdapter(adapter);
    }

    private void observeGroups() {
        viewModel.getGroups().observe(this, new Observer<List<PhotoGroup>>() {
            @Override
            public void onChanged(List<PhotoGroup> groups) {
                onGroupsChanged(groups);
            }
        });
    }

    private void onGroupsChanged(List<PhotoGroup> groups) {
        this.groups = groups;
        AppLogger.log(TAG, "subscribeSimilarPicsData observed");
        // Update view
        binding.tvTitle.setText(R.string.similar_photo_load_scanning);
        // The view model puts each new group at index 0, so the first row is reported as inserted
        // and the list scrolls back to show it.
        adapter.notifyItemInserted(0);
        binding.recyclerView.scrollToPosition(0);
        // Get the total size of the junk found until now and
        // update the view
        long totalSize = 0;
        // Sums getSize over every group found so far, whether its pictures are checked or not. The
        // delete button shows the checked total separately.
        if (!groups.isEmpty()) {
            for (PhotoGroup photoGroup : groups) {
                totalSize += photoGroup.getSize();
            }
        }

        // Split the size for display
        Pair<String, String> data = SizeFormatter.splitSize(totalSize);
        // splitSize returns the number and the unit as separate strings for the two text views.
        binding.tvSize.setText(data.first);
        binding.tvSizeUnit.setText(data.second);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so that request code 3 reaches SimilarPhotoPermissions, which picks between
        // scanning, denial and never-ask-again.
        SimilarPhotoPermissions.handlePermissionResult(this, requestCode, grantResults);
    }

    /**
     * Shown in place of the system dialog when the platform says a rationale is due. It is not
     * cancelable, so the user must press one of the two buttons, and each button resolves the
     * pending request.
     */
    @OnShowRationale({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showRationale(final PermissionRequest request) {
        new AlertDialog.Builder(getActivity())
                .setPositiveButton(R.string.permission_rationale_button_allow, (dialog, button)->
                        request.proceed())
                .setNegativeButton(R.string.permission_rationale_button_deny, (dialog, button)->
                        request.cancel())
                .setCancelable(false)
                .setMessage(R.string.permission_rationale_storage)
                .show();
    }

    /**
     * Without storage access the page cannot scan, so it shows a toast through the application
     * context and finishes the activity.
     */
    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onStoragePermissionDenied() {
        ToastUtils.makeText(App.getInstance(),
                R.string.permission_storage_denied).show();
        getActivity().finish();
    }

    /**
     * Reached when the request was denied and the platform no longer offers a rationale. It shows
     * a warning toast and then finishes the activity, like a plain denial.
     */
    @OnNeverAskAgain({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onStoragePermissionNeverAskAgain() {
        ToastUtils.makeWarning(App.getInstance(),
                R.string.permission_storage_never_ask_again).show();
        getActivity().finish();
    }

    // Interface methods to alter views on selection and de-selection
    @Override
    public void onPhotoSelected(PhotoItem photo) {
        // Called for each picture tap; the view model adjusts its running total by this one
        // picture's size instead of summing all pictures again.
        viewModel.updateTotalSize(photo);
    }

    @Override
    protected String getPageName() {
        return "SimilarPhotoLoadFragment";
    }
}
