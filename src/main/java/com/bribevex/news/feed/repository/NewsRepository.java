/*
 * Loads channels and news summaries through the configured NewsDataSource and, when the cache
 * policy allows, stores them through the NewsDatabase DAOs. Channels are written to the database
 * and reach the UI only through the DAO's LiveData. A refresh always asks the network for the
 * first page and replaces the channel's stored rows. Page loads try the database first and fall
 * back to the network when the local page is empty or the query fails. Each load posts LOADING and
 * then SUCCESS or an error into loadState, tagged as initial, refresh or load-more; detail results
 * go to newsDetail.
 */
package com.bribevex.news.feed.repository;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.bribevex.news.feed.FeedManager;
import com.bribevex.news.feed.bean.Category;
import com.bribevex.news.feed.bean.NewsDetail;
import com.bribevex.news.feed.bean.NewsSummary;
import com.bribevex.news.feed.common.LoadState;
import com.bribevex.news.feed.config.CachePolicy;
import com.bribevex.news.feed.config.NewsDataSource;
import com.bribevex.news.feed.data.NewsDatabase;
import com.bribevex.news.feed.data.storage.ChannelEntity;
import com.bribevex.news.feed.data.storage.NewsSummaryEntity;
import com.bribevex.news.feed.data.storage.dao.ChannelDao;
import com.bribevex.news.feed.data.storage.dao.NewsSummaryDao;
import com.bribevex.news.feed.util.ApiException;
import com.bribevex.news.feed.util.AsyncUtils;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据仓库，负责资讯列表和分类栏目的数据业务处理：
 * 1. 对数据来源统一管理：本地(数据库)、网络(HTTP)
 * 2. 响应式数据流处理
 * 3. 同时提供多种类型的观察对象: 栏目——{@link #getCategories()},
 * 加载状态对象{@link #getLoadState()}
 */
public class NewsRepository {

    /**
     * Receives the converted list, or null when the remote call failed.
     */
    public interface NewsLoadListener<T> {
        void onResult(@Nullable T data);
    }

    /**
     * 新闻摘要表操作
     */
    private NewsSummaryDao newsDao;

    /**
     * 栏目分类表操作
     */
    private ChannelDao categoryDao;

    /**
     * Declared as MutableLiveData but created as MediatorLiveData; only setValue and getValue are
     * used on it. LiveData.setValue must run on the main thread, which is where the local query's
     * results are observed.
     */
    private MutableLiveData<LoadState> loadState = new MediatorLiveData<>();

    private MutableLiveData<NewsDetail> newsDetail = new MediatorLiveData<>();

    /**
     * Holds the local queries started by loadNewsSummary so that release can drop them; clear
     * leaves the container usable for later loads.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    // 抓取数据结束的标志：为true时中断抓取
    private boolean dataExhausted = false;

    /**
     * The DAOs come from NewsDatabase, which the FeedManager constructor initializes.
     */
    public NewsRepository() {
        newsDao = NewsDatabase.getInstance().getNewsSummaryDao();
        categoryDao = NewsDatabase.getInstance().getChannelDao();
    }

    /**
     * 获取观察对象
     */
    public LiveData<List<ChannelEntity>> getCategories() {
        // The fetch does not block. New channels reach the caller only through this LiveData,
        // after insertChannels has run.
        fetchCategories();
        return categoryDao.observeChannels();
    }

    public void fetchCategories() {
        FeedManager.getInstance()
                .getNewsDataSource()
                .loadCategories(new NewsDataSource.ResultCallback<List<Category>>() {
                    @Override
                    public void onSuccess(List<Category> data) {
                        // 格式转换
                        final List<ChannelEntity> items = toCategoryItems(data);
                        // The insert runs off the calling thread through AsyncUtils.
                        AsyncUtils.runInBackground(() -> persistCategories(items));
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        // A failed fetch only logs. Stored channels stay as they were and
                        // observers get no update.
                        e.printStackTrace();
                    }

                    private void persistCategories(List<ChannelEntity> categories) {
                        categoryDao.insertChannels(categories);
                    }
                });

    }

    /**
     * 加载新闻资讯列表
     *
     * @param channelId 栏目
     * @param pageSize 分页大小
     * @param listener 数据加载结果回调
     */
    public void loadNewsSummaries(int channelId, int pageSize, NewsLoadListener<List<NewsSummaryEntity>> listener) {
        // Unlike loadNewsSummary, a refresh checks neither dataExhausted nor an in-flight load; it
        // clears dataExhausted and asks for the first page by passing null as lastId.
        dataExhausted = false;
        loadState.setValue(LoadState.LOADING.asRefresh());
        FeedManager.getInstance()
                .getNewsDataSource()
                .loadNewsSummaries(channelId,
                        null,
                        pageSize,
                        new NewsDataSource.ResultCallback<List<NewsSummary>>() {
                            @Override
                            public void onSuccess(List<NewsSummary> summaries) {
                                // 格式转换
                                List<NewsSummaryEntity> newsList = toNewsItems(summaries);
                                // 持久化
                                persistNewsSummaries(channelId, newsList);
                                // Persisting is queued in the background, so SUCCESS and the
                                // listener can fire before the rows are written.
                                loadState.setValue(LoadState.SUCCESS.asRefresh());
                                listener.onResult(newsList);
                            }

                            @Override
                            public void onFailure(ApiException e) {
                                e.printStackTrace();
                                // On failure the listener gets null before the error state is
                                // posted; the page-load path posts the state first.
                                listener.onResult(null);
                                loadState.setValue(LoadState.error(e.code).asRefresh());
                            }
                        });
    }

    /**
     * 分页加载。优先从数据库查询，如无则从网络加载
     *
     * @param channelId    当前栏目
     * @param newsId 上一次的新闻id
     * @param pageSize     分页大小
     * @param listener     数据加载结果回调
     */
    public void loadNewsSummary(int channelId,
                                String newsId,
                                int pageSize,
                                int loadType,
                                NewsLoadListener<List<NewsSummaryEntity>> listener) {
        // Once a remote page fails with code 401, this flag stays set until the next refresh or
        // first-page load. Page requests until then return without calling the listener.
        if (loadType == 1011) {
            dataExhausted = false;
        }
        if (dataExhausted) {
            Log.i("NewsRepository", "loadNewsSummary dataExhausted");
            return;
        }
        LoadState state = loadState.getValue();
        // While the current state's status is 101, the call returns at once, with no state change
        // and no listener call.
        if (state != null && state.status == 101) {
            return;
        }
        Log.i("NewsRepository", "loadNewsSummary: channelId: "
                + channelId
                + " , newsId: "
                + newsId);

        // Set before the cache branch, so the local and remote paths both end by posting SUCCESS
        // or an error for the same loadType.
        loadState.setValue(resolveLoadState(LoadState.LOADING, loadType));
        if (!isDatabaseCacheEnabled()) {
            fetchRemoteNewsSummary(channelId, newsId, pageSize, loadType, listener);
            return;
        }

        // The query runs on the io scheduler and its result is delivered on the main thread, where
        // setValue and the listener are called. An exception from the query goes to
        // onLocalNewsError.
        Disposable disposable = Single
                .<List<NewsSummaryEntity>>create(emitter -> queryLocalNews(newsId, channelId, pageSize, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> onLocalNewsLoaded(channelId, newsId, pageSize, loadType, listener, data),
                        e -> onLocalNewsError(channelId, newsId, pageSize, loadType, listener, e));
        disposables.add(disposable);
    }

    private void queryLocalNews(String newsId, int channelId, int pageSize,
                                SingleEmitter<List<NewsSummaryEntity>> emitter) throws Exception {
        // Translates the last seen newsId into the DAO's row id, which getPage uses together with
        // the channel and pageSize. An exception thrown here reaches the error handler as an Rx
        // error.
        int id = newsDao.getIdByNewsId(newsId);
        emitter.onSuccess(newsDao.getPage(channelId, id, pageSize));
    }

    private void onLocalNewsLoaded(int channelId,
                                   String newsId,
                                   int pageSize,
                                   int loadType,
                                   NewsLoadListener<List<NewsSummaryEntity>> listener,
                                   List<NewsSummaryEntity> data) throws Exception {
        // A null or empty local page is treated as a cache miss, and the same newsId and pageSize
        // are sent to the network.
        if (data == null || data.isEmpty()) {
            fetchRemoteNewsSummary(channelId, newsId, pageSize, loadType, listener);
        } else {
            Log.i("NewsRepository", "loadNewsSummary had localData channelId: " + channelId);
            loadState.setValue(resolveLoadState(LoadState.SUCCESS, loadType));
            listener.onResult(data);
        }
    }

    private void onLocalNewsError(int channelId,
                                  String newsId,
                                  int pageSize,
                                  int loadType,
                                  NewsLoadListener<List<NewsSummaryEntity>> listener,
                                  Throwable e) throws Exception {
        e.printStackTrace();
        // Any local failure is handled like a cache miss: the page is requested from the network.
        fetchRemoteNewsSummary(channelId, newsId, pageSize, loadType, listener);
    }

    private void fetchRemoteNewsSummary(int channelId,
                                        final String newsId,
                                        int pageSize, int loadType,
                                        NewsLoadListener<List<NewsSummaryEntity>> listener) {
        Log.i("NewsRepository", "fetchRemoteNewsSummary: " + newsId);
        FeedManager.getInstance()
                .getNewsDataSource()
                .loadNewsSummaries(channelId,
                        newsId,
                        pageSize,
                        new NewsDataSource.ResultCallback<List<NewsSummary>>() {
                            @Override
                            public void onSuccess(List<NewsSummary> data) {
                                Log.i("NewsRepository", "fetchRemoteNewsSummary onSuccess dataSize: " + data.size());
                                // 格式转换
                                List<NewsSummaryEntity> entities = toNewsItems(data);
                                // 缓存
                                cacheNewsSummaries(entities);
                                // Here the listener runs before SUCCESS is posted, the reverse of
                                // the local-hit branch.
                                listener.onResult(entities);
                                loadState.setValue(resolveLoadState(LoadState.SUCCESS, loadType));
                            }

                            @Override
                            public void onFailure(ApiException e) {
                                e.printStackTrace();
                                // e.code goes into the error state, so observers can tell the
                                // end-of-data code from other failures.
                                loadState.setValue(resolveLoadState(LoadState.error(e.code), loadType));
                                // 401 marks the end of the data until loadNewsSummaries refreshes.
                                if (e.code == ApiException.ERROR_DATA_EMPTY) {
                                    dataExhausted = true;
                                }
                                listener.onResult(null);
                            }
                        });
    }

    public void loadNewsDetail(final String newsId) {
        NewsDataSource dataSource = FeedManager.getInstance().getNewsDataSource();
        // Only a data source that also implements DetailDataSource is asked. Otherwise no request
        // is made, no loading state is posted and newsDetail keeps its previous value.
        if (dataSource instanceof NewsDataSource.DetailDataSource) {
            loadState.setValue(LoadState.LOADING.asInitial());
            ((NewsDataSource.DetailDataSource) dataSource).loadNewsDetail(newsId,
                    new NewsDataSource.ResultCallback<NewsDetail>() {
                        @Override
                        public void onSuccess(NewsDetail data) {
                            // The state is set first and the detail value second, so observers of
                            // newsDetail see SUCCESS already in place.
                            loadState.setValue(LoadState.SUCCESS.asInitial());
                            newsDetail.setValue(data);
                        }

                        @Override
                        public void onFailure(ApiException e) {
                            e.printStackTrace();
                            // newsDetail keeps its old value on failure; only loadState reports
                            // the error.
                            loadState.setValue(LoadState.error(e.code).asInitial());
                        }
                    });
        }
    }

    /**
     * Used for page loads. It checks the policy at call time and inserts off the main thread.
     */
    private void cacheNewsSummaries(List<NewsSummaryEntity> data) {
        if (!isDatabaseCacheEnabled()) {
            return;
        }
        AsyncUtils.runInBackground(() -> insertNewsSummaries(data));
    }

    private void insertNewsSummaries(List<NewsSummaryEntity> data) {
        newsDao.insertSummaries(data);
    }

    /**
     * Used for refresh. The background task runs the channel's delete and insert inside a single
     * database transaction.
     */
    private void persistNewsSummaries(int channelId, List<NewsSummaryEntity> newsList) {
        if (!isDatabaseCacheEnabled()) {
            return;
        }
        AsyncUtils.runInBackground(() -> saveNewsInTransaction(channelId, newsList));
    }

    private void saveNewsInTransaction(int channelId, List<NewsSummaryEntity> newsList) {
        NewsDatabase.getInstance().runInTransaction(() -> replaceNewsSummaries(channelId, newsList));
    }

    private void replaceNewsSummaries(int channelId, List<NewsSummaryEntity> newsList) {
        // The delete must come first, so the refreshed list takes the place of the channel's
        // earlier rows instead of being appended to them; other channels keep theirs.
        newsDao.deleteChannel(channelId);
        newsDao.insertSummaries(newsList);
    }

    /**
     * 判断数据是否缓存策略
     *
     * @return 是否启用数据库缓存
     */
    private boolean isDatabaseCacheEnabled() {
        // A missing policy counts as enabled, so caching is on unless a policy returns false. The
        // policy is read on each call, so a change to FeedManager's components applies to the next
        // load.
        CachePolicy cachePolicy = FeedManager.getInstance().getCachePolicy();
        return cachePolicy == null || cachePolicy.needDatabaseCache();
    }

    public LiveData<LoadState> getLoadState() {
        return loadState;
    }

    public LiveData<NewsDetail> getNewsDetail() {
        return newsDetail;
    }

    public void release() {
        // Releases whatever source getNewsDataSource returns at this moment. clear then disposes
        // pending local queries, so their results no longer reach listeners.
        FeedManager.getInstance().getNewsDataSource().release();
        disposables.clear();
    }

    private LoadState resolveLoadState(LoadState base, int loadType) {
        // 1011 maps to initial and 1012 to refresh. Any other value, such as 1013, is treated as
        // load-more.
        if (loadType == 1011) {
            return base.asInitial();
        } else if (loadType == 1012) {
            return base.asRefresh();
        } else {
            return base.asLoadMore();
        }
    }

    /**
     * sortOrder is each category's index in the server list; for example, the third category gets
     * 2. indexOf returns the first match, so equal entries share the first one's index.
     */
    private List<ChannelEntity> toCategoryItems(List<Category> data) {
        List<ChannelEntity> items = new ArrayList<>();
        for (Category category : data) {
            ChannelEntity item = new ChannelEntity();
            item.setChannelId(category.getId());
            item.setChannelName(category.getName());
            item.setSortOrder(data.indexOf(category));
            items.add(item);
        }
        return items;
    }

    /**
     * Produces one entity per summary, in list order. The channel comes from the summary's own
     * categoryId, not from the requested channel, and openUrl is stored as the content.
     */
    private List<NewsSummaryEntity> toNewsItems(List<NewsSummary> summaries) {
        List<NewsSummaryEntity> newsList = new ArrayList<>();
        for (NewsSummary summary : summaries) {

            NewsSummaryEntity news = new NewsSummaryEntity();
            news.setNewsId(summary.getNewsId());
            news.setAuthor(summary.getAuthor());
            news.setChannelId(summary.getCategoryId());
            news.setClickAction(summary.getClickAction());
            news.setStyle(summary.getStyle());
            news.setContent(summary.getOpenUrl());
            news.setSummaryImages(summary.getSummaryImages());
            news.setTag(summary.getTags());
            news.setSummary(summary.getSummary());
            news.setSource(summary.getSource());
            news.setTitle(summary.getTitle());
            news.setTime(summary.getTime());
            news.setPayload(summary.getExtraData());
            news.setType(summary.getType());
            // For style "ad_native", the extra data is also set as the entity's view when it is a
            // View. It is kept as the payload either way.
            if (TextUtils.equals(summary.getStyle(), "ad_native")
                    && summary.getExtraData() != null) {
                if (summary.getExtraData() instanceof View) {
                    news.setView((View) summary.getExtraData());
                }
            }
            newsList.add(news);
        }
        return newsList;
    }
}
