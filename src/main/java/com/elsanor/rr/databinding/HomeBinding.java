/*
 * Binds the home screen layout. It collects twenty views by id into slots 1 to 20 and passes them
 * to HomeFragmentBinding, where they become public fields. There are no variables or observables.
 * invalidateAll sets bit 0x1 and executeBindings only clears it, so code that uses the exposed
 * fields makes every view update itself.
 */
package com.elsanor.rr.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import comyhj.rr.R;

public class HomeBinding extends HomeFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot numbers come from this table, and the root takes slot 0, so mapBindings needs 21
        // slots. Ids and field names differ in places: R.id.adLayout lands in slot 8, which
        // becomes llBar.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.clBar, 1);
        sViewsWithIds.put(R.id.tvWeather, 2);
        sViewsWithIds.put(R.id.imgGift, 3);
        sViewsWithIds.put(R.id.nested_scrollview, 4);
        sViewsWithIds.put(R.id.clNews, 5);
        sViewsWithIds.put(R.id.tvNews, 6);
        sViewsWithIds.put(R.id.rlHead, 7);
        sViewsWithIds.put(R.id.adLayout, 8);
        sViewsWithIds.put(R.id.cleanLayout, 9);
        sViewsWithIds.put(R.id.lav_boost, 10);
        sViewsWithIds.put(R.id.tv_boost_percent, 11);
        sViewsWithIds.put(R.id.tvmemory, 12);
        sViewsWithIds.put(R.id.tvRam, 13);
        sViewsWithIds.put(R.id.barrier, 14);
        sViewsWithIds.put(R.id.tvCleanHint, 15);
        sViewsWithIds.put(R.id.btnClean, 16);
        sViewsWithIds.put(R.id.iv_main_light_bg, 17);
        sViewsWithIds.put(R.id.rvAction, 18);
        sViewsWithIds.put(R.id.llPromote, 19);
        sViewsWithIds.put(R.id.rvFunction, 20);
    }
    // views
    @NonNull
    private final ConstraintLayout mRoot;
    // runtime
    private long mDirtyFlags = -1L;

    public HomeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private HomeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow HomeFragmentBinding's parameter order, not slot order: slot 8 as llBar,
        // slot 14 as barrier, slot 16 as btnClean, then slot 1 as clBar. Swapping two entries of
        // the same type would still compile but bind the wrong view.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[8]
            , (Barrier) bindings[14]
            , (AppCompatButton) bindings[16]
            , (ConstraintLayout) bindings[1]
            , (ConstraintLayout) bindings[5]
            , (RelativeLayout) bindings[9]
            , (AppCompatImageButton) bindings[3]
            , (ImageView) bindings[17]
            , (LottieAnimationView) bindings[10]
            , (LinearLayout) bindings[19]
            , (NestedScrollView) bindings[4]
            , (ConstraintLayout) bindings[7]
            , (RecyclerView) bindings[18]
            , (RecyclerView) bindings[20]
            , (TextView) bindings[11]
            , (AppCompatTextView) bindings[15]
            , (AppCompatTextView) bindings[6]
            , (TextView) bindings[13]
            , (AppCompatTextView) bindings[2]
            , (TextView) bindings[12]
            );
        // The cast requires a ConstraintLayout as the layout's outer view. Otherwise
        // ClassCastException is thrown here.
        this.mRoot = (ConstraintLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x1 is the only flag, so assigning instead of OR-ing loses nothing.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from the initial -1 until the first executeBindings, and false afterwards
            // unless invalidateAll runs again.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With field count 0 no listener exists, so false is returned for any id.
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flag is cleared even though nothing is bound, so hasPendingBindings turns false.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
