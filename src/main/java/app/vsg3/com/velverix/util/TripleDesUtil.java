/*
 * Encrypts and decrypts strings with Triple DES in CBC mode with PKCS5 padding, using the same
 * fixed key and IV in both directions, and carries ciphertext as Base64 text. decrypt reverses
 * encrypt by decoding Base64, deciphering, and reading the bytes as UTF-8.
 */
package app.vsg3.com.velverix.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * @ClassName TripleDesUtil
 * @Description 加解密类，采用3DES加密算法,采用CBC的加密模式和PKCS5填充
 * 
 */
public class TripleDesUtil {

	private static final String KEY = "YOUR_3DES_KEY_24_BYTES!!";

	private static final String IV = "01234567";

	private static final String CHARSET = "utf-8";

	/**
	 * 加密字符串
	 */
	public static String encrypt(String value) throws Exception {
		// DESedeKeySpec uses the first 24 key bytes and throws if there are fewer; KEY.getBytes()
		// uses the platform default charset, while the plaintext is encoded as UTF-8.
		DESedeKeySpec keySpec = new DESedeKeySpec(KEY.getBytes());
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");

		SecretKey securekey = keyFactory.generateSecret(keySpec);
		Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
		// The IV must be exactly 8 bytes, the DES block size.
		IvParameterSpec iv = new IvParameterSpec(IV.getBytes());

		cipher.init(Cipher.ENCRYPT_MODE, securekey, iv);
		return Base64.encodeToString(cipher.doFinal(value.getBytes(CHARSET)),
				Base64.DEFAULT);
	}

	/**
	 * 解密
	 */
	public static String decrypt(String value) throws Exception {
		DESedeKeySpec keySpec = new DESedeKeySpec(KEY.getBytes());
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
		SecretKey securekey = keyFactory.generateSecret(keySpec);
		Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");

		IvParameterSpec iv = new IvParameterSpec(IV.getBytes());
		cipher.init(Cipher.DECRYPT_MODE, securekey, iv);

		// Altered or truncated ciphertext normally fails the PKCS5 padding check and throws from
		// doFinal; malformed Base64 throws from decode.
		return new String(
				cipher.doFinal(Base64.decode(value, Base64.DEFAULT)), "utf-8");
	}
}
