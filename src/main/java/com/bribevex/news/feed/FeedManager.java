/*
 * Process-wide entry point that owns the feed's configuration. The first getInstance call builds
 * the single instance, which initializes the news database and installs a default loading
 * listener. Callers then hand in a FeedComponents through setComponents. The repository and the
 * Retrofit client read the data source, delegate provider, cache policy and API config back
 * through the getters, which fall back to a remote repository or null when no components are set.
 */
package com.bribevex.news.feed;

import android.app.Application;

import androidx.annotation.Nullable;

import com.bribevex.news.feed.config.CachePolicy;
import com.bribevex.news.feed.config.DelegateFactory;
import com.bribevex.news.feed.config.DelegateProvider;
import com.bribevex.news.feed.config.FeedComponents;
import com.bribevex.news.feed.config.NewsDataSource;
import com.bribevex.news.feed.data.NewsDatabase;
import com.bribevex.news.feed.data.repository.NewsRemoteRepository;
import com.bribevex.news.feed.ui.weidget.loading.DefaultLoadingListener;
import com.bribevex.news.feed.ui.weidget.loading.LoadingListenerHolder;
import com.bribevex.news.feed.util.AppUtils;

public class FeedManager {

    /**
     * Declared volatile so that the unlocked read in getInstance never sees a partly built
     * instance from another thread.
     */
    private static volatile FeedManager instance;

    private Application application;

    private FeedComponents components;

    /**
     * Runs once, inside getInstance's lock, so database setup and the listener registration happen
     * a single time per process.
     */
    private FeedManager(Application application) {
        this.application = application;
        // 初始化数据库
        NewsDatabase.initialize(application);
        LoadingListenerHolder.setListener(new DefaultLoadingListener());
    }

    public void setComponents(FeedComponents components) {
        this.components = components;
    }

    public FeedComponents getComponents() {
        return components;
    }

    public Application getApplication() {
        return application;
    }

    /**
     * A configured data source is returned when there is one. Otherwise a new NewsRemoteRepository
     * is created on every call, so callers never share an instance in that case.
     */
    public NewsDataSource getNewsDataSource() {
        if (components != null && components.getDataSource() != null) {
            return components.getDataSource();
        }
        return new NewsRemoteRepository();
    }

    /**
     * Reads components without a null check, so setComponents must have run first. A null provider
     * is allowed: DelegateFactory then uses its built-in delegates for every type.
     */
    public DelegateFactory getDelegateFactory() {
        return new DelegateFactory(components.getDelegateProvider());
    }

    /**
     * Double-checked locking. The unlocked check keeps later calls lock-free, and the second check
     * inside the lock stops two threads that both saw null from building two instances.
     */
    public static FeedManager getInstance() {
        if (instance == null) {
            synchronized (FeedManager.class) {
                if (instance == null) {
                    instance = new FeedManager(AppUtils.getApplicationByReflection());
                }
            }
        }
        return instance;
    }

    @Nullable
    public DelegateProvider getDelegateProvider() {
        return components == null ? null : components.getDelegateProvider();
    }

    @Nullable
    public CachePolicy getCachePolicy() {
        return components == null ? null : components.getCachePolicy();
    }
}
