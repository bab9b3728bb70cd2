/*
 * Response wrapper pairing a string status code with a SearchResultContent payload; both are null
 * until set.
 */
package com.lorsanex.common.model;

public class SearchResultBean {

    /**
     * A String, so callers must compare it with equals rather than ==.
     */
    private String code;
    private SearchResultContent content;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public SearchResultContent getContent() {
        return content;
    }

    public void setContent(SearchResultContent content) {
        this.content = content;
    }
}
