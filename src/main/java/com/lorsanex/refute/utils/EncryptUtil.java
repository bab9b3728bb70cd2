/*
 * Declares an encryption contract. Its encoder and decoder each take an implicit key, a Key object
 * or key text, and it offers two ways to turn text into a Key.
 */
package com.lorsanex.refute.utils;

import java.security.Key;

public interface EncryptUtil {
    public final static String private_key = "YOUR_PRIVATE_KEY";
    public String encoder(String plainText);
    public String encoder(String plainText, Key key);
    public String encoder(String plainText, String keyText);
    public Key getKey(String keyText);
    public Key getHexKey(String keyText);
    public String decoder(String cipherText);
    public String decoder(String cipherText, Key key);
    public String decoder(String cipherText, String keyText);

}
