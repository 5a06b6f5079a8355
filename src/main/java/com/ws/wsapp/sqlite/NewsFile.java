/*
 * Stores saved news in the shared favourites database and reads them back as News objects. add
 * flattens the photo list into one "~"-joined imgUrl through joinPhoto, and query splits it back
 * into photo while keeping imgUrl as the joined text. Rows come back newest save first because of
 * the _id ordering.
 */
package com.ws.wsapp.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ws.wsapp.bean.News;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 收藏的新闻: one row per news id. The photos are kept as one "~"-joined imgUrl.
 */
public class NewsFile {
    private FileHelper helper;

    public NewsFile(Context context) {
        helper = FileHelper.getInstance(context);
    }

    /**
     * Saves the news, replacing an earlier save of the same id.
     */
    public void add(News news) {
        if (news == null) return;
        ContentValues values = new ContentValues();
        values.put("id", news.getId());
        values.put("title", news.getTitle());
        values.put("time", news.getTime());
        values.put("type", news.getType());
        values.put("imgUrl", joinPhoto(news));
        values.put("arcurl", news.getArcurl());
        values.put("cyId", news.getCyId());
        values.put("description", news.getDescription());
        values.put("lmfl", news.getLmfl());
        // REPLACE on the unique id removes the earlier row and inserts a new one with a higher
        // _id, so re-saved news moves to the top.
        helper.getWritableDatabase().insertWithOnConflict(FileHelper.TABLE_NEWS, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void delete(String id) {
        // A null id returns early, since a null selection argument cannot be bound.
        if (id == null) return;
        helper.getWritableDatabase().delete(FileHelper.TABLE_NEWS, "id = ?", new String[]{id});
    }

    /**
     * All saved news, newest first.
     */
    public List<News> query() {
        List<News> list = new ArrayList<>();
        Cursor cursor = helper.getReadableDatabase().query(FileHelper.TABLE_NEWS, null, null, null,
                null, null, "_id DESC");
        try {
            while (cursor.moveToNext()) {
                News news = new News();
                news.setId(FileHelper.getString(cursor, "id"));
                news.setTitle(FileHelper.getString(cursor, "title"));
                news.setTime(FileHelper.getString(cursor, "time"));
                news.setType(FileHelper.getString(cursor, "type"));
                String imgUrl = FileHelper.getString(cursor, "imgUrl");
                if (imgUrl == null) imgUrl = "";
                news.setImgUrl(imgUrl);
                // "" is checked first because splitting it gives one empty element; "x.jpg~y.jpg"
                // becomes [x.jpg, y.jpg], copied into a changeable ArrayList.
                news.setPhoto(imgUrl.isEmpty() ? new ArrayList<String>()
                        : new ArrayList<>(Arrays.asList(imgUrl.split("~"))));
                news.setArcurl(FileHelper.getString(cursor, "arcurl"));
                String cyId = FileHelper.getString(cursor, "cyId");
                // A null cyId column leaves whatever cyId the new News object holds instead of
                // setting null.
                if (cyId != null) news.setCyId(cyId);
                news.setDescription(FileHelper.getString(cursor, "description"));
                news.setLmfl(FileHelper.getString(cursor, "lmfl"));
                list.add(news);
            }
        } finally {
            // Closed in finally so a failed column lookup does not leak the cursor.
            cursor.close();
        }
        return list;
    }

    /**
     * The photos joined with "~"; a news without photos keeps its own imgUrl, or "".
     */
    private static String joinPhoto(News news) {
        List<String> photo = news.getPhoto();
        if (photo != null && !photo.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            // "~" goes before each photo except the first: [a, b, c] gives "a~b~c"; a photo
            // address containing "~" reads back as more than one photo.
            for (int i = 0; i < photo.size(); i++) {
                if (i > 0) builder.append("~");
                builder.append(photo.get(i));
            }
            return builder.toString();
        }
        return news.getImgUrl() == null ? "" : news.getImgUrl();
    }
}
