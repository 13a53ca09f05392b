/*
 * Lists saved clipboard entries with per-item and select-all checkboxes and a delete button. The
 * work splits with ClipboardLoadingViewModel. The fragment wires the RecyclerView and clicks, then
 * observes the view model's item list and its one-shot events. Those events cover empty state,
 * data present, and none, partial or all selected, and they drive the layouts, checkbox image and
 * delete button. onResume reloads the data every time. Delete hands the selected ids to the host
 * through ClipboardCallback. Tapping an item opens ClipboardManagerContentActivity for that entry.
 */
package com.elsanor.rr.clipboard.loading;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.library.common.AppLogger;
import com.elsanor.rr.adapter.ClipboardLoadingAdapter;
import com.elsanor.rr.d.BaseFragment;
import com.elsanor.rr.clipboard.ClipboardCallback;
import com.elsanor.rr.clipboard.content.ClipboardManagerContentActivity;
import com.elsanor.rr.databinding.ClipboardLoadingBinding;
import com.elsanor.rr.model.ClipboardContent;
import com.elsanor.rr.util.AppUtils2;

import comyhj.rr.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for its own views and as both adapter callbacks. Item clicks toggle
 * selection; item selection opens the detail screen.
 */
public class ClipboardLoadingFragment extends BaseFragment implements View.OnClickListener, ClipboardLoadingAdapter.ItemClickListener, ClipboardLoadingAdapter.ItemSelectListener{

    public static final String TAG = "a";
    private ClipboardLoadingAdapter adapter;
    private ClipboardLoadingViewModel viewModel;
    private boolean isEmpty = false;
    private ClipboardLoadingBinding binding;
    private ClipboardCallback listener;

    public static ClipboardLoadingFragment newInstance() {
        Bundle args = new Bundle();
        ClipboardLoadingFragment fragment = new ClipboardLoadingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement ClipboardCallback, or this cast throws ClassCastException.
        listener = (ClipboardCallback) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = ClipboardLoadingBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isAdded()) {
            bindClickListeners();
            setupRecyclerView();
            // The view model is scoped to this fragment, so it survives configuration changes. It
            // has to exist before the observe calls below and before onResume calls loadItems.
            // onActivityCreated always runs before onResume, which guarantees that order.
            viewModel = ViewModelProviders.of(this).get(ClipboardLoadingViewModel.class);
            observeItems();
            observeEmptyState();
            observeHasData();
            observeNoneSelection();
            observeAllSelection();
            observePartialSelection();
        }
    }

    // 观察是否有数据
    private void observeHasData() {
        // The delete layout is shown only when the latest load produced rows. loadItems hides it
        // first, and onItemsLoaded shows it again once the list is non-empty.
        viewModel.getHasData().observe(this, hasData -> {
            showDeleteLayout(hasData);
        });
    }
    
    private void observePartialSelection() {
        viewModel.getPartialSelected().observe(this, v -> {
            onPartialSelected(v);
        });
    }

    /**
     * The String payload is always null from the view model and is ignored. Only the event
     * matters: a partial selection still counts as something to delete.
     */
    private void onPartialSelected(String v) {
        binding.ivSelectAll.setImageResource(R.drawable.battery_saver_checkbox_partial_checked);
        setSelectAllEnabled(true);
    }

    private void observeAllSelection() {
        viewModel.getAllSelected().observe(this, v -> {
            onAllSelected(v);
        });
    }

    private void onAllSelected(String v) {
        binding.ivSelectAll.setImageResource(R.drawable.battery_saver_checkbox_checked);
        setSelectAllEnabled(true);
    }

    private void observeNoneSelection() {
        viewModel.getNoneSelected().observe(this, v -> {
            onNoneSelected(v);
        });
    }

    /**
     * With nothing selected, the delete button is made unclickable and grey, so delete cannot run
     * with an empty id list from this state.
     */
    private void onNoneSelected(String v) {
        binding.ivSelectAll.setImageResource(R.drawable.battery_saver_checkbox_unchecked);
        setSelectAllEnabled(false);
    }

    private void bindClickListeners() {
        binding.ivSelectAll.setOnClickListener(this);
        binding.btnDelete.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 每次onResume时刷新数据
        viewModel.loadItems();
    }

    private void observeEmptyState() {
        viewModel.getEmptyEvent().observe(this, b -> {
            updateEmptyState(b);
        });
    }

    private void updateEmptyState(Boolean b) {
        AppLogger.debug("wzc", "subscribeShowEmpty, b = "+b);
        // Shows the empty layout on true and hides it on false. loadItems sends false before every
        // load, so a stale empty view is cleared.
        binding.layoutEmpty.setVisibility(b ? View.VISIBLE : View.GONE);
        isEmpty = b;
    }

    private void setupRecyclerView() {
        adapter = new ClipboardLoadingAdapter(getActivity());
        adapter.setSelectListener(this);
        adapter.setClickListener(this);
        DividerItemDecoration divider = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        // The divider drawable comes from the application context's resources and replaces the
        // default divider look of DividerItemDecoration.
        Drawable dividerDrawable = AppUtils2.getAppContext().getResources().getDrawable(R.drawable.clipboard_manager_loading_recycle_item_divider);
        divider.setDrawable(dividerDrawable);
        binding.recyclerView.addItemDecoration(divider);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.recyclerView.setAdapter(adapter);
    }
    
    private void observeItems() {
        viewModel.getItems().observe(this, data -> {
            onItemsLoaded(data);
        });
    }

    /**
     * The adapter receives the view model's own list instance, so selection flags flipped in the
     * view model are seen by the adapter on the next update.
     */
    private void onItemsLoaded(List data) {
        AppLogger.debug(TAG, "subscribeLoadData, data = " + data.size());
        // RecyclerView使用状态信息更新adapter数据
        adapter.setItems(data);
    }

    private void showDeleteLayout(Boolean b) {
        // A null value leaves the delete layout as it was.
        if (b != null) {
            binding.layoutDelete.setVisibility(b ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onItemSelected(ClipboardContent item) {
        // Uses the application context, which works only because start() adds
        // FLAG_ACTIVITY_NEW_TASK.
        ClipboardManagerContentActivity.start(AppUtils2.getAppContext(), item);
    }
    @Override
    public void onClick(View view) {
        if (view == binding.ivSelectAll) {
            // The view model decides the direction: with any item selected everything is cleared,
            // otherwise everything is selected. The resulting event updates the checkbox image.
            viewModel.toggleSelectAll();
        } else if (view == binding.btnDelete) {
            // 添加选中项的id
            ArrayList<Integer> ids = viewModel.getSelectedIds();

            ClipboardCallback callback = this.listener;
            if (callback != null) {
                callback.showProgressFragment(ids);
            }
        }
    }

    @Override
    public void onItemClick(ClipboardContent item) {
        // The item's selected flag must already hold its new value. The view model adds or removes
        // one from its count based on that flag.
        viewModel.onItemSelectionChanged(item);
    }

    @Override
    protected String getPageName() {
        return "ClipboardLoadingFragment";
    }

    /**
     * Despite the name, this enables or disables the delete button. It sets clickability and swaps
     * the background between the active color and grey.
     */
    private void setSelectAllEnabled(boolean isClickable) {
        binding.btnDelete.setClickable(isClickable);
        int color = AppUtils2.getAppContext().getResources().getColor(
                isClickable ? R.color.notification_clean_intro_clean_btn_bg_color : android.R.color.darker_gray);
        binding.btnDelete.setBackgroundColor(color);
    }

}
