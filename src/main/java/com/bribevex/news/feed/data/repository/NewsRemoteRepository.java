/*
 * Fetches channel categories, pages of news summaries and a single news detail from NewsService,
 * and hands each result to a ResultCallback. Every request is built from the shared
 * RetrofitClient, runs on the io scheduler and delivers on the Android main thread, so callbacks
 * may touch views. A missing, non-200 or data-less response reaches onFailure with
 * ERROR_DATA_EMPTY, and any thrown error reaches it with ERROR_UNKNOWN. All subscriptions go into
 * one CompositeDisposable that release() clears, which stops callbacks for requests still in
 * flight.
 */
package com.bribevex.news.feed.data.repository;

import com.bribevex.news.feed.config.NewsDataSource;
import com.bribevex.news.feed.bean.BaseResponse;
import com.bribevex.news.feed.bean.Category;
import com.bribevex.news.feed.bean.NewsDetail;
import com.bribevex.news.feed.bean.NewsSummary;
import com.bribevex.news.feed.network.NewsService;
import com.bribevex.news.feed.network.RetrofitClient;
import com.bribevex.news.feed.util.ApiException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class NewsRemoteRepository implements NewsDataSource, NewsDataSource.DetailDataSource {
    /**
     * Holds every pending request of this repository; clear() in release() disposes them but
     * leaves the composite usable, so loads started afterwards are still tracked.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void loadCategories(final ResultCallback<List<Category>> callback) {
        // A NewsService proxy is created for each call; nothing is cached between requests.
        Disposable disposable = RetrofitClient.getInstance().create(NewsService.class)
                .getCategories()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<List<Category>>>() {
                    @Override
                    public void accept(BaseResponse<List<Category>> response) throws Exception {
                        // A null response, a status other than 200 or missing data becomes error
                        // code 401. LoadingItem shows 401 as "data exhausted" rather than offering
                        // a retry.
                        if (response == null || response.getStatus() != 200 || response.getData() == null) {
                            callback.onFailure(new ApiException(ApiException.ERROR_DATA_EMPTY, "channel is empty"));
                        } else {
                            // The subscriber is RxJava's lambda observer, so an exception thrown
                            // from onSuccess is routed to the error consumer below, and the caller
                            // then also receives onFailure with ERROR_UNKNOWN.
                            callback.onSuccess(response.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Only the stack trace keeps the cause; the callback gets a generic
                        // ERROR_UNKNOWN, so network, parsing and callback errors look the same to
                        // the caller.
                        throwable.printStackTrace();
                        callback.onFailure(new ApiException(ApiException.ERROR_UNKNOWN, "unknown"));
                    }
                });
        // Added after subscribe returns; clearing the composite before a request finishes disposes
        // it, and neither consumer runs afterwards.
        disposables.add(disposable);
    }

    @Override
    public void loadNewsSummaries(int channelId, String lastId, int pageSize, final ResultCallback<List<NewsSummary>> callback) {
        Disposable disposable = RetrofitClient.getInstance().create(NewsService.class)
                .getNewsSummaries(channelId, lastId, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<List<NewsSummary>>>() {
                    @Override
                    public void accept(BaseResponse<List<NewsSummary>> response) throws Exception {
                        if (response == null || response.getStatus() != 200 || response.getData() == null) {
                            callback.onFailure(new ApiException(ApiException.ERROR_DATA_EMPTY, "newsList is empty"));
                        } else {
                            callback.onSuccess(response.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        callback.onFailure(new ApiException(ApiException.ERROR_UNKNOWN, "unknown"));
                    }
                });

        disposables.add(disposable);
    }

    @Override
    public void loadNewsDetail(String newsId, final ResultCallback<NewsDetail> callback) {
        // Same success and error handling as the list calls.
        Disposable disposable = RetrofitClient.getInstance().create(NewsService.class)
                .getNewsDetail(newsId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<NewsDetail>>() {
                    @Override
                    public void accept(BaseResponse<NewsDetail> response) throws Exception {
                        if (response == null || response.getStatus() != 200 || response.getData() == null) {
                            callback.onFailure(new ApiException(ApiException.ERROR_DATA_EMPTY, "newsDetail is empty"));
                        } else {
                            callback.onSuccess(response.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        callback.onFailure(new ApiException(ApiException.ERROR_UNKNOWN, "unknown"));
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void release() {
        // clear rather than dispose: a load after release still subscribes and is added normally,
        // whereas a disposed composite would dispose every new request at once.
        disposables.clear();
    }
}
