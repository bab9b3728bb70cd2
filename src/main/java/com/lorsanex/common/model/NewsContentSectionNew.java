/*
 * Read-only holder for one article. With no setters or constructor, its private fields can only be
 * filled from outside by reflection, and any field absent from the input stays null or 0.
 */
package com.lorsanex.common.model;

/**
 * One article of NewsContentDataNew. pubtime is "yyyy-MM-dd HH:mm:ss".
 */
public class NewsContentSectionNew {
    private String articleid;
    private String title;
    private String showTitle;
    /**
     * The underscored name is kept as it stands, and its getter mirrors it.
     */
    private String video_url;
    private String titlepic;
    /**
     * Kept as text, so comparing or sorting by time needs parsing first.
     */
    private String pubtime;
    private String author;
    private String keyword;
    private String subTitle;
    /**
     * An int rather than a boolean, returned as stored.
     */
    private int isLink;
    private String linkUrl;

    public String getArticleid() {
        return articleid;
    }

    public String getTitle() {
        return title;
    }

    public String getShowTitle() {
        return showTitle;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getTitlepic() {
        return titlepic;
    }

    public String getPubtime() {
        return pubtime;
    }

    public String getAuthor() {
        return author;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public int getIsLink() {
        return isLink;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
