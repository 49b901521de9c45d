/*
 * Encrypts and decrypts byte arrays with AES in CBC mode with PKCS5 padding, using one fixed key
 * and one fixed IV held as static strings; decrypt only reverses output made with that same pair.
 */
package me.seldanix.src.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AES_Encryption {

    private static String IV = "yLTbanzSdaxWwZeQ";
    private static String SECRET_KEY = "YOUR_16_BYTE_KEY";

    public  static byte[] encrypt(byte[]text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        SecretKeySpec keySpec = new SecretKeySpec(SECRET_KEY.getBytes(), "AES");
        IvParameterSpec ivParameterSpec = new IvParameterSpec(IV.getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivParameterSpec);
        // Padding rounds the output up to the next 16-byte block: 5 input bytes give 16, and 16
        // give 32.
        byte[] results = cipher.doFinal(text);
        return results;
    }

    public static String decrypt(byte[]text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        SecretKeySpec keySpec = new SecretKeySpec(SECRET_KEY.getBytes(), "AES");
        IvParameterSpec ivParameterSpec = new IvParameterSpec(IV.getBytes());
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivParameterSpec);
        byte[] results = cipher.doFinal(text);
        return new String(results);
    }

}
