/*
 * Application subclass whose startup does nothing beyond the framework's own onCreate.
 */
package com.fentalix.mobigame.spelltextgame.app;

import android.app.Application;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
