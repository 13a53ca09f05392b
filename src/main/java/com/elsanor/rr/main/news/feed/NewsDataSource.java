/*
 * Supplies categories and news pages to the feed module from a bundled asset and the native CPU
 * SDK. loadCategories parses channels1.json on an io thread and reports the result on the main
 * thread. loadNewsSummaries derives the page number from the last news id and records it per
 * category in pageNumbers. It then reuses or creates one SDK manager and listener per category,
 * arms a retry and requests that page. CpuAdListener turns the SDK items into NewsSummary rows for
 * the callback set last, and release cancels pending work through the shared CompositeDisposable.
 */
package com.elsanor.rr.main.news.feed;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;

import androidx.annotation.NonNull;

import com.baidu.mobads.nativecpu.IBasicCPUData;
import com.baidu.mobads.nativecpu.NativeCPUManager;
import com.library.common.file.FileUtils;
import com.bribevex.news.feed.bean.Category;
import com.bribevex.news.feed.bean.NewsSummary;
import com.bribevex.news.feed.util.ApiException;
import com.elsanor.rr.App;
import com.elsanor.rr.util.ReflectUtils;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsDataSource implements com.bribevex.news.feed.config.NewsDataSource {

    /**
     * Guards sessions while getOrCreateSession looks up or creates an entry.
     */
    private final Object lock;
    /**
     * Collects the category load and every retry timer, so release can cancel them.
     */
    private CompositeDisposable disposables;
    /**
     * One session per category id, created on the first load and kept for the life of this object.
     */
    private SparseArray<NativeAdSession> sessions;
    /**
     * Last requested page per category, shared with every CpuAdListener, which reads it to stamp
     * news ids.
     */
    private SparseIntArray pageNumbers;

    public NewsDataSource() {
        this.lock = new Object();
        this.disposables = new CompositeDisposable();
        sessions = new SparseArray<>();
        pageNumbers = new SparseIntArray();
    }

    @Override
    public void loadCategories(final ResultCallback<List<Category>> callback) {

        Single.create(emitter -> parseChannels(emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver() {
                    @Override
                    public void onSuccess(Object o) {
                        notifyCategories((List<Category>) o);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Adding the subscription lets release() cancel a pending load before the
                        // callback is reached.
                        disposables.add(d);
                    }

                    public void notifyCategories(List<Category> categories) {
                        callback.onSuccess(categories);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Any read or parse failure, such as a missing "name" or "id" key, is
                        // reported here as ERROR_UNKNOWN.
                        callback.onFailure(new ApiException(ApiException.ERROR_UNKNOWN, "get channel config error"));
                    }
                });
    }

    private static void parseChannels(SingleEmitter emitter) throws Exception {
        // The asset must hold a JSON array of objects, each with a string "name" and an int "id";
        // for example [{"name":"x","id":1}] yields one Category named x with id 1.
        String channelsStr = FileUtils.readAsset("channels1.json");
        JSONArray arr = new JSONArray(channelsStr);
        List<Category> list = new ArrayList<>();

        for (int i = 0; i < arr.length(); i++) {
            JSONObject object = arr.getJSONObject(i);
            String s = object.getString("name");
            int id = object.getInt("id");
            Category c = new Category();
            c.setName(s);
            c.setId(id);
            list.add(c);
        }
        emitter.onSuccess(list);
    }


    @Override
    public void loadNewsSummaries(final int categoryId, String lastNewsId, final int pageSize, final ResultCallback<List<NewsSummary>> callback) {
        // For example, "ab12cd34###3" gives page 4, and an empty id gives page 1.
        int pageNo = parsePageNo(lastNewsId);
        // Stored before the load so that newNewsId numbers the coming items with this page.
        pageNumbers.put(categoryId, pageNo);

        NativeAdSession session = getOrCreateSession(categoryId, pageSize, pageNumbers);
        // The listener keeps only the latest callback, so a second load for the same category
        // before the first answers receives both results.
        session.listener.setCallback(callback);
        Log.i("BdNativeFeeds", "load data  channel id  :" + categoryId + " , lastNewsId: " + lastNewsId + ", pageNo: " + pageNo + " , pageSize: " + pageSize);
        // The request time lets onAdError spot an immediate failure; the retry repeats the same
        // page and category 1000 ms later.
        session.listener.setRetryState(System.currentTimeMillis(), () -> scheduleLoad(session, pageNo, categoryId));
        session.manager.loadAd(pageNo, categoryId, false);
    }

    private void scheduleLoad(NativeAdSession session, int page, int categoryId) {
        // The timer is added to disposables, so release cancels a pending retry.
        delay(1000, () -> loadAd(session, page, categoryId));
    }

    private static void loadAd(NativeAdSession session, int page, int categoryId) {
        session.manager.loadAd(page, categoryId, false);
    }

    @Override
    public void release() {
        disposables.clear();
    }

    private NativeAdSession getOrCreateSession(int categoryId, int pageSize, SparseIntArray pageNumbers) {
        synchronized (lock) {
            NativeAdSession session = sessions.get(categoryId);
            if (session == null) {
                CpuAdListener listener = new CpuAdListener(categoryId, pageNumbers);
                NativeCPUManager manager = new NativeCPUManager(App.getContext(), "xxxxx", listener);
                // Page size is fixed when the session is created; later calls with a different
                // pageSize reuse the manager unchanged.
                manager.setPageSize(pageSize);

                session = new NativeAdSession(manager, listener);
                sessions.put(categoryId, session);
            }
            return session;
        }
    }


    // news ids look like "<random>###<pageNo>", so the next page is the stored one plus one
    private int parsePageNo(String lastNewsId) {
        // An empty id and "0" both mean the first page.
        if (TextUtils.isEmpty(lastNewsId) || "0".equals(lastNewsId)) return 1;

        if (!lastNewsId.contains("###")) {
            return 1;
        }
        String[] arr = lastNewsId.split("###");
        // "abc###" splits into one element, because split drops trailing empty strings, so it
        // gives page 1.
        if (arr.length < 2) return 1;
        // A non-numeric part after ### throws NumberFormatException out of loadNewsSummaries.
        return Integer.parseInt(arr[1]) + 1;
    }


    private void delay(int delay, @NonNull Runnable action) {
        // The timer fires on RxJava's default computation scheduler, and the action runs on the
        // main thread.
        Completable.timer(delay, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onComplete() {
                        action.run();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }


    /**
     * Pairs one category's SDK manager with the listener it reports to.
     */
    static class NativeAdSession {
        public final NativeCPUManager manager;
        final CpuAdListener listener;

        NativeAdSession(NativeCPUManager manager, CpuAdListener listener) {
            this.manager = manager;
            this.listener = listener;
        }

    }


    /**
     * Receives SDK results for one category and answers the callback most recently set by
     * loadNewsSummaries.
     */
    static class CpuAdListener implements NativeCPUManager.CPUAdListener {

        private int channelId;
        private SparseIntArray pageNumbers;
        private ResultCallback<List<NewsSummary>> callback;
        /**
         * Set before each request and compared with the time an error arrives.
         */
        private long requestTime;
        private Runnable retryAction;

        CpuAdListener(int channelId, SparseIntArray pageNumbers) {
            this.channelId = channelId;
            this.pageNumbers = pageNumbers;
        }


        void setCallback(ResultCallback<List<NewsSummary>> callback) {
            this.callback = callback;
        }

        void setRetryState(long requestTime, Runnable action) {
            this.requestTime = requestTime;
            retryAction = action;
        }

        @Override
        public void onAdLoaded(List<IBasicCPUData> ads) {
            Log.i("BdNativeFeeds", "onAdLoaded: " + Thread.currentThread().getName());

            // An empty page is reported as ERROR_DATA_EMPTY rather than as an empty success.
            if (ads.isEmpty()) {
                callback.onFailure(new ApiException(ApiException.ERROR_DATA_EMPTY, "data empty"));
                return;
            }

            List<NewsSummary> newsSummaries = new ArrayList<>();


            for (IBasicCPUData ad : ads) {
                NewsSummary summary = new NewsSummary();
                summary.setTime(ad.getUpdateTime());
                summary.setTitle(ad.getTitle());


                String type = ad.getType();
                List<String> images = pickImages(type, ad);
                summary.setSummaryImages(images);
                summary.setAuthor(ad.getAuthor());
                summary.setSummary(ad.getDesc());
                summary.setNewsId(newNewsId());
                summary.setCategoryId(channelId);
                summary.setClickAction("h5");
                summary.setStyle(pickStyle(type, images));
                summary.setExtraData(ad);
                // The SDK item keeps its landing page in field G of its inner object a. NewsRepository
                // stores the open URL as the row's content, so a row read back from the cache, which
                // has no SDK item, opens that address in the module's DetailWebViewDefaultActivity.
                Object inner = ReflectUtils.getField(ad, "a");
                Object landing = inner == null ? null : ReflectUtils.getField(inner, "G");
                summary.setOpenUrl(landing instanceof CharSequence ? landing.toString() : null);
                // Items of type "ad" become news_native_sdk with the ad tag; all others become
                // news_bd_feeds with an empty tag.
                summary.setType(TextUtils.equals("ad", type) ? "news_native_sdk" : "news_bd_feeds");
                Log.i("BdNativeFeeds", "onAdLoaded newsId: " + summary.getNewsId() + " extra : " + ad.getVUrl());
                summary.setTags(TextUtils.equals("ad", type) ? "广告" : "");
                newsSummaries.add(summary);
            }

            // Called on whatever thread the SDK uses, which the log at the top of this method
            // records.
            callback.onSuccess(newsSummaries);
        }

        @Override
        public void onNoAd(String message, int errorCode) {

        }

        @Override
        public void onAdError(String message, int errorCode) {
            Log.i("BdNativeFeeds", "onAdError s: " + message + " , code : " + errorCode);
            // Time elapsed since setRetryState for the current request.
            long errorTime = System.currentTimeMillis() - requestTime;
            // an error right after the request is retried once after a short delay
            if (errorTime < 10) {
                Log.i("BdNativeFeeds", "onAdError: error time  < 10ms and retry");
                // The retry does not reset requestTime, so a second error comes at least 1000 ms
                // after it and goes to onFailure.
                retryAction.run();
            } else {
                callback.onFailure(new ApiException(ApiException.ERROR_UNKNOWN, message));
            }
        }

        @Override
        public void onAdStatusChanged(String status) {

        }

        @Override
        public void onAdClick() {

        }


        private List<String> pickImages(String type, IBasicCPUData ad) {
            if (TextUtils.equals(type, "video") || TextUtils.equals(type, "image")) {
                // Video and image items show only their thumbnail.
                return Collections.singletonList(ad.getThumbUrl());
            }
            if (TextUtils.equals(type, "ad")) {
                return ad.getImageUrls();
            }
            // Any other type uses the small image list, which may be null or empty.
            return ad.getSmallImageUrls();
        }

        private String pickStyle(String type, List<String> images) {
            // For a plain item, 2 images give "ltext_rimg", 3 or 4 give "ttext_b3imgs", and 5 or
            // more give "grid".
            if (TextUtils.equals(type, "video")) {
                return "video";
            } else if (TextUtils.equals(type, "image")) {
                return "ttext_bimg";
            } else if (images == null || images.isEmpty()) {
                return "text";
            } else if (images.size() < 3) {
                return "ltext_rimg";
            } else if (images.size() < 5) {
                return "ttext_b3imgs";
            } else {
                return "grid";
            }
        }

        private String newNewsId() {
            // SparseIntArray returns 0 for a missing key, and pages start at 1, so 0 means
            // loadNewsSummaries never stored a page for this channel.
            int currentPageNo = pageNumbers.get(channelId);
            if (currentPageNo == 0) {
                throw new IllegalArgumentException("currentPageNo == 0");
            }
            // Page 2 gives an id of eight characters from a random UUID followed by "###2", which
            // parsePageNo turns into page 3 on the next load.
            return UUID.randomUUID().toString().substring(0, 8) + "###" + currentPageNo;
        }

        @Override
        public void onVideoDownloadSuccess() {

        }

        @Override
        public void onVideoDownloadFailed() {

        }
    }
}
