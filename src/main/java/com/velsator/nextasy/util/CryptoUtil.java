/*
 * Encrypts and decrypts strings with AES-GCM under a key derived from a key string. Each output is
 * Base64 of a fresh 12-byte IV, the cipher text and the 16-byte tag that doFinal appends.
 */
package com.velsator.nextasy.util;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-GCM encryption of text: Base64 of a random IV followed by the authenticated cipher text
 */
public class CryptoUtil {

  private static final int IV_LENGTH = 12;

  public static String encrypt(String value, String key) {
    try {
      byte[] iv = new byte[IV_LENGTH];
      // A new random IV is drawn on every call, so the same text encrypts differently each time.
      new SecureRandom().nextBytes(iv);
      byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(value.getBytes(StandardCharsets.UTF_8));
      // For example, a 5-byte text gives 12 + 5 + 16 = 33 bytes, which is 44 Base64 characters.
      return Base64.encodeToString(ByteBuffer.allocate(IV_LENGTH + encrypted.length).put(iv).put(encrypted).array(), Base64.NO_WRAP);
    } catch (GeneralSecurityException e) {
      // encrypt wraps crypto failures in an unchecked exception, while decrypt passes them on to
      // its caller.
      throw new IllegalStateException(e);
    }
  }

  /** Throws for a value that was not encrypted with this key */
  public static String decrypt(String value, String key) throws GeneralSecurityException {
    byte[] data = Base64.decode(value, Base64.NO_WRAP);
    Cipher cipher = cipher(Cipher.DECRYPT_MODE, key, Arrays.copyOf(data, IV_LENGTH));
    // A wrong key or altered data fails the GCM tag check and throws AEADBadTagException here.
    return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
  }

  private static Cipher cipher(int mode, String key, byte[] iv) throws GeneralSecurityException {
    // SHA-256 of the key's UTF-8 bytes gives 32 bytes, so the cipher is AES-256.
    byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
    Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
    // The 128 is the tag length in bits.
    cipher.init(mode, new SecretKeySpec(hash, "AES"), new GCMParameterSpec(128, iv));
    return cipher;
  }
}
