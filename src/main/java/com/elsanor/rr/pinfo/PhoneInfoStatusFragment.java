/*
 * Shows the device's storage and RAM use as progress bars with used-over-total text, and turns a
 * tap on either row into a memory-boost or junk-clean screen. Views are looked up in
 * onViewCreated, then onActivityCreated fills both figures once and installs the click listeners,
 * so initViews has to run before the update methods or every field is still null. Storage numbers
 * come from the last clean-scan result and RAM numbers from MemoryInfo. A tap starts the matching
 * activity and then finishes the host activity.
 */
package com.elsanor.rr.pinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.qmuiteam.qmui.widget.QMUIProgressBar;
import com.sdk.clean.model.ScanResult;
import com.sdk.clean.util.CleanScanner;
import com.sdk.clean.util.MemoryInfo;
import com.sdk.clean.util.SizeFormatter;
import com.elsanor.rr.d.BaseFragment;
import com.elsanor.rr.boost.BoostActivity;
import com.elsanor.rr.clean.CActivity;
import com.elsanor.rr.util.AppUtils2;

import comyhj.rr.R;

import java.util.Objects;

public class PhoneInfoStatusFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "b";
    private QMUIProgressBar ramProgressBar;
    private TextView ramValue;
    private TextView ramAction;
    private QMUIProgressBar storageProgressBar;
    private TextView storageValue;
    private TextView storageAction;
    private ConstraintLayout ramLayout;
    private ConstraintLayout storageLayout;
    private CardView adContainer;

    /**
     * Creates the fragment with an empty argument Bundle; it reads no arguments.
     */
    public static PhoneInfoStatusFragment newInstance() {

        Bundle args = new Bundle();
        PhoneInfoStatusFragment fragment = new PhoneInfoStatusFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public PhoneInfoStatusFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.phone_info_status_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Skips filling the views and wiring clicks when the fragment is no longer attached to its
        // activity.
        if (isAdded()) {
            updateStorageInfo();
            updateRamInfo();

            setClickListeners();
        }
    }

    private void updateStorageInfo() {
        // These defaults apply when no scan has run yet: use becomes 1 - 0 = 1 of total 1, so the
        // bar shows 100.
        long free = 0;
        long total = 1;
        ScanResult result = CleanScanner.getLastScanResult();
        if (result != null) {
            free = result.freeBytes;
            total = result.totalBytes;
        }
        long use = total - free;
        // Multiplying by 100 before dividing keeps the percentage from truncating to zero, all in
        // long until the cast; for example 48 GB used of 64 GB gives 75.
        int progress = (int) (100 * use / total);
        String prefix = SizeFormatter.formatSize(use);
        String suffix = SizeFormatter.formatSize(total);

        storageProgressBar.setProgress(progress);
        storageValue.setText(AppUtils2.getAppContext().getResources().getString(R.string.mobile_info_status_storage_value,
                prefix, suffix));
    }

    private void updateRamInfo() {
        long total = MemoryInfo.getTotalRam();
        long free = MemoryInfo.getFreeRam();
        long use = total - free;
        String usedString = SizeFormatter.formatSize(use);
        String totalString = SizeFormatter.formatBytesRounded(total);
        // Same percentage as for storage; with 4 GB total and 1 GB free, use is 3 GB and the bar
        // reads 75.
        int progress = (int) (use * 100 / total);

        ramProgressBar.setProgress(progress);
        ramValue.setText(AppUtils2.getAppContext().getResources().getString(R.string.mobile_info_status_ram_value,
                usedString, totalString));
    }

    /**
     * Needs the layouts found by initViews; onClick tells the two rows apart by view id.
     */
    private void setClickListeners() {
        ramLayout.setOnClickListener(this);
        storageLayout.setOnClickListener(this);
    }

    private void initViews(@NonNull View view) {
        ramProgressBar = view.findViewById(R.id.pb_ram);
        ramValue = view.findViewById(R.id.tv_ram_value);
        ramAction = view.findViewById(R.id.tv_ram_action);
        storageProgressBar = view.findViewById(R.id.pb_storage);
        storageValue = view.findViewById(R.id.tv_storage_value);
        storageAction = view.findViewById(R.id.tv_storage_action);
        ramLayout = view.findViewById(R.id.cl_ram);
        storageLayout = view.findViewById(R.id.cl_storage);
        adContainer = view.findViewById(R.id.cvAdContainer);
    }

    @Override
    protected String getPageName() {
        return "PhoneStatusFragment";
    }

    //////////////////////////////////////////////////////////////
    //                  Touch Event Start
    //////////////////////////////////////////////////////////////

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cl_ram) {
            BoostActivity.start(getActivity(), "phone_info_status_memory_boost");

        } else if (id == R.id.cl_storage) {
            CActivity.start(getActivity(), "phone_info_status_junk_files");
        }

        // Runs after either branch and also for any other id, so the host activity always closes
        // on a click; requireNonNull throws if the fragment has been detached by then.
        Objects.requireNonNull(getActivity()).finish();
    }

    //////////////////////////////////////////////////////////////
    //                  Touch Event End
    //////////////////////////////////////////////////////////////
}
