/*
 * Checked BaseException subtype that carries only the given detail message.
 */
package com.lorsanex.common.exception;

public class RedirectsException extends BaseException {

    private static final long serialVersionUID = 1L;

    public RedirectsException(String detailMessage) {
        super(detailMessage);
    }
}
