/*
 * Retrofit description of three POST endpoints, resolved against the base URL from ApiConfig. Each
 * returns an RxJava2 Observable, which works because RetrofitClient registers the RxJava2 call
 * adapter, and Gson fills the BaseResponse wrapper.
 */
package com.bribevex.news.feed.network;

import com.bribevex.news.feed.bean.BaseResponse;
import com.bribevex.news.feed.bean.Category;
import com.bribevex.news.feed.bean.NewsDetail;
import com.bribevex.news.feed.bean.NewsSummary;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface NewsService {

    /**
     * 加载新闻资讯分类栏目
     */
    @POST("prevention/category.php")
    Observable<BaseResponse<List<Category>>> getCategories();

    /**
     * 加载新闻资讯分类栏目的摘要列表数据
     *
     * @param category 类目
     * @param lastId   上一次的id(翻页用)
     * @param pageSize 分页大小
     */
    @FormUrlEncoded
    @POST("prevention/list.php")
    Observable<BaseResponse<List<NewsSummary>>> getNewsSummaries(@Field("category") int category,
                                                        @Field("lastid") String lastId,
                                                        @Field("pageSize") int pageSize);


    /**
     * 加载新闻资讯详情
     *
     * @param id 由{@link NewsSummary#getNewsId()}提供
     */
    @FormUrlEncoded
    @POST("prevention/detail.php")
    Observable<BaseResponse<NewsDetail>> getNewsDetail(@Field("id") String id);

}
