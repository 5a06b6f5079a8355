/*
 * Static helpers that turn server JSON responses into the app's beans: list parsers append one
 * bean per array element to a caller-supplied list, and item parsers fill a caller-supplied bean
 * from the first element of "html". Some entries are mapped by Gson, and others are copied field
 * by field only when the key is present, so absent keys leave existing values untouched. Several
 * parsers store the response's "totalrow" through Tool.setSharedPreferencesData. The news and
 * forum-detail parsers read the "noPic", "onePic" and "morePic" values from
 * Tool.getSharedPreferencesData to decide each entry's type and image list. A JSONException is
 * caught and printed, so the caller keeps whatever was added before the failure.
 */
package com.ws.wsapp.tool;

import com.google.gson.Gson;
import com.ws.wsapp.bean.Forum;
import com.ws.wsapp.bean.ForumDetail;
import com.ws.wsapp.bean.Game;
import com.ws.wsapp.bean.News;
import com.ws.wsapp.bean.NewsBar;
import com.ws.wsapp.bean.Video;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 解析Json
 */

public class HandleDate {

    /**
     * ***************************************************NewsBar*************************************************************
     */

    public static void parseNewsBar(JSONObject obj, List<NewsBar> list) {
        // Each element of the "html" array is turned back into a string and handed to Gson, which
        // maps it onto NewsBar, and the results are appended in array order. If "html" is missing
        // or is not an array, nothing is added; if a later element fails, the earlier ones stay in
        // the list.
        try {
            JSONArray arr = obj.getJSONArray("html");
            for (int i = 0; i < arr.length(); i++) {
                Gson gson = new Gson();
                JSONObject obj2 = arr.getJSONObject(i);

                NewsBar newsbar = gson.fromJson(obj2.toString(), NewsBar.class);

                list.add(newsbar);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * ***************************************************News*************************************************************
     */

    public static void parseNewsDetail(JSONObject jsonObject, List<News> listNews) {

        // Banner entries are collected here but never added to listNews on their own; they only
        // ride along on the first "channel" entry. Entries from "html" and "channel" go into
        // listChannel, which is appended to listNews only at the very end, so a JSONException
        // anywhere leaves listNews unchanged.
        List<News> listBanner = new ArrayList<News>();
        List<News> listChannel = new ArrayList<News>();

        try {

            //banner
            if (jsonObject.has("banner")) {

                JSONObject objBa = jsonObject.getJSONObject("banner");
                JSONArray arrBa = objBa.getJSONArray("html");

                for (int i = 0; i < arrBa.length(); i++) {
                    News news = new News();
                    JSONObject objBanner = arrBa.getJSONObject(i);
                    // Banner entries always get type "1" and a one-element photo list.
                    // getString("litpic") requires the key here, so a banner without "litpic"
                    // throws before the has() check below and abandons the whole parse.
                    news.setType("1");
                    List<String> photo = new ArrayList<String>();
                    photo.add(objBanner.getString("litpic"));
                    news.setPhoto(photo);

                    if (objBanner.has("id")) {
                        news.setId(objBanner.getString("id"));
                    }
                    if (objBanner.has("title")) {
                        news.setTitle(objBanner.getString("title"));
                    }
                    if (objBanner.has("arcurl")) {
                        news.setArcurl(objBanner.getString("arcurl"));
                    }
                    if (objBanner.has("litpic")) {
                        news.setImgUrl(objBanner.getString("litpic"));

                    }
                    if (objBanner.has("changyan_id")) {
                        news.setCyId(objBanner.getString("changyan_id"));
                    }

                    if (objBanner.has("description")) {
                        news.setDescription(objBanner.getString("description"));
                    }
                    if (objBanner.has("lmfl")) {
                        news.setLmfl(objBanner.getString("lmfl"));
                    }
                    if (objBanner.has("senddate")) {
                        news.setTime(objBanner.getString("senddate"));
                    }

                    listBanner.add(news);
                }
            }

            //html
            if (jsonObject.has("html")) {
                // "totalrow" is required whenever "html" exists and is parsed as a decimal string.
                // A non-numeric value throws NumberFormatException, which is not a JSONException
                // and so is not caught by this method.
                int total = Integer.parseInt(jsonObject.getString("totalrow"));
                JSONArray arrChannel = jsonObject.getJSONArray("html");

                for (int i = 0; i < arrChannel.length(); i++) {
                    News news = new News();
                    JSONObject objChannel = arrChannel.getJSONObject(i);

                    // Every entry from this array carries the same total, so any single entry
                    // reports the overall row count.
                    news.setTotal(total);

                    if (objChannel.has("id")) {
                        news.setId(objChannel.getString("id"));
                    }
                    if (objChannel.has("description")) {
                        news.setDescription(objChannel.getString("description"));
                    }
                    if (objChannel.has("changyan_id")) {
                        news.setCyId(objChannel.getString("changyan_id"));
                    }

                    if (objChannel.has("title")) {
                        news.setTitle(objChannel.getString("title"));
                    }
                    if (objChannel.has("senddate")) {
                        news.setTime(objChannel.getString("senddate"));
                    }
                    if (objChannel.has("arcurl")) {
                        news.setArcurl(objChannel.getString("arcurl"));
                    }
                    if (objChannel.has("lmfl")) {
                        news.setLmfl(objChannel.getString("lmfl"));
                    }

                    // The three display-mode checks run independently, and each one rewrites type
                    // and photo. If more than one flag is "1", the last matching block decides the
                    // result; if none is "1", type and photo stay unset. In noPic mode the type is
                    // forced to "0", yet photos are still gathered when arttype is non-zero.
                    if (Tool.getSharedPreferencesData("noPic").equals("1")) {
                        news.setType("0");
                        List<String> photo = new ArrayList<String>();
                        if (objChannel.getInt("arttype") == 0) {

                        } else {
                            // Each "litpic" element is itself an array, and only its first entry
                            // is kept; for example [["a.jpg","x"],["b.jpg"]] yields photo [a.jpg,
                            // b.jpg]. getJSONArray("litpic") is re-read on every pass.
                            for (int j = 0; j < objChannel.getJSONArray("litpic").length(); j++) {
                                photo.add((String) objChannel.getJSONArray("litpic").getJSONArray(j).get(0));
                            }
                            news.setPhoto(photo);
                        }
                    }

                    // In onePic mode the type starts as the raw arttype, and any value other than
                    // "0" is collapsed to "3" with all first entries collected. So arttype 2 with
                    // three litpic elements gives type "3" and three photos.
                    if (Tool.getSharedPreferencesData("onePic").equals("1")) {
                        if (objChannel.has("arttype")) {
                            news.setType(objChannel.getInt("arttype") + "");
                        }
                        List<String> photo = new ArrayList<String>();
                        if (news.getType().equals("0")) {

                        } else {
                            news.setType("3");
                            for (int j = 0; j < objChannel.getJSONArray("litpic").length(); j++) {
                                photo.add((String) objChannel.getJSONArray("litpic").getJSONArray(j).get(0));
                            }
                            news.setPhoto(photo);
                        }

                    }

                    // In morePic mode the raw arttype is kept as the type (for example "1" or
                    // "2"), and photos come from every litpic element. An arttype of 0 leaves
                    // photo unset, and getInt("arttype") requires the key even though the line
                    // above checks has().
                    if (Tool.getSharedPreferencesData("morePic").equals("1")) {
                        if (objChannel.has("arttype")) {
                            news.setType(objChannel.getInt("arttype") + "");
                        }
                        List<String> photo = new ArrayList<String>();
                        if (objChannel.getInt("arttype") == 0) {

                        } else {
                            for (int j = 0; j < objChannel.getJSONArray("litpic").length(); j++) {
                                photo.add((String) objChannel.getJSONArray("litpic").getJSONArray(j).get(0));
                            }
                            news.setPhoto(photo);
                        }
                    }

                    listChannel.add(news);
                }
            }


            if (jsonObject.has("channel")) {
                // The "channel" object carries its own "totalrow" and "html" array; both are
                // required once "channel" exists. Its entries are built with the same field and
                // display-mode rules as the top-level "html" entries.
                int total = Integer.parseInt(jsonObject.getJSONObject("channel").getString("totalrow"));
                JSONArray arrChannel = jsonObject.getJSONObject("channel").getJSONArray("html");

                for (int i = 0; i < arrChannel.length(); i++) {
                    News news = new News();
                    JSONObject objChannel = arrChannel.getJSONObject(i);

                    news.setTotal(total);

                    // The banner list is attached only to the entry at index 0 of the channel
                    // array, and only when at least one banner was parsed. The "html" entries were
                    // added to listChannel first, so when both arrays exist the banner-bearing
                    // entry is not first in listNews.
                    if (listBanner.size() != 0) {
                        if (i == 0) {

                            news.setListBanner(listBanner);
                        }

                    }

                    if (objChannel.has("id")) {
                        news.setId(objChannel.getString("id"));
                    }
                    if (objChannel.has("changyan_id")) {
                        news.setCyId(objChannel.getString("changyan_id"));
                    }

                    if (objChannel.has("description")) {
                        news.setDescription(objChannel.getString("description"));
                    }

                    if (objChannel.has("title")) {
                        news.setTitle(objChannel.getString("title"));
                    }
                    if (objChannel.has("senddate")) {
                        news.setTime(objChannel.getString("senddate"));
                    }
                    if (objChannel.has("arcurl")) {
                        news.setArcurl(objChannel.getString("arcurl"));
                    }
                    if (objChannel.has("lmfl")) {
                        news.setLmfl(objChannel.getString("lmfl"));
                    }

                    if (Tool.getSharedPreferencesData("noPic").equals("1")) {
                        news.setType("0");
                        List<String> photo = new ArrayList<String>();
                        if (objChannel.getInt("arttype") == 0) {

                        } else {
                            for (int j = 0; j < objChannel.getJSONArray("litpic").length(); j++) {
                                photo.add((String) objChannel.getJSONArray("litpic").getJSONArray(j).get(0));
                            }
                            news.setPhoto(photo);
                        }
                    }

                    if (Tool.getSharedPreferencesData("onePic").equals("1")) {
                        if (objChannel.has("arttype")) {
                            news.setType(objChannel.getInt("arttype") + "");
                        }
                        List<String> photo = new ArrayList<String>();
                        if (news.getType().equals("0")) {

                        } else {
                            news.setType("3");
                            for (int j = 0; j < objChannel.getJSONArray("litpic").length(); j++) {
                                photo.add((String) objChannel.getJSONArray("litpic").getJSONArray(j).get(0));
                            }
                            news.setPhoto(photo);
                        }

                    }

                    if (Tool.getSharedPreferencesData("morePic").equals("1")) {
                        if (objChannel.has("arttype")) {
                            news.setType(objChannel.getInt("arttype") + "");
                        }
                        List<String> photo = new ArrayList<String>();
                        if (objChannel.getInt("arttype") == 0) {

                        } else {
                            for (int j = 0; j < objChannel.getJSONArray("litpic").length(); j++) {
                                photo.add((String) objChannel.getJSONArray("litpic").getJSONArray(j).get(0));
                            }
                            news.setPhoto(photo);
                        }
                    }
                    listChannel.add(news);
                }
            }

            // All entries are published to the caller in one step: "html" entries first, then
            // "channel" entries, each in array order.
            listNews.addAll(listChannel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //更多新闻
    public static void parseNewsMore(JSONObject jsonObject, List<News> listNews) {

        // Unlike parseNewsDetail, each entry is appended to listNews as soon as it is built, so a
        // failure partway through keeps the earlier entries. The display-mode preferences are not
        // consulted here, and the type is always the raw arttype.
        try {

            //分类
            if (jsonObject.has("channel")) {
                JSONArray arrChannel = jsonObject.getJSONObject("channel").getJSONArray("html");
                for (int i = 0; i < arrChannel.length(); i++) {
                    News news = new News();
                    JSONObject objChannel = arrChannel.getJSONObject(i);
                    if (objChannel.has("lmfl")) {
                        news.setLmfl(objChannel.getString("lmfl"));
                    }
                    if (objChannel.has("id")) {
                        news.setId(objChannel.getString("id"));
                    }
                    if (objChannel.has("changyan_id")) {
                        news.setCyId(objChannel.getString("changyan_id"));
                    }

                    if (objChannel.has("title")) {
                        news.setTitle(objChannel.getString("title"));
                    }
                    if (objChannel.has("senddate")) {
                        news.setTime(objChannel.getString("senddate"));
                    }
                    if (objChannel.has("arcurl")) {
                        news.setArcurl(objChannel.getString("arcurl"));
                    }

                    if (objChannel.has("arttype")) {
                        news.setType(objChannel.getInt("arttype") + "");
                    }

                    // Photo selection depends on arttype. A value of 1 takes the first entry of
                    // the first litpic element. A value of 2 takes exactly the first three
                    // elements, so a litpic with fewer than three elements throws JSONException.
                    // Any other value leaves photo unset. The getInt calls require "arttype" to be
                    // present.
                    List<String> photo = new ArrayList<String>();
                    if (objChannel.getInt("arttype") == 1) {
                        photo.add((String) objChannel.getJSONArray("litpic").getJSONArray(0).get(0));
                        news.setPhoto(photo);
                    }
                    if (objChannel.getInt("arttype") == 2) {
                        for (int j = 0; j < 3; j++) {
                            photo.add((String) objChannel.getJSONArray("litpic").getJSONArray(j).get(0));
                        }
                        news.setPhoto(photo);
                    }

                    listNews.add(news);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void parseNewsItem(JSONObject jsonObject, News news) {

        try {

            // Only the first element of "html" is read, and later elements are ignored. An empty
            // array throws at getJSONObject(0), which leaves news unchanged. Fields and photos
            // follow the same rules as parseNewsMore.
            if (jsonObject.has("html")) {
                JSONArray jsonArray = jsonObject.getJSONArray("html");
                JSONObject objChannel = jsonArray.getJSONObject(0);
                if (objChannel.has("lmfl")) {
                    news.setLmfl(objChannel.getString("lmfl"));
                }
                if (objChannel.has("id")) {
                    news.setId(objChannel.getString("id"));
                }
                if (objChannel.has("changyan_id")) {
                    news.setCyId(objChannel.getString("changyan_id"));
                }

                if (objChannel.has("title")) {
                    news.setTitle(objChannel.getString("title"));
                }
                if (objChannel.has("senddate")) {
                    news.setTime(objChannel.getString("senddate"));
                }
                if (objChannel.has("arcurl")) {
                    news.setArcurl(objChannel.getString("arcurl"));
                }
                if (objChannel.has("arttype")) {
                    news.setType(objChannel.getInt("arttype") + "");
                }

                List<String> photo = new ArrayList<String>();
                if (objChannel.getInt("arttype") == 1) {
                    photo.add((String) objChannel.getJSONArray("litpic").getJSONArray(0).get(0));
                    news.setPhoto(photo);
                }
                if (objChannel.getInt("arttype") == 2) {
                    for (int j = 0; j < 3; j++) {
                        photo.add((String) objChannel.getJSONArray("litpic").getJSONArray(j).get(0));
                    }
                    news.setPhoto(photo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * ***************************************************Video*************************************************************
     */
    public static void parseVideo(JSONObject obj, List<Video> list) {
        try {
            JSONArray jsonArray = null;

            // The total is stored under "videoTotal" before any entries are parsed, so it is saved
            // even if the list parse later fails.
            if (obj.has("totalrow")) {
                String total = obj.getString("totalrow");
                Tool.setSharedPreferencesData("videoTotal", total);
            }
            // When both "html" and "video" are present, "video" wins because it is checked second
            // and overwrites jsonArray.
            if (obj.has("html")) {
                jsonArray = obj.getJSONArray("html");
            }
            if (obj.has("video")) {
                jsonArray = obj.getJSONArray("video");
            }
            // Each element is mapped onto Video by Gson, with a fresh Gson instance created on
            // every pass, and appended in order.
            for (int i = 0; i < jsonArray.length(); i++) {
                Gson gson = new Gson();
                JSONObject obj2 = jsonArray.getJSONObject(i);
                Video video = gson.fromJson(obj2.toString(), Video.class);
                list.add(video);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void parseVideoItem(JSONObject obj, Video video) {
        try {
            // Fills the given Video from the first "html" element. "feedback" goes to comment and
            // "videopic" goes to cover; the other keys map to the setters of the same meaning.
            // With no "html" key the video is left as it was.
            if (obj.has("html")) {
                JSONArray jsonArray = obj.getJSONArray("html");
                JSONObject objChannel = jsonArray.getJSONObject(0);
                if (objChannel.has("id")) {
                    video.setId(objChannel.getString("id"));
                }
                if (objChannel.has("title")) {
                    video.setTitle(objChannel.getString("title"));
                }
                if (objChannel.has("feedback")) {
                    video.setComment(objChannel.getString("feedback"));
                }
                if (objChannel.has("senddate")) {
                    video.setTime(objChannel.getString("senddate"));
                }
                if (objChannel.has("videopic")) {
                    video.setCover(objChannel.getString("videopic"));
                }
                if (objChannel.has("videourl")) {
                    video.setVideourl(objChannel.getString("videourl"));
                }
                if (objChannel.has("changyan_id")) {
                    video.setCyId(objChannel.getString("changyan_id"));
                }

                if (objChannel.has("typeid")) {
                    video.setTypeid(objChannel.getString("typeid"));
                }
                if (objChannel.has("description")) {
                    video.setDescription(objChannel.getString("description"));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * ***************************************************Game*************************************************************
     */

    public static void parseGame(JSONObject obj, List<Game> list) {

        JSONArray jsonArray;
        try {
            // Both "html" and "totalrow" are required, and either missing throws before anything
            // is added. The total is stored under "gameTotal" before the entries are converted, so
            // it stays stored even if a later element fails.
            jsonArray = obj.getJSONArray("html");
            Tool.setSharedPreferencesData("gameTotal", obj.getString("totalrow"));

            for (int i = 0; i < jsonArray.length(); i++) {
                Gson gson = new Gson();
                JSONObject obj2 = jsonArray.getJSONObject(i);
                Game game = gson.fromJson(obj2.toString(), Game.class);
                list.add(game);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public static void parseGameItem(JSONObject obj, Game game) {
        try {
            // Unlike the other item parsers, "html" is read without a has() check, so a response
            // without it throws and leaves game unchanged. The mapping renames keys: title to
            // name, litpic to cover, game_trans_name to officiaName, tid to type, release_date to
            // time, terrace to platform, and release_company to publisher.
            JSONArray jsonArray = obj.getJSONArray("html");
            JSONObject objChannel = jsonArray.getJSONObject(0);
            if (objChannel.has("id")) {
                game.setId(objChannel.getString("id"));
            }
            if (objChannel.has("title")) {
                game.setName(objChannel.getString("title"));
            }
            if (objChannel.has("litpic")) {
                game.setCover(objChannel.getString("litpic"));
            }
            if (objChannel.has("game_trans_name")) {
                game.setOfficiaName(objChannel.getString("game_trans_name"));
            }
            if (objChannel.has("tid")) {
                game.setType(objChannel.getString("tid"));
            }
            if (objChannel.has("release_date")) {
                game.setTime(objChannel.getString("release_date"));
            }
            if (objChannel.has("terrace")) {
                game.setPlatform(objChannel.getString("terrace"));
            }
            if (objChannel.has("release_company")) {
                game.setPublisher(objChannel.getString("release_company"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * ***************************************************Forum*************************************************************
     */

    public static void parseForum(JSONObject obj, List<Forum> list) {
        try {

            // "totalrow" is required and is stored under "forumTotal" before either response shape
            // is handled.
            String totalrow = obj.getString("totalrow");
            Tool.setSharedPreferencesData("forumTotal", totalrow);

            // There are two response shapes. With "rankkey", "html" is an object whose members are
            // looked up by rank key. Without it, "html" is a plain array mapped in order.
            if (obj.has("rankkey")) {

                JSONObject jsonObject = null;
                if (obj.has("html")) {
                    jsonObject = obj.getJSONObject("html");
                }

                // The rank keys are copied as strings, keeping whatever order the server sent them
                // in.
                List<String> listRankOld = new ArrayList<String>();
                List<String> listRankNew = new ArrayList<String>();

                for (int i = 0; i < obj.getJSONArray("rankkey").length(); i++) {
                    listRankOld.add(obj.getJSONArray("rankkey").getString(i));
                }

                // reverse the rank order
                for (int j = 0; j < listRankOld.size(); j++) {
                    // Index size - j - 1 walks the old list from its end, so ["1","2","3"] becomes
                    // ["3","2","1"].
                    listRankNew.add(listRankOld.get(listRankOld.size() - j - 1));
                }

                // collect negative keys and their positions, to move them to the end
                String min = "";
                String rankRow = "";
                // The negative keys and their indexes are joined with "~", and the last element
                // gets no trailing separator. split() later drops trailing empty strings anyway.
                // For example, reversed ["-2","3","5","-1"] gives rankRow "0~3" and min "-2~-1". A
                // key that is not an integer throws NumberFormatException, which is not caught
                // here.
                for (int i = 0, size = listRankNew.size(); i < size; i++) {
                    if (Integer.parseInt(listRankNew.get(i)) < 0) {
                        if (i == size - 1) {
                            rankRow += i;
                            min += listRankNew.get(i);
                        } else {
                            rankRow += i + "~";
                            min += listRankNew.get(i) + "~";
                        }
                    }

                }

                // An empty min means there were no negative keys, so the list order stays as
                // reversed.
                if (!min.isEmpty()) {
                    String[] minKeys = min.split("~");
                    String[] rankRows = rankRow.split("~");

                    for (int i = 0; i < rankRows.length; i++) {
                        // remove(int) removes by position. Each earlier removal shifts the later
                        // items one place left, so the recorded index is reduced by i. Continuing
                        // the example, remove(0) leaves ["3","5","-1"], then remove(3-1=2) leaves
                        // ["3","5"].
                        listRankNew.remove(Integer.parseInt(rankRows[i]) - i);
                    }
                    // The negative keys are re-appended in their reversed order, which completes
                    // the example as ["3","5","-2","-1"].
                    for (int i = 0; i < minKeys.length; i++) {
                        listRankNew.add(minKeys[i]);
                    }
                }


                // Each key is looked up in the "html" object and mapped by Gson. A key with no
                // matching member throws JSONException, which stops the loop with the earlier
                // forums already in the list.
                for (int i = 0; i < listRankNew.size(); i++) {
                    Gson gson = new Gson();
                    JSONObject obj2 = jsonObject.getJSONObject(listRankNew.get(i));
                    Forum forum = gson.fromJson(obj2.toString(), Forum.class);
                    list.add(forum);
                }

            } else {
                // In the array shape, the elements are mapped by Gson in server order with no
                // reordering. getJSONArray("html") is re-read on every pass.
                for (int i = 0; i < obj.getJSONArray("html").length(); i++) {
                    Gson gson = new Gson();
                    JSONObject obj2 = obj.getJSONArray("html").getJSONObject(i);
                    Forum forum = gson.fromJson(obj2.toString(), Forum.class);
                    list.add(forum);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    public static void parseForumDetail(JSONObject obj, List<ForumDetail> list) {

        JSONArray jsonArray = null;
        try {
            // Post entries come from the "html" array. "totalrow" is required and is stored under
            // "forumDetailTotal" before the loop, so it is saved even when the entries fail.
            if (obj.has("html")) {
                jsonArray = obj.getJSONArray("html");
            }

            Tool.setSharedPreferencesData("forumDetailTotal", obj.getString("totalrow"));

            // Each entry copies only the keys that are present, and "replies" is stored as
            // comments. The entry is appended as soon as it is built, so a failure partway through
            // keeps the earlier entries.
            for (int i = 0; i < jsonArray.length(); i++) {
                ForumDetail detail = new ForumDetail();
                JSONObject obj2 = jsonArray.getJSONObject(i);
                if (obj2.has("tid")) {
                    detail.setTid(obj2.getString("tid"));
                }
                if (obj2.has("author")) {
                    detail.setAuthor(obj2.getString("author"));
                }
                if (obj2.has("authorid")) {
                    detail.setAuthorid(obj2.getString("authorid"));
                }
                if (obj2.has("subject")) {
                    detail.setSubject(obj2.getString("subject"));
                }
                if (obj2.has("dateline")) {
                    detail.setDateline(obj2.getString("dateline"));
                }
                if (obj2.has("highlight")) {
                    detail.setHighlight(obj2.getString("highlight"));
                }
                if (obj2.has("digest")) {
                    detail.setDigest(obj2.getString("digest"));
                }
                if (obj2.has("displayorder")) {
                    detail.setDisplayorder(obj2.getString("displayorder"));
                }
                if (obj2.has("rate")) {
                    detail.setRate(obj2.getString("rate"));
                }
                if (obj2.has("heats")) {
                    detail.setHeats(obj2.getString("heats"));
                }
                if (obj2.has("replies")) {
                    detail.setComments(obj2.getString("replies"));
                }
                if (obj2.has("authimg")) {
                    detail.setAuthimg(obj2.getString("authimg"));
                }

                // Here "litpic" is a flat array of strings, and arttype is read as a string. noPic
                // mode forces arttype "0" but still gathers images when the raw arttype is not
                // "0"; in that case "arttype" must be present or getString throws.
                if (Tool.getSharedPreferencesData("noPic").equals("1")) {
                    detail.setArttype("0");
                    List<String> photo = new ArrayList<String>();
                    if (obj2.getString("arttype").equals("0")) {

                    } else {
                        // The image count is derived only from lengths 1 and 3. Length 1 takes one
                        // image and length 3 takes three. Any other length, for example 2, leaves
                        // j at 0, so litpic is set to an empty list.
                        int j = 0;
                        if (obj2.getJSONArray("litpic").length() == 1) {
                            j = 1;
                        }
                        if (obj2.getJSONArray("litpic").length() == 3) {
                            j = 3;
                        }
                        for (int i2 = 0; i2 < j; i2++) {
                            photo.add((String) obj2.getJSONArray("litpic").get(i2));
                        }
                        // The cast holds because photo was created as an ArrayList a few lines
                        // above.
                        detail.setLitpic((ArrayList<String>) photo);
                    }
                }

                // onePic mode copies the raw arttype and then collapses any value other than "0"
                // to "3", collecting images with the same 1-or-3 length rule.
                if (Tool.getSharedPreferencesData("onePic").equals("1")) {
                    if (obj2.has("arttype")) {
                        detail.setArttype(obj2.getString("arttype"));
                    }
                    List<String> photo = new ArrayList<String>();
                    if (detail.getArttype().equals("0")) {

                    } else {
                        detail.setArttype("3");
                        int j = 0;
                        if (obj2.getJSONArray("litpic").length() == 1) {
                            j = 1;
                        }
                        if (obj2.getJSONArray("litpic").length() == 3) {
                            j = 3;
                        }
                        for (int i2 = 0; i2 < j; i2++) {
                            photo.add((String) obj2.getJSONArray("litpic").get(i2));
                        }
                        detail.setLitpic((ArrayList<String>) photo);
                    }
                }

                // morePic mode keeps the raw arttype as the display type and collects images with
                // the same length rule. An arttype of "0" leaves litpic unset. Because this block
                // runs last, it overrides the earlier modes when several flags are "1".
                if (Tool.getSharedPreferencesData("morePic").equals("1")) {
                    if (obj2.has("arttype")) {
                        detail.setArttype(obj2.getString("arttype"));
                    }
                    List<String> photo = new ArrayList<String>();
                    if (detail.getArttype().equals("0")) {

                    } else {
                        int j = 0;
                        if (obj2.getJSONArray("litpic").length() == 1) {
                            j = 1;
                        }
                        if (obj2.getJSONArray("litpic").length() == 3) {
                            j = 3;
                        }
                        for (int i2 = 0; i2 < j; i2++) {
                            photo.add((String) obj2.getJSONArray("litpic").get(i2));
                        }
                        detail.setLitpic((ArrayList<String>) photo);
                    }
                }

                list.add(detail);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    public static void parseForumDetailItem(JSONObject obj, ForumDetail forum) {
        try {

            // Fills the given ForumDetail from the first "html" element, using the same field
            // mapping, display-mode order and 1-or-3 image rule as parseForumDetail. When "html"
            // is absent nothing is changed.
            if (obj.has("html")) {
                JSONArray jsonArray = obj.getJSONArray("html");

                JSONObject obj2 = jsonArray.getJSONObject(0);
                if (obj2.has("tid")) {
                    forum.setTid(obj2.getString("tid"));
                }
                if (obj2.has("author")) {
                    forum.setAuthor(obj2.getString("author"));
                }
                if (obj2.has("authorid")) {
                    forum.setAuthorid(obj2.getString("authorid"));
                }
                if (obj2.has("subject")) {
                    forum.setSubject(obj2.getString("subject"));
                }
                if (obj2.has("dateline")) {
                    forum.setDateline(obj2.getString("dateline"));
                }
                if (obj2.has("highlight")) {
                    forum.setHighlight(obj2.getString("highlight"));
                }
                if (obj2.has("digest")) {
                    forum.setDigest(obj2.getString("digest"));
                }
                if (obj2.has("displayorder")) {
                    forum.setDisplayorder(obj2.getString("displayorder"));
                }
                if (obj2.has("rate")) {
                    forum.setRate(obj2.getString("rate"));
                }
                if (obj2.has("heats")) {
                    forum.setHeats(obj2.getString("heats"));
                }
                if (obj2.has("replies")) {
                    forum.setComments(obj2.getString("replies"));
                }
                if (obj2.has("authimg")) {
                    forum.setAuthimg(obj2.getString("authimg"));
                }

                // As in the list parser, noPic forces arttype "0" while still storing images for
                // entries whose raw arttype is not "0".
                if (Tool.getSharedPreferencesData("noPic").equals("1")) {
                    forum.setArttype("0");
                    List<String> photo = new ArrayList<String>();
                    if (obj2.getString("arttype").equals("0")) {

                    } else {
                        int j = 0;
                        if (obj2.getJSONArray("litpic").length() == 1) {
                            j = 1;
                        }
                        if (obj2.getJSONArray("litpic").length() == 3) {
                            j = 3;
                        }
                        for (int i2 = 0; i2 < j; i2++) {
                            photo.add((String) obj2.getJSONArray("litpic").get(i2));
                        }
                        forum.setLitpic((ArrayList<String>) photo);
                    }
                }

                // onePic collapses any arttype other than "0" to "3", and a later morePic block,
                // if its flag is "1", restores the raw value.
                if (Tool.getSharedPreferencesData("onePic").equals("1")) {
                    if (obj2.has("arttype")) {
                        forum.setArttype(obj2.getString("arttype"));
                    }
                    List<String> photo = new ArrayList<String>();
                    if (forum.getArttype().equals("0")) {

                    } else {
                        forum.setArttype("3");
                        int j = 0;
                        if (obj2.getJSONArray("litpic").length() == 1) {
                            j = 1;
                        }
                        if (obj2.getJSONArray("litpic").length() == 3) {
                            j = 3;
                        }
                        for (int i2 = 0; i2 < j; i2++) {
                            photo.add((String) obj2.getJSONArray("litpic").get(i2));
                        }
                        forum.setLitpic((ArrayList<String>) photo);
                    }
                }

                if (Tool.getSharedPreferencesData("morePic").equals("1")) {
                    if (obj2.has("arttype")) {
                        forum.setArttype(obj2.getString("arttype"));
                    }
                    List<String> photo = new ArrayList<String>();
                    if (forum.getArttype().equals("0")) {

                    } else {
                        int j = 0;
                        if (obj2.getJSONArray("litpic").length() == 1) {
                            j = 1;
                        }
                        if (obj2.getJSONArray("litpic").length() == 3) {
                            j = 3;
                        }
                        for (int i2 = 0; i2 < j; i2++) {
                            photo.add((String) obj2.getJSONArray("litpic").get(i2));
                        }
                        forum.setLitpic((ArrayList<String>) photo);
                    }
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
