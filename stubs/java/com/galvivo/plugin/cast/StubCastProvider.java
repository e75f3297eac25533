/*
 * Stand-in for the cast device (the DLNA cast plugin behind ICastProvider), which can't be had here.
 * It keeps what the player sent it: the played url and title and the sought position (seconds).
 * GlobalApp registers one instance for the whole run.
 */
package com.galvivo.plugin.cast;

import android.util.Log;

import com.galvivo.plugin.provider.ICastProvider;

public class StubCastProvider implements ICastProvider {
    private static final String TAG = "StubCastProvider";

    private String url;
    private String title;
    private int position;

    @Override
    public void play(String url, String title, Object cb) {
        Log.d(TAG, "play " + title + " " + url);
        this.url = url;
        this.title = title;
        this.position = 0;
    }

    @Override
    public void seek(int position, Object cb) {
        Log.d(TAG, "seek " + position);
        this.position = position;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public int getPosition() {
        return position;
    }
}
