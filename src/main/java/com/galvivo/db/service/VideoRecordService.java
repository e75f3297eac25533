/*
 * Stores playback progress in video_record, one row per drama and episode path. saveRecord
 * replaces that row and getRecordTime reads its position. getRecord returns the drama's most
 * recently saved row with its JSON copy, source and episode.
 */
package com.galvivo.db.service;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvivo.db.VideoDbHelper;
import com.galvivo.db.VideoRecord;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.google.gson.Gson;

public class VideoRecordService {

    // 最近播放的记录 (REPLACE gives a saved row a new rowid: the newest save has the highest)
    public static VideoRecord getRecord(int dramaId) {
        try (Cursor cursor = VideoDbHelper.getDatabase().rawQuery("SELECT drama_json, source_name, episode, path"
                + " FROM video_record WHERE drama_id = ? ORDER BY rowid DESC LIMIT 1", new String[]{"" + dramaId})) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            return new VideoRecord(cursor.getString(0), cursor.getString(1), cursor.getInt(2), cursor.getString(3));
        }
    }

    // 该集上次播放到的秒数, 没有记录为0
    public static int getRecordTime(int dramaId, String path) {
        try (Cursor cursor = VideoDbHelper.getDatabase().rawQuery("SELECT position FROM video_record"
                + " WHERE drama_id = ? AND path = ?", new String[]{"" + dramaId, "" + path})) {
            // A missing row and a stored null position both give 0.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    // 保存播放位置和时长(秒)
    public static void saveRecord(DramaBean drama, String path, long position, long duration) {
        ContentValues values = new ContentValues();
        // Copies source and episode from the first video whose path matches. With no match those
        // columns are left out, and the replacing row stores them as null.
        for (DramaVideosBean video : drama.getVideos()) {
            if (path.equals(video.getPath())) {
                values.put("source_name", video.getSourceCn());
                values.put("episode", video.getEpisode());
                break;
            }
        }
        values.put("drama_id", drama.getId());
        values.put("path", path);
        values.put("drama_json", new Gson().toJson(drama));
        values.put("position", position);
        values.put("duration", duration);
        // CONFLICT_REPLACE deletes the existing (drama_id, path) row and inserts the new one, so
        // saving an episode twice still leaves one row.
        VideoDbHelper.getDatabase().insertWithOnConflict("video_record", null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }
}
