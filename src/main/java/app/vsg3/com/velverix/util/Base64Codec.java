/*
 * Encrypts and decrypts text with RSA using a public key embedded as Base64 text, and also offers
 * plain UTF-8 Base64 helpers. encrypt and decrypt rebuild the key and a PKCS#1 cipher on each call
 * and work block by block. Neither throws: any failure gives null. encode and decode use no key
 * and also return null on error.
 */
package app.vsg3.com.velverix.util;

import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class Base64Codec {

    /**
     * Base64 text of X.509-encoded public key bytes, decoded by buildPublicKey on every encrypt
     * and decrypt call.
     */
    private static final String publicKey =
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCmduMpuGBsLCwWJvyuUJND" +
            "GVgo5S7yOVZ8ugEchVdHQONXFnDZhnT6OMF10C46djEc0DlJoOqledB3XugN" +
            "jpCD6rD8QKWfiblBFIsJEWoSaquw7g86cIN7B2I37qdjHKBl8KhEoWnNcbXb" +
            "uHM30jdF/nsqtvn498HBgXs+RYFSQwIDAQAB";

    private static final String keyAlgorithm = "RSA";
    private static final String logTag = Base64Codec.class.getSimpleName();

    /**
     * Decodes the Base64 text to bytes and has the KeyFactory for the given algorithm parse them
     * as an X.509 key spec. A malformed string surfaces as an exception, which both callers
     * swallow.
     */
    private static PublicKey buildPublicKey(String algorithm, String keyStr)
            throws NoSuchAlgorithmException, Exception {

        byte[] encodedKey = Base64.decode(keyStr, Base64.DEFAULT);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(encodedKey);

        KeyFactory factory = KeyFactory.getInstance(algorithm);
        return factory.generatePublic(keySpec);
    }

    public static String encrypt(String content) {

        String result = null;
        try {
            PublicKey key = buildPublicKey(keyAlgorithm, publicKey);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);

            /**
             * encode content by RSA
             */
            byte[] data = content.getBytes("UTF-8");
            // Input is cut into chunks of the cipher's block size. Each chunk is encrypted on its
            // own, and its output is written into raw at a stride of outSize.
            int size = cipher.getBlockSize();
            int outSize = cipher.getOutputSize(data.length);
            // Ceiling division: with a block size of 100 and 250 input bytes, 250/100 is 2 with
            // remainder 50, so blockNum is 3.
            int blockNum = data.length % size != 0 ? data.length/size + 1 : data.length/size;
            byte[] raw = new byte[blockNum * outSize];

            // Runs while bytes remain. For 250 bytes and size 100 it handles offsets 0, 100 and
            // 200, and the last call takes only the remaining 50 bytes.
            for (int i=0; data.length - i*size > 0; i++) {
                Log.d(logTag, "rsa:" + i + " size:" + size);

                if (data.length - i*size > size)
                    cipher.doFinal(data, i*size, size, raw, i*outSize);
                else
                    cipher.doFinal(data, i*size, data.length - i*size, raw, i*outSize);
            }

            /** 
             * encode raw by Base64
             */
            result = new String(Base64.encode(raw, Base64.DEFAULT));
        } catch (Exception e) {  }

        // Null if any step above threw, since the catch discards the exception. Otherwise Base64
        // in the DEFAULT style, which inserts line breaks, unlike encode.
        return result;
    }

    public static String decrypt(String content) {

        String result = null;
        try {
            PublicKey key = buildPublicKey(keyAlgorithm, publicKey);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);

            /**
             * decode content by Base64
             */
            byte[] data = Base64.decode(content, Base64.DEFAULT);
            InputStream in = new ByteArrayInputStream(data);
            ByteArrayOutputStream ba = new ByteArrayOutputStream();

            // Ciphertext is read in 128-byte pieces. Each piece is decrypted by its own doFinal
            // call and appended to ba.
            byte[] buf = new byte[128];
            int len = 0;

            while((len = in.read(buf)) != -1) {
                byte[] unit = null;
                // A full read passes buf as is. A shorter one, say 40 bytes, is copied into a
                // 40-byte array so doFinal never sees leftover bytes from an earlier read.
                if (buf.length == len) unit = buf;
                else {
                    unit = new byte[len];
                    for (int i=0; i<len; i++) unit[i] = buf[i];
                }

                byte[] r = cipher.doFinal(unit);
                ba.write(r);
            }

            // The plain text is all decrypted pieces joined and read as UTF-8. Null is returned
            // instead if decoding or any block fails.
            result = new String(ba.toByteArray(), "utf-8");
        } catch (Exception e) {  }

        return result;
    }

    /**
     * UTF-8 文本的 Base64 编码 (不换行).
     */
    public static String encode(String content) {
        try {
            // Only the checked encoding exception is caught; a null content throws
            // NullPointerException out of this method.
            return Base64.encodeToString(content.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * encode 的逆过程.
     */
    public static String decode(String content) {
        try {
            // DEFAULT decoding accepts wrapped input. Malformed Base64 makes the decoder throw,
            // and that is caught here and turned into null.
            return new String(Base64.decode(content, Base64.DEFAULT), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
