/*
 * Holds one game and is Serializable, so a Game can travel whole in an Intent extra. Each
 * @SerializedName lets Gson read either the field's own name or its alternate key from JSON, and
 * Gson writes the primary name when it serializes.
 */
package com.ws.wsapp.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Filled by Gson from the server's keys (the alternates) and by hand in HandleDate.parseGameItem.
 */
public class Game implements Serializable {
    /**
     * id has no annotation, so Gson matches only the key "id".
     */
    private String id;
    /**
     * When a JSON object carries both the name and the alternate key, Gson keeps the value of
     * whichever one it reads last.
     */
    @SerializedName(value = "name", alternate = {"title"})
    private String name;
    @SerializedName(value = "cover", alternate = {"litpic"})
    private String cover;
    @SerializedName(value = "officiaName", alternate = {"game_trans_name"})
    private String officiaName;
    @SerializedName(value = "type", alternate = {"tid"})
    private String type;
    @SerializedName(value = "time", alternate = {"release_date"})
    private String time;
    @SerializedName(value = "platform", alternate = {"terrace"})
    private String platform;
    /**
     * All fields are Strings, so Gson reads any numeric JSON value into them as text.
     */
    @SerializedName(value = "publisher", alternate = {"release_company"})
    private String publisher;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getOfficiaName() {
        return officiaName;
    }

    public void setOfficiaName(String officiaName) {
        this.officiaName = officiaName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }
}
