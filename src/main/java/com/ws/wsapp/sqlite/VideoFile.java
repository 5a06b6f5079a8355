/*
 * Stores saved videos in the shared favourites database and reads them back as Video objects,
 * newest save first. add writes one row per video id; query rebuilds each Video, turning a null
 * cover or description into "" and leaving the other fields as stored.
 */
package com.ws.wsapp.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ws.wsapp.bean.Video;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏的视频: one row per video id.
 */
public class VideoFile {
    /**
     * Shared FileHelper; the database is opened lazily by getWritableDatabase or
     * getReadableDatabase.
     */
    private FileHelper helper;

    public VideoFile(Context context) {
        helper = FileHelper.getInstance(context);
    }

    /**
     * Saves the video, replacing an earlier save of the same id.
     */
    public void add(Video video) {
        if (video == null) return;
        ContentValues values = new ContentValues();
        values.put("id", video.getId());
        values.put("title", video.getTitle());
        values.put("time", video.getTime());
        values.put("cover", video.getCover());
        values.put("videourl", video.getVideourl());
        values.put("cyId", video.getCyId());
        values.put("description", video.getDescription());
        values.put("play", video.getPlay());
        values.put("comment", video.getComment());
        values.put("typeid", video.getTypeid());
        // CONFLICT_REPLACE deletes the earlier row with the same id and inserts a fresh one,
        // giving it a higher _id so the video heads the list again.
        helper.getWritableDatabase().insertWithOnConflict(FileHelper.TABLE_VIDEO, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void delete(String id) {
        // Guarded because Android throws on a null bind argument; an id that is not saved deletes
        // nothing.
        if (id == null) return;
        helper.getWritableDatabase().delete(FileHelper.TABLE_VIDEO, "id = ?", new String[]{id});
    }

    /**
     * All saved videos, newest first. Cover and description are never null: the detail page
     * calls isEmpty() on both.
     */
    public List<Video> query() {
        List<Video> list = new ArrayList<>();
        // Passing null as the column list reads every column, which getString then finds by name.
        Cursor cursor = helper.getReadableDatabase().query(FileHelper.TABLE_VIDEO, null, null, null,
                null, null, "_id DESC");
        // The finally closes the cursor whether the loop ends normally or a column lookup throws.
        try {
            while (cursor.moveToNext()) {
                Video video = new Video();
                video.setId(FileHelper.getString(cursor, "id"));
                video.setTitle(FileHelper.getString(cursor, "title"));
                video.setTime(FileHelper.getString(cursor, "time"));
                String cover = FileHelper.getString(cursor, "cover");
                video.setCover(cover == null ? "" : cover);
                video.setVideourl(FileHelper.getString(cursor, "videourl"));
                video.setCyId(FileHelper.getString(cursor, "cyId"));
                String description = FileHelper.getString(cursor, "description");
                video.setDescription(description == null ? "" : description);
                video.setPlay(FileHelper.getString(cursor, "play"));
                video.setComment(FileHelper.getString(cursor, "comment"));
                video.setTypeid(FileHelper.getString(cursor, "typeid"));
                list.add(video);
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
