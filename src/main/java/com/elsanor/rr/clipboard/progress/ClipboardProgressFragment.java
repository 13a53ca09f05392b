/*
 * Plays a deletion animation while removing the chosen history rows. newInstance stores the ids in
 * the arguments, onCreate copies them into selectedIds, and onActivityCreated sets the toolbar
 * title, starts the animation and launches a background task. That task clears the system
 * clipboard and deletes those rows. When the animation ends, the host is told through
 * onProgressFinished. The deletion and the animation run independently, so neither waits for the
 * other.
 */
package com.elsanor.rr.clipboard.progress;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.library.common.AppLogger;
import com.library.common.task.AsyncTaskRunner;
import com.elsanor.rr.d.BaseFragment;
import com.elsanor.rr.clipboard.ClipboardCallback;
import com.elsanor.rr.clipboard.ClipboardUtils;
import com.elsanor.rr.databinding.ClipboardProgressFragmentBinding;

import comyhj.rr.R;

import java.util.ArrayList;
import java.util.List;

public class ClipboardProgressFragment extends BaseFragment {
    private ClipboardProgressFragmentBinding binding;
    /**
     * Filled from the arguments in onCreate and read later by the background delete task.
     */
    private List<Integer> selectedIds = new ArrayList<>();

    private ClipboardCallback callback;

    /**
     * New instance fragment.
     *
     * @param selectedIdList the selected id list
     * @return the fragment
     */
    public static ClipboardProgressFragment newInstance(ArrayList<Integer> selectedIdList) {
        Bundle args = new Bundle();
        args.putSerializable("com.bat.clean.args_selected_id_list", selectedIdList);
        ClipboardProgressFragment fragment = new ClipboardProgressFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement ClipboardCallback, or this cast throws
        // ClassCastException.
        callback = (ClipboardCallback) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Cleared first so a repeated onCreate does not add the ids twice.
            selectedIds.clear();
            selectedIds.addAll((ArrayList<Integer>) getArguments().getSerializable("com.bat.clean.args_selected_id_list"));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = ClipboardProgressFragmentBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        super.onActivityCreated(bundle);
        // Guards against running the setup when the fragment is no longer attached, since each
        // step needs the activity or the binding.
        if (isAdded()) {
            setupToolbar();
            startExitAnimation();
            deleteSelectedClips();
        }
    }

    private void deleteSelectedClips() {
        AsyncTaskRunner.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Emptying the clipboard first means a later checkClipboard finds empty text, so
                // the current clip is not saved back into history.
                ClipboardUtils.clearClipboard();
                AppLogger.debug("devtag", "delete: " + ClipboardUtils.deleteClipboardContentBeans(selectedIds));
            }
        });
    }

    private void setupToolbar() {
        // Relies on the host layout having a view with id toolbar; getActivity must be non-null
        // here.
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.clipboard_manager_title);
    }

    private void startExitAnimation() {
        // onProgressFinished makes the activity replace this fragment, so it waits for the
        // animation to end.
        binding.animationView.playAnimation();
        binding.animationView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Null until onAttach has run.
                if (callback != null) {
                    callback.onProgressFinished();
                }
            }
        });
    }

    @Override
    protected String getPageName() {
        return "ClipboardProgressFragment";
    }
}
