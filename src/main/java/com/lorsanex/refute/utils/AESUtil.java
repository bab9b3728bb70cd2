/*
 * Each encoder and decoder overload turns its key argument into a Key, through getKey for a UTF-8
 * key string, and hands off to the Key overload; the one-argument forms use private_key. cipher
 * builds a new Cipher on every call, so calls share no cipher state. Encryption takes the text's
 * UTF-8 bytes and hex-encodes the result, and decryption hex-decodes and reads the bytes back as
 * UTF-8. Each catch prints the trace and returns null, so callers must check for null.
 */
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
    public String encoder(String plainText) {
        return encoder(plainText, private_key);
    }

    @Override
    public String encoder(String plainText, Key key) {
        try {
            // Padding rounds the bytes up to a whole 16-byte block: 5 bytes give 16 bytes (32 hex
            // chars), and exactly 16 bytes give 32 (64 hex chars).
            return new String(Hex.encodeHex(cipher(Cipher.ENCRYPT_MODE, key).doFinal(plainText.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String encoder(String plainText, String keyText) {
        return encoder(plainText, getKey(keyText));
    }

    /**
     * The key string's UTF-8 bytes (16, 24 or 32 of them) are the key.
     */
    @Override
    public Key getKey(String keyText) {
        return new SecretKeySpec(keyText.getBytes(StandardCharsets.UTF_8), "AES");
    }

    /**
     * The key string is the key's bytes in hex.
     */
    @Override
    public Key getHexKey(String keyText) {
        try {
            return new SecretKeySpec(Hex.decodeHex(keyText.toCharArray()), "AES");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String decoder(String cipherText) {
        return decoder(cipherText, private_key);
    }

    @Override
    public String decoder(String cipherText, Key key) {
        try {
            // A wrong key, bad hex or bad padding all end in the catch and give null.
            return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Hex.decodeHex(cipherText.toCharArray())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String decoder(String cipherText, String keyText) {
        return decoder(cipherText, getKey(keyText));
    }

    private static Cipher cipher(int mode, Key key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, key);
        return cipher;
    }
}
