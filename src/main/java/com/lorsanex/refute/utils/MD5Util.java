package com.lorsanex.refute.utils;

import org.apache.commons.codec.digest.DigestUtils;

public class MD5Util {

    /**
     * The MD5 of the text's UTF-8 bytes, as lowercase hex.
     */
    public static String encrypt(String text) {
        return DigestUtils.md5Hex(text);
    }
}
