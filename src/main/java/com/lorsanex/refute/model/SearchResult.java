/*
 * Holds one search hit as plain string fields; only publishTime and ext5 have setters, so the rest
 * are read-only through this class.
 */
package com.lorsanex.refute.model;

/**
 * One search hit; publishTime is "yyyy-MM-dd HH:mm:ss".
 */
public class SearchResult {
    private String title;
    private String publishTime;
    private String thirdCheckTime;
    private String ext5;
    private String source;
    private String url;
    private String sourceName;
    private String summary;
    private String content;

    public String getTitle() {
        return title;
    }

    /**
     * Returned as stored, in the format above; nothing here parses it.
     */
    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getThirdCheckTime() {
        return thirdCheckTime;
    }

    public String getExt5() {
        return ext5;
    }

    public void setExt5(String ext5) {
        this.ext5 = ext5;
    }

    public String getSource() {
        return source;
    }

    public String getUrl() {
        return url;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getSummary() {
        return summary;
    }

    public String getContent() {
        return content;
    }
}
