/*
 * Encrypts and decrypts strings with AES in CBC mode, using a key read from the app manifest's
 * "aesKey" meta-data entry and a 16-character IV built at random for each instance. getInstance
 * returns a new object on every call, so every instance has its own IV, which getAesIv exposes.
 * Ciphertext only decrypts with the key and IV of the instance that produced it. Plaintext is
 * filled with zero bytes up to a whole block before encryption, trailing zero bytes are trimmed
 * after decryption, and ciphertext travels as Base64 text.
 */
package com.ralratro.app.growthpie.utils;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.ralratro.app.common.App;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.Base64Utils;
import com.ralratro.app.common.utils.LogUtils;
import com.ralratro.app.growthpie.R;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesUtils {

    /**
     * Field initializers run before the constructor body, so aesIv is ready when the constructor
     * builds the IvParameterSpec from it.
     */
    private String aesIv = buildAesIv();
    private SecretKeySpec keySpec;
    private IvParameterSpec iv;
    private Cipher cipher;

    public static AesUtils getInstance() {
        return new AesUtils();
    }

    private AesUtils() {
        String aesKey = getAesData("aesKey");
        LogUtils.e("aesIv : " + aesIv);
        try {
            // The UTF-8 bytes of the IV string become the IV, and AES/CBC accepts only exactly 16
            // of them.
            iv = new IvParameterSpec(aesIv.getBytes("UTF-8"));
            // The key is the UTF-8 bytes of the manifest value, and AES accepts only 16, 24 or 32
            // bytes.
            keySpec = new SecretKeySpec(aesKey.getBytes("UTF-8"), "AES");
            // With NoPadding the input must be a whole number of 16-byte blocks, which is why
            // encrypt pads the plaintext itself.
            cipher = Cipher.getInstance("AES/CBC/NoPadding");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 生成的初始化向量值
     *
     * @return
     */
    private String buildAesIv() {
        String str = AppUtils.getIdString(R.string.digits_letter_number);
        byte[] rBytes = new byte[16];
        SecureRandom random = new SecureRandom();
        random.nextBytes(rBytes);
        // Each random byte picks one character of the resource string, so the IV is made only of
        // that string's characters.
        for (int i = 0; i < rBytes.length; i++) {
            // Masking turns the signed byte (-128..127) into 0..255, so the modulo below never
            // gives a negative index.
            int ch = (rBytes[i] & 0xff);
            // For example, with a 10-character string, byte 0xC8 becomes 200 and 200 % 10 picks
            // index 0.
            ch = ch % str.length();
            rBytes[i] = (byte) str.charAt(ch);
        }
        return new String(rBytes);
    }

    /**
     * 获取 aes IV
     *
     * @return aes IV
     */
    public String getAesIv() {
        return aesIv;
    }

    /**
     * 获取清单文件<meta-data></meta-data>标签里面的key = name的value值
     *
     * @param name
     * @return
     */
    private String getAesData(String name) {
        // The manifest is read through the current top activity's PackageManager, so an activity
        // must be showing when an instance is created.
        Activity mActivity = App.getInstance().getTopActivity();
        String aesData = "";
        try {
            ApplicationInfo info = mActivity.getPackageManager()
                    .getApplicationInfo(AppUtils.getPackageName(),
                            PackageManager.GET_META_DATA);
            Bundle bundle = info.metaData;
            // A missing entry gives null, while an exception leaves the empty string set above.
            aesData = bundle.getString(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return aesData;
    }

    /**
     * 加密方法
     *
     * @param crypt 需要加密的明文
     * @return 密文 密文, 加密异常会返回null
     */
    public String encrypt(String crypt) {

        try {
            int blockSize = cipher.getBlockSize();

            byte[] dataBytes = crypt.getBytes("UTF-8");

            int plaintextLength = dataBytes.length;
            // Worked example: 20 bytes with a block size of 16 becomes 20 + (16 - 4) = 32. Exact
            // multiples stay as they are, and an empty string stays 0.
            if (plaintextLength % blockSize != 0) {
                plaintextLength = plaintextLength
                        + (blockSize - (plaintextLength % blockSize));
            }

            byte[] plaintext = new byte[plaintextLength];
            // New Java arrays start as zeros, so the bytes after the data are the zero padding.
            System.arraycopy(dataBytes, 0, plaintext, 0, dataBytes.length);

            // Re-initializing before each call reuses the same key and IV, so the same plaintext
            // always gives the same ciphertext for a given instance. The shared Cipher also means
            // one instance should not encrypt or decrypt on two threads at once.
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, iv);

            byte[] encrypted = cipher.doFinal(plaintext);
            String encryptedString = Base64Utils.encodeBytes(encrypted, 0);
            return encryptedString;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 解密方法
     *
     * @param encryptedString 密文
     * @return 明文, 解密异常会返回null
     */
    public String decrypt(String encryptedString) {
        try {
            cipher.init(Cipher.DECRYPT_MODE, keySpec, iv);
            byte[] encrypted = Base64Utils.decode(encryptedString, 0);
            byte[] sourceEncrpyted = cipher.doFinal(encrypted);
            int length = sourceEncrpyted.length;
            // Strips the zero padding added by encrypt. A plaintext that really ended in zero
            // bytes loses those bytes too.
            while (length > 0 && sourceEncrpyted[length - 1] == 0) {
                length--;
            }
            String result = new String(sourceEncrpyted, 0, length);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


}
