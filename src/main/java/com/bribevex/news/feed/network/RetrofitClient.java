/*
 * Builds one shared Retrofit instance from the ApiConfig in FeedManager's components and hands out
 * service proxies from it. The constructor reads the config and builds an OkHttp client with
 * 30-second timeouts, body logging, and any interceptors or cookie jar the config adds. It then
 * builds Retrofit on that client with Gson conversion and RxJava2 support.
 */
package com.bribevex.news.feed.network;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.bribevex.news.feed.FeedManager;
import com.bribevex.news.feed.config.ApiConfig;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    private Retrofit retrofit;

    private ApiConfig apiConfig;

    /**
     * Runs on the first getInstance call, so FeedManager.setComponents must already have run with
     * a non-null ApiConfig. An exception here fails Holder's class initialization, and later
     * getInstance calls then fail as well.
     */
    private RetrofitClient() {
        apiConfig = FeedManager.getInstance().getComponents().getApiConfig();
        OkHttpClient okHttpClient = buildHttpClient();
        retrofit = buildRetrofit(okHttpClient);
    }

    private OkHttpClient buildHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS)
                .addNetworkInterceptor(new HttpLoggingInterceptor(RetrofitClient::logHttp).setLevel(HttpLoggingInterceptor.Level.BODY));

        // Only configs that also implement NetworkConfig add interceptors or a cookie jar; any
        // other config gets the base client.
        if (apiConfig instanceof ApiConfig.NetworkConfig) {

            // 拦截器
            List<Interceptor> interceptors = ((ApiConfig.NetworkConfig) apiConfig).getInterceptors();
            if (interceptors != null && !interceptors.isEmpty()) {
                for (Interceptor i : interceptors) {
                    // These are application interceptors. They run in list order, before the
                    // logging network interceptor added above.
                    builder.addInterceptor(i);
                }
            }

            // 配置Cookie
            CookieJar cookieJar = ((ApiConfig.NetworkConfig) apiConfig).getCookieJar();
            if (cookieJar != null) {
                builder.cookieJar(cookieJar);
            }
        }

        return builder.build();
    }

    private static void logHttp(String log) {
        Log.i("HttpLoggingInterceptor", log);
    }

    private Retrofit buildRetrofit(OkHttpClient okHttpClient) {
        // Retrofit also rejects a base URL whose path does not end in a slash.
        if (TextUtils.isEmpty(apiConfig.getBaseUrl())) {
            throw new IllegalArgumentException("baseUrl can not empty");
        }

        return new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(apiConfig.getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public <T> T create(Class<T> clazz) {
        return retrofit.create(clazz);
    }

    public static RetrofitClient getInstance() {
        return Holder.instance;
    }

    /**
     * Holder is initialized on the first getInstance call, and the JVM runs that initialization
     * once, so the instance is built lazily without explicit locking.
     */
    static class Holder {
        static RetrofitClient instance = new RetrofitClient();
    }
}
