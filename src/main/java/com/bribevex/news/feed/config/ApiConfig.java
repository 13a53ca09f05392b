package com.bribevex.news.feed.config;

import java.util.List;

import okhttp3.h;
import okhttp3.x;

public interface ApiConfig {

    String getBaseUrl();

    /**
     * RetrofitClient applies these only when the ApiConfig object itself also implements
     * NetworkConfig.
     */
    interface NetworkConfig {

        //拦截器配置
        List<x> getInterceptors();

        //cookie
        h getCookieJar();
    }
}
