/*
 * Holds one comment, with getters and setters only. It nests a list of Comments of the same type,
 * so one entry can carry child entries; getList returns the stored list itself, which stays null
 * until set. Unlike most beans here it is not Serializable, so it cannot go into a Bundle as a
 * Serializable extra.
 */
package com.ws.wsapp.bean;

import java.util.List;

public class Comments {
    private String type;
    /**
     * Ids are longs here, while the other beans keep ids as Strings; count and time stay text.
     */
    private long topicId;
    private long id;
    private String content;
    private String face;
    private String name;
    private String count;
    private String time;
    private List<Comments> list;
    private String title;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<Comments> getList() {
        return list;
    }

    public void setList(List<Comments> list) {
        this.list = list;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
