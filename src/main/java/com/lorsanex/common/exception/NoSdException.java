/*
 * Checked BaseException subtype that holds nothing beyond its detail message.
 */
package com.lorsanex.common.exception;

public class NoSdException extends BaseException {

    private static final long serialVersionUID = 1L;

    public NoSdException(String detailMessage) {
        super(detailMessage);
    }
}
