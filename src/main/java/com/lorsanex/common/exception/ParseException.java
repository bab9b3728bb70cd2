/*
 * Checked BaseException subtype with only a message; shares its simple name with
 * java.text.ParseException.
 */
package com.lorsanex.common.exception;

/**
 * 解析异常
 * 
 */
public class ParseException extends BaseException {

    private static final long serialVersionUID = 1L;

    public ParseException(String detailMessage) {
        super(detailMessage);
    }
}
