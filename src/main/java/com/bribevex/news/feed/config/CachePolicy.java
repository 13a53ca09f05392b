/*
 * Single switch read by NewsRepository, which treats a missing policy as caching enabled.
 */
package com.bribevex.news.feed.config;

public interface CachePolicy {

    /**
     * 是否启用数据库缓存
     */
    boolean needDatabaseCache();


}
