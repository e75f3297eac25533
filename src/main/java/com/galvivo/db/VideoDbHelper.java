/*
 * Opens the local SQLite file for playback records and followed dramas, with getDatabase as the
 * entry point. getDatabase keeps one helper per application context, closes the old helper when
 * the context changes, and returns a writable database. onCreate builds video_record, keyed by
 * drama and path so each episode keeps one row, and video_follow, with one row per drama.
 */
package com.galvivo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galvivo.utils.GlobalApp;

/**
 * 播放记录和追剧的数据库
 */
public class VideoDbHelper extends SQLiteOpenHelper {
    private static VideoDbHelper instance;
    private final Context context;

    private VideoDbHelper(Context context) {
        // Schema version is 1, and onUpgrade does nothing.
        super(context, "video_records.db", null, 1);
        this.context = context;
    }

    public static synchronized SQLiteDatabase getDatabase() {
        Context context = GlobalApp.getContext();
        // a new app start (new application context) gets its own helper
        if (instance == null || instance.context != context) {
            if (instance != null) {
                instance.close();
            }
            instance = new VideoDbHelper(context);
        }
        return instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE video_record (drama_id INTEGER, path TEXT, drama_json TEXT, source_name TEXT,"
                + " episode INTEGER, position INTEGER, duration INTEGER, PRIMARY KEY (drama_id, path))");
        db.execSQL("CREATE TABLE video_follow (drama_id INTEGER PRIMARY KEY, drama_json TEXT, path TEXT,"
                + " new_episodes INTEGER, notify_state INTEGER, update_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
