/*
 * Stores saved forum posts in the shared favourites database and reads them back as ForumDetail
 * objects. add turns a post into one row, joining its picture list into a single imgUrl text
 * through joinLitpic, and query reverses that by splitting imgUrl and filling the defaults that
 * the list row relies on. Every call asks the shared FileHelper for the database, so no instance
 * keeps a connection of its own.
 */
package com.ws.wsapp.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ws.wsapp.bean.ForumDetail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 收藏的帖子: one row per post tid. The pictures (litpic) are kept as one "~"-joined imgUrl.
 */
public class ForumDetailFile {
    /**
     * Shared helper from FileHelper.getInstance; every ForumDetailFile built from the same app
     * context gets the same one.
     */
    private FileHelper helper;

    public ForumDetailFile(Context context) {
        helper = FileHelper.getInstance(context);
    }

    /**
     * Saves the post, replacing an earlier save of the same tid.
     */
    public void add(ForumDetail forumDetail) {
        if (forumDetail == null) return;
        ContentValues values = new ContentValues();
        values.put("tid", forumDetail.getTid());
        values.put("author", forumDetail.getAuthor());
        values.put("authorid", forumDetail.getAuthorid());
        values.put("subject", forumDetail.getSubject());
        values.put("dateline", forumDetail.getDateline());
        values.put("highlight", forumDetail.getHighlight());
        values.put("digest", forumDetail.getDigest());
        values.put("displayorder", forumDetail.getDisplayorder());
        values.put("rate", forumDetail.getRate());
        values.put("heats", forumDetail.getHeats());
        values.put("comments", forumDetail.getComments());
        values.put("authimg", forumDetail.getAuthimg());
        values.put("arttype", forumDetail.getArttype());
        values.put("imgUrl", joinLitpic(forumDetail));
        // CONFLICT_REPLACE deletes the old row with this tid and inserts a new one, which takes a
        // fresh, higher _id, so a post saved again moves to the top of query. A null tid never
        // conflicts, since SQLite treats NULLs as distinct under UNIQUE.
        helper.getWritableDatabase().insertWithOnConflict(FileHelper.TABLE_FORUM_DETAIL, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void delete(String tid) {
        // Android cannot bind a null selection argument, so a null tid returns before the delete;
        // an unknown tid deletes nothing.
        if (tid == null) return;
        helper.getWritableDatabase().delete(FileHelper.TABLE_FORUM_DETAIL, "tid = ?", new String[]{tid});
    }

    /**
     * All saved posts, newest first. imgUrl is never null, and the three badge flags that the list
     * row compares with "0" are "0" when they were not stored.
     */
    public List<ForumDetail> query() {
        List<ForumDetail> list = new ArrayList<>();
        Cursor cursor = helper.getReadableDatabase().query(FileHelper.TABLE_FORUM_DETAIL, null, null, null,
                null, null, "_id DESC");
        // The finally closes the cursor even when a column lookup throws.
        try {
            while (cursor.moveToNext()) {
                ForumDetail forumDetail = new ForumDetail();
                forumDetail.setTid(FileHelper.getString(cursor, "tid"));
                forumDetail.setAuthor(FileHelper.getString(cursor, "author"));
                forumDetail.setAuthorid(FileHelper.getString(cursor, "authorid"));
                forumDetail.setSubject(FileHelper.getString(cursor, "subject"));
                forumDetail.setDateline(FileHelper.getString(cursor, "dateline"));
                forumDetail.setHighlight(orZero(FileHelper.getString(cursor, "highlight")));
                forumDetail.setDigest(orZero(FileHelper.getString(cursor, "digest")));
                forumDetail.setDisplayorder(orZero(FileHelper.getString(cursor, "displayorder")));
                forumDetail.setRate(FileHelper.getString(cursor, "rate"));
                forumDetail.setHeats(FileHelper.getString(cursor, "heats"));
                forumDetail.setComments(FileHelper.getString(cursor, "comments"));
                forumDetail.setAuthimg(FileHelper.getString(cursor, "authimg"));
                forumDetail.setArttype(FileHelper.getString(cursor, "arttype"));
                String imgUrl = FileHelper.getString(cursor, "imgUrl");
                if (imgUrl == null) imgUrl = "";
                forumDetail.setImgUrl(imgUrl);
                // The empty check is needed because "".split("~") yields one empty element;
                // "a.jpg~b.jpg" becomes [a.jpg, b.jpg]. Arrays.asList is fixed-size, so it is
                // copied into an ArrayList that callers can change.
                forumDetail.setLitpic(imgUrl.isEmpty() ? new ArrayList<String>()
                        : new ArrayList<>(Arrays.asList(imgUrl.split("~"))));
                list.add(forumDetail);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private static String orZero(String value) {
        return value == null ? "0" : value;
    }

    /**
     * The litpic list joined with "~"; a post without litpic keeps its own imgUrl, or "".
     */
    private static String joinLitpic(ForumDetail forumDetail) {
        List<String> litpic = forumDetail.getLitpic();
        if (litpic != null && !litpic.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            // Puts "~" before every item but the first: [a, b] gives "a~b". An item that itself
            // holds "~" comes back from query as several items.
            for (int i = 0; i < litpic.size(); i++) {
                if (i > 0) builder.append("~");
                builder.append(litpic.get(i));
            }
            return builder.toString();
        }
        return forumDetail.getImgUrl() == null ? "" : forumDetail.getImgUrl();
    }
}
