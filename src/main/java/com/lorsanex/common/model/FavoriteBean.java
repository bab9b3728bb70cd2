/*
 * Plain mutable holder: each getter and setter passes its value through unchanged with no checks,
 * so a field never set reads as null, false or 0.
 */
package com.lorsanex.common.model;

/**
 * A favourite article as the favourites table stores it.
 */
public class FavoriteBean {
    /**
     * Nothing here checks this for null, emptiness or duplicates; any rule on it must live in the
     * code that stores the bean.
     */
    private String docId;
    private String title;
    private String picLink;
    private String linkUrl;
    private boolean comment;
    /**
     * Held as an int, not a boolean, and the setter accepts any value, so nothing here limits it
     * to particular numbers.
     */
    private int fromEnglish;

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicLink() {
        return picLink;
    }

    public void setPicLink(String picLink) {
        this.picLink = picLink;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public boolean isComment() {
        return comment;
    }

    public void setComment(boolean comment) {
        this.comment = comment;
    }

    public int getFromEnglish() {
        return fromEnglish;
    }

    public void setFromEnglish(int fromEnglish) {
        this.fromEnglish = fromEnglish;
    }
}
