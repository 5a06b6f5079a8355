/*
 * Holds one video that is passed whole between screens: VideoAdapter puts it into the Intent for
 * VideoActivity as a Serializable extra, so every field must stay serializable. Fields with
 * @SerializedName accept their own name or the alternate JSON key, and the other fields match only
 * their own name.
 */
package com.ws.wsapp.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Filled by Gson from the server's keys (the alternates) and by hand in HandleDate.parseVideoItem.
 */
public class Video implements Serializable {
    /**
     * All fields start as null; VideoAdapter treats a null or empty cover as having no image.
     */
    private String id;
    private String title;
    @SerializedName(value = "comment", alternate = {"feedback"})
    private String comment;
    @SerializedName(value = "time", alternate = {"senddate"})
    private String time;
    @SerializedName(value = "cover", alternate = {"videopic"})
    private String cover;
    private String videourl;
    @SerializedName(value = "cyId", alternate = {"changyan_id"})
    private String cyId;
    private String typeid;
    private String description;
    /**
     * play is text, so VideoAdapter shows it as it is, followed by its suffix; Gson reads a
     * numeric click value into it as its string form.
     */
    @SerializedName(value = "play", alternate = {"click"})
    private String play;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public String getCyId() {
        return cyId;
    }

    public void setCyId(String cyId) {
        this.cyId = cyId;
    }

    public String getTypeid() {
        return typeid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPlay() {
        return play;
    }

    public void setPlay(String play) {
        this.play = play;
    }
}
