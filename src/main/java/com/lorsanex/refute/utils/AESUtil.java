package com.lorsanex.refute.utils;

import java.nio.charset.StandardCharsets;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Hex;

/**
 * AES (ECB, PKCS5 padding) with hex text out and in. Failures are printed and give null.
 */
public class AESUtil implements EncryptUtil {

    @Override
    public String encoder(String originstring) {
        return encoder(originstring, private_key);
    }

    @Override
    public String encoder(String originstring, Key key) {
        try {
            return new String(Hex.encodeHex(cipher(Cipher.ENCRYPT_MODE, key).doFinal(originstring.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String encoder(String originstring, String public_key) {
        return encoder(originstring, getKey(public_key));
    }

    /**
     * The key string's UTF-8 bytes (16, 24 or 32 of them) are the key.
     */
    @Override
    public Key getKey(String public_key) {
        return new SecretKeySpec(public_key.getBytes(StandardCharsets.UTF_8), "AES");
    }

    /**
     * The key string is the key's bytes in hex.
     */
    @Override
    public Key getHexKey(String public_key) {
        try {
            return new SecretKeySpec(Hex.decodeHex(public_key.toCharArray()), "AES");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String decoder(String encodestring) {
        return decoder(encodestring, private_key);
    }

    @Override
    public String decoder(String encodestring, Key key) {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Hex.decodeHex(encodestring.toCharArray())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String decoder(String encodestring, String public_key) {
        return decoder(encodestring, getKey(public_key));
    }

    private static Cipher cipher(int mode, Key key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, key);
        return cipher;
    }
}
