package com.bribevex.news.feed.network;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.bribevex.news.feed.FeedManager;
import com.bribevex.news.feed.config.ApiConfig;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.aa;
import okhttp3.h;
import okhttp3.x;

import retrofit2.s;

/**
 * One instance per process, created on the first getInstance call through Holder class
 * initialization, which the JVM runs once and thread-safely. FeedManager components and a
 * non-empty base URL must exist by then. An exception there leaves the class unusable for the rest
 * of the process.
 */
public class RetrofitClient {

    private s retrofit;

    private ApiConfig apiConfig;

    private RetrofitClient() {
        apiConfig = FeedManager.getInstance().getComponents().getApiConfig();
        aa okHttpClient = buildHttpClient();
        retrofit = buildRetrofit(okHttpClient);
    }

    private aa buildHttpClient() {
        aa.a_2 builder = new aa.a_2()
                .a(30L, TimeUnit.SECONDS)
                .c(30L, TimeUnit.SECONDS)
                .b(30L, TimeUnit.SECONDS)
                .b(new okhttp3.a.a_2(RetrofitClient::logHttp).a(okhttp3.a.a_2.a_3.BODY));

        // Only an ApiConfig that also implements NetworkConfig contributes interceptors and a
        // cookie jar. Interceptors are added in list order, after the one built around logHttp.
        if (apiConfig instanceof ApiConfig.NetworkConfig) {

            // 拦截器
            List<x> interceptors = ((ApiConfig.NetworkConfig) apiConfig).getInterceptors();
            if (interceptors != null && !interceptors.isEmpty()) {
                for (x i : interceptors) {
                    builder.a(i);
                }
            }

            // 配置Cookie
            h cookieJar = ((ApiConfig.NetworkConfig) apiConfig).getCookieJar();
            if (cookieJar != null) {
                builder.a(cookieJar);
            }
        }

        return builder.C();
    }

    /**
     * Every line goes to logcat at info level under this fixed tag.
     */
    private static void logHttp(String log) {
        Log.i("HttpLoggingInterceptor", log);
    }

    private s buildRetrofit(aa okHttpClient) {
        if (TextUtils.isEmpty(apiConfig.getBaseUrl())) {
            throw new IllegalArgumentException("baseUrl can not empty");
        }

        return new s.a_2()
                .a(okHttpClient)
                .a(apiConfig.getBaseUrl())
                .a(retrofit2.b.a.a_2.a(new Gson()))
                .a(retrofit2.a.a.h.a())
                .a();
    }

    public <T> T create(Class<T> clazz) {
        return retrofit.a(clazz);
    }

    public static RetrofitClient getInstance() {
        return Holder.instance;
    }

    static class Holder {
        static RetrofitClient instance = new RetrofitClient();
    }
}
