/*
 * Holds six String fields, each with a getter and a setter and no other logic; every field starts
 * as null. It is not Serializable, so it cannot go into a Bundle as a Serializable extra.
 */
package com.ws.wsapp.bean;

public class NewsBar {
    private String title;
    private String appid;
    private String type;
    private String name;
    private String fid;
    /**
     * The accessor names keep the underscore as getIs_ty and setIs_ty.
     */
    private String is_ty;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getIs_ty() {
        return is_ty;
    }

    public void setIs_ty(String is_ty) {
        this.is_ty = is_ty;
    }
}
