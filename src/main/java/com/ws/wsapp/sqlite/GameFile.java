/*
 * Stores followed games in the shared favourites database and reads them back as Game objects. add
 * writes one row per game id, delete removes it by id, and query returns every row with no
 * defaults filled in, so any column saved as null comes back null.
 */
package com.ws.wsapp.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ws.wsapp.bean.Game;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注的游戏: one row per game id.
 */
public class GameFile {
    /**
     * The helper shared with the other favourite tables; the database opens on the first read or
     * write.
     */
    private FileHelper helper;

    public GameFile(Context context) {
        helper = FileHelper.getInstance(context);
    }

    /**
     * Saves the game, replacing an earlier save of the same id.
     */
    public void add(Game game) {
        if (game == null) return;
        ContentValues values = new ContentValues();
        values.put("id", game.getId());
        values.put("name", game.getName());
        values.put("cover", game.getCover());
        values.put("officiaName", game.getOfficiaName());
        values.put("type", game.getType());
        values.put("time", game.getTime());
        values.put("platform", game.getPlatform());
        values.put("publisher", game.getPublisher());
        // CONFLICT_REPLACE deletes the old row of the same id and inserts anew, so the game gets a
        // higher _id and heads the query result.
        helper.getWritableDatabase().insertWithOnConflict(FileHelper.TABLE_GAME, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void delete(String id) {
        // Returns early on null because Android refuses a null bind argument for "id = ?".
        if (id == null) return;
        helper.getWritableDatabase().delete(FileHelper.TABLE_GAME, "id = ?", new String[]{id});
    }

    /**
     * All followed games, newest first.
     */
    public List<Game> query() {
        List<Game> list = new ArrayList<>();
        Cursor cursor = helper.getReadableDatabase().query(FileHelper.TABLE_GAME, null, null, null,
                null, null, "_id DESC");
        // The finally closes the cursor even if getColumnIndexOrThrow throws for a missing column.
        try {
            while (cursor.moveToNext()) {
                Game game = new Game();
                game.setId(FileHelper.getString(cursor, "id"));
                game.setName(FileHelper.getString(cursor, "name"));
                game.setCover(FileHelper.getString(cursor, "cover"));
                game.setOfficiaName(FileHelper.getString(cursor, "officiaName"));
                game.setType(FileHelper.getString(cursor, "type"));
                game.setTime(FileHelper.getString(cursor, "time"));
                game.setPlatform(FileHelper.getString(cursor, "platform"));
                game.setPublisher(FileHelper.getString(cursor, "publisher"));
                list.add(game);
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
