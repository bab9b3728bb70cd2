/*
 * Plain holder for an event's type and message strings, filled either by the two-argument
 * constructor or by the setters; toString joins both into one line.
 */
package com.lorsanex.common.model.newsContent.message;

public class EventMessage {
    protected String m_type;
    protected String m_message;

    public EventMessage() {

    }

    public EventMessage(String type, String message) {
        this.setType(type);
        this.setMessage(message);
    }

    @Override
    public String toString() {
        // A null field shows up as the text null, because string concatenation converts null that
        // way.
        return "type:" + m_type + " ; message:" + m_message;
    }

    public void setType(String type) {
        this.m_type = type;
    }

    public String getType() {
        return m_type;
    }

    public void setMessage(String message) {
        this.m_message = message;
    }

    public String getMessage() {
        return m_message;
    }
}
