/*
 * Decodes a Base64 string, decrypts it with AES in ECB mode with PKCS5 padding, and returns the
 * result as UTF-8 text.
 */
package app.crypto;

import android.util.Base64;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesDecryptor {
    public static final Charset UTF8 = StandardCharsets.UTF_8;

    /**
     * 解密 AES 加密字符串, 密钥不足16位时补"0"
     */
    public static String decrypt(String value, String key) {
        try {
            byte[] bytes = Base64.decode(value, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The length counts chars, not bytes: a shorter key is right-padded with '0', so "abc"
            // becomes "abc0000000000000", and a longer one passes unchanged.
            int keyLength = key.length();
            if (keyLength < 16) {
                StringBuilder sb = new StringBuilder();
                sb.append(key);
                for (int i = 0; i < 16 - keyLength; i++) {
                    sb.append("0");
                }
                key = sb.toString();
            }

            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(UTF8), "AES"));
            // Any exception, such as bad Base64, an unusable key size or bad padding, is printed
            // and the method returns null.
            return new String(cipher.doFinal(bytes), UTF8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
