/*
 * Stores itself in a static field during onCreate, so the static getters work only after
 * Application.onCreate has run. Providers are registered here, before any activity is created, and
 * are then looked up through ComponentManager.
 */
package com.galvivo.utils;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.cast.StubCastProvider;
import com.galvivo.plugin.danmu.DanmuManagerProvider;
import com.galvivo.plugin.provider.ICastProvider;
import com.galvivo.plugin.provider.IDanmuManagerProvider;

/**
 * The application: keeps the app context and registers the app's providers at start.
 */
public class GlobalApp extends Application {

    private static GlobalApp sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        ComponentManager.getInstance().register(IDanmuManagerProvider.class, new DanmuManagerProvider());
        ComponentManager.getInstance().register(ICastProvider.class, new StubCastProvider());
    }

    /**
     * Returns the application, not an activity, so it holds no screen-specific state.
     */
    public static Context getContext() {
        return sInstance;
    }

    public static Resources getAppResources() {
        return sInstance.getResources();
    }

    /**
     * Reads through the application's resources; throws if called before onCreate has set the
     * instance.
     */
    public static int getInteger(int resId) {
        return sInstance.getResources().getInteger(resId);
    }
}
