/*
 * Supplies the base URL for RetrofitClient. An implementation may also implement NetworkConfig to
 * add interceptors and a cookie jar.
 */
package com.bribevex.news.feed.config;

import java.util.List;

import okhttp3.CookieJar;
import okhttp3.Interceptor;

public interface ApiConfig {

    String getBaseUrl();

    interface NetworkConfig {

        //拦截器配置
        List<Interceptor> getInterceptors();

        //cookie
        CookieJar getCookieJar();
    }
}
