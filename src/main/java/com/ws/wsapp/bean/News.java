/*
 * Holds one news item and is Serializable, so it can be passed as an extra. It carries its own
 * list of News in listBanner, so one item can hold a set of further items. That list starts empty
 * rather than null, while photo starts as null.
 */
package com.ws.wsapp.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class News implements Serializable {
    private String type;
    private List<String> photo;
    private String id;
    private String title;
    private String arcurl;
    private String imgUrl;
    /**
     * cyId defaults to the text "nothing" rather than null, so a caller that reads it before any
     * value is set gets that marker.
     */
    private String cyId = "nothing";
    private String description;
    private String lmfl;
    private String time;
    /**
     * total is the only int field, and it reads 0 until it is set.
     */
    private int total;
    /**
     * Because they sit inside a Serializable News, the banner items are serialized along with
     * their parent; setListBanner can still replace the list with null.
     */
    private List<News> listBanner = new ArrayList<News>();

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<String> getPhoto() {
        return photo;
    }

    public void setPhoto(List<String> photo) {
        this.photo = photo;
    }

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

    public String getArcurl() {
        return arcurl;
    }

    public void setArcurl(String arcurl) {
        this.arcurl = arcurl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getCyId() {
        return cyId;
    }

    public void setCyId(String cyId) {
        this.cyId = cyId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLmfl() {
        return lmfl;
    }

    public void setLmfl(String lmfl) {
        this.lmfl = lmfl;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<News> getListBanner() {
        return listBanner;
    }

    public void setListBanner(List<News> listBanner) {
        this.listBanner = listBanner;
    }
}
