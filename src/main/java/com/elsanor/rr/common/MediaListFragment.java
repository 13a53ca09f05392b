/*
 * Shows scan results in a three-column grid and lets the user pick items to delete. Depending on
 * the shared view model's scan type it shows duplicate groups or plain media files. Each item
 * check, the select-all box and the delete button all go through the view model's selected count.
 * Deletion itself is handed to the host activity through MediaActionListener.
 */
package com.elsanor.rr.common;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;

import com.elsanor.rr.adapter.MediaAdapter;
import com.elsanor.rr.adapter.PictureAdapter;
import com.elsanor.rr.d.BaseFragment;
import com.elsanor.rr.databinding.MediaListBinding;

public class MediaListFragment extends BaseFragment {

    public static final String TAG = "e";
    private MediaListBinding binding;
    private MediaViewModel viewModel;
    private PictureAdapter duplicateAdapter;
    private MediaAdapter mediaAdapter;
    /**
     * Set in onAttach from the host context, so it is null only before attach.
     */
    private MediaActionListener listener;

    public static MediaListFragment newInstance() {
        return new MediaListFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = MediaListBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewModel = ViewModelProviders.of(getActivity()).get(MediaViewModel.class);
        // Binds the StorageItem current at this moment; the view model assigns a new one whenever
        // a scan finishes, so the layout shows the totals of whichever scan finished before this
        // runs.
        binding.setViewModel(viewModel.getSummary());
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        binding.recyclerMedia.setLayoutManager(layoutManager);

        // Only the adapter matching the scan type is created; onSelectAllChanged repeats the same
        // type test, so it always refreshes the one that exists.
        if (viewModel.getScanConfig().getType() == 1) {
            duplicateAdapter = new PictureAdapter(getActivity(), viewModel.getDuplicateGroups());
            duplicateAdapter.setCheckListener(this::onDuplicateItemChecked);
            binding.recyclerMedia.setAdapter(duplicateAdapter);
        } else {
            mediaAdapter = new MediaAdapter(getActivity(), viewModel.getMediaList());
            mediaAdapter.setListener(this::onMediaItemChecked);
            binding.recyclerMedia.setAdapter(mediaAdapter);
        }


        bindListeners();
    }

    private void onDuplicateItemChecked(boolean isChecked) {
        updateSelection(isChecked);
    }

    private void onMediaItemChecked(boolean isChecked) {
        updateSelection(isChecked);
    }

    /**
     * Example: picking a first item moves the count from 0 to 1, enables the button and checks the
     * box; dropping the last item moves it back to 0, disables the button and unchecks the box.
     * The box thus means "something is selected", not "everything is selected".
     */
    private void updateSelection(boolean isChecked) {
        viewModel.updateSummarySelection(isChecked);
        if (viewModel.getSummary().getSelectedCount() > 0) {
            binding.btnConfirm.setEnabled(true);//删除按钮可以使用
            binding.cbSelectAll.setChecked(true);//全选勾上
        } else {
            binding.btnConfirm.setEnabled(false);
            binding.cbSelectAll.setChecked(false);
        }
    }

    private void bindListeners() {
        binding.cbSelectAll.setOnCheckedChangeListener(this::onSelectAllChanged);
        binding.btnConfirm.setOnClickListener(this::onDeleteButtonClicked);
    }


    /**
     * 以下两种情况直接不操作
     * 有选项到情况下还在选
     * 没有选项到情况下要取消选
     */
    private void onSelectAllChanged(CompoundButton compoundButton, boolean isChecked) {

        //已选 扫描按钮未选择(全取消后改变)
        if (viewModel.getSummary().getSelectedCount() > 0 && isChecked) {
            // Guard for the box being checked by updateSelection itself: after the first pick the
            // count is 1 and isChecked is true, so no bulk selection happens.
            return;
        }

        //未选 扫描结果点击全选（到底是全选还是全取消呢？）
        if (viewModel.getSummary().getSelectedCount() == 0 && !isChecked) {
            // Mirror case: unchecking the last item makes the count 0 and updateSelection unchecks
            // the box, which then clears nothing.
            return;
        }

        // Reached only by the user's tap: checking with nothing selected selects every item,
        // unchecking with some selected clears them all, and the button follows.
        binding.btnConfirm.setEnabled(isChecked);
        viewModel.setItemsSelected(isChecked);


        if (viewModel.getScanConfig().getType() == 1) {
            // A full refresh is needed because setItemsSelected changed the checked flag on every
            // item in the view model's list.
            duplicateAdapter.notifyDataSetChanged();
        } else {
            mediaAdapter.notifyDataSetChanged();
        }
    }

    private void onDeleteButtonClicked(View v) {
        if (listener != null) {
            listener.onDeleteClick();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement MediaActionListener, or this cast throws
        // ClassCastException during attach.
        listener = (MediaActionListener) context;
    }

    @Override
    protected String getPageName() {
        return "MeidaListFragment";
    }
}
