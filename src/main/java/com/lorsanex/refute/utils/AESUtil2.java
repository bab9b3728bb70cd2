package com.lorsanex.refute.utils;

import java.io.UnsupportedEncodingException;
import java.security.AlgorithmParameters;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

import org.apache.commons.codec.binary.Hex;

public class AESUtil2 {

    private static byte[] ivByte = new byte[]{ 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08, 0x09, 0x0a, 0x0b, 0x0c, 0x0d, 0x0e, 0x0f, 0x10 };

    public AESUtil2() throws UnsupportedEncodingException {}

    /**
     * 生成密钥
     * @param seed 密钥种子
     * @return 密钥
     */
    public static SecretKey generateKey(String seed) {
        KeyGenerator kgen = null;
        try {
            kgen = KeyGenerator.getInstance("AES");
            SecureRandom sr = new SecureRandom();
            sr.setSeed(seed.getBytes("UTF-8"));
            kgen.init(128, sr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return kgen.generateKey();
    }

    /**
     * 加密
     * @param contend 明文
     * @param key 密钥
     * @return 密文
     */
    public static String encode(String contend, SecretKey key) {
        byte[] byteContend = null;
        byte[] byteRet = null;
        try {
            Cipher cipher=Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, generateIV());
            byteContend = contend.getBytes("UTF-8");
            byteRet = cipher.doFinal(byteContend);
            return new String(Hex.encodeHex(byteRet));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * 解密
     * @param contend 密文
     * @param key 密钥
     * @return 明文
     */
    public static String decode(String contend, SecretKey key) {
        char[] charContend = null;
        byte[] byteRet = null;
        try {
            Cipher cipher=Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, generateIV());
            charContend = contend.toCharArray();
            byteRet = cipher.doFinal(Hex.decodeHex(charContend));
            return new String(byteRet,"UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    private static AlgorithmParameters generateIV() throws Exception{
        AlgorithmParameters params = AlgorithmParameters.getInstance("AES");
        params.init(new IvParameterSpec(ivByte));
        return params;
    }
}
