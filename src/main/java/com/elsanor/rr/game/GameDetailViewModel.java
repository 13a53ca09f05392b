/*
 * Keeps the latest reward action the game page asked for and republishes it as LiveData for
 * GameDetailActivity. setAction uses setValue, so callers must be on the main thread. Each call
 * notifies the observer, even when the same key is repeated.
 */
package com.elsanor.rr.game;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

public class GameDetailViewModel extends androidx.lifecycle.AndroidViewModel {
    private String status = "idle";
    private String action;
    private MutableLiveData<String> actionLiveData = new MutableLiveData<>();

    public GameDetailViewModel(@NonNull Application application) {
        super(application);
    }

    public void setAction(String action) {
        this.action = action;
        actionLiveData.setValue(action);
    }

    public LiveData<String> getActionLiveData() {
        return actionLiveData;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }
}
