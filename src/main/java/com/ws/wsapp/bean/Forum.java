/*
 * Every field is a String, even ones that read like numbers, so callers must parse them before
 * doing any arithmetic. It is not Serializable, unlike ForumDetail.
 */
package com.ws.wsapp.bean;

/**
 * Only getters and setters; no field has a default value.
 */
public class Forum {
    private String fid;
    private String name;
    private String icon;
    private String rank;
    private String todayposts;

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getTodayposts() {
        return todayposts;
    }

    public void setTodayposts(String todayposts) {
        this.todayposts = todayposts;
    }
}
