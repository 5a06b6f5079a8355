/*
 * Holds one forum thread entry, with getters and setters only. It implements Serializable so a
 * whole entry can be passed as an Intent or Bundle extra, which requires every field type to be
 * serializable; that holds for the Strings and for the ArrayList of Strings here. Every field
 * starts as null until it is set.
 */
package com.ws.wsapp.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding or removing
 * fields changes it, and copies serialized before the change can no longer be read.
 */
public class ForumDetail implements Serializable {
    private String tid;
    private String author;
    private String authorid;
    private String subject;
    private String dateline;
    private String highlight;
    private String digest;
    private String displayorder;
    private String rate;
    private String heats;
    private String comments;
    private String authimg;
    private String arttype;
    /**
     * A concrete ArrayList keeps the field serializable. getLitpic hands back the stored list
     * itself, so a change made through it changes this entry.
     */
    private ArrayList<String> litpic;
    /**
     * imgUrl holds a single string next to the litpic list; this class derives neither one from
     * the other.
     */
    private String imgUrl;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthorid() {
        return authorid;
    }

    public void setAuthorid(String authorid) {
        this.authorid = authorid;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public String getHighlight() {
        return highlight;
    }

    public void setHighlight(String highlight) {
        this.highlight = highlight;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public String getDisplayorder() {
        return displayorder;
    }

    public void setDisplayorder(String displayorder) {
        this.displayorder = displayorder;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getHeats() {
        return heats;
    }

    public void setHeats(String heats) {
        this.heats = heats;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getAuthimg() {
        return authimg;
    }

    public void setAuthimg(String authimg) {
        this.authimg = authimg;
    }

    public String getArttype() {
        return arttype;
    }

    public void setArttype(String arttype) {
        this.arttype = arttype;
    }

    public ArrayList<String> getLitpic() {
        return litpic;
    }

    public void setLitpic(ArrayList<String> litpic) {
        this.litpic = litpic;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
