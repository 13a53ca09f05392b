/*
 * Value holder for the four settings produced by FeedManagerBuilder. The fields are set only by
 * the constructor and any of them may be null. FeedManager and RetrofitClient read them through
 * the getters.
 */
package com.bribevex.news.feed.config;

public class FeedComponents {

    private ApiConfig apiConfig;

    private NewsDataSource dataSource;

    private DelegateProvider delegateProvider;

    private CachePolicy cachePolicy;

    public FeedComponents(ApiConfig apiConfig,
                          NewsDataSource dataSource,
                          DelegateProvider delegateProvider,
                          CachePolicy cachePolicy) {
        this.apiConfig = apiConfig;
        this.dataSource = dataSource;
        this.delegateProvider = delegateProvider;
        this.cachePolicy = cachePolicy;
    }

    public ApiConfig getApiConfig() {
        return apiConfig;
    }

    public NewsDataSource getDataSource() {
        return dataSource;
    }

    public DelegateProvider getDelegateProvider() {
        return delegateProvider;
    }

    public CachePolicy getCachePolicy() {
        return cachePolicy;
    }

}
