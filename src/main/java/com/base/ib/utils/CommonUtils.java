/*
 * Static helpers used across the app: lenient number and color parsing that falls back to defaults
 * instead of throwing, empty checks, screen size and density lookups through the AppEngine
 * application, MD5 hex hashing, identity strings for statistics, phone dialing and masking, view
 * and keyboard helpers, and keyed encryption. The class holds no state of its own. Methods that
 * read the application, prefs or DeviceInfo singletons need those to be ready before the call.
 * Some helpers build on others: getStatHeader reuses getProductId, getVersionName and
 * getDeviceType, and encryptWithKey and decryptWithKey derive the same key through md5 so that
 * values round-trip.
 */
package com.base.ib.utils;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

import com.base.common.AppEngine;
import com.base.common.Logger;
import com.base.ib.build.BuildCons;
import com.base.ib.statist.SessionManager;
import com.pelvolin.lib.R;

import java.security.MessageDigest;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommonUtils {
    /**
     * 转化为int Integer
     */
    public static int parseInt(String value) {
        // Null, empty, non-numeric and out-of-range input all give 0. For example, "12a" and
        // "3000000000" both return 0, so a caller cannot tell a real 0 from a failure.
        int nReturnValue = 0;
        try {
            if (!TextUtils.isEmpty(value)) {
                nReturnValue = Integer.parseInt(value);
            }
        } catch (Exception e) {
        }

        return nReturnValue;
    }

    public static long parseLong(String value) {
        // The fallback rules match parseInt but use the long range, so "3000000000" parses to
        // 3000000000 here.
        long nReturnValue = 0L;
        try {
            if (!TextUtils.isEmpty(value)) {
                nReturnValue = Long.parseLong(value);
            }
        } catch (Exception e) {
        }

        return nReturnValue;
    }

    /**
     * 颜色值转化
     */
    public static int parseHexColor(String colorStr) {
        // A "0x" prefix is rewritten to "#ff", which makes the color fully opaque: "0x336699"
        // becomes "#ff336699". Any other string goes to parseColor unchanged.
        if (colorStr.startsWith("0x")) {
            colorStr = colorStr.replace("0x", "#ff");
            return parseColor(colorStr);
        } else {
            return parseColor(colorStr);
        }
    }

    /**
     * 颜色值转化
     */
    public static int parseColor(String colorStr) {
        // White is returned whenever Color.parseColor rejects the string, for example when the
        // leading "#" is missing.
        int color = Color.WHITE;
        try {
            color = Color.parseColor(colorStr);
        } catch (Exception e) {
        }
        return color;
    }

    public static <T> boolean isListEmpty(List<T> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isJsonObjectNull(JSONObject jObject) {
        return jObject == null;
    }

    public static boolean isJsonArrayEmpty(JSONArray jsonArray) {
        return jsonArray == null || jsonArray.length() == 0;
    }

    /**
     * 是否有网
     */
    public static boolean isNetworkAvailable() {

        ConnectivityManager cm =
                (ConnectivityManager) AppEngine.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);

        // Any exception from the lookup is swallowed and reported as no network. Only a network
        // that is both active and available counts.
        try {
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if ((ni != null) && ni.isAvailable()) {
                return true;
            }
        } catch (Exception e) {
        }

        return false;
    }

    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        // Only the fully mounted state returns true, so a read-only mount reports false.
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 获得屏幕宽度(像素pix)
     *
     * @return the width
     */
    public static int getWidth() {
        DisplayMetrics dm = AppEngine.getApplication().getResources().getDisplayMetrics();
        // Returns the shorter side whatever the orientation, so a 1080x1920 screen gives 1080 in
        // both portrait and landscape.
        return dm.widthPixels > dm.heightPixels ? dm.heightPixels : dm.widthPixels;
    }

    /**
     * 获得屏幕高度(像素pix)
     *
     * @return the height
     */
    public static int getHeight() {
        DisplayMetrics dm = AppEngine.getApplication().getResources().getDisplayMetrics();
        // Returns the longer side, mirroring getWidth, so the same screen gives 1920 in either
        // orientation.
        return dm.widthPixels > dm.heightPixels ? dm.widthPixels : dm.heightPixels;
    }

    public static String getScreenResolution() {
        // The longer side comes first, for example "1920x1080".
        return getHeight() + "x" + getWidth();
    }


    /**
     * dp 转px
     */
    public static int dpToPx(float dp) {
        // The cast truncates rather than rounds: 10.5dp at density 3.0 is 31.5 and returns 31.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, AppEngine.getApplication().getResources()
                .getDisplayMetrics());
        return px;
    }

    /**
     * 关闭列表的过度滚动效果
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static void setOverScrollIfContentScrolls(AbsListView lv) {
        // setOverScrollMode needs API 9, which SDK_INT > FROYO selects. Older devices and a null
        // list do nothing, and supported lists never show the over-scroll effect.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {

            if (lv != null) {
                lv.setOverScrollMode(View.OVER_SCROLL_NEVER);
            }
        }
    }


    /**
     * Returns the digest as 32 lowercase hex characters, or null if hashing throws. getBytes uses
     * the platform default charset, so non-ASCII input is hashed in that encoding.
     */
    public static String md5(String stringToEncrypt) {
        String result = null;
        try {
            java.security.MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            messagedigest.reset();
            messagedigest.update(stringToEncrypt.getBytes());
            byte[] resultByte = messagedigest.digest();
            result = bytesToHex(resultByte);
        } catch (Exception e) {

        }
        return result;
    }


    private static String bytesToHex(byte[] in) {
        StringBuilder builder = new StringBuilder();
        String tmpStr;
        for (byte inByte : in) {
            // Masking with 0xFF stops sign extension, so the byte -1 becomes "ff" and not
            // "ffffffff".
            tmpStr = Integer.toHexString(inByte & 0xFF);
            // Single-digit values are zero-padded to keep two characters per byte, so 10 becomes
            // "0a".
            if (tmpStr.length() < 2) {
                builder.append("0");
            }
            builder.append(tmpStr);
        }
        return builder.toString();
    }

    /**
     * 获取应用版本名
     */
    public static String getVersionName() {
        return BuildCons.VERSION_NAME;
    }


    public static String getAppName() {
        return AppEngine.getApplication().getResources().getText(R.string.app_name).toString();
    }

    public static int getVersionCode() {
        return BuildCons.VERSION_CODE;
    }

    public static String getChannelId() {
        return ChannelUtils.getChannelId(ChannelUtils.DEFAULT_CHANNEL_ID);
    }

    public static String getProductId() {
        return BuildCons.SITE_CODE;
    }

    public static String getDeviceType() {
        // A platform value of 1 reports "AndroidPad". Any other value reports "Android".
        if (ConfigPrefs.getInstance(AppEngine.getApplication()).getAppPlatform() == 1) {
            return "AndroidPad";
        } else {
            return "Android";
        }
    }

    public static String getLastCharModulo(String abAttr) {
        int lastInt = 0;

        // Empty or null input gives "0". Otherwise the result is the last digit of the last
        // character's code: "abc" ends in 'c', code 99, giving "9", and "ab3" ends in '3', code
        // 51, giving "1".
        if (!TextUtils.isEmpty(abAttr)) {

            char[] chars = abAttr.toCharArray();
            char lastChar = chars[chars.length - 1];
            // Integer.valueOf(char) widens the char to its numeric code; it does not parse the
            // character as a digit.
            lastInt = Integer.valueOf(lastChar);
            Logger.logInfo("Utils", "AbAttr [" + abAttr + "]" + lastChar + ">>" + lastInt);
        }

        return String.valueOf(lastInt % 10);
    }

    public static String getStatTag(Context context) {
        String stattag;
        String siteId = CommonUtils.getProductId();

        int type = PushPrefs.getInstance(context).getPushTokenType();
        // Push token type 1 uses the session jpid directly. Otherwise the first id that is neither
        // empty nor "0" wins, checked in the order device number, SIM serial, app ticks, with jpid
        // as the last fallback. For example, device number "0", an empty SIM serial and app ticks
        // "123" give siteId + "_123".
        if (1 == type) {
            stattag = siteId + "_" + SessionManager.getInstance().getJpid();
        } else {

            String deviceNumber = DeviceInfo.getInstance().getDeviceNumber();
            String simSerialNumber = DeviceInfo.getInstance().getSimSerialNumber();
            String appTicks = ConfigPrefs.getInstance(context).getAppTicks();
            if (!TextUtils.isEmpty(deviceNumber) && !"0".equals(deviceNumber)) {
                stattag = siteId + "_" + deviceNumber;
            } else if (!TextUtils.isEmpty(simSerialNumber) && !"0".equals(simSerialNumber)) {
                stattag = siteId + "_" + simSerialNumber;
            } else if (!TextUtils.isEmpty(appTicks) && !"0".equals(appTicks)) {
                stattag = siteId + "_" + appTicks;
            } else {
                stattag = siteId + "_" + SessionManager.getInstance().getJpid();
            }
        }
        return stattag;
    }

    public static boolean isPackageInstalled(String packagename) {
        PackageInfo packageInfo = null;
        try {
            // getPackageInfo throws when the package is absent, and the catch leaves packageInfo
            // null, so the method returns false.
            packageInfo = AppEngine.getApplication().getPackageManager()
                    .getPackageInfo(packagename, 0);
        } catch (Exception e) {
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    public static String getStatHeader() {
        // Six fields are joined by semicolons in a fixed order: product id, version name, device
        // model, device type, OS version, channel id. The position of each field depends on this
        // order.
        String statheader = getProductId() + ";"
                + getVersionName() + ";"
                + DeviceInfo.getInstance().getDeviceModel() + ";"
                + getDeviceType() + ";"
                + DeviceInfo.getInstance().getOsVersion() + ";"
                + ChannelUtils.getChannelId(ChannelUtils.DEFAULT_CHANNEL_ID);
        return statheader;
    }

    public static boolean isFlagEnabled(Context context) {
        return ConfigPrefs.getInstance(context).isOfficialVersion();
    }


    public static String getStatFlag(Context context) {
        // Returns "0" when the build turns statistics off. Otherwise it returns "1" for an
        // official version and "2" for any other.
        if (BuildCons.STAT_FLAG_ON) {
            return isFlagEnabled(context) ? "1" : "2";
        }
        return "0";

    }

    public static void dialPhone(Context context, String phoneNumber) {

        if (TextUtils.isEmpty(phoneNumber)) {
            phoneNumber = "4000000000";
        }
        // For "mailto:" and "geo:" values only the text between the first and second colon is
        // kept. So "geo:12,34" becomes "12,34" and is then dialed as "tel:12,34".
        if (phoneNumber.startsWith("mailto:") || phoneNumber.startsWith("geo:")) {
            phoneNumber = phoneNumber.split(":")[1];
        }
        Uri telUri;
        // An existing "tel:" prefix is kept as it is; otherwise one is added.
        if (phoneNumber.startsWith("tel:")) {
            telUri = Uri.parse(phoneNumber);
        } else {
            telUri = Uri.parse("tel:" + phoneNumber);
        }

        try {
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
            Intent dial = new Intent(Intent.ACTION_DIAL, telUri);
            // NEW_TASK is needed when context is not an Activity, such as the application context.
            dial.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // When no app can handle dialing, the exception is swallowed and nothing happens.
            context.startActivity(dial);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * 屏蔽11位手机号中间四位
     */
    public static String maskPhoneNumber(String phoneNumber) {
        // Only strings of exactly 11 characters are masked: "12345678901" becomes "123****8901".
        // Null and any other length are returned unchanged.
        if (phoneNumber != null && phoneNumber.toCharArray().length == 11) {
            phoneNumber = phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7);
        }

        return phoneNumber;
    }

    public static String randomString(int sizeOfRandomString) {
        String ALLOWED_CHARACTERS = "abcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        // Each character is drawn uniformly from 36 lowercase letters and digits. A zero or
        // negative size returns "".
        for (int i = 0; i < sizeOfRandomString; ++i)
            sb.append(ALLOWED_CHARACTERS.charAt(random.nextInt(ALLOWED_CHARACTERS.length())));
        return sb.toString();
    }

    public static String getAppPackageName() {
        String packageName = null;
        try {
            // Returns null if the lookup throws.
            packageName = AppEngine.getApplication().getPackageName();
        } catch (Exception e) {

        }

        return packageName;
    }

    /**
     * Walks up the parent chain recursively, starting with v itself. It returns the first instance
     * of type, or null when the chain runs out.
     */
    public static ViewParent findParentOfType(ViewParent v, Class<?> type) {
        if (v == null) {
            return null;
        }

        if (!type.isInstance(v)) {
            return findParentOfType(v.getParent(), type);
        }

        return v;
    }


    /**
     * 隐藏键盘
     */
    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        final Context context = view.getContext();
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 asks for the keyboard to be hidden without extra conditions.
        imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
    }

    /**
     * 延时打开输入框
     */
    public static void showSoftInputDelayed(View v) {
        if (v == null) {
            return;
        }
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, normally the main thread. The task is posted to run 200ms later.
        new Handler().postDelayed(new ShowSoftInputTask(v), 200);
    }

    /**
     * @param value 待加密
     * @return 加密出错时返回空字符串
     */
    public static String encryptWithKey(String value) {
        String encValue = "";
        try {
            // The key is the md5 hex of PelvolinJni.keySign(), and decryptWithKey derives it the
            // same way. On any exception the stack trace is printed and "" is returned.
            encValue = CryptoUtils.encrypt(value, CommonUtils.md5(PelvolinJni.keySign()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encValue;
    }

    /**
     * @param encValue 待解密
     * @return 解密出错时返回空字符串
     */
    public static String decryptWithKey(String encValue) {
        String value = "";
        try {
            // Returns "" on failure, so a failed decryption cannot be told apart from a value that
            // decrypts to an empty string.
            value = CryptoUtils.decrypt(encValue, CommonUtils.md5(PelvolinJni.keySign()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }


}
