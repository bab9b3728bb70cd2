/*
 * Wraps a search response: getCode gives the status string and getContent().getList() gives the
 * hits.
 */
package com.lorsanex.refute.model;

import java.util.List;

/**
 * Search answer: code "200" means ok, content.list holds the hits.
 */
public class SearchResultBean {
    private String code;
    private Content content;

    public String getCode() {
        return code;
    }

    public Content getContent() {
        return content;
    }

    public static class Content {
        private List<SearchResult> list;

        public List<SearchResult> getList() {
            return list;
        }
    }
}
