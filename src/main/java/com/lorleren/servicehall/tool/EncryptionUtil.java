package com.lorleren.servicehall.tool;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryption of the older stack's request bodies (BaseRequest.isNeedIncode): AES with the MD5 of
 * the request's key name as the key, sent as Base64.
 */
public class EncryptionUtil {

	public static String encrypt(String content, String keyName) throws Exception {
		byte[] key = MessageDigest.getInstance("MD5").digest(keyName.getBytes(StandardCharsets.UTF_8));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
		byte[] encrypted = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
		return Base64.encodeToString(encrypted, Base64.NO_WRAP);
	}
}
