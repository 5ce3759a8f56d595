/*
 * Provides two pairs of helpers built on the class's key constant: encode/decode convert text to
 * Base64 DES ciphertext and back, and encryptFile/decryptFile stream a file through
 * AES/CBC/PKCS5Padding. An encrypted file holds the 16-byte IV created during encryption, followed
 * by the ciphertext, so decryptFile must read that prefix first. getKey derives the AES key from a
 * SHA-256 digest of the same constant.
 */
package com.mirilia.sharedpark.utils;

import android.util.Base64;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DesUtils {
    private final static String secretKey = "CHANGEME";

    private static byte[] iv = {0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * DES加密
     *
     * @param plainText 普通文本
     */
    public static String encode(String plainText) throws Exception {
            // Both directions must use the same iv and key bytes, or decode fails.
            IvParameterSpec zeroIv = new IvParameterSpec(iv);

            SecretKeySpec key = new SecretKeySpec(secretKey.getBytes(), "DES");

            Cipher cipher = Cipher.getInstance("DES");

            cipher.init(Cipher.ENCRYPT_MODE, key, zeroIv);

            // getBytes here and new String in decode both use the platform default charset, so a
            // round trip only matches between devices that share it.
            byte[] encryptedData = cipher.doFinal(plainText.getBytes());

            // NO_PADDING drops the trailing '=' characters; decode must pass the same flag.
            return Base64.encodeToString(encryptedData, Base64.NO_PADDING);



    }


    /**
     * DES解密
     *
     * @param encryptText 加密文本
     */
    public static String decode(String encryptText) throws Exception {
        IvParameterSpec zeroIv = new IvParameterSpec(iv);

        SecretKeySpec key = new SecretKeySpec(secretKey.getBytes(), "DES");

        Cipher cipher = Cipher.getInstance("DES");

        cipher.init(Cipher.DECRYPT_MODE, key, zeroIv);

        byte[] encryptedData = cipher.doFinal(Base64.decode(encryptText,Base64.NO_PADDING));

        return  new String(encryptedData);
    }


    public static Key getKey(String arg) throws NoSuchAlgorithmException {//生成密匙
        // SHA-256 yields 32 bytes and copyOf keeps the first 16, giving an AES-128 key, so equal
        // strings always produce equal keys.
        return new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(arg.getBytes()), 16), "AES");
    }

    //加密方法
    public static void encryptFile(File srcFile,  File outFile) throws NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeyException,
            IOException {
        // A null source returns without creating outFile.
        if(srcFile==null){
            System.out.println("文件不存在！");
            return;
        }

        Key key=getKey(secretKey);

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

        // No IV is passed, so the cipher generates one; it has to be written ahead of the data so
        // decryptFile can recover it.
        cipher.init(Cipher.ENCRYPT_MODE,key);

        InputStream is = new FileInputStream(srcFile);

        CipherInputStream cis = new CipherInputStream(is,cipher);

        OutputStream fos = new FileOutputStream(outFile);
        fos.write(cipher.getIV());

        int i;
        // Copies one byte at a time; the CipherInputStream emits the final padded block once the
        // source ends.
        while((i=cis.read())!=-1){
            fos.write(i);
        }
        fos.flush();
        fos.close();
        is.close();
        cis.close();
    }
    //解密方法
    public static void decryptFile(File srcFile,  File outFile) throws NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException,
            IOException {


        Key key=getKey(secretKey);

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

        InputStream is = new FileInputStream(srcFile);
        byte[] fileIv = new byte[16];
        // readFully throws EOFException if the file is shorter than 16 bytes; taking the IV off
        // the stream before wrapping it ensures only ciphertext reaches the cipher.
        new DataInputStream(is).readFully(fileIv);

        cipher.init(Cipher.DECRYPT_MODE,key,new IvParameterSpec(fileIv));

        CipherInputStream cis = new CipherInputStream(is,cipher);

        OutputStream fos = new FileOutputStream(outFile);

        byte[] bytes = new byte[1024];
        int i;
        // Writes only the count that each read returns, up to 1024 decrypted bytes at a time.
        while((i=cis.read(bytes))!=-1){
            fos.write(bytes,0,i);
        }
        fos.flush();
        fos.close();
        is.close();
        cis.close();
    }
}
