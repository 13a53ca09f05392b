package com.elsanor.rr.util;

import android.content.Context;

import com.elsanor.rr.App;

public class AppContextHolder {

    public static Context getAppContext() {
        return App.getInstance();
    }
}
