/*
 * Computes MD5 hashes of strings as hex text in three variants that differ in charset, letter case
 * and failure handling. md5Upper and encode hash the default-charset bytes and return null on
 * failure. md5Digest hashes UTF-8 bytes and stops the process if MD5 is unavailable.
 */
package app.vsg3.com.velverix.util;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PasswordEncoder {

    private static final String logTag = "com.easaa.tools.MD5";

    /**
     * 进行ＭＤ５加密并转换成大写
     */
    public static String md5Upper(String string) {
        String resultString = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // digest(input) below appends its input before finishing, but the buffer is empty, so
            // the result is the MD5 of these bytes alone.
            md.update(string.getBytes());

            StringBuffer buf = new StringBuffer();
            try {
                resultString = toHex(md.digest(buf.toString().getBytes("UTF-8")));
            } catch (Exception e) {
                Log.e(logTag, "MD5加密失败", e);
            }
        } catch (Exception e) {
            Log.e(logTag, "MD5加密失败", e);
        }
        return resultString;
    }

    /**
     * Masking with 0xFF turns a negative byte such as -1 into 255, giving "ff". Single digits are
     * zero-padded, so 0x0A becomes "0a", then "0A" after upper-casing.
     */
    private static String toHex(byte[] digest) {
        StringBuffer buf = new StringBuffer();
        int i = 0;
        for (i = 0; i < digest.length; i++) {
            String hex = Integer.toHexString(((int)digest[i]) & 0x00FF);
            if (hex.length() == 1) {
                buf.append("0").append(hex);
            } else {
                buf.append(hex);
            }
        }
        return buf.toString().toUpperCase();
    }

    /**
     * 进行MD５加密
     */
    public final static String encode(String s) {

        char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
        String ret = null;
        try {

            byte[] strTemp = s.getBytes();
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            byte[] md = mdTemp.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte digestByte = md[i];
                // Shift binds tighter than &, so this is (b >> 4) & 0xf. For byte 0xF0 (-16) the
                // sign-extending shift gives -1 and the mask gives 15, which selects 'f'.
                str[k++] = hexDigits[digestByte >> 4 & 0xf];
                str[k++] = hexDigits[digestByte & 0xf];
            }

            ret = new String(str);
        } catch (Exception e) {
        }
        return ret;
    }

    public final static String md5Digest(String s) {

        MessageDigest mdTemp = null;
        try {
            mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.reset();
            mdTemp.update(s.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            System.out.println("NoSuchAlgorithmException caught!");
            // Ends the whole process here rather than returning null as the other two variants do.
            System.exit(-1);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] md = mdTemp.digest();
        StringBuffer hexValue = new StringBuffer();
        for (int i = 0; i < md.length; i++) {
            // Same zero-padding as toHex but left in lower case, so the 16 digest bytes give 32
            // characters.
            if (Integer.toHexString(0xFF & md[i]).length() == 1) {
                hexValue.append("0").append(Integer.toHexString(0xFF & md[i]));
            } else {
                hexValue.append(Integer.toHexString(0xFF & md[i]));
            }
        }
        return hexValue.toString();
    }
}
