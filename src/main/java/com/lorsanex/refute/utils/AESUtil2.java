/*
 * Provides AES in CBC mode with PKCS5 padding over UTF-8 strings, using keys derived from a seed
 * string and a fresh random IV for each encryption. encode returns the IV and ciphertext as a
 * single hex string, and decode splits that string apart again. The two therefore round-trip as
 * long as both use the same key. Both return null instead of throwing when anything fails.
 */
package com.lorsanex.refute.utils;

import java.io.UnsupportedEncodingException;
import java.security.AlgorithmParameters;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Hex;

public class AESUtil2 {

    public AESUtil2() throws UnsupportedEncodingException {}

    /**
     * 生成密钥：种子的SHA-256前16字节，同一种子总得到同一密钥
     * @param seed 密钥种子
     * @return 密钥
     */
    public static SecretKey generateKey(String seed) {
        byte[] raw = null;
        try {
            raw = MessageDigest.getInstance("SHA-256").digest(seed.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If hashing failed, raw stays null and the SecretKeySpec constructor throws
        // IllegalArgumentException out of this method. Otherwise bytes 0 to 15 of the 32-byte
        // digest give a 128-bit key.
        return new SecretKeySpec(raw, 0, 16, "AES");
    }

    /**
     * 加密
     * @param plainText 明文
     * @param key 密钥
     * @return 密文（十六进制，前16字节为随机IV）
     */
    public static String encode(String plainText, SecretKey key) {
        byte[] plainBytes = null;
        byte[] byteRet = null;
        try {
            Cipher cipher=Cipher.getInstance("AES/CBC/PKCS5Padding");
            byte[] ivByte = new byte[16];
            // A new IV on every call means encrypting the same text twice gives different output.
            new SecureRandom().nextBytes(ivByte);
            cipher.init(Cipher.ENCRYPT_MODE, key, generateIV(ivByte));
            plainBytes = plainText.getBytes("UTF-8");
            byteRet = cipher.doFinal(plainBytes);
            // Output length is 32 hex characters of IV plus two per ciphertext byte. A 5-byte text
            // pads to 16 bytes, giving 64 characters in all; a 20-byte text pads to 32 bytes,
            // giving 96.
            return new String(Hex.encodeHex(ivByte)) + new String(Hex.encodeHex(byteRet));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * 解密
     * @param cipherText 密文（十六进制，前16字节为IV）
     * @param key 密钥
     * @return 明文
     */
    public static String decode(String cipherText, SecretKey key) {
        char[] cipherChars = null;
        byte[] byteRet = null;
        try {
            Cipher cipher=Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The first 32 hex characters are the 16-byte IV. A shorter input throws inside the
            // try and yields null, and so does a failed padding check or an odd-length hex
            // remainder.
            cipher.init(Cipher.DECRYPT_MODE, key, generateIV(Hex.decodeHex(cipherText.substring(0, 32).toCharArray())));
            cipherChars = cipherText.substring(32).toCharArray();
            byteRet = cipher.doFinal(Hex.decodeHex(cipherChars));
            return new String(byteRet,"UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Wraps the IV for the Cipher.init overload that takes AlgorithmParameters. AES-CBC needs
     * exactly 16 bytes here, or init throws.
     */
    private static AlgorithmParameters generateIV(byte[] ivByte) throws Exception{
        AlgorithmParameters params = AlgorithmParameters.getInstance("AES");
        params.init(new IvParameterSpec(ivByte));
        return params;
    }
}
