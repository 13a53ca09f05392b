/*
 * Supplies configuration strings by key and prefers values fetched from a server over defaults
 * parsed from a bundled XML resource. The singleton's constructor loads the defaults, and fetch
 * asks the server asynchronously and replaces the remote map on a normal response. Until that
 * callback runs, lookups fall back to the defaults. A CLOSED status from the server makes every
 * lookup return an empty string.
 */
package com.elsanor.rr.db;

import com.library.common.AppLogger;
import com.library.common.config.XmlConfigParser;
import com.library.common.net.HttpClient;
import com.library.common.util.JsonUtils;
import com.elsanor.rr.App;
import com.elsanor.rr.model.RemoteConfigResponse;

import comyhj.rr.R;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

public class RemoteConfig {
    private static volatile RemoteConfig instance;
    /**
     * Public and static; the constructor replaces the whole map.
     */
    public static Map<String, String> defaultValues = new HashMap();
    public static Map<String, Object> remoteValues = new HashMap();

    /**
     * Stays -1 until a response is parsed, then holds the server's status code.
     */
    private int status = -1;

    private RemoteConfig() {
        // Runs once, inside the synchronized getInstance, so the defaults are loaded on first
        // access.
        defaultValues = XmlConfigParser.parse(App.getContext(), R.xml.default_ad);
        AppLogger.print("local config:" + JsonUtils.toJson(defaultValues));
    }

    public static RemoteConfig getInstance() {
        if (instance == null) {
            synchronized (RemoteConfig.class) {
                if (instance == null) {
                    instance = new RemoteConfig();
                }
            }
        }
        return instance;
    }

    public String buildConfigUrl(String baseUrl) {
        // Only the base URL varies here. MessageFormat formats numbers with grouping, so 1 and 100
        // appear as written, while a code of 1000 would read "1,000".
        return MessageFormat.format("{0}?pkgName={1}&key={2}&versionName={3}&versionCode={4}&channel={5}", new Object[]{baseUrl, "", 1, "1.0.0", 100, ""});
    }

    public void fetch() {
        // The system property config.server names the config server (local runs and tests); unset, the base stays empty.
        String configUrl = buildConfigUrl(System.getProperty("config.server", ""));
        HttpClient.getInstance().request(configUrl, new HttpClient.ResponseCallback() {
            @Override
            public void onError(Exception e) {
                AppLogger.print("remoteconfig error:" + e.getMessage());
            }

            @Override
            public void onSuccess(String response) {
                AppLogger.print("remoteconfig:" + response);
                RemoteConfigResponse responses = JsonUtils.fromJson(response, RemoteConfigResponse.class);
                if (responses == null) return;
                // The status is stored even when it is not NORMAL, so a CLOSED response turns
                // lookups into empty strings while earlier remote values stay in the map.
                status = responses.getStatus();
                if (responses.getStatus() != RemoteConfigResponse.NORMAL)
                    return;
                if (responses.getData() != null) {
                    // Replaces the map reference as a whole; a response with null data keeps the
                    // previous values.
                    remoteValues = responses.getData();
                }
            }
        });
    }

    public String getConfigValue(String key) {
        String content;
        try {
            if (status == RemoteConfigResponse.CLOSED) {//服务器禁用则直接返回空值
                return "";
            }
            if (remoteValues.containsKey(key)) {//优先使用服务器数据
                // Remote values can be any object and become text through toString. A null value
                // throws, and the catch below turns that into an empty result.
                content = remoteValues.get(key).toString();
                AppLogger.print(key + " from network string :" + content);
                return content;
            }
            if (defaultValues.containsKey(key)) {//次选本地默认数据
                content = defaultValues.get(key);
                AppLogger.print(key + " from default string :" + content);
                // Default values are trimmed, but remote ones are not.
                return content.trim();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppLogger.print(key + " is empty");
        return "";
    }
}
