/*
 * Builds the job's result screen from two sources. The header text comes from
 * GeneralTransitionFragment.describe, fed the same result_type and message arguments. describe
 * returns a non-empty message unchanged, so a message the transition page already resolved passes
 * through as is. The list below is filled by a background repository query, whose rows go to
 * MainContentAdapter once it returns. The binding is the state shared by the view callbacks and
 * the async callback: it is set in onCreateView, cleared in onDestroyView, and checked before the
 * adapter is touched.
 */
package com.elsanor.rr.result;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.elsanor.analytics.CrashReporter;
import com.elsanor.rr.adapter.MainContentAdapter;
import com.elsanor.rr.d.BaseFragment;
import com.elsanor.rr.databinding.GeneralResultBinding;
import com.elsanor.rr.db.GeneralResultRepository;
import com.elsanor.rr.model.GeneralResultInfo;
import com.elsanor.rr.transition.GeneralTransitionFragment;
import com.library.common.task.AsyncCallback;
import com.library.common.task.AsyncTaskRunner;

import comyhj.rr.R;

import java.util.List;

/**
 * The result page of a job: its message, then the other features from general_result_infos,
 * least recently opened first; a tap opens one and closes this screen.
 */
public class GeneralResultFragment extends BaseFragment {
    /**
     * Set in onCreateView and nulled in onDestroyView; null also tells the background callback
     * that the view is gone.
     */
    private GeneralResultBinding binding;

    /**
     * Either value may be null; describe then falls back to the freed size or the plain success
     * text.
     */
    public static GeneralResultFragment newInstance(String resultType, String message) {
        Bundle args = new Bundle();
        args.putString("result_type", resultType);
        args.putString("message", message);
        GeneralResultFragment fragment = new GeneralResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.general_result_fragment, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The transition page's tick moves here under this name.
        ViewCompat.setTransitionName(binding.ivResult, getString(R.string.transition_tick));
        binding.tvResult.setText(GeneralTransitionFragment.describe(requireContext(),
                requireArguments().getString("result_type"), requireArguments().getString("message")));
        // The adapter starts empty and is captured by the callback, which fills it when the query
        // returns.
        final MainContentAdapter adapter = new MainContentAdapter(requireActivity());
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.recyclerView.setAdapter(adapter);
        // The feature just used is left out. Room refuses the main thread.
        final String current = requireActivity().getClass().getCanonicalName();
        // The application context is passed rather than the activity, so the background call does
        // not reference the activity.
        final Context appContext = requireContext().getApplicationContext();
        AsyncTaskRunner.execute(new AsyncCallback() {
            @Override
            public Object doInBackground() {
                // A limit of -1 is no limit.
                return GeneralResultRepository.getInstance(appContext).getResultsExcludingClass(current, 0, -1);
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(Object result) {
                // The query can finish after onDestroyView; a null binding then means the view is
                // gone, and the rows are dropped.
                if (binding != null) {
                    adapter.setItems((List<GeneralResultInfo>) result);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Failures are only reported; the list stays empty.
                CrashReporter.report(e);
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Cleared before super, so a late callback sees null and skips the adapter.
        binding = null;
        super.onDestroyView();
    }

    @Override
    protected String getPageName() {
        return "GeneralResultPage";
    }
}
