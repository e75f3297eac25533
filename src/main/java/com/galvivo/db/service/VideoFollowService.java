/*
 * Reads and updates the video_follow table, binding each drama id as text. values fills every
 * column, including the drama as Gson JSON and the current time in milliseconds.
 */
package com.galvivo.db.service;

import android.content.ContentValues;
import android.database.Cursor;

import com.galvivo.db.VideoDbHelper;
import com.galvivo.db.VideoFollow;
import com.galvivo.net.data.DramaBean;
import com.google.gson.Gson;

public class VideoFollowService {

    // 没有追这部剧时为null
    public static VideoFollow getFollow(int dramaId) {
        try (Cursor cursor = VideoDbHelper.getDatabase().rawQuery("SELECT path FROM video_follow"
                + " WHERE drama_id = ?", new String[]{"" + dramaId})) {
            // Only the path column is read here.
            return cursor.moveToFirst() ? new VideoFollow(cursor.getString(0)) : null;
        }
    }

    // 更新追剧的观看进度: 最后观看的一集, 新剧集数和提醒状态
    public static void updateFollow(DramaBean drama, String path, int newEpisodes, int notifyState) {
        // An UPDATE changes only a row that already exists, so with no row for this drama nothing
        // is written.
        VideoDbHelper.getDatabase().update("video_follow", values(drama, path, newEpisodes, notifyState),
                "drama_id = ?", new String[]{"" + drama.getId()});
    }

    private static ContentValues values(DramaBean drama, String path, int newEpisodes, int notifyState) {
        ContentValues values = new ContentValues();
        values.put("drama_id", drama.getId());
        values.put("drama_json", new Gson().toJson(drama));
        values.put("path", path);
        values.put("new_episodes", newEpisodes);
        values.put("notify_state", notifyState);
        values.put("update_time", System.currentTimeMillis());
        return values;
    }
}
