/*
 * One news item: an int id, title, introduction, full content, a long add_time and an int d_type.
 */
package com.mirilia.sharedpark.bean;

public class News {

    private int id;
    private String title;
    private String introduction;
    private String content;
    /**
     * add_time is a long, so large numeric timestamps fit without overflow; this class leaves the
     * unit to callers.
     */
    private long add_time;
    /**
     * d_type is a plain int with no meaning assigned here, and an unset field reads as 0.
     */
    private int d_type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getAdd_time() {
        return add_time;
    }

    public void setAdd_time(long add_time) {
        this.add_time = add_time;
    }

    public int getD_type() {
        return d_type;
    }

    public void setD_type(int d_type) {
        this.d_type = d_type;
    }
}
