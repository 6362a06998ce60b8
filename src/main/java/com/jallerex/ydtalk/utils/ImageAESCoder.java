/*
 * aesEncrypt writes a page file in the layout given above, and aesDecrypt reads such a file back
 * into a Bitmap. Both share the key, the transformation, the IV length and the copy loop, so a
 * change on one side must be matched on the other.
 */
package com.jallerex.ydtalk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The storage format of the courseware pages kept on disk: a random 16-byte IV followed by the file
 * encrypted with AES/CBC/PKCS5Padding under the app's own key.
 */
public class ImageAESCoder {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final byte[] KEY = "YdTalk#Pages.v01".getBytes(StandardCharsets.US_ASCII);
    /**
     * The AES block size. The IV must be exactly this long.
     */
    private static final int IV_LENGTH = 16;

    public static void aesEncrypt(String srcPath, String dstPath) throws Exception {
        byte[] iv = new byte[IV_LENGTH];
        // A fresh IV for every file, stored in the clear at its start, so the same page encrypts
        // to different bytes each time.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(iv));
        try (InputStream in = new FileInputStream(srcPath); OutputStream file = new FileOutputStream(dstPath)) {
            // The IV goes through the raw file stream before the cipher stream wraps it, so it is
            // not encrypted.
            file.write(iv);
            // Closing the cipher stream runs the final step that writes the padded last block.
            // With PKCS5 padding a 100-byte page becomes 112 bytes after the IV, and a 96-byte
            // page also becomes 112.
            try (OutputStream out = new CipherOutputStream(file, cipher)) {
                copy(in, out);
            }
        }
    }

    /** The decrypted page as a Bitmap, or null when the file cannot be read or decrypted. */
    public static Bitmap aesDecrypt(String path) {
        try (InputStream file = new FileInputStream(path)) {
            byte[] iv = new byte[IV_LENGTH];
            int read = 0;
            // read can return fewer bytes than asked for, so the loop runs until all 16 IV bytes
            // are in. A file shorter than that returns null.
            while (read < IV_LENGTH) {
                int n = file.read(iv, read, IV_LENGTH - read);
                if (n < 0) {
                    return null;
                }
                read += n;
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(iv));
            ByteArrayOutputStream plain = new ByteArrayOutputStream();
            // The cipher stream continues from where the IV ended, so only the encrypted part is
            // decrypted.
            copy(new CipherInputStream(file, cipher), plain);
            byte[] bytes = plain.toByteArray();
            // Also returns null when the decrypted bytes are not an image that BitmapFactory can
            // decode.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Copies in 8 KB chunks until the end of the stream. Neither stream is closed here; the
     * callers' try blocks close them.
     */
    private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
    }
}
