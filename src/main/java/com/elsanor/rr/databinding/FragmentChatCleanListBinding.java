/*
 * Keeps four views of the chat clean list in step with a cleanup view model. setViewModel and
 * changes in the model's observables only set bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits, reads just the observables whose bits are
 * set, re-registers listeners on them and writes the matching views. Bits 0x1 to 0x8 stand for
 * sizeText, unitText, pathText and hasCleanableItems, 0x10 for a new model and 0x20 for a full
 * invalidate. Every read and write of the bits happens under the binding's lock.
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
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.elsanor.rr.BR;
import com.elsanor.rr.wechat.WeChatCleanupViewModel;

import comyhj.rr.R;

/**
 * Binding for fragment_chat_clean_list. tvSize, tvUnit and tvPath show the view model's sizeText,
 * unitText and pathText; btnClean is enabled while hasCleanableItems is true. Each observable has
 * its own dirty bit, so a change rewrites only its own view.
 */
public class FragmentChatCleanListBinding extends ChatCleanListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps ids of views with no expressions to slots 5 to 13 of the array mapBindings fills.
        // Slot 0 is the root, and slots 1 to 4 hold the views with expressions, which mapBindings
        // finds by tag rather than by id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.viewScanning, 5);
        sViewsWithIds.put(R.id.ivInfo, 6);
        sViewsWithIds.put(R.id.viewProgressText, 7);
        sViewsWithIds.put(R.id.viewCleanDone, 8);
        sViewsWithIds.put(R.id.layoutLoading, 9);
        sViewsWithIds.put(R.id.progressBar, 10);
        sViewsWithIds.put(R.id.tvHint, 11);
        sViewsWithIds.put(R.id.llAdContainer, 12);
        sViewsWithIds.put(R.id.recyclerList, 13);
    }
    // views
    @NonNull
    private final LinearLayout mRoot;
    // runtime
    private long mDirtyFlags = -1L;

    public FragmentChatCleanListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the slot count, one past the highest slot index 13 in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragmentChatCleanListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of observables this binding watches; their local ids 0 to 3 are the ones
        // used by updateRegistration and onFieldChange.
        super(bindingComponent, root, 4
            , (Button) bindings[4]
            , (ImageView) bindings[6]
            , (LinearLayout) bindings[9]
            , (LinearLayout) bindings[12]
            , (ProgressBar) bindings[10]
            , (RecyclerView) bindings[13]
            , (TextView) bindings[11]
            , (TextView) bindings[3]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[8]
            , (LinearLayout) bindings[7]
            , (LinearLayout) bindings[5]
            );
        // Clears the tags mapBindings used to locate the bound views, so those tags are free for
        // other use.
        this.tvSize.setTag(null);
        this.tvUnit.setTag(null);
        this.tvPath.setTag(null);
        this.btnClean.setTag(null);
        this.mRoot = (LinearLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        // invalidateAll sets 0x20, which every view mask includes, so the first pass writes all
        // four views even with no model set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, because 0x20 alone already selects every branch in
            // executeBindings.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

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
    public void setViewModel(@Nullable WeChatCleanupViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // 0x10 is part of all four masks, so a new model rereads and re-registers every
            // observable. With null, each text view gets null text and btnClean becomes disabled.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration: 0 sizeText, 1 unitText, 2
        // pathText, 3 hasCleanableItems. An unknown slot returns false and causes no rebind.
        switch (localFieldId) {
            case 0 :
                return onViewModelSizeTextChange((ObservableField<String>) object, fieldId);
            case 1 :
                return onViewModelUnitTextChange((ObservableField<String>) object, fieldId);
            case 2 :
                return onViewModelPathTextChange((ObservableField<String>) object, fieldId);
            case 3 :
                return onViewModelHasCleanableItemsChange((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onViewModelSizeTextChange(ObservableField<String> viewModelSizeText, int fieldId) {
        // Only the whole-object notice BR._all, which ObservableField.set sends, marks the view
        // dirty; any other field id returns false and nothing is rebound.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onViewModelUnitTextChange(ObservableField<String> viewModelUnitText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onViewModelPathTextChange(ObservableField<String> viewModelPathText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onViewModelHasCleanableItemsChange(ObservableBoolean viewModelHasCleanableItems, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the bits under the lock, so a change that arrives while views are
            // being written sets fresh bits and gets its own pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        WeChatCleanupViewModel viewModel = this.viewModel;
        ObservableField<String> viewModelSizeText = null;
        String viewModelSizeTextGet = null;
        ObservableField<String> viewModelUnitText = null;
        String viewModelUnitTextGet = null;
        ObservableField<String> viewModelPathText = null;
        String viewModelPathTextGet = null;
        ObservableBoolean viewModelHasCleanableItems = null;
        boolean viewModelHasCleanableItemsGet = false;

        // 0x3f covers all six bits; each inner mask joins one observable's bit with 0x10 and 0x20,
        // e.g. 0x31 for sizeText.
        if ((dirtyFlags & 0x3fL) != 0) {
            // Example: a change to unitText alone leaves 0x2, so 0x31 & 0x2 is 0 and this block is
            // skipped, while 0x32 matches and only tvUnit is rewritten.
            if ((dirtyFlags & 0x31L) != 0) {
                if (viewModel != null) {
                    // read viewModel.sizeText
                    viewModelSizeText = viewModel.sizeText;
                }
                // Moves slot 0's listener to the current sizeText, dropping any listener on a
                // field from an earlier model; with a null model this only unregisters.
                updateRegistration(0, viewModelSizeText);
                if (viewModelSizeText != null) {
                    // read viewModel.sizeText.get()
                    viewModelSizeTextGet = viewModelSizeText.get();
                }
            }
            if ((dirtyFlags & 0x32L) != 0) {
                if (viewModel != null) {
                    // read viewModel.unitText
                    viewModelUnitText = viewModel.unitText;
                }
                updateRegistration(1, viewModelUnitText);
                if (viewModelUnitText != null) {
                    // read viewModel.unitText.get()
                    viewModelUnitTextGet = viewModelUnitText.get();
                }
            }
            if ((dirtyFlags & 0x34L) != 0) {
                if (viewModel != null) {
                    // read viewModel.pathText
                    viewModelPathText = viewModel.pathText;
                }
                updateRegistration(2, viewModelPathText);
                if (viewModelPathText != null) {
                    // read viewModel.pathText.get()
                    viewModelPathTextGet = viewModelPathText.get();
                }
            }
            if ((dirtyFlags & 0x38L) != 0) {
                if (viewModel != null) {
                    // read viewModel.hasCleanableItems
                    viewModelHasCleanableItems = viewModel.hasCleanableItems;
                }
                updateRegistration(3, viewModelHasCleanableItems);
                if (viewModelHasCleanableItems != null) {
                    // read viewModel.hasCleanableItems.get()
                    viewModelHasCleanableItemsGet = viewModelHasCleanableItems.get();
                }
            }
        }
        if ((dirtyFlags & 0x31L) != 0) {
            TextViewBindingAdapter.setText(this.tvSize, viewModelSizeTextGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            TextViewBindingAdapter.setText(this.tvUnit, viewModelUnitTextGet);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            TextViewBindingAdapter.setText(this.tvPath, viewModelPathTextGet);
        }
        // Unread observables keep the default false, so the button is off while the model or its
        // hasCleanableItems is null.
        if ((dirtyFlags & 0x38L) != 0) {
            this.btnClean.setEnabled(viewModelHasCleanableItemsGet);
        }
    }
}
