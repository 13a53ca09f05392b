/*
 * Detail screen for one category of cleanable files. The category number arrives in the arguments
 * and picks the adapter type, the toolbar title and the hint text. Check changes from the adapter,
 * the select-all icon and the clean button all go to the shared activity-scoped view model, which
 * holds the items and their checked state. The fragment then redraws the list and recomputes the
 * select-all icon from the model. Cleaning state from the model shows or closes a progress dialog,
 * and tearing down the view clears the category's selection.
 */
package com.elsanor.rr.wechat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;

import com.library.common.AppLogger;
import com.elsanor.rr.App;
import com.elsanor.rr.databinding.MediaDetailBinding;
import com.elsanor.rr.util.FileIntentUtil;
import com.elsanor.rr.wechat.WeChatCleanupViewModel;
import com.elsanor.rr.wechat.adapter.ChatCleanDetailAdapter;
import com.elsanor.rr.wechat.adapter.ChatCleanFileAdapter;
import com.elsanor.rr.wechat.adapter.ChatCleanMediaAdapter;
import com.elsanor.rr.wechat.dialog.ChatCleanProgressDialog;

import comyhj.rr.R;

public class MediaFragment extends BaseChatFragment<WeChatCleanupViewModel> {
    private MediaDetailBinding binding;
    private int category;
    private ChatCleanDetailAdapter adapter;
    private ChatCleanProgressDialog cleanDialog;

    public static MediaFragment newInstance(int category) {
        // The category travels in the arguments so that it survives the system recreating the
        // fragment; onCreate reads it back.
        MediaFragment fragment = new MediaFragment();
        Bundle args = new Bundle();
        args.putInt("argument_type", category);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, category stays 0. That value has no case in createAdapter or
        // updateToolbar, so it gets the file adapter and the image title.
        if (getArguments() != null) {
            this.category = getArguments().getInt("argument_type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.binding = MediaDetailBinding.inflate(inflater, container, false);
        return this.binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
        // Any non-null group check value triggers a full redraw of the list.
        viewModel.getGroupCheckLiveData().observe(getViewLifecycleOwner(), this::onItemsChanged);
        // Both observers are tied to the view lifecycle, so they are dropped in onDestroyView and
        // added again for a new view.
        viewModel.getStateLiveData().observe(getViewLifecycleOwner(), this::onCleaningStateChanged);
    }

    private void onItemsChanged(Integer integer) {
        if (integer == null) {
            return;
        }

        adapter.notifyDataSetChanged();
    }

    private void onCleaningStateChanged(Integer state) {
        if (state == null) {
            return;
        }

        // One state value creates the progress dialog once and shows it. The other redraws the
        // list and closes the dialog. Any other value is ignored.
        if (state == 201) {
            if (cleanDialog == null) {
                cleanDialog = new ChatCleanProgressDialog(activity);
            }
            cleanDialog.show();
        } else if (state == 202) {
            adapter.notifyDataSetChanged();
            if (cleanDialog != null) {
                cleanDialog.dismiss();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // The view model is shared with the activity and outlives this view, so its selection
        // calls run while the view is torn down. The dialog is closed too, so it does not stay
        // after the screen.
        viewModel.resetSelection();
        viewModel.clearSelection(category);

        if (cleanDialog != null) {
            cleanDialog.dismiss();
            cleanDialog = null;
        }
        super.onDestroyView();
    }

    private void setupViews() {
        updateToolbar();
        binding.setViewModel(viewModel);
        adapter = createAdapter();
        binding.recyclerMedia.setAdapter(adapter);
        // Three columns; the lookup asks the adapter, for each position, how many of the three
        // spans that item takes.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getSpanSize(layoutManager, position);
            }
        });
        binding.recyclerMedia.setLayoutManager(layoutManager);

        adapter.expandAll();
        adapter.setListener(new ChatCleanDetailAdapter.ChatCleanDetailListener() {
            @Override
            public void onFileClick(String filePath) {
                if (TextUtils.isEmpty(filePath)) {
                    return;
                }
                AppLogger.debug("MediaFragment", "onOpenFile filePath = " + filePath);
                // A null intent means the path gives nothing to open, and the tap does nothing.
                Intent intent = FileIntentUtil.getOpenFileIntent(filePath);
                if (intent == null) {
                    return;
                }
                try {
                    activity.startActivity(intent);
                } catch (Exception e) {
                    // ignored when no app can open the file
                }
            }

            @Override
            public void onItemCheckChanged(int position, String groupId, boolean checked) {
                // The view model receives the opposite of the reported checked flag. Only that row
                // is redrawn, then the select-all icon is recomputed.
                viewModel.setChildCheckedAt(category, groupId, position, !checked);
                adapter.notifyItemChanged(position);
                updateSelectAllIcon(category);
            }

            @Override
            public void onGroupCheckChanged(int position, String groupId, boolean checked) {
                // A group change covers all of its children, so the whole list is redrawn instead
                // of one row.
                viewModel.setChildChecked(category, groupId, !checked);
                adapter.notifyDataSetChanged();
                updateSelectAllIcon(category);
            }
        });

        binding.ivSelectAll.setOnClickListener(this::onSelectAllClicked);
        binding.btnClean.setOnClickListener(this::onCleanClicked);
    }

    private void onSelectAllClicked(View view) {
        // Toggles from the current state: if every item is checked, all become unchecked;
        // otherwise all become checked.
        boolean allSelected = viewModel.isGroupAllSelected(category);
        viewModel.setItemChecked(category, !allSelected);
        adapter.notifyDataSetChanged();
        updateSelectAllIcon(category);
    }

    private void onCleanClicked(View view) {
        // The view model does the deletion. Progress and the list refresh come back through the
        // state observer.
        viewModel.deleteSelected(category);
    }

    private void updateSelectAllIcon(int category) {
        if (viewModel.isGroupAllSelected(category)) {
            binding.ivSelectAll.setImageResource(R.drawable.battery_saver_checkbox_checked);
        } else {
            binding.ivSelectAll.setImageResource(R.drawable.battery_saver_checkbox_unchecked);
        }
    }

    private ChatCleanDetailAdapter createAdapter() {
        // Categories 1, 2, 4, 7 and 8 get the media adapter. Categories 3, 5 and 6, and any other
        // value, get the file adapter. Both adapters are built from the same view-model items.
        switch (this.category) {
            case 1:
            case 2:
            case 4:
            case 7:
            case 8:
                return new ChatCleanMediaAdapter(viewModel.getItems(category));

            case 3:
            case 5:
            case 6:
                return new ChatCleanFileAdapter(viewModel.getItems(category));
            default:
                return new ChatCleanFileAdapter(viewModel.getItems(category));
        }
    }

    private void updateToolbar() {
        // The image title and hint are the defaults, so category 1 and any unknown value show
        // them.
        int title = R.string.chat_clean_title_chat_image;
        int hint = R.string.chat_clean_detail_hint_image;
        switch (this.category) {
            case 2:
                title = R.string.chat_clean_title_chat_video;
                hint = R.string.chat_clean_detail_hint_video;
                break;

            case 3:
                title = R.string.chat_clean_title_chat_voice;
                hint = R.string.chat_clean_detail_hint_voice;
                break;

            case 4:
                title = R.string.chat_clean_title_chat_emoji;
                hint = R.string.chat_clean_detail_hint_emoji;
                break;

            case 5:
                title = R.string.chat_clean_title_collection;
                hint = R.string.chat_clean_detail_hint_collection;
                break;

            case 6:
                title = R.string.chat_clean_title_download_file;
                hint = R.string.chat_clean_detail_hint_download_file;
                break;

            case 7:
                title = R.string.chat_clean_title_saved_image;
                hint = R.string.chat_clean_detail_hint_saved_image;
                break;

            case 8:
                title = R.string.chat_clean_title_saved_video;
                hint = R.string.chat_clean_detail_hint_saved_video;
                break;
        }

        setToolbarTitle(title);
        // The toolbar color is the same for every category; only the title and hint change.
        setToolbarColor(ContextCompat.getColor(App.getContext(), R.color.blue_17213A));
        binding.tvHint.setText(hint);
    }

    @Override
    protected WeChatCleanupViewModel createViewModel() {
        return obtainViewModel();
    }

    protected WeChatCleanupViewModel obtainViewModel() {
        return ViewModelProviders.of(activity).get(WeChatCleanupViewModel.class);
    }

    @Override
    protected String getPageName() {
        return "MediaFragment";
    }
}
