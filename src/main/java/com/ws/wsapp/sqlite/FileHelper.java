package com.ws.wsapp.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The one database of the saved favourites: a table per kind (news, video, game, forum, post).
 * Each table keeps one row per key; _id grows with every save, so the newest save comes first.
 */
public class FileHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "collect.db";
    private static final int DB_VERSION = 1;

    static final String TABLE_NEWS = "news";
    static final String TABLE_VIDEO = "video";
    static final String TABLE_GAME = "game";
    static final String TABLE_FORUM = "forum";
    static final String TABLE_FORUM_DETAIL = "forum_detail";

    private static FileHelper instance;
    private final Context appContext;

    private FileHelper(Context appContext) {
        super(appContext, DB_NAME, null, DB_VERSION);
        this.appContext = appContext;
    }

    /**
     * All five tables share one helper, so the many short-lived XxxFile objects open one database.
     * A new application context (a new process) gets a new helper.
     */
    static synchronized FileHelper getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.appContext != app) {
            instance = new FileHelper(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NEWS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT UNIQUE,"
                + " title TEXT, time TEXT, type TEXT, imgUrl TEXT, arcurl TEXT, cyId TEXT, description TEXT, lmfl TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_VIDEO + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT UNIQUE,"
                + " title TEXT, time TEXT, cover TEXT, videourl TEXT, cyId TEXT, description TEXT, play TEXT,"
                + " comment TEXT, typeid TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_GAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT UNIQUE,"
                + " name TEXT, cover TEXT, officiaName TEXT, type TEXT, time TEXT, platform TEXT, publisher TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_FORUM + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, fid TEXT UNIQUE,"
                + " name TEXT, icon TEXT, rank TEXT, todayposts TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_FORUM_DETAIL + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, tid TEXT UNIQUE,"
                + " author TEXT, authorid TEXT, subject TEXT, dateline TEXT, highlight TEXT, digest TEXT,"
                + " displayorder TEXT, rate TEXT, heats TEXT, comments TEXT, authimg TEXT, arttype TEXT, imgUrl TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The text of a column, or null when the column is empty.
     */
    static String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndexOrThrow(column);
        return cursor.isNull(index) ? null : cursor.getString(index);
    }
}
