/*
 * Encrypts a string into a Base64 token. The text is wrapped in a length-prefixed form, encrypted
 * with AES-CBC under a fresh IV, and authenticated with HMAC-SHA256 under the same key. The IV,
 * ciphertext and MAC are then packed as JSON and Base64-encoded.
 */
package me.seldanix.src.utils;

import android.util.Base64;

import com.google.gson.Gson;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class AesEncryptDecrypt {

    public static String encrypt(byte[] secreteKey, String plainText) throws Exception {
        SecretKeySpec secretKeySpec = new SecretKeySpec(secreteKey,"AES");

        // parametizing the plain text:
        //s:5:"hello";
        String iParam = "s:"+ plainText.getBytes().length+ ":\""+ plainText+ "\";";
        // The prefix counts bytes rather than characters: abc becomes s:3:"abc"; before
        // encryption.
        byte[] iParamBytes = iParam.getBytes("UTF-8");

        // Encryption:
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // No IV is passed, so the cipher generates a random one, which getIV reads back for the
        // payload.
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
        byte[] pValue = cipher.getIV();
        byte[] encrypted = cipher.doFinal(iParamBytes);
        String iValue = Base64.encodeToString(encrypted, Base64.NO_WRAP);


        SecretKeySpec mKey = new SecretKeySpec(secreteKey,"HmacSHA256");
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(mKey);
        mac.update(Base64.encode(pValue, Base64.NO_WRAP));
        byte[] rawHmac = mac.doFinal(iValue.getBytes("UTF-8"));
        String  mValue = new String(Hex.encodeHex(rawHmac));

        AesEncryptionData aesData = new AesEncryptionData(Base64.encodeToString(pValue, Base64.NO_WRAP), iValue, mValue);
        String jsonData = new Gson().toJson(aesData);
        byte[] jsonDataByte = jsonData.getBytes("UTF-8");
        String trueValue = Base64.encodeToString(jsonDataByte, Base64.DEFAULT);
        return trueValue;
    }
}
