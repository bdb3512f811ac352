/*
 * Symmetric encryption helpers. encrypt runs the text's bytes through DES in CBC mode with PKCS5
 * padding and returns Base64, and decrypt reverses those steps, so text only round-trips when both
 * calls get the same key string.
 */
package com.welvetec.yueqiu.util;

import android.util.Base64;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DesUtils  {
    /**
     * Both methods read this IV, so ciphertext decrypts only with the same value.
     */
    private static byte[] iv = new byte[]{1, 2, 3, 4, 5, 6, 7, 8};
    public static String key = "CHANGEME";

    /**
     * 加密数据成base64编码的字符串
     */
    public static String encrypt(String plainText, String key) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "DES");
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivSpec);
        // Base64.DEFAULT wraps long output with line breaks and ends it with a newline; the
        // Base64.DEFAULT decoding in decrypt accepts that.
        return Base64.encodeToString(cipher.doFinal(plainText.getBytes()), Base64.DEFAULT);
    }

    /**
     * 解密数据
     */
    public static String decrypt(String cipherText, String key) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] encrypted = Base64.decode(cipherText, Base64.DEFAULT);
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "DES");
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivSpec);
        // Uses the platform default charset, matching plainText.getBytes() in encrypt.
        return new String(cipher.doFinal(encrypted));
    }
}
