/*
 * Concrete binding for view_item_chat_clean. mapBindings fills six slots, five views go to the
 * base, and the text views are cleared of their layout tags. Two dirty bits drive the binding: 0x1
 * is set by setItem and 0x2 by invalidateAll. executeBindings takes both under the lock, reads
 * title and desc from the current item, and writes them into tvTitle and tvDesc whenever either
 * bit was set.
 */
package com.elsanor.rr.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.elsanor.rr.BR;
import com.elsanor.rr.wechat.adapter.ChatCleanAdapter;

import comyhj.rr.R;

/**
 * Binding for view_item_chat_clean. tvTitle and tvDesc show the item's title and desc; the adapter
 * sets the icon and size itself.
 */
public class FileItemBindingImpl extends FileItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Only the views without binding expressions are registered by id, at 3, 4 and 5. tvTitle
        // at 1 and tvDesc at 2 are found through their layout tags, and slot 0 is the FrameLayout
        // root, giving 6 slots in all.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rootLayout, 3);
        sViewsWithIds.put(R.id.ivFile, 4);
        sViewsWithIds.put(R.id.tvSize, 5);
    }
    // views
    @NonNull
    private final FrameLayout mRoot;
    // runtime
    private long mDirtyFlags = -1L;

    public FileItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FileItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[4]
            , (LinearLayout) bindings[3]
            , (TextView) bindings[2]
            , (TextView) bindings[5]
            , (TextView) bindings[1]
            );
        // These two views carried tags for mapBindings to find them. Clearing the tags leaves them
        // free for other uses once the views are stored.
        this.tvTitle.setTag(null);
        this.tvDesc.setTag(null);
        this.mRoot = (FrameLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Uses bit 0x2, separate from setItem's 0x1, so a full invalidation still passes the
            // 0x3 check in executeBindings. A fresh instance therefore binds once, even before any
            // item is set.
            mDirtyFlags = 0x2L;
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
    public void setItem(@Nullable ChatCleanAdapter.ChatCleanListBean item) {
        // The field is written before the lock and the flag bit is ORed in, so an earlier pending
        // invalidateAll bit survives. notifyPropertyChanged(BR.item) then tells listeners on this
        // binding that item changed, and requestRebind queues the pass that applies it.
        this.item = item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // item is a plain object rather than an observable, and no local fields are registered, so
        // changes inside it are not observed. Changing its fields needs another setItem or
        // invalidateAll to refresh the views.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ChatCleanAdapter.ChatCleanListBean item = this.item;
        String itemTitle = null;
        String itemDesc = null;

        // Either bit triggers the read. For example, after setItem the flags are 0x1, and 0x1 &
        // 0x3 is 1, so title and desc are read. On the first pass the flags are 0x2, and with item
        // still null both strings stay null.
        if ((dirtyFlags & 0x3L) != 0) {
            if (item != null) {
                // read item.title
                itemTitle = item.title;
                // read item.desc
                itemDesc = item.desc;
            }
        }
        // Uses the same mask as the read, so the two texts are always written together and always
        // from the same item snapshot taken above.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.tvTitle, itemTitle);
            TextViewBindingAdapter.setText(this.tvDesc, itemDesc);
        }
    }
}
