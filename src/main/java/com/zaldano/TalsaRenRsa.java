/*
 * Encrypts a string with the embedded RSA public key (X.509, Base64) using PKCS#1 v1.5 padding and
 * returns the ciphertext as single-line Base64. On any failure, such as input longer than the
 * key's byte length minus 11, the exception goes to TalsaRenExceptionUtil and the input is
 * returned unchanged.
 */
package com.zaldano;

import android.util.Base64;

import com.talsaren.android.utils.TalsaRenExceptionUtil;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 用服务器公钥加密密码 (RSA/ECB/PKCS1Padding, Base64)
 */
public class TalsaRenRsa {
	private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDB62MCFBtiuvuMeYyj3qhYj+5IVMx2+DlP3hUHt2pOB1fr+q6iBW3n1fSokpb38zV+BwGvEbCO2evd4Ezdp7lgvcazNnYTfmSkkjhE3MYKONzrpaCgRvuYWFVjaIG/RsdNYOGpx3e/AtM6WJoWvw3lDncab1P3YNzsES/T/v6m4wIDAQAB";

	public static String rsaEncrypt(String data) {
		try {
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.DEFAULT)));
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			// NO_WRAP keeps the Base64 output free of line breaks.
			return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			TalsaRenExceptionUtil.handle(e);
			return data;
		}
	}
}
