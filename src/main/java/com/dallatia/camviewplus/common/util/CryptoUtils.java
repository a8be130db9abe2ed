/*
 * Builds the pairing token. createKey makes a random UUID text. encrypt turns any text key into a
 * 32-byte AES key by hashing it, then seals the plaintext with a fresh IV on each call, so equal
 * inputs give different output.
 */
package com.dallatia.camviewplus.common.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** AES-GCM helpers for the device-import pairing token. */
public final class CryptoUtils {
    private CryptoUtils() {
    }

    /** A random UUID string (with dashes). */
    public static String createKey() {
        return UUID.randomUUID().toString();
    }

    /**
     * Encrypts plain with AES-256-GCM under SHA-256(key); returns Base64 of a random 12-byte IV followed
     * by the ciphertext and tag.
     */
    public static String encrypt(String plain, String key) {
        // The output starts with these 12 bytes, so they must be split off before the rest can be
        // decrypted.
        byte[] iv = new byte[12];
        new SecureRandom().nextBytes(iv);
        byte[] cipherText;
        try {
            byte[] keyHash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyHash, "AES"), new GCMParameterSpec(128, iv));
            cipherText = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        byte[] out = new byte[iv.length + cipherText.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(cipherText, 0, out, iv.length, cipherText.length);
        // The layout is IV, then ciphertext, then a 16-byte tag. For a 3-byte plaintext that is 12
        // + 3 + 16 = 31 bytes, which Base64 writes as 44 characters on one line.
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }
}
