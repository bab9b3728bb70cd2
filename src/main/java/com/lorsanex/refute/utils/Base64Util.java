package com.lorsanex.refute.utils;

import org.apache.commons.codec.binary.Base64;

public class Base64Util {

    public static String encode64(String content){
        byte[] temp = null;
        temp = Base64.encodeBase64(content.getBytes());
        return  new String(temp);
    }

    public static  String decode64(String content){
        byte[] temp = null;
        temp = Base64.decodeBase64(content.getBytes());

        return new String(temp);
    }
}
