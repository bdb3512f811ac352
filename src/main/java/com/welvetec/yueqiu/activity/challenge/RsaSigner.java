/*
 * Signs a string with SHA1withRSA, using a Base64-encoded PKCS#8 RSA private key. It returns the
 * signature as single-line Base64.
 */
package com.welvetec.yueqiu.activity.challenge;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RsaSigner {
	public static String sign(String content, String privateKey) {
		String charset = "UTF-8";   
        try {   
        PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(
                Base64.decode(privateKey, Base64.DEFAULT)); 
        KeyFactory keyf = KeyFactory.getInstance("RSA");   
        PrivateKey priKey = keyf.generatePrivate(priPKCS8);   
        java.security.Signature signature = java.security.Signature   
                .getInstance("SHA1WithRSA");   
        signature.initSign(priKey);   
        // The content is signed as its UTF-8 bytes, so a verifier must hash the same encoding.
        signature.update(content.getBytes(charset));   
        byte[] signed = signature.sign();   
        return Base64.encodeToString(signed, Base64.NO_WRAP);
        } catch (Exception e) {   
			e.printStackTrace();
		}   
		return null;
	}

}
