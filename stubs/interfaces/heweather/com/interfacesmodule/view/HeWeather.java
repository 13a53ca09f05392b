// Stand-in for the HeWeather SDK: fetches the current weather as JSON from the server named by the system property heweather.base.url.
package interfaces.heweather.com.interfacesmodule.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import interfaces.heweather.com.interfacesmodule.bean.Lang;
import interfaces.heweather.com.interfacesmodule.bean.Unit;
import interfaces.heweather.com.interfacesmodule.bean.weather.now.Now;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HeWeather {
    /** The system property holding the weather server's base URL, such as http://127.0.0.1:8080/. */
    public static final String BASE_URL_PROPERTY = "heweather.base.url";

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public interface OnResultWeatherNowBeanListener {
        void onError(Throwable e);

        void onSuccess(Now dataObject);
    }

    /**
     * Asks GET {base}/s6/weather/now?location=..&lang=..&unit=.. for {"HeWeather6":[{"status":..,
     * "basic":{..},"now":{..}}]} and hands the first entry to listener on the main thread, or the
     * failure to onError.
     */
    public static void getWeatherNow(Context context, String location, Lang lang, Unit unit,
            final OnResultWeatherNowBeanListener listener) {
        // The server comes from this system property, unlike the SDK, which sends the request to
        // HeWeather's own service using the account key it was set up with.
        String baseUrl = System.getProperty(BASE_URL_PROPERTY);
        HttpUrl base = baseUrl == null ? null : HttpUrl.parse(baseUrl);
        if (base == null) {
            fail(listener, new IllegalStateException("No weather server: " + BASE_URL_PROPERTY + " is " + baseUrl));
            return;
        }
        HttpUrl url = base.newBuilder()
                .addPathSegments("s6/weather/now")
                .addQueryParameter("location", location)
                .addQueryParameter("lang", lang.getCode())
                .addQueryParameter("unit", unit.getCode())
                .build();
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(listener, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        throw new IOException("HTTP " + r.code() + " from " + url);
                    }
                    JsonArray answers = new Gson().fromJson(r.body().string(), JsonObject.class).getAsJsonArray("HeWeather6");
                    if (answers == null || answers.size() == 0) {
                        throw new IOException("No weather in the answer from " + url);
                    }
                    final Now now = new Gson().fromJson(answers.get(0), Now.class);
                    MAIN_HANDLER.post(() -> listener.onSuccess(now));
                } catch (Exception e) {
                    fail(listener, e);
                }
            }
        });
    }

    private static void fail(final OnResultWeatherNowBeanListener listener, final Throwable e) {
        MAIN_HANDLER.post(() -> listener.onError(e));
    }
}
