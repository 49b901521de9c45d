package me.seldanix.src.utils;

/**
 * The encrypted payload AesEncryptDecrypt turns into JSON with Gson: the Base64 IV, the Base64
 * cipher text and the hex HMAC-SHA256 of the two.
 */
public class AesEncryptionData {

    public String iv;
    public String value;
    public String mac;

    public AesEncryptionData(String iv, String value, String mac) {
        this.iv = iv;
        this.value = value;
        this.mac = mac;
    }
}
