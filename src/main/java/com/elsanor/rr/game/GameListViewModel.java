/*
 * Connects GameListActivity to GameListRepository. It owns the raw item LiveData the repository
 * fills, exposes a card-list mapping of it plus the repository's status, and reports card taps as
 * analytics events. onCleared clears the repository so an unfinished load is not delivered after
 * the screen is gone.
 */
package com.elsanor.rr.game;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.library.common.AppLogger;
import com.elsanor.analytics.CrashReporter;
import com.elsanor.rr.game.adapter.GameListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GameListViewModel extends androidx.lifecycle.AndroidViewModel {
    private static final String TAG = "GameListViewModel";
    /**
     * Captures the folder name between "h5games/" and "/index.html", e.g.
     * ".../h5games/2048/index.html" gives "2048".
     */
    private static final Pattern GAME_NAME_PATTERN = Pattern.compile("h5games/(\\w+)/index.html");
    private GameListRepository repository;
    private MutableLiveData<List<GameListRepository.GameItem>> gamesLiveData;

    public GameListViewModel(@NonNull Application application) {
        super(application);
        gamesLiveData = new MutableLiveData<>();
        repository = new GameListRepository();
    }

    public void loadGames() {
        repository.fetchGames(gamesLiveData);
    }

    public LiveData<List<GameListAdapter.GameCard>> getGameItems() {
        // Each call returns a separate mapped LiveData over the same source list.
        return Transformations.map(gamesLiveData, new androidx.arch.core.util.Function<List<GameListRepository.GameItem>, List<GameListAdapter.GameCard>>() {
            @Override
            public List<GameListAdapter.GameCard> apply(List<GameListRepository.GameItem> gameItems) {
                // Null or empty input maps to null rather than an empty list.
                if (gameItems == null || gameItems.isEmpty()) {
                    return null;
                }
                List<GameListAdapter.GameCard> cards = new ArrayList<>();
                for (int i = 0, count = gameItems.size(); i < count; i++) {
                    GameListRepository.GameItem item = gameItems.get(i);
                    // The list index becomes the card's first argument, so the first item from the
                    // server gets 0.
                    cards.add(new GameListAdapter.GameCard(
                            i,
                            item.name,
                            item.icon,
                            item.count,
                            item.url)
                    );
                }
                return cards;
            }
        });
    }

    public void reportGameName(@NonNull String url) {
        Matcher matcher = GAME_NAME_PATTERN.matcher(url);
        // When the url does not match, the whole url is logged and reported in place of a name.
        if (matcher.find()) {
            url = matcher.group(1);
        }
        AppLogger.log(TAG, "reportGameName name = " + url);
        CrashReporter.reportEvent("game_event", "click", url);
    }

    public LiveData<Integer> getStatus() {
        return repository.getStatus();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        repository.clear();
    }
}
