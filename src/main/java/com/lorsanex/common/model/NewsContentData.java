package com.lorsanex.common.model;

/**
 * Article list answer: status 0 means ok, data holds the list.
 */
public class NewsContentData {
    private int status;
    private NewsContentDataList data;

    public int getStatus() {
        return status;
    }

    public NewsContentDataList getData() {
        return data;
    }
}
