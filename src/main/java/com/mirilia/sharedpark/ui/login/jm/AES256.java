/*
 * Encrypts to raw bytes and decrypts back to a UTF-8 string. A fresh Cipher is built for each
 * call, because a Cipher keeps state and is not safe to share.
 */
package com.mirilia.sharedpark.ui.login.jm;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding，密钥 32 字节(AES-256)，向量 16 字节
 */
public class AES256 {

    public static byte[] AES_cbc_encrypt(byte[] data, byte[] key, byte[] iv) throws Exception {
        return cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(data);
    }

    public static String AES_cbc_decrypt(byte[] data, byte[] key, byte[] iv) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(data), "UTF-8");
    }

    private static Cipher cipher(int mode, byte[] key, byte[] iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // init throws InvalidKeyException unless the key is 16, 24 or 32 bytes, and it rejects an
        // IV of any length other than 16 bytes; decrypting with a wrong key usually fails with
        // BadPaddingException.
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
