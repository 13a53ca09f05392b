/*
 * Shows one saved clipboard entry, with its time and text, and offers a delete button for that
 * entry. The entry arrives as a serializable argument set by newInstance. It is read back and
 * bound once the host activity exists. The host must implement ClipboardCallback. Pressing delete
 * passes a one-item id list to the host, which moves on to the progress step.
 */
package com.elsanor.rr.clipboard.content;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.library.common.util.TimeUtils;
import com.elsanor.rr.d.BaseFragment;
import com.elsanor.rr.clipboard.ClipboardCallback;
import com.elsanor.rr.databinding.ClipboardContentBinding;
import com.elsanor.rr.model.ClipboardContent;

import java.util.ArrayList;

public class ClipboardContentFragment extends BaseFragment {

    /**
     * The host activity looks this tag up to avoid adding a second copy of the fragment.
     * ClipboardLoadingFragment uses the same tag value.
     */
    public static final String TAG = "a";
    private ClipboardContentBinding binding;
    private ClipboardContent clipboardContent;
    private ClipboardCallback listener;

    public static ClipboardContentFragment newInstance(ClipboardContent clipboardContent) {
        Bundle args = new Bundle();
        args.putSerializable("com.bat.clean.args_clipboard_content", clipboardContent);
        ClipboardContentFragment fragment = new ClipboardContentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement ClipboardCallback; any other host makes this cast throw
        // ClassCastException during attach.
        listener = (ClipboardCallback) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = ClipboardContentBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isAdded()) {
            if (getArguments() != null) {
                // The argument key must match the one written in newInstance. Without arguments
                // the field stays null, and bindData dereferences it on the next line.
                clipboardContent = (ClipboardContent) getArguments().getSerializable("com.bat.clean.args_clipboard_content");
            }
            bindData();
            bindClickListeners();
        }
    }
    private void bindClickListeners() {
        binding.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this one entry is deleted, so the list always holds exactly one id, for
                // example [42] for an entry whose id is 42.
                ArrayList<Integer> ids = new ArrayList<>();

                // 添加选中项的id
                ids.add(clipboardContent.getId());

                ClipboardCallback callback = ClipboardContentFragment.this.listener;
                if (callback != null) {
                    callback.showProgressFragment(ids);
                }
            }
        });
    }

    private void bindData() {
        // The stored creation timestamp is turned into display text by TimeUtils; the raw text is
        // shown unchanged below it.
        binding.tvTime.setText(TimeUtils.formatTimestamp(clipboardContent.getCreatedTimestamp()));
        binding.tvContent.setText(clipboardContent.getText());
    }

    @Override
    protected String getPageName() {
        return "ClipboardContentFragment";
    }
}
