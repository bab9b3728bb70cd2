/*
 * Mutable holder for one news item. Every field is a String whose getter and setter pass the value
 * through unchanged. Counts, flags and times are therefore kept as text, and a field never set
 * reads as null.
 */
package com.lorsanex.common.model;

/**
 * News item that VideoNewsInfo converts from and to.
 */
public class NewsInfo {
    private String newsId;
    /**
     * Stored as plain text; nothing here checks that it has any particular form.
     */
    private String fileUuid;
    /**
     * A count held as text, not a number, so a caller that adds or compares counts must parse it
     * and deal with null or non-numeric values.
     */
    private String commAmount;
    /**
     * A String, not a boolean, and nothing here limits which values it may hold.
     */
    private String commentFlag;
    /**
     * Stored as given; the address is neither checked nor encoded here.
     */
    private String shareUrl;
    private String summary;
    private String title;
    private String titleImg;
    private String videoUrl;
    private String origin;
    /**
     * Time kept as ready-made text; nothing here parses it or checks its format.
     */
    private String fullFormatTime;
    private String weixinUrl;

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getFileUuid() {
        return fileUuid;
    }

    public void setFileUuid(String fileUuid) {
        this.fileUuid = fileUuid;
    }

    public String getCommAmount() {
        return commAmount;
    }

    public void setCommAmount(String commAmount) {
        this.commAmount = commAmount;
    }

    public String getCommentFlag() {
        return commentFlag;
    }

    public void setCommentFlag(String commentFlag) {
        this.commentFlag = commentFlag;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleImg() {
        return titleImg;
    }

    public void setTitleImg(String titleImg) {
        this.titleImg = titleImg;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getFullFormatTime() {
        return fullFormatTime;
    }

    public void setFullFormatTime(String fullFormatTime) {
        this.fullFormatTime = fullFormatTime;
    }

    public String getWeixinUrl() {
        return weixinUrl;
    }

    public void setWeixinUrl(String weixinUrl) {
        this.weixinUrl = weixinUrl;
    }
}
