/*
 * Plain mutable holder whose getters and setters pass values through unchanged. Nothing is checked
 * or encoded, so a field never set reads as null.
 */
package com.lorsanex.common.socialshare;

/**
 * What a share sends: title, summary and the shared address.
 */
public class ShareInfo {
    private String title;
    private String summary;
    private String shareUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
