package com.lorsanex.common.model;

import java.util.List;

/**
 * Article list answer in the newer shape: status 0 means ok.
 */
public class NewsContentDataNew {
    private int status;
    private List<NewsContentSectionNew> data;

    public int getStatus() {
        return status;
    }

    public List<NewsContentSectionNew> getData() {
        return data;
    }
}
