/*
 * Checked exception base that the sibling exceptions extend, carrying only a message.
 */
package com.lorsanex.common.exception;

public class BaseException extends Exception {

    private static final long serialVersionUID = 1L;

    public BaseException(String detailMessage) {
        super(detailMessage);
    }
}
