/*
 * Read-only holder for one article's details. Its private fields are filled only by reflection, so
 * any field absent from the input stays null.
 */
package com.lorsanex.common.model;

/**
 * Article detail answer in the newer shape, as NewsDetailClient parses it.
 */
public class NewsDetailBeanNew {
    private String docID;
    private String url;
    private String title;
    private String pubTime;
    private String sourceName;
    private String autoAbstract;
    /**
     * Returned exactly as stored, with no decoding, trimming or null check here.
     */
    private String content;

    public String getDocID() {
        return docID;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getPubTime() {
        return pubTime;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getAutoAbstract() {
        return autoAbstract;
    }

    public String getContent() {
        return content;
    }
}
