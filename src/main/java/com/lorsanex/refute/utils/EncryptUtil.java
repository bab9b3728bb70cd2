package com.lorsanex.refute.utils;

import java.security.Key;

public interface EncryptUtil {
    public final static String private_key = "YOUR_PRIVATE_KEY";
    public String encoder(String originstring);
    public String encoder(String originstring, Key key);
    public String encoder(String originstring, String public_key);
    public Key getKey(String public_key);
    public Key getHexKey(String public_key);
    public String decoder(String encodestring);
    public String decoder(String encodestring, Key key);
    public String decoder(String encodestring, String public_key);

}
