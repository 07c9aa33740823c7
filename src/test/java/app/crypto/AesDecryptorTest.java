/*
 * Checks AesDecryptor.decrypt against AES/ECB/PKCS5 text made in the test. The 8-character key
 * given to decrypt, followed by eight '0' characters to reach 16 bytes, must recover the plain
 * text. A key one letter off, or input that is not Base64 of a cipher text, must give null.
 */
package app.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class AesDecryptorTest {

    @Test
    public void decryptsWithAKeyPaddedWithZeros() throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("lanlanix00000000".getBytes(), "AES"));
        String value = Base64.encodeToString(cipher.doFinal("北斗 firmware key".getBytes("UTF-8")), Base64.NO_WRAP);
        assertEquals("北斗 firmware key", AesDecryptor.decrypt(value, "lanlanix"));
        assertNull(AesDecryptor.decrypt(value, "lanlanis"));
        assertNull(AesDecryptor.decrypt("not base64 of a cipher text", "lanlanix"));
    }
}
