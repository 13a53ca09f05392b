/*
 * Renders a news feed in a RecyclerView as one row per NewsSummaryEntity plus one trailing footer
 * row that shows paging state. Each view type maps to an ItemDelegate from the DelegateFactory,
 * which supplies the layout and binds the row. The adapter hands itself to every holder as click
 * handler, so a tap goes first to the DelegateProvider and, if that does not consume it, to the
 * registered NewsItemListener. An idle scroll that reveals the footer, or the footer's own retry
 * action, asks the listener for the page after the last real item. setLoadState and submitList
 * both redraw every row, and release drops the listener and both delegate sources.
 */
package com.bribevex.news.feed.ui.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bribevex.news.feed.common.LoadState;
import com.bribevex.news.feed.data.storage.NewsSummaryEntity;
import com.bribevex.news.feed.config.DelegateFactory;
import com.bribevex.news.feed.config.DelegateProvider;
import com.bribevex.news.feed.config.ItemDelegate;

import java.util.List;

/**
 * 新闻列表适配器，基于 RecyclerView.Adapter，支持外部注册 NewsItemListener 进行监听
 */
public class NewsListAdapter extends ListAdapter<NewsSummaryEntity, RecyclerView.ViewHolder> implements
        ItemDelegate.ClickHandler,
        ItemDelegate.ClickHandler.IndexedClickHandler,
        ItemDelegate.ClickHandler.ActionHandler {
    /**
     * Rows are the same news item when their ids match. Contents match when the listed text fields
     * are equal and payload and view are the very same objects, so a new object with equal content
     * still counts as changed.
     */
    private static DiffUtil.ItemCallback<NewsSummaryEntity> diffCallback = new DiffUtil.ItemCallback<NewsSummaryEntity>() {

        @Override
        public boolean areItemsTheSame(@NonNull NewsSummaryEntity oldItem,
                                       @NonNull NewsSummaryEntity newItem) {
            return TextUtils.equals(oldItem.getNewsId(), newItem.getNewsId());
        }

        @SuppressLint("DiffUtilEquals")
        @Override
        public boolean areContentsTheSame(@NonNull NewsSummaryEntity oldItem,
                                          @NonNull NewsSummaryEntity newItem) {
            return TextUtils.equals(oldItem.getTitle(), newItem.getTitle()) &&
                    TextUtils.equals(oldItem.getAuthor(), newItem.getAuthor()) &&
                    TextUtils.equals(oldItem.getClickAction(), newItem.getClickAction()) &&
                    TextUtils.equals(oldItem.getSource(), newItem.getSource()) &&
                    TextUtils.equals(oldItem.getStyle(), newItem.getStyle()) &&
                    TextUtils.equals(oldItem.getTime(), newItem.getTime()) &&
                    oldItem.getPayload() == newItem.getPayload() &&
                    oldItem.getView() == newItem.getView();
        }

        @Nullable
        @Override
        public Object getChangePayload(@NonNull NewsSummaryEntity oldItem,
                                       @NonNull NewsSummaryEntity newItem) {
            // Returns the default, so changed rows are rebound in full with no partial payload.
            return super.getChangePayload(oldItem, newItem);
        }
    };

    /**
     * release nulls both delegate sources, and createHolder dereferences delegateFactory, so no
     * holder may be created after release.
     */
    private DelegateFactory delegateFactory;
    private DelegateProvider delegateProvider;
    private RecyclerView.OnScrollListener scrollListener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((NewsViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public NewsListAdapter(DelegateFactory delegateFactory, DelegateProvider delegateProvider) {
        super(diffCallback);
        this.delegateFactory = delegateFactory;
        this.delegateProvider = delegateProvider;
    }

    @NonNull
    public NewsViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        assert delegateFactory != null;
        ItemDelegate delegate = delegateFactory.getItemDelegate(viewType);
        // Each holder keeps the delegate of its view type for life, since RecyclerView only reuses
        // a holder for rows of the same type; attachToRoot is false because RecyclerView adds the
        // view itself.
        return new NewsViewHolder(LayoutInflater.from(parent.getContext()).inflate(delegate.getLayoutRes(), parent, false), delegate, this);
    }

    public void bindItem(@NonNull NewsViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        // The footer binds the item above it, whose id becomes the start id for a retry; e.g. with
        // 5 items the footer is at position 5 and binds item 4. At position 0 the list is empty
        // and the footer is left unbound.
        if (itemViewType == 999) {
            if (position != 0) {
                if (getItem(position - 1) != null)
                    holder.bindState(getItem(position - 1), loadState);
            }
            return;
        }

        if (getItem(position) == null)
            return;

        holder.bind(getItem(position));
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The RecyclerView must use a LinearLayoutManager or a subclass, or this cast throws; if
        // no layout manager is set at attach time, no paging listener is added.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null)
            return;

        recyclerView.addOnScrollListener(scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Log.i("NewsListAdapter", "onScrollStateChanged: ");
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Fires only when scrolling stops with the footer visible and at least one
                    // real item present; e.g. 11 rows (10 items plus footer) with last visible
                    // position 10 requests the page after item 9, read at getItemCount() - 2.
                    if (layoutManager.findLastVisibleItemPosition() == getItemCount() - 1 && getItemCount() > 1) {
                        if (listener != null) {
                            listener.onRetryLoadMore(getItem(getItemCount() - 2).getNewsId());
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Attached again, the adapter adds its listener again.
        recyclerView.removeOnScrollListener(scrollListener);
    }

    @Override
    public int getItemCount() {
        // One extra row for the paging footer, so the count is at least 1 even for an empty list.
        return super.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer, so getItem is only called for positions inside the
        // list.
        if (position == getItemCount() - 1) {
            return 999;
        }

        NewsSummaryEntity entity = getItem(position);
        if (entity == null) {
            return 0;
        }
        return viewTypeOf(entity.getStyle());
    }

    public void release() {
        // Clearing the listener means taps reaching this adapter through its holders no longer
        // call into the host.
        if (listener != null)
            listener = null;
        delegateFactory = null;
        delegateProvider = null;
    }

    private LoadState loadState;

    public void setLoadState(LoadState loadState) {
        this.loadState = loadState;
        // Redraws every row so the footer rebinds with the new state.
        notifyDataSetChanged();
    }

    /**
     * 接口定义的模板类型，归一为视图类型
     *
     * @param style 模板类型
     * @return 视图类型
     */
    private int viewTypeOf(@NonNull String style) {
        // style must not be null, since a switch on a null String throws NullPointerException.
        // Unknown styles fall back to 2, the same type as ltext_rimg, and the delegate factory
        // needs a delegate for every value returned here.
        switch (style) {
            case "ttext_bimg":
                return 3;
            case "text":
                return 4;
            case "ltext_rimg":
                return 2;
            case "ttext_b3imgs":
                return 1;
            case "grid":
                return 6;
            case "ad_native":
                return 0;
            case "video":
                return 5;
            default:
                return 2;
        }

    }

    @Override
    public void submitList(@Nullable List<NewsSummaryEntity> list,
                           @Nullable Runnable commitCallback) {
        super.submitList(list, commitCallback);
        // ListAdapter skips the diff when handed the list object it already holds, which
        // NewsListViewModel does by publishing one list that it refills, so this full notify makes
        // the rows show the new contents.
        notifyDataSetChanged();
    }

    private NewsItemListener listener;

    public void setListener(NewsItemListener l) {
        listener = l;
    }

    @Override
    public void onClick(View v, NewsSummaryEntity t, int position) {
        // The delegate provider gets first refusal; if its onItemClick returns true the tap is
        // consumed and the listener is not called.
        if (delegateProvider instanceof DelegateProvider.ItemEventListener) {
            if (((DelegateProvider.ItemEventListener) delegateProvider).onItemClick(v, t, position)) {
                return;
            }
        }
        if (listener != null) listener.onItemClick(t, position);
    }

    @Override
    public void onAction(String id) {
        // The footer's retry action carries the id it was bound with, so the page after that item
        // is requested again.
        if (listener != null) listener.onRetryLoadMore(id);
    }

    @Override
    public void onClick(View v, NewsSummaryEntity t, int position, int index) {
        if (delegateProvider instanceof DelegateProvider.ItemEventListener) {
            if (((DelegateProvider.ItemEventListener) delegateProvider).onItemChildClick(v, t, position, index)) {
                return;
            }
        }
        if (listener != null) listener.onItemChildClick(t, position, index);
    }

    /**
     * Receives taps the delegate provider did not consume, and requests for the page that follows
     * a given news id.
     */
    public interface NewsItemListener {
        void onItemClick(NewsSummaryEntity entity, int position);

        void onItemChildClick(NewsSummaryEntity t, int position, int index);

        void onRetryLoadMore(String newsId);
    }

    static class NewsViewHolder extends RecyclerView.ViewHolder {
        private ItemDelegate delegate;
        private ItemDelegate.ClickHandler clickHandler;

        NewsViewHolder(@NonNull View itemView, ItemDelegate delegate, ItemDelegate.ClickHandler clickHandler) {
            super(itemView);
            this.delegate = delegate;
            this.clickHandler = clickHandler;
        }

        void bind(NewsSummaryEntity t) {
            // getAdapterPosition gives the row's current place in the adapter, or
            // RecyclerView.NO_POSITION while an update is pending.
            delegate.bind(itemView, t, getAdapterPosition(), clickHandler);
        }

        void bindState(NewsSummaryEntity t, LoadState state) {
            // Only delegates that implement StateBinder draw paging state; with any other delegate
            // the footer stays as inflated.
            if (delegate instanceof ItemDelegate.StateBinder) {
                if (clickHandler instanceof ItemDelegate.ClickHandler.ActionHandler) {
                    ((ItemDelegate.StateBinder) delegate).bindState(itemView, t.getNewsId(), state, (ItemDelegate.ClickHandler.ActionHandler) clickHandler);
                }
            }
        }
    }
}
