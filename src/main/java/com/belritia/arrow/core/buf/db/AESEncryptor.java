/*
 * Turns text into Base64 of AES ciphertext and back with one fixed key. Both directions build a
 * fresh Cipher through cipher, so no Cipher state is shared between calls or threads. Both return
 * "" rather than throw, for null input and for any failure.
 */
package com.belritia.arrow.core.buf.db;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts chat content at rest: AES with the SDK's own key, as Base64 text. decrypt gives "" for text
 * that is not such ciphertext (plain text stored as it is), so callers keep the stored text then.
 */
public class AESEncryptor {
	/**
	 * Its UTF-8 bytes are the AES key, and their count sets the key size. It must stay 16, 24 or
	 * 32 bytes; any other length makes init throw, and every call then returns "".
	 */
	private static final byte[] KEY = "ArrowIM.content!".getBytes(StandardCharsets.UTF_8);

	public static String encrypt(String text) {
		if (text == null) {
			return "";
		}
		try {
			return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8)),
					Base64.NO_WRAP);
		} catch (Exception e) {
			return "";
		}
	}

	public static String decrypt(String text) {
		if (text == null) {
			return "";
		}
		try {
			return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.NO_WRAP)),
					StandardCharsets.UTF_8);
		} catch (Exception e) {
			return "";
		}
	}

	private static Cipher cipher(int mode) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(KEY, "AES"));
		return cipher;
	}
}
