/*
 * Connects the battery saver scanning layout to its fifteen id-bearing views and tracks a single
 * dirty bit for rebinding. The public constructor has mapBindings walk the inflated tree once into
 * a 16-slot array. The private constructor hands the typed slots to the superclass, and
 * invalidateAll then marks the binding dirty. Because nothing in the layout is bound to data,
 * executeBindings only clears the flag, and hasPendingBindings turns false after the first pass.
 */
package com.elsanor.rr.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import comyhj.rr.R;

/**
 * Binding for battery_saver_scanning_fragment.
 */
public class BatterySaverScanningFragmentBinding extends FragmentBatterySaverScanningBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is reserved for the root, so the
     * ids take slots 1 to 15 and the array size passed to mapBindings is 16.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.headerLayout, 1);
        sViewsWithIds.put(R.id.ivBatteryHealth, 2);
        sViewsWithIds.put(R.id.tvBatteryStatus, 3);
        sViewsWithIds.put(R.id.tvCurrent, 4);
        sViewsWithIds.put(R.id.tvVoltage, 5);
        sViewsWithIds.put(R.id.tvTemperature, 6);
        sViewsWithIds.put(R.id.scanningLayout, 7);
        sViewsWithIds.put(R.id.scanningProgress, 8);
        sViewsWithIds.put(R.id.resultLayout, 9);
        sViewsWithIds.put(R.id.tvConsumeHint, 10);
        sViewsWithIds.put(R.id.tvSince, 11);
        sViewsWithIds.put(R.id.checkAllLayout, 12);
        sViewsWithIds.put(R.id.ivCheckAll, 13);
        sViewsWithIds.put(R.id.recyclerView, 14);
        sViewsWithIds.put(R.id.btnFreeze, 15);
    }
    // views
    @NonNull
    private final LinearLayout mRoot;
    // runtime
    private long mDirtyFlags = -1L;

    public BatterySaverScanningFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private BatterySaverScanningFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view type found at that slot: for example, slot 15 holds the
        // view with id btnFreeze and must be a Button, or a ClassCastException is thrown here. The
        // 0 means no observable fields are tracked.
        super(bindingComponent, root, 0
            , (Button) bindings[15]
            , (LinearLayout) bindings[12]
            , (LinearLayout) bindings[1]
            , (ImageView) bindings[2]
            , (ImageView) bindings[13]
            , (RecyclerView) bindings[14]
            , (LinearLayout) bindings[9]
            , (LinearLayout) bindings[7]
            , (ProgressBar) bindings[8]
            , (TextView) bindings[3]
            , (TextView) bindings[10]
            , (TextView) bindings[4]
            , (TextView) bindings[11]
            , (TextView) bindings[6]
            , (TextView) bindings[5]
            );
        this.mRoot = (LinearLayout) bindings[0];
        // Clears the tag the layout gave the root, which mapBindings has already used to find it.
        // setRootTag then stores this binding on the root view so it can be looked up from that
        // view later.
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Returns true from construction, because mDirtyFlags starts at -1, and stays true after each
     * invalidateAll until executeBindings clears the flag.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
