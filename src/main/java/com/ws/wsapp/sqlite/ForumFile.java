/*
 * Stores favourite forums in the shared database and reads them back as Forum objects, newest save
 * first. add writes one row per fid and query rebuilds each Forum, filling a missing rank with
 * "0".
 */
package com.ws.wsapp.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ws.wsapp.bean.Forum;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏的版块: one row per forum fid.
 */
public class ForumFile {
    private FileHelper helper;

    public ForumFile(Context context) {
        helper = FileHelper.getInstance(context);
    }

    /**
     * Saves the forum, replacing an earlier save of the same fid.
     */
    public void add(Forum forum) {
        if (forum == null) return;
        ContentValues values = new ContentValues();
        values.put("fid", forum.getFid());
        values.put("name", forum.getName());
        values.put("icon", forum.getIcon());
        values.put("rank", forum.getRank());
        values.put("todayposts", forum.getTodayposts());
        // REPLACE removes the earlier row of this fid and inserts a new one with a higher _id, so
        // re-saving moves the forum to the front.
        helper.getWritableDatabase().insertWithOnConflict(FileHelper.TABLE_FORUM, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void delete(String fid) {
        // A null fid cannot be bound as a selection argument, so it returns early.
        if (fid == null) return;
        helper.getWritableDatabase().delete(FileHelper.TABLE_FORUM, "fid = ?", new String[]{fid});
    }

    /**
     * All saved forums, newest first. The list row compares rank with "0", so it is never null.
     */
    public List<Forum> query() {
        List<Forum> list = new ArrayList<>();
        Cursor cursor = helper.getReadableDatabase().query(FileHelper.TABLE_FORUM, null, null, null,
                null, null, "_id DESC");
        // Closing in finally keeps the cursor from leaking if reading a column throws.
        try {
            while (cursor.moveToNext()) {
                Forum forum = new Forum();
                forum.setFid(FileHelper.getString(cursor, "fid"));
                forum.setName(FileHelper.getString(cursor, "name"));
                forum.setIcon(FileHelper.getString(cursor, "icon"));
                String rank = FileHelper.getString(cursor, "rank");
                forum.setRank(rank == null ? "0" : rank);
                forum.setTodayposts(FileHelper.getString(cursor, "todayposts"));
                list.add(forum);
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
