/*
 * Turns a data string into a BaseType result, failing with BaseException or ParseException.
 */
package com.lorsanex.common.model;

import com.lorsanex.common.exception.BaseException;
import com.lorsanex.common.exception.ParseException;

public interface Parser<T extends BaseType> {

    T parse(String data) throws BaseException,ParseException;
}
