/*
 * Static helpers that work independently of one another. They cover JSON output, Base64 list
 * serialization, stream reading, bitmap-to-PNG bytes, date and duration formatting, dp-to-pixel
 * conversion, and sizing and clearing the app cache. The cache methods form one chain:
 * getCacheSize sums the internal cache and, when external storage is mounted, the external cache
 * through the recursive getDirSize, then passes the byte total to formatFileSize. clearCache walks
 * the same two directories through the recursive deleteDir. No method keeps state between calls.
 */
package app.vsg3.com.velverix.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Base64;
import android.util.Patterns;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {
    /**
     * java object to json string
     */
    public static String toJson(Object object) {
        // A new Gson is built on every call, so no state is shared between calls; the result is
        // Gson's default JSON for the object's fields.
        Gson gson = new Gson();
        return gson.toJson(object);
    }

    /**
     * Returns true when the single character is an ASCII digit, an ASCII letter, or in the CJK
     * ideograph range U+4E00 to U+9FA5. Each pattern is tested in turn and any match sets the
     * result, so '7' and 'k' give true while '_' or a space give false.
     */
    public static boolean isAlnumOrChinese(char ch) {
        String str = String.valueOf(ch);
        boolean result = false;

        Pattern pattern = Pattern.compile("[0-9]*"); //数字类型
        Matcher isNum = pattern.matcher(str);
        if (isNum.matches()) {
            result = true;
        }

        pattern = Pattern.compile("[a-zA-Z]"); //英语字符
        if (pattern.matcher(str).matches()) {
            result = true;
        }

        pattern = Pattern.compile("[\u4e00-\u9fa5]"); //汉字
        if (pattern.matcher(str).matches()) {
            result = true;
        }

        return result;
    }

    /**
     * @Title: readStream
     * @Description: 读取输入流内容
     * @param inputStream 输入流
     * @param charset     编码
     * @return 内容
     */
    public static String readStream(InputStream inputStream, String charset) {
        String ret = "";

        // A null or empty charset falls back to UTF-8; an unknown charset name lands in the
        // UnsupportedEncodingException branch.
        charset = charset == null || charset.equals("") ? "utf-8" : charset;
        try {
            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(inputStream, charset));

            StringBuffer sb = new StringBuffer();
            // Each line is re-terminated with a single \n, so CRLF input comes back with LF only
            // and the text ends in \n whenever the stream had a line; an empty stream yields an
            // empty string.
            while ((ret = bufferedReader.readLine()) != null) {
                sb.append(ret).append("\n");
            }

            ret = sb.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * @Title: bitmapToBytes
     * @Description: 图片转byte[]
     */
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 does not change the output; the array holds
        // the whole encoded image.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * @Title: formatDate
     * @Description: 根据时间戳和格式生成对应格式时间字符串
     * @param time    时间截
     * @return 日期字符串
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatDate(long time, String format) {
        // The pattern is parsed on every call and uses the default locale and time zone; time is
        // milliseconds since the epoch.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(time));
    }

    /**
     * @Title: dpToPx
     * @Description: dp转成px
     */
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 3 dp at
        // density 1.5 is 4.5, plus 0.5 gives 5 instead of the truncated 4.
        return (int) (dp * scale + 0.5f);
    }

    // 获取缓存大小
    public static String getCacheSize(Context context) throws Exception {
        // getDirSize catches its own errors, so a null or unreadable directory adds 0 bytes
        // instead of throwing.
        long cacheSize = getDirSize(context.getCacheDir());
        // The external cache is counted only while external storage reports mounted.
        if (Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED))
            cacheSize += getDirSize(context.getExternalCacheDir());

        return formatFileSize(cacheSize);
    }

    public static boolean clearCache(Context context) {
        // deleteDir removes the cache directory itself as well as its contents.
        boolean flag = deleteDir(context.getCacheDir());
        // The external delete sits before && flag so it still runs when the internal delete
        // failed; the result is true only if both succeeded.
        if (Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED))
            flag = deleteDir(context.getExternalCacheDir()) && flag;

        return flag;
    }

    /**
     * Deletes depth-first so each directory is empty before its own delete(). The first child that
     * fails stops the walk and returns false, leaving later siblings in place, and a null dir
     * counts as success.
     */
    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success)
                    return false;
            }
        }

        return dir == null || dir.delete();
    }

    // 获取文件夹大小
    public static long getDirSize(File dir) throws Exception {
        // Recursively sums file lengths. Any exception, such as a null dir or listFiles returning
        // null, is printed and the total gathered so far is returned.
        long dirSize = 0;
        File[] files;
        try {
            files = dir.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory())
                    dirSize += getDirSize(files[i]);
                else
                    dirSize += files[i].length();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dirSize;
    }

    /**
     * Divides by 1024 per step and returns at the first unit whose value is below 1024, rounded
     * half-up to two decimals. For example, 1536 bytes gives kb 1.5 and "1.50KB", while anything
     * under 1024 bytes gives "0K".
     */
    public static String formatFileSize(double fileS) {
        // 获取到kb
        double kb = fileS / 1024;
        if (kb < 1)
            return "0K";
        double mb = kb / 1024;
        if (mb < 1)
            return new BigDecimal(Double.toString(kb)).setScale(2,
                    BigDecimal.ROUND_HALF_UP).toPlainString()
                    + "KB";
        double gb = mb / 1024;
        if (gb < 1)
            return new BigDecimal(Double.toString(mb)).setScale(2,
                    BigDecimal.ROUND_HALF_UP).toPlainString()
                    + "MB";
        double tb = gb / 1024;
        if (tb < 1)
            return new BigDecimal(Double.toString(gb)).setScale(2,
                    BigDecimal.ROUND_HALF_UP).toPlainString()
                    + "GB";
        return new BigDecimal(tb).setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + "TB";
    }

    /**
     * Writes the whole list with Java serialization and Base64-encodes the bytes, so the list and
     * every element must be Serializable or writeObject throws. Base64.DEFAULT puts line breaks in
     * the text, which deserializeList accepts when decoding.
     */
    public static <T> String serializeList(List<T> list)
            throws IOException {
        // 实例化一个ByteArrayOutputStream对像，用来装载序列化后的字节。
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // 然后将得到的字符数据装载到ObjectOutputStream
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        // writeObject 方法负责写入特定类的对象的状态，以便相应的 readObject 方法可以还原它
        oos.writeObject(list);
        // 最后，用Base64.encode将字节文件转换成Base64编码保存在String中
        String object = new String(Base64.encode(baos.toByteArray(),
                Base64.DEFAULT));
        // 关闭objectOutputStream
        oos.close();
        return object;
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> deserializeList(String listString)
            throws StreamCorruptedException, IOException, ClassNotFoundException {
        // Reverses serializeList by decoding Base64 and then calling readObject. The cast to
        // List<T> is unchecked, so a wrong element type shows up only when an element is used, and
        // a class missing from the classpath throws ClassNotFoundException.
        byte[] mobileBytes = Base64.decode(listString.getBytes(),
                Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(mobileBytes);
        ObjectInputStream in = new ObjectInputStream(bais);
        List<T> list = (List<T>) in.readObject();
        in.close();
        return list;
    }

    /**
     * Counts calendar days from smdate to bdate in the default time zone; the result is negative
     * when bdate is earlier.
     */
    public static int daysBetween(Date smdate, Date bdate) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(smdate);
        // Truncating both dates to midnight makes the time of day irrelevant, so 23:59 and 00:01
        // the next day are 1 day apart.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        long time1 = cal.getTime().getTime();
        cal.setTime(bdate);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        long time2 = cal.getTime().getTime();
        // Rounding instead of truncating absorbs days that are not 24 hours long: a 23-hour span
        // across a daylight-saving change is 0.958 days and rounds to 1.
        int between_days = (int) Math.round((time2 - time1) / (1000d * 3600 * 24));
        return between_days;
    }

    /**
     * Keeps the largest nonzero units and drops the rest. 3725 seconds gives hour 1, rest 125, min
     * 2, sec 5, and returns hours and minutes with their suffixes but no seconds. 3600 gives the
     * hours-only form and 125 gives 2 with the minutes suffix. Seconds appear only below 60, and 0
     * gives 0 with the seconds suffix.
     */
    public static String formatDuration(long seconds) {
        int hour = 0;
        int min = 0;
        int sec = 0;

        // rest is the part below one hour and is used only when seconds is at least 3600.
        int rest = (int) (seconds % 3600);
        if (seconds >= 3600) {
            hour = (int) (seconds / 3600); //小时

            if (rest != 0) {
                if (rest >= 60) {
                    min = rest / 60; //分

                    if (rest % 60 != 0) {
                        sec = rest % 60; //秒
                    }
                } else {
                    sec = rest;
                }
            }
        } else {
            min = (int) (seconds / 60);
            if (seconds % 60 != 0) {
                sec = (int) (seconds % 60);
            }
        }

        if (hour != 0) {
            if (min != 0) {
                return hour + "\u65f6" + min + "\u5206";
            } else {
                return hour + "\u5c0f\u65f6";
            }
        } else {
            if (min != 0) {
                return min + "\u5206\u949f";
            } else {
                return sec + "\u79d2";
            }
        }
    }

    public static boolean isValidUsername(String username) {
        // matches() requires the whole string to fit, so the name must be 6 to 16 letters, digits
        // or underscores: user_01 passes, while user and user-01 fail.
        return Pattern.compile("(^[a-zA-Z0-9_]{6,16})").matcher(username).matches();
    }

    public static boolean isPhoneNumber(String phoneNumber) {
        // Android's general phone pattern also allows a leading + and separators such as spaces,
        // dashes and dots; it checks the shape only.
        return Patterns.PHONE.matcher(phoneNumber).matches();
    }
}
