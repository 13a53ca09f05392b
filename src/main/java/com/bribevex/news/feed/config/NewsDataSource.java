/*
 * Callback-based contract for loading categories and paged summaries, which NewsRepository calls
 * through FeedManager. Each result arrives through ResultCallback as either onSuccess or onFailure
 * with an ApiException. Detail loading is optional: a source is asked for details only if it also
 * implements DetailDataSource.
 */
package com.bribevex.news.feed.config;

import com.bribevex.news.feed.bean.Category;
import com.bribevex.news.feed.bean.NewsDetail;
import com.bribevex.news.feed.bean.NewsSummary;
import com.bribevex.news.feed.util.ApiException;

import java.util.List;

public interface NewsDataSource {

    interface ResultCallback<T> {

        void onSuccess(T t);

        void onFailure(ApiException e);
    }

    /**
     * 加载栏目
     */
    void loadCategories(ResultCallback<List<Category>> callback);

    /**
     * 加载Feed 列表
     *
     * @param categoryId 栏目id
     * @param lastId     上次加载
     */
    void loadNewsSummaries(int categoryId,
                           String lastId,
                           int pageSize,
                           NewsDataSource.ResultCallback<List<NewsSummary>> callback);

    /**
     * 可选实现：Feed详情数据支持
     */
    interface DetailDataSource {
        /**
         * 加载详情内容
         *
         * @param newsId 新闻id
         */
        void loadNewsDetail(String newsId, NewsDataSource.ResultCallback<NewsDetail> callback);
    }

    /**
     * Called from NewsRepository.release.
     */
    void release();

}
