/*
 * Holds the growing feed for one list and fetches pages from NewsRepository in three ways: refresh
 * and loadFirstPage replace the list, loadMore appends to it. Every result passes through publish,
 * which may interleave ad placeholder items and then emits the same list object through
 * itemsLiveData. Load progress comes separately from the repository's own LiveData.
 */
package com.bribevex.news.feed.ui.list;

import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.bribevex.news.feed.FeedManager;
import com.bribevex.news.feed.common.LoadState;
import com.bribevex.news.feed.data.storage.NewsSummaryEntity;
import com.bribevex.news.feed.config.DelegateProvider;
import com.bribevex.news.feed.repository.NewsRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻列表的 viewModel ，讲数据的请求和一些操作行为放在 viewModel 里，界面操作行为放 fragment 里
 */
public class NewsListViewModel extends ViewModel {
    /**
     * The single list every publish emits; it is cleared and refilled in place rather than
     * replaced.
     */
    private List<NewsSummaryEntity> items = new ArrayList<>();
    private MutableLiveData<List<NewsSummaryEntity>> itemsLiveData = new MediatorLiveData<>();
    private NewsRepository repository;

    public NewsListViewModel() {
        repository = new NewsRepository();
    }

    void loadFirstPage(int categoryId) {
        repository.loadNewsSummaries(categoryId, 10, this::onFirstPageLoaded);
    }

    private void onFirstPageLoaded(List<NewsSummaryEntity> entities) {
        publish(entities, 1012);
    }

    LiveData<List<NewsSummaryEntity>> observeItems(int categoryId) {
        return itemsLiveData;
    }

    void refresh(int categoryId) {
        // Refresh starts from start id "0" with a page size of 10, tagged 1011.
        repository.loadNewsSummary(categoryId, "0", 10, 1011, this::onRefreshLoaded);
    }

    private void onRefreshLoaded(List<NewsSummaryEntity> items) {
        publish(items, 1011);
    }

    void loadMore(int categoryId, String startId) {
        repository.loadNewsSummary(categoryId, startId, 10, 1013, this::onMoreLoaded);
    }

    private void onMoreLoaded(List<NewsSummaryEntity> items) {
        publish(items, 1013);
    }

    private void publish(List<NewsSummaryEntity> all, int loadType) {
        // A null result empties the view only when nothing was loaded yet; otherwise the items
        // already shown stay.
        if (all == null) {
            if (items.isEmpty())
                itemsLiveData.setValue(null);
            return;
        }

        if (loadType == 1012 || loadType == 1011)
            items.clear();
        List<NewsSummaryEntity> realEntities = new ArrayList<>(all);
        if (needsAd(all)) {
            DelegateProvider provider = FeedManager.getInstance().getDelegateProvider();
            assert provider != null;
            DelegateProvider.SpanConfig spanConfigProvider = (DelegateProvider.SpanConfig) provider;
            int spanCount = spanConfigProvider.getSpanCount();
            int start = 0;
            // 每隔 spanCount 条插入一条广告
            while (realEntities.size() - start > spanCount) {
                View adEmptyView = spanConfigProvider.getEmptyView();
                if (adEmptyView == null) break;
                start += spanCount;
                NewsSummaryEntity adItem = new NewsSummaryEntity();
                adItem.setStyle("ad_native");
                adItem.setView(adEmptyView);
                realEntities.add(start, adItem);
                // The ad takes a place, so the next spanCount items start after it.
                start++;
            }
        }
        items.addAll(realEntities);
        // setValue must be called on the main thread, so the repository callbacks have to arrive
        // there.
        itemsLiveData.setValue(items);
    }

    private boolean needsAd(List<NewsSummaryEntity> all) {
        // Ads are added only for pages of at least 10 items and only when the provider implements
        // SpanConfig, the type publish casts it to.
        if (all.size() < 10)
            return false;
        DelegateProvider provider = FeedManager.getInstance().getDelegateProvider();
        if (provider == null)
            return false;
        if (!(provider instanceof DelegateProvider.SpanConfig))
            return false;
        return true;
    }

    LiveData<LoadState> observeLoadState() {
        return repository.getLoadState();
    }

    @Override
    protected void onCleared() {
        super.onCleared();

        repository.release();
    }
}
