/*
 * Encrypts and decrypts byte arrays with Triple DES under a text key; both directions share one
 * routine that differs only in cipher mode.
 */
package com.belritia.arrow.utils.encrypt;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * Triple DES in ECB mode with PKCS5 padding; the key is the first 24 bytes of the key text.
 */
public class Des3Coder {
	public static byte[] des3EncodeECB(String key, byte[] data) throws Exception {
		return run(Cipher.ENCRYPT_MODE, key, data);
	}

	public static byte[] des3DecodeECB(String key, byte[] data) throws Exception {
		return run(Cipher.DECRYPT_MODE, key, data);
	}

	private static byte[] run(int mode, String key, byte[] data) throws Exception {
		// A key shorter than 24 UTF-8 bytes is filled out with zero bytes, and a longer one is cut
		// after byte 24.
		byte[] keyBytes = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 24);
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(mode, SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(keyBytes)));
		// PKCS5 padding rounds the output up to a multiple of 8 bytes: 10 bytes encrypt to 16, and
		// 16 bytes to 24.
		return cipher.doFinal(data);
	}
}
