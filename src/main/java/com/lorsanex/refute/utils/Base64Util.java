/*
 * Base64-encodes and decodes strings, converting text to and from bytes with the platform default
 * charset in both directions.
 */
package com.lorsanex.refute.utils;

import org.apache.commons.codec.binary.Base64;

public class Base64Util {

    public static String encode64(String content){
        return new String(Base64.encodeBase64(content.getBytes()));
    }

    public static  String decode64(String content){
        return new String(Base64.decodeBase64(content.getBytes()));
    }
}
