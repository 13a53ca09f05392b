/*
 * Collects the four optional feed settings through chained setters and packs them into a
 * FeedComponents; any setting left unset stays null. The result only takes effect once it is
 * passed to FeedManager.setComponents.
 */
package com.bribevex.news.feed;

import com.bribevex.news.feed.config.ApiConfig;
import com.bribevex.news.feed.config.CachePolicy;
import com.bribevex.news.feed.config.DelegateProvider;
import com.bribevex.news.feed.config.FeedComponents;
import com.bribevex.news.feed.config.NewsDataSource;

public final class FeedManagerBuilder {

    private ApiConfig apiConfig;

    private NewsDataSource dataSource;

    private DelegateProvider delegateProvider;

    private CachePolicy cachePolicy;

    /**
     * Base URL and network settings of the default data source (NewsRemoteRepository).
     */
    public FeedManagerBuilder setApiConfig(ApiConfig apiConfig) {
        this.apiConfig = apiConfig;
        return this;
    }

    /**
     * 设置数据源，用于替代默认实现
     */
    public FeedManagerBuilder setDataSource(NewsDataSource dataSource) {
        this.dataSource = dataSource;
        return this;
    }

    /**
     * 设置item、header、footer,以及其他相关代理组件
     */
    public FeedManagerBuilder setDelegateProvider(DelegateProvider delegateProvider) {
        this.delegateProvider = delegateProvider;
        return this;
    }

    /**
     * 设置缓存策略
     */
    public FeedManagerBuilder setCachePolicy(CachePolicy cachePolicy) {
        this.cachePolicy = cachePolicy;
        return this;
    }

    /**
     * Each call builds a new FeedComponents from the current fields, so later setter calls do not
     * change components built earlier.
     */
    public FeedComponents build() {
        return new FeedComponents(apiConfig, dataSource, delegateProvider, cachePolicy);
    }
}
