package com.galvivo.db.service;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvivo.db.VideoDbHelper;
import com.galvivo.db.VideoRecord;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.net.data.VideoSourceData;
import com.google.gson.Gson;

public class VideoRecordService {

    // 最近播放的记录
    public static VideoRecord getRecord(int dramaId) {
        // REPLACE gives a saved row a new rowid, so the newest save has the highest rowid.
        try (Cursor cursor = VideoDbHelper.getDatabase().rawQuery("SELECT drama_json, source_name, episode, path"
                + " FROM video_record WHERE drama_id = ? ORDER BY rowid DESC LIMIT 1", new String[]{"" + dramaId})) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            return new VideoRecord(cursor.getString(0), cursor.getString(1), cursor.getInt(2), cursor.getString(3));
        }
    }

    // 该集上次播放到的位置(秒), 没有记录为0
    public static int getRecordTime(int dramaId, String path) {
        try (Cursor cursor = VideoDbHelper.getDatabase().rawQuery("SELECT position FROM video_record"
                + " WHERE drama_id = ? AND path = ?", new String[]{"" + dramaId, "" + path})) {
            return cursor.moveToFirst() ? (int) (cursor.getLong(0) / 1000) : 0;
        }
    }

    // 保存播放位置(毫秒)
    public static void saveRecord(DramaBean drama, String path, long position, long duration) {
        String sourceName = null;
        int episode = 0;
        if (drama.getVideoSourceData() != null) {
            for (VideoSourceData source : drama.getVideoSourceData()) {
                DramaVideosBean video = findByPath(source.getVideoList(), path);
                if (video != null) {
                    sourceName = source.getSourceName();
                    episode = video.getEpisode();
                    break;
                }
            }
        }
        if (sourceName == null) {
            DramaVideosBean video = findByPath(drama.getVideos(), path);
            if (video != null) {
                sourceName = video.getSourceCn();
                episode = video.getEpisode();
            }
        }

        ContentValues values = new ContentValues();
        values.put("drama_id", drama.getId());
        values.put("path", path);
        values.put("drama_json", new Gson().toJson(drama));
        values.put("source_name", sourceName);
        values.put("episode", episode);
        values.put("position", position);
        values.put("duration", duration);
        VideoDbHelper.getDatabase().insertWithOnConflict("video_record", null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    private static DramaVideosBean findByPath(Iterable<DramaVideosBean> videos, String path) {
        if (videos != null) {
            for (DramaVideosBean video : videos) {
                if (path.equals(video.getPath())) {
                    return video;
                }
            }
        }
        return null;
    }
}
