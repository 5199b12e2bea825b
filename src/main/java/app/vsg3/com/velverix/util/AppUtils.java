/*
 * Static helpers shared across the app: URL file-name encoding, digit extraction, number, size and
 * date formatting, Unix-second timestamps, parameter signing, dialogs, screen metrics, pipe-joined
 * lists, and opening or installing APKs. openOrInstallApk ties several of these together. It uses
 * isPackageInstalled to choose between launchApp and finding the local APK through getDownloadFile
 * and toApkName, and in the second case passes that file to installApk inside an AsyncRequestTask.
 * Methods that take no Context read resources through VelveRixApplication's app context, so they
 * depend on that application object being available.
 */
package app.vsg3.com.velverix.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.com.hsgame.download.FileService;
import app.vsg3.com.hsgame.VelveRixApplication;
import app.vsg3.com.velverix.R;

import com.google.gson.Gson;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class AppUtils {

    /**
     * 替换下url中相关字段符号
     * @param url 需要转换url
     * @return encode后的url字符串
     */
    public static String encodeUrlFileName(String url){
        String fileName=url.substring(url.lastIndexOf('/')+1);
        String encodedFileName=fileName;
        try {
            // URLEncoder does form encoding, which turns spaces into '+', so '+' is swapped for
            // %20. A literal '+' has already become %2B by this point, so only spaces are
            // affected.
            encodedFileName = URLEncoder.encode(fileName,"UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url.substring(0,url.lastIndexOf("/")+1)+encodedFileName;
    }

    /**
     * Both a launch intent and an activity resolved from it are required, so an installed package
     * with no launcher entry gives false.
     */
    public static boolean canLaunchApp(Context context, String packageName) {
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        ComponentName cn = null;
        if(launchIntent != null){
            cn = launchIntent.resolveActivity(context.getPackageManager());
        }
        return launchIntent != null && cn != null;
    }

    public static String toApkName(String packageName) {
        return packageName + ".apk";
    }

    /**
     * Returns the first child of android.R.id.content, which is the root view set by
     * setContentView; getChildAt gives null if no content has been set yet.
     */
    public static View getContentView(Activity host) {
        ViewGroup frame = (ViewGroup)host.getWindow().getDecorView();
        FrameLayout container = frame.findViewById(android.R.id.content);
        View content = container.getChildAt(0);
        return content;
    }

    public static String getChannelName(Context context) {
        return null;
    }

    /**
     * The whole string must be one or more ASCII digits, so "", "-1" and "1.5" all give false.
     */
    public static boolean isNumeric(String str){
        java.util.regex.Pattern pattern = java.util.regex.Pattern.compile("^\\d+$");
        java.util.regex.Matcher isNum = pattern.matcher(str);
        if( !isNum.matches() ){
            return false;
        }
        return true;
    }

    /**
     * Each maximal run of digits becomes one int, and signs and separators are ignored, so
     * "v12.3-b05" gives {12, 3, 5}. A run beyond the int range makes parseInt throw
     * NumberFormatException.
     */
    public static int[] extractNumbers(String str) {
        java.util.regex.Matcher matcher = java.util.regex.Pattern.compile("\\d+").matcher(str);
        List<String> nums = new ArrayList<String>();
        while(matcher.find()) {
            nums.add(matcher.group());
        }
        int[] numsInt = new int[nums.size()];
        for(int i = 0; i < nums.size(); i++) {
            numsInt[i] = Integer.parseInt(nums.get(i));
        }
        return numsInt;
    }

    /**
     * Same scan as extractNumbers, but the text is kept, so "05" keeps its zero and long runs
     * can't overflow.
     */
    public static List<String> extractNumberStrings(String str) {
        java.util.regex.Matcher matcher = java.util.regex.Pattern.compile("\\d+").matcher(str);
        List<String> nums = new ArrayList<String>();
        while(matcher.find()) {
            nums.add(matcher.group());
        }
        return nums;
    }

    private static void installApk(Context context, File file) {
        /********* 安装应用 BEGIN *********/
        Intent openFileIntent = new Intent(Intent.ACTION_VIEW);
        // The new-task flag lets startActivity work when the context is not an Activity, such as
        // an application context.
        openFileIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        openFileIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        context.startActivity(openFileIntent);
        /********* 安装应用 END *********/
    }

    /**
     * 格式化一位小数
     */
    public static String formatOneDecimal(float val) {
        // The "#.0" pattern prints no leading zero below 1, so 0.5 gives ".5" and "0" is prepended
        // to make "0.5"; 12.34 gives "12.3". Rounding uses DecimalFormat's default half-even mode.
        DecimalFormat df = new DecimalFormat("#.0");
        String finalResult = df.format(val);
        if (val < 1) {
            finalResult = "0" + finalResult;
        }
        return finalResult;
    }

    /**
     * 格式化两位小数
     */
    public static String formatTwoDecimal(float val) {
        // Same rule with two decimal places: 0.25 formats as ".25" and then becomes "0.25".
        DecimalFormat df = new DecimalFormat("#.00");
        String finalResult = df.format(val);
        if (val < 1) {
            finalResult = "0" + finalResult;
        }
        return finalResult;
    }

    /**
     * The text must hold a byte count; text that Float.parseFloat rejects yields "unknown".
     */
    public static String parseFileSizeText(String text) {
        String ret = "unknown";
        try {
            ret = formatFileSize(Float.parseFloat(text));
        } catch (NumberFormatException ex) {

        }
        return ret;
    }

    public static String formatFileSize(float size) {
        String result = "";
        // Positive sizes under 1 MiB (1048576) are shown in KB, and all others, including 0 and
        // negatives, in MB. For example, 512000 gives "500.0KB", 0 gives "0.0MB" and 3145728 gives
        // "3.0MB".
        if (size > 0 && (size / (1024 * 1024) < 1)) {
            float val = size / 1024;
            result = formatOneDecimal(val) + "KB";
        } else {
            float val = size / (1024 * 1024);
            result = formatOneDecimal(val) + "MB";
        }
        return result;
    }

    public static String formatTenThousand(int num) {
        // Scales by ten thousand and keeps one decimal, so 12345 gives "1.2万".
        return formatOneDecimal(num / 10000f) + "万";
    }

    public static String formatNow(String format) {
        return formatTime(System.currentTimeMillis(), format);
    }

    public static String formatTime(long time, String format) {
        // A null format falls back to a pattern with hyphens in the time part, and a time of 0
        // means now. SimpleDateFormat uses the device's default locale and time zone.
        if (format == null) {
            format = "yyyy-MM-dd HH-mm-ss";
        }
        Date date = null;
        if (time == 0) {
            date = new Date();
        }
        else {
            date = new Date(time);
        }
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return formatter.format(date);
    }

    public static String formatDate(long time) {
        Date date = null;
        // Same zero-means-now rule as formatTime, with a fixed date-only pattern.
        if (time == 0) {
            date = new Date();
        }
        else {
            date = new Date(time);
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(date);
    }

    public static String getDateAfterDays(int days) {
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        // Negative days move into the past; the current time of day is kept.
        calendar.add(Calendar.DATE, days);
        date = calendar.getTime();

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(date);
    }

    /**
     * 获取手机的唯一标识IMEI（国际移动设备识别码）
     */
    public static String getDeviceId(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Needs the READ_PHONE_STATE permission at runtime; the value comes straight from
        // TelephonyManager.
        String deviceId =telephonyManager.getDeviceId();
        return deviceId;
    }

    /**
     * 取会话Token
     */
    public static String getSessionToken() {
        // The token is the MAC address string held by the application object.
        String token = VelveRixApplication.getInstance().getMacAddress();
        return token;
    }

    /**
     * 以给定的密钥签名请求参数
     */
    public static String signRequest(Map<String, String> map, String seed) {
        if (map == null || "".equals(seed)) {
            return "";
        }
        // Keys are sorted with a TreeSet so the result doesn't depend on map order. Only the
        // values are joined, the "token" entry is left out, and the seed goes last, so {b=2, a=1,
        // token=x} with seed "s" hashes "12s". A null value appends the text "null".
        Set<String> keySet = map.keySet();
        TreeSet<String> keys = new TreeSet<String>(keySet);
        StringBuilder contents = new StringBuilder();
        for (String key : keys) {
            if (key.equals("token")) {
                continue;
            }
            String value = map.get(key);
            contents.append(value);
        }
        contents.append(seed);
        String md5 = PasswordEncoder.encode(contents.toString());
        // The encoder's output is lowercased so the letter case of the signature is fixed.
        md5 = md5.toLowerCase();
        return md5;
    }

    /**
     * Same sorted-value digest as signRequest, but with no seed appended, so {b=2, a=1} hashes
     * "12".
     */
    public static String signParams(Map<String, String> map) {
        if (map == null) {
            return "";
        }
        Set<String> keySet = map.keySet();
        TreeSet<String> keys = new TreeSet<String>(keySet);
        StringBuilder contents = new StringBuilder();
        for (String key : keys) {
            if (key.equals("token")) {
                continue;
            }
            String value = map.get(key);
            contents.append(value);
        }
        String md5 = PasswordEncoder.encode(contents.toString());
        md5 = md5.toLowerCase();
        return md5;
    }

    /**
     * 得到自定义的progressDialog
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.load_ing, null);
        TextView textView = v.findViewById(R.id.textView1);
        // An empty or null message hides the label instead of showing blank text.
        if ("".equals(msg) || msg == null) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(msg);
        }
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
        // The dialog is not cancelable, so the back key doesn't close it and the caller must
        // dismiss it.
        loadingDialog.setCancelable(false);
        loadingDialog.setContentView(v, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        return loadingDialog;
    }

    public static Dialog createUploadDialog(Context context,String msg) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.imageupload_dialog, null);
        TextView textView = v.findViewById(R.id.image_uploading_title_text);
        if ("".equals(msg) || msg == null) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(msg);
        }
        Dialog loadingDialog = new Dialog(context, R.style.CustomProgressDialog);
        loadingDialog.setCancelable(false);
        loadingDialog.setContentView(v, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Dialog.setCanceledOnTouchOutside(true) also turns cancelable back on. This dialog can
        // therefore be closed by an outside tap or by the back key, despite the earlier
        // setCancelable(false).
        loadingDialog.setCanceledOnTouchOutside(true);  //该属性，点击loading以外的屏幕即可取消
        return loadingDialog;
    }

    /**
     * 取出一个对象的json
     */
    public static String toJson(Object object) {
        Gson gson = new Gson();
        return gson.toJson(object);
    }

    /**
     * 得到当前可用屏幕区域顶点
     */
    public static int getVisibleTop(Activity host) {
        Rect r = new Rect(0, 0, 0, 0);
        // Fills r with the visible part of the window; its top is where content starts below any
        // status bar.
        host.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        return r.top;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getAppScreenWidth() {
        return getScreenWidth(VelveRixApplication.getAppContext());
    }

    public static int getBannerHeight() {
        // The banner height is 7/18 of the screen width, multiplied before the integer division,
        // so a width of 1080 gives 420.
        return getScreenWidth(VelveRixApplication.getAppContext()) * 7 / 18;
    }

    // 取手机状态栏高度
    public static int getStatusBarHeight() {
        Context context = VelveRixApplication.getAppContext();
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name; an id of 0 means it wasn't
        // found, and the result stays 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        // Scans the whole installed-package list; a null packageName never matches and gives
        // false.
        List<PackageInfo> piList = pm.getInstalledPackages(PackageManager.GET_INSTRUMENTATION);
        for (PackageInfo pi : piList) {
            if (packageName != null && packageName.equals(pi.packageName)) {
                return true;
            }
        }
        return false;
    }

    public static void launchApp(Context context, String packageName) {
        // Any failure, including a package with no launch intent, is caught and only printed.
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 取本地下载文件
    public static File getDownloadFile(String fileName, String subDir) {
        // FileService resolves the path under its rootDir and subDir; the file may not exist yet.
        return FileService.getDownloadFile(FileService.rootDir, subDir, fileName);
    }

    // 尝试打开apk，未安装则安装本地apk文件
    public static void openOrInstallApk(final Context context, final String subDir, final String downloadUrl , final String packageName) {
        Log.d("APK_LAUNCH", "=================尝试打开apk========" + packageName );
        if (isPackageInstalled(context, packageName)) {
            launchApp(context, packageName);
        }
        else {
            // The local APK must be named packageName + ".apk" in subDir, as built by toApkName.
            final File apkFile = getDownloadFile(toApkName(packageName), subDir);

            if(apkFile.exists()){
                // Installation starts from the task's doInBackground; the pre- and post-execute
                // callbacks do nothing.
                AsyncRequestTask.executeTask(new AsyncRequestTask(context, new AsyncRequestTask.RequestCallback() {
                    @Override
                    public void onPreExecute(Context context) { }

                    @Override
                    public Object doInBackground() {

                        installApk(context, apkFile);

                        return null;
                    }

                    @Override
                    public void onPostExecute(Context context, Object result) { }
                }));
            }else Toast.makeText(context, R.string.local_file_not_exist, Toast.LENGTH_SHORT).show();
        }
    }

    // dp转px
    public static int dpToPx(int dp) {
        DisplayMetrics metrics= VelveRixApplication.getAppContext().getResources().getDisplayMetrics();
        // The cast truncates the float from applyDimension, so 3 dp at density 1.5 gives 4.5 and
        // then 4.
        int px= (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp, metrics);
        return px;
    }

    // sp转px
    public static int spToPx(int sp) {
        DisplayMetrics metrics= VelveRixApplication.getAppContext().getResources().getDisplayMetrics();
        // Same truncation as dpToPx, but using the scaled density, which follows the user's font
        // size setting.
        int px= (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,sp, metrics);
        return px;
    }

    // 将多个字符串用管道符合并
    private static final String pipeSeparator = "|";
    private static final String pipeRegex = "\\|";
    /**
     * Null and empty entries are skipped and the trailing separator is removed, so {"a", null, "",
     * "b"} gives "a|b". An entry that contains '|' will split into extra pieces in splitPipe.
     */
    public static String joinPipe(String [] strs) {
        StringBuilder sb = new StringBuilder();
        for (String s : strs) {
            if (s != null && !"".equals(s)) {
                sb.append(s).append(pipeSeparator);
            }
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    public static String joinPipeList(List<String> strList) {
        String [] strs = new String[strList.size()];
        strs = strList.toArray(strs);
        return joinPipe(strs);
    }

    // 以管道符拆分字符串
    public static String[] splitPipe(String joined) {
        // The pipe is escaped because split takes a regex. Trailing empty pieces are dropped, and
        // "" gives one empty string.
        return joined.split(pipeRegex);
    }

    public static List<String> splitPipeList(String joined) {
        List<String> ret = new ArrayList<String>();
        String[] strs = splitPipe(joined);
        for (String s : strs) {
            ret.add(s);
        }
        return ret;
    }

    public static String formatTimestamp(String ts, String format) {
        String time = "";
        // ts is in Unix seconds; null, empty, or the literal text "null" yields "".
        if (ts == null || ts.isEmpty() || ts.equals("null")) {
            return time;
        }
        if (format == null || format.isEmpty()) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // Appending "000" turns seconds into milliseconds, so "1000" becomes 1000000. A
        // non-numeric ts throws NumberFormatException, which is not caught here.
        time = sdf.format(new Date(Long.valueOf(ts + "000")));
        return  time;
    }

    /**
     * unix timestamp in seconds
     */
    public static String parseTimestamp(String time, String format) {
        String ts = "";
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(format);
            Date date = formatter.parse(time);
            // Milliseconds are divided by 1000 and the fraction is dropped; any parse failure is
            // printed and "" is returned.
            long unixTime = date.getTime() / 1000;
            ts = String.valueOf(unixTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ts;
    }

    public static int currentUnixTime() {
        long time = System.currentTimeMillis();
        // Seconds since the epoch, truncated before the int cast.
        return (int)(time / 1000);
    }
}
