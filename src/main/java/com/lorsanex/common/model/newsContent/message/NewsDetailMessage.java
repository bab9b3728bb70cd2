/*
 * Adds a NewsDetailDomain payload to the type-and-message event holder; the three constructors
 * differ only in how many of type, message and data they set at creation.
 */
package com.lorsanex.common.model.newsContent.message;

import com.lorsanex.common.model.newsContent.NewsDetailDomain;

public class NewsDetailMessage extends EventMessage {
    protected NewsDetailDomain m_data;

    /**
     * Leaves type, message and data all null.
     */
    public NewsDetailMessage() {

    }

    public NewsDetailMessage(String type, String message) {
        super(type, message);
    }

    public NewsDetailMessage(String type, String message, NewsDetailDomain data) {
        super(type, message);
        this.setData(data);
    }

    public void setData(NewsDetailDomain data) {
        m_data = data;
    }

    public NewsDetailDomain getData() {
        return m_data;
    }
}
