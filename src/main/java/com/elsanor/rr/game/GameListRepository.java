/*
 * Fetches the game catalogue on an IO thread and publishes both the parsed items and a numeric
 * load status as LiveData. fetchGames wraps loadGamesFromNetwork in a Single. Status becomes 100
 * when loading begins. On success it becomes 200 and the list is published; on failure it becomes
 * 401 or 402 and the list is null. All subscriptions share one CompositeDisposable, so clear stops
 * every pending load.
 */
package com.elsanor.rr.game;

import android.accounts.NetworkErrorException;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.library.common.net.HttpClient;

import io.reactivex.functions.Consumer;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameListRepository {
    /** A system property naming a games server, e.g. http://127.0.0.1:8080, that serves the list and the games in place of app.games.example (local runs and tests). */
    public static final String SERVER_PROPERTY = "games.server";
    /**
     * clear empties this container but leaves it usable, so fetchGames still works after a clear.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Shared by every fetch; GameListActivity reads the codes 100, 200, 401 and 402 from it.
     */
    private MutableLiveData<Integer> statusLiveData = new MutableLiveData<>();

    void fetchGames(final MutableLiveData<List<GameItem>> gamesLiveData) {

        io.reactivex.disposables.Disposable disposable = Single.create((io.reactivex.SingleEmitter<List<GameItem>> emitter) -> loadGamesFromNetwork(emitter))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<GameItem>>() {
                    @Override
                    public void accept(List<GameItem> value) throws Exception {
                        gamesLiveData.setValue(value);
                        statusLiveData.setValue(200);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // Only NetworkErrorException becomes 401. JSON errors, the empty-array
                        // error and every other failure become 402.
                        if (throwable instanceof NetworkErrorException) {
                            statusLiveData.setValue(401);
                        } else {
                            statusLiveData.setValue(402);
                        }
                        // Publishing null makes the view model's mapping yield no cards.
                        gamesLiveData.setValue(null);
                    }
                });

        disposables.add(disposable);
    }

    private void loadGamesFromNetwork(io.reactivex.SingleEmitter<List<GameItem>> emitter) throws Exception {
        // Uses postValue because this runs on the IO scheduler, not the main thread.
        statusLiveData.postValue(100);
        // When this property is set, the list is requested from that server. Every built-in host
        // prefix in the response is then rewritten to the same server, so icons and game pages
        // load from it too.
        String server = System.getProperty(SERVER_PROPERTY);
        Response httpResponse = HttpClient.getInstance().get(server == null ? "https://app.games.example/jkqlds/inter/h5.php" : server + "/jkqlds/inter/h5.php");
        // A null or unsuccessful response does not fail the load. The built-in list of four games
        // is parsed instead, so the status still ends at 200.
        String response = httpResponse != null && httpResponse.isSuccessful() ? httpResponse.body().string()
                : "[{\"name\":\"\u6124\u6012\u7684\u5c0f\u7ea2\u5e3d\",\"icon\":\"http://app.games.example/h5games/fndxhm/icon.png\",\"url\":\"http://app.games.example/h5games/fndxhm/index.html\",\"num\":1111},{\"name\":\"\u5168\u6c11\u98de\u673a\u5927\u6218\",\"icon\":\"http://app.games.example/h5games/qmdfj/icon.png\",\"url\":\"http://app.games.example/h5games/qmdfj/index.html\",\"num\":1111},{\"name\":\"\u6d88\u706d\u661f\u661f\",\"icon\":\"http://app.games.example/h5games/xmxx/icon.png\",\"url\":\"http://app.games.example/h5games/xmxx/index.html\",\"num\":1111},{\"name\":\"2048\",\"icon\":\"http://app.games.example/h5games/2048/icon.png\",\"url\":\"http://app.games.example/h5games/2048/index.html\",\"num\":1111}]";
        // Closed only after the body has been read into a string.
        if (httpResponse != null) {
            httpResponse.close();
        }
        JSONArray array = new JSONArray(server == null ? response : response.replace("http://app.games.example", server));
        // An empty array is treated as an error rather than an empty success, so the screen shows
        // the server-error text.
        if (array.length() <= 0) {
            emitter.onError(new IllegalStateException("array length is empty"));
            return;
        }
        List<GameItem> items = new ArrayList<>();
        for (int i = 0, count = array.length(); i < count; i++) {
            JSONObject object = array.getJSONObject(i);
            // A missing key or wrong type throws JSONException. Single.create turns that into
            // onError, which maps to status 402.
            items.add(new GameItem(object.getString("icon"), object.getString("name"), object.getInt("num"), object.getString("url")));
        }
        emitter.onSuccess(items);
    }

    public LiveData<Integer> getStatus() {
        return statusLiveData;
    }

    void clear() {
        disposables.clear();
    }

    /**
     * One catalogue entry, fixed at construction. count holds the JSON "num" field.
     */
    public static class GameItem {
        final String icon;
        final String name;
        final int count;
        final String url;

        public GameItem(String icon, String name, int count, String url) {
            this.icon = icon;
            this.name = name;
            this.count = count;
            this.url = url;
        }
    }
}
