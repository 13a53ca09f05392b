/*
 * Shows one news category as a paged list: the category id travels in the fragment arguments, the
 * view model loads pages and NewsListAdapter renders them. A status layout swaps between loading,
 * empty, network-error and content pages, driven by type 1011 load states, while swipe-to-refresh
 * loads the first page and the adapter footer reflects paging. The first refresh runs on the first
 * onResume after a view is built; onDestroyView clears that flag and releases the adapter, so a
 * new view loads again. Tapping an item opens a native, gallery or web detail screen chosen by its
 * click action.
 */
package com.bribevex.news.feed.ui.list;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bribevex.news.feed.FeedManager;
import com.bribevex.news.feed.R;
import com.bribevex.news.feed.common.BaseStatusFragment;
import com.bribevex.news.feed.common.LoadState;
import com.bribevex.news.feed.data.storage.NewsSummaryEntity;
import com.bribevex.news.feed.ui.adapter.NewsListAdapter;
import com.bribevex.news.feed.ui.detail.DetailNativeDefaultActivity;
import com.bribevex.news.feed.ui.detail.DetailPictureDefaultActivity;
import com.bribevex.news.feed.ui.detail.DetailWebViewDefaultActivity;
import com.bribevex.news.feed.ui.weidget.ListDividerDecoration;
import com.bribevex.news.feed.util.AppUtils;
import com.bribevex.news.feed.util.DensityUtils;
import com.bribevex.news.feed.util.NetworkUtils;
import com.ns.yc.ycstatelib.StateLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class NewsListFragment extends BaseStatusFragment implements
        SwipeRefreshLayout.OnRefreshListener {

    private NewsListViewModel viewModel;

    private int categoryId;
    private RecyclerView recyclerView;
    private NewsListAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Set by the first refresh of the current view so later resumes do not reload; cleared in
     * onDestroyView.
     */
    private boolean loaded;

    public static NewsListFragment newInstance(int category) {
        NewsListFragment fragment = new NewsListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("category_id", category);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("NewsListFragment", "onCreate: ");
        // A new view model is built from the application-level factory each time onCreate runs.
        viewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(AppUtils.getApplication()).create(NewsListViewModel.class);
        assert getArguments() != null;
        // Requires the arguments set by newInstance; a bundle without category_id reads as 0.
        categoryId = getArguments().getInt("category_id");
    }

    @Override
    protected void initView() {
        // The content layout must contain swipeRefresh and recyclerNews, which setupList looks up
        // once the view exists.
        stateView = StateLayoutManager.newBuilder(activity, true)
                .contentView(R.layout.news_fragment_news_list)
                .emptyDataView(R.layout.news_status_data_empty)
                .loadingView(R.layout.news_status_loading)
                .netWorkErrorView(R.layout.news_status_net_error)
                .onNetworkListener(this::retryOnNetwork)
                .onRetryListener(this::reloadData)
                .build();
    }

    private void retryOnNetwork() {
        // The network-error page's action only refreshes when a connection exists; otherwise it
        // shows a toast and leaves the error page up.
        if (!NetworkUtils.isNetworkConnected(AppUtils.getApplication())) {
            Toast.makeText(AppUtils.getApplication(), R.string.news_net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        viewModel.refresh(categoryId);
    }

    private void reloadData() {
        viewModel.refresh(categoryId);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.i("NewsListFragment", "onCreateView: ");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view,
                              @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.i("NewsListFragment", "onViewCreated: ");
        setupList(view);
        // Both observers use the view lifecycle, so they stop with the view and are registered
        // anew for each new view; setupList must run first because their callbacks use adapter and
        // recyclerView.
        viewModel.observeItems(categoryId).observe(getViewLifecycleOwner(), this::submitList);
        viewModel.observeLoadState().observe(getViewLifecycleOwner(), this::handleLoadState);
    }

    private void submitList(List<NewsSummaryEntity> entities) {
        adapter.submitList(entities, this::scrollToTop);
    }

    private void scrollToTop() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) return;

        // Scrolls to the first fully visible row rather than to position 0; when no row is fully
        // visible nothing moves.
        int visibleItemPos = layoutManager.findFirstCompletelyVisibleItemPosition();
        if (visibleItemPos != RecyclerView.NO_POSITION)
            recyclerView.scrollToPosition(visibleItemPos);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("NewsListFragment", "onResume: ");
        // Only the first resume after a view is built triggers a refresh, which drives the loading
        // and status pages.
        if (!loaded) {
            viewModel.refresh(categoryId);
            loaded = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Stops the spinner and drops the refresh listener, which refers to this fragment, as the
        // view goes away.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
            refreshLayout.setOnRefreshListener(null);
            refreshLayout = null;
        }

        // release clears the adapter's listener, the anonymous class below that holds this
        // fragment.
        if (recyclerView != null && (recyclerView.getAdapter() instanceof NewsListAdapter)) {
            ((NewsListAdapter) recyclerView.getAdapter()).release();
        }
        // A view built later refreshes again on its next resume.
        loaded = false;
        Log.i("NewsListFragment", "onDestroyView ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("NewsListFragment", "onDestroy: ");
    }

    private void setupList(View view) {
        refreshLayout = view.findViewById(R.id.swipeRefresh);
        refreshLayout.setOnRefreshListener(this);
        adapter = new NewsListAdapter(FeedManager.getInstance().getDelegateFactory(), FeedManager.getInstance().getDelegateProvider());
        recyclerView = view.findViewById(R.id.recyclerNews);
        ListDividerDecoration dividerItemDecoration = new ListDividerDecoration(activity, ListDividerDecoration.VERTICAL);
        // 15dp of inset on each side of the divider, converted to pixels for this device.
        dividerItemDecoration.setMargins(DensityUtils.dipToPx(activity, 15.0F), DensityUtils.dipToPx(activity, 15.0F));
        Drawable verticalDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.divider, null);
        if (verticalDrawable != null) {
            dividerItemDecoration.setDrawable(verticalDrawable);
        }
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setAdapter(adapter);
        // Stays hidden until a 1011 load state whose status is neither 101 nor 103 reaches
        // showStatus.
        recyclerView.setVisibility(View.GONE);
        adapter.setListener(new NewsListAdapter.NewsItemListener() {
            @Override
            public void onItemClick(NewsSummaryEntity t, int position) {
                Log.i("NewsListFragment", "onItemClick: " + t.getNewsId());
                openItem(t);
            }

            @Override
            public void onItemChildClick(NewsSummaryEntity t, int position, int index) {
                // Child taps open the gallery at the tapped image's index or the web page; other
                // click actions ignore them.
                if (TextUtils.equals(t.getClickAction(), "gallery")) {
                    // getSummaryImages must return an ArrayList here, or the raw cast throws
                    // ClassCastException.
                    DetailPictureDefaultActivity.start(activity, (ArrayList) t.getSummaryImages(), index);
                } else if (TextUtils.equals(t.getClickAction(), "h5")) {
                    DetailWebViewDefaultActivity.start(activity, t.getTitle(), t.getContent());
                }
            }

            @Override
            public void onRetryLoadMore(String newsId) {
                Log.i("NewsListFragment", "onRetryLoadMore: " + newsId);
                // newsId is the id of the last real item, passed by the adapter's scroll check or
                // footer retry.
                viewModel.loadMore(categoryId, newsId);
            }
        });
    }

    private void openItem(NewsSummaryEntity t) {
        // Items with no click action, or one other than native, gallery or h5, open nothing.
        if (t == null || TextUtils.isEmpty(t.getClickAction()))
            return;

        String clickAction = t.getClickAction();
        switch (clickAction) {
            case "native":
                DetailNativeDefaultActivity.start(activity, t.getTitle(), t.getNewsId());
                break;
            case "gallery":
                // A tap on the whole item opens the gallery at its first image.
                DetailPictureDefaultActivity.start(activity, (ArrayList) t.getSummaryImages(), 0);
                break;
            case "h5":
                DetailWebViewDefaultActivity.start(activity, t.getTitle(), t.getContent());
                break;
        }
    }

    private void handleLoadState(LoadState loadState) {
        if (loadState == null)
            return;

        Log.i("NewsListFragment", "handleLoadState loadState: " + loadState.toString());
        // Dispatch is by type. 1013, the tag loadMore passes, goes to the footer. 1011, the tag
        // refresh passes, drives the whole-page status. 1012 drives the swipe spinner and, as a
        // refresh starts paging anew, the footer too.
        if (loadState.getType() == 1012) {
            showRefreshStatus(loadState.status);
            adapter.setLoadState(loadState);
        } else if (loadState.getType() == 1013) {
            adapter.setLoadState(loadState);
        } else if (loadState.getType() == 1011) {
            showStatus(loadState.status);
        }
    }

    private void showStatus(int state) {
        // Status 103 shows the network-error page when offline and the empty page when online; 101
        // hides the list behind the loading page; every other status shows the list.
        if (state == 103) {
            if (!NetworkUtils.isNetworkConnected(AppUtils.getApplication()))
                showError();
            else
                showEmpty();
        } else if (state == 101) {
            recyclerView.setVisibility(View.GONE);
            showLoading();
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            showContent();
        }
    }

    private void showRefreshStatus(int status) {
        // Case 103 has no break, so after the failure toast it runs into case 102 and stops the
        // spinner as well; other statuses leave the spinner as it is.
        switch (status) {
            case 103:
                Toast.makeText(activity, "refresh fail", Toast.LENGTH_SHORT).show();
            case 102:
                refreshLayout.setRefreshing(false);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // The view model publishes this page as type 1012, which replaces the list with the new
        // page.
        viewModel.loadFirstPage(categoryId);
    }
}
