package com.lorsanex.common.model;

import java.util.List;

/**
 * The content of SearchResultBean: the list of hits.
 */
public class SearchResultContent {
    private List<SearchResult> list;

    public List<SearchResult> getList() {
        return list;
    }
}
