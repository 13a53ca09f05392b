package com.elsanor.rr.game;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.r;

public class GameDetailViewModel extends androidx.lifecycle.a_2 {
    private String status = "idle";
    private String action;
    private r<String> actionLiveData = new r<>();

    public GameDetailViewModel(@NonNull Application application) {
        super(application);
    }

    public void setAction(String action) {
        this.action = action;
        actionLiveData.b(action);
    }

    public LiveData<String> getActionLiveData() {
        return actionLiveData;
    }

    @Override
    protected void a() {
        super.a();
    }
}
