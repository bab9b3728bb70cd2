/*
 * Wraps an AESUtil instance with a fixed AES key, exposing string encode and decode with that key
 * plus an encode that takes its key as text. Each instance also captures, at construction, a
 * timestamp and a sign value computed by MD5Util.encrypt over the service code, password and that
 * timestamp.
 */
package com.lorsanex.refute.utils;

import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.crypto.spec.SecretKeySpec;

public class AESHelper {
    String serviceCode = "YOUR_SERVICE_CODE";
    String servicePwd = "YOUR_SERVICE_PASSWORD";

    /**
     * The pattern uses hh, the 12-hour field. The time is fixed when the instance is created, not
     * recomputed per call.
     */
    SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddhhmmss");
    String time = sDateFormat.format(new Date());
    String sign = MD5Util.encrypt(serviceCode + servicePwd + time);
    AESUtil m_aesUtil = new AESUtil();
    String stringKey = "YOUR_AES_KEY_16B";
    final byte[] key2 = stringKey.getBytes(StandardCharsets.UTF_8);
    final byte[] baseKey  = {
            (byte)0x00,
            (byte)0x00,
            (byte)0x00,
            (byte)0x00,
            (byte)0x00,
            (byte)0x00,
            (byte)0x00,
            (byte)0x00,
            (byte)0x00,
            (byte)0x00,
            (byte)0x00,
            (byte)0x00,
            (byte)0x00,
            (byte)0x00,
            (byte)0x00,
            (byte)0x00
    };
    /**
     * encodeString and decordString both use this key, so text encoded by one instance decodes
     * with any other instance.
     */
    Key key = new SecretKeySpec(baseKey, "AES");

    public String encodeString(String plainText) {
        return m_aesUtil.encoder(plainText, key);
    }

    public String decordString(String cipherText) {
        return m_aesUtil.decoder(cipherText, key);
    }

    /**
     * The key here comes from AESUtil.getKey on the given text, not from the fixed key field.
     */
    public String encodeStringString(String plainText, String keyText) {
        return m_aesUtil.encoder(plainText, m_aesUtil.getKey(keyText));
    }


}
