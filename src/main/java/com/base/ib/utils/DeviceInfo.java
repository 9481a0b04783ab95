/*
 * Collects device and network facts: OS version, model, IMEI or Android ID, SIM serial, MAC
 * address, carrier name, connection type, installed user apps and an overlay-permission check.
 * Most getters catch failures and return a placeholder such as "0", "" or an all-zero MAC instead
 * of throwing. getDeviceId folds MAC, device number and SIM serial into a UUID, and falls back to
 * a random "self_" id when all three are placeholders. The MAC is cached in Preferences after its
 * first non-empty lookup. Latitude and longitude come from instance fields that start as null.
 */
package com.base.ib.utils;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.base.common.AppEngine;
import com.base.common.Logger;
import com.base.common.Preferences;

import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeviceInfo {

    private static DeviceInfo instance;

    /**
     * One shared instance, created on first use.
     */
    public static DeviceInfo getInstance(){
        if(instance == null){
            instance = new DeviceInfo();
        }
        return instance;
    }

    /**
     * 获取操作系统版本
     */
    public String getOsVersion(){
        // A null or empty release string is returned as "".
        return TextUtils.isEmpty(Build.VERSION.RELEASE)?"":Build.VERSION.RELEASE;
    }

    /**
     * 获取型号
     */
    public String getDeviceModel(){
        return TextUtils.isEmpty(Build.MODEL)?"":Build.MODEL;
    }

    /**
     * 获取设备号
     */
    public String getDeviceNumber() {
        // Stays "0" if either lookup below throws.
        String deviceNumber = "0";
        try {
            // Platform 1 selects the Android ID; any other value, including the default 0, selects
            // the IMEI.
            if(ConfigPrefs.getInstance(AppEngine.getApplication()).getAppPlatform() == 1){
                deviceNumber = getAndroidId();
                if(TextUtils.isEmpty(deviceNumber)){
                    deviceNumber = "0";
                }
            }else{
                // getImei already turns a failure or an invalid value into "0".
                deviceNumber = getImei();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceNumber;
    }

    /**
     * 获取设备ANDROID_ID
     */
    public String getAndroidId() {
        return Settings.Secure.getString(AppEngine.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 获取IMEI号，IMEI号校验
     */
    public String getImei() {
        // The default is kept if obtaining the service or reading the device id throws, for
        // example when a permission is missing.
        String imei = "0";
        TelephonyManager tm = null;
        try {
            tm = ((TelephonyManager) (AppEngine.getApplication().getSystemService(Context.TELEPHONY_SERVICE)));
            imei = tm.getDeviceId();

            if(TextUtils.isEmpty(imei)) {
                imei = "0";
            } else {
                Pattern fifteenDigits = Pattern.compile("^\\d{15}$"); //IMEI 15 位的数字
                Pattern fourteenDigits = Pattern.compile("^\\d{14}$"); //IMEI 14 位的数字
                // Only 14 or 15 plain digits pass; a 14-character value that contains a letter
                // becomes "0".
                if (!fifteenDigits.matcher(imei).matches() && !fourteenDigits.matcher(imei).matches()) {
                    imei = "0";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imei;
    }


    /**
     * SIM 卡标识 (CCID)
     */
    public String getSimSerialNumber() {
        TelephonyManager tm;
        String simSerialNumber = "";
        try {
            tm = ((TelephonyManager) (AppEngine.getApplication().getSystemService(Context.TELEPHONY_SERVICE)));
            simSerialNumber = TextUtils.isEmpty(tm.getSimSerialNumber())?"":tm.getSimSerialNumber();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return simSerialNumber;
    }

    /**
     * 获取mac地址
     */
    public String getMacAddress() {
        // A non-empty cached value skips the hardware lookup. An empty result is stored too, but
        // it reads back as empty, so the lookup runs again on the next call.
        String macAddress = Preferences.getString("macAddress","");
        if(TextUtils.isEmpty(macAddress)) {
            // From Marshmallow on, the address is read from system files instead of through
            // WifiManager.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                macAddress = getMarshmallowMacAddress();
            } else {
                macAddress = getWifiMacAddress();
            }
            Preferences.putString("macAddress",macAddress);
        }
        Logger.logInfo("devlog","getMacAddress# macAddress="+macAddress);
        // An empty or null result becomes "0:0:0:0:0:0", the value getDeviceId treats as missing.
        return TextUtils.isEmpty(macAddress)?"0:0:0:0:0:0":macAddress;
    }

    /**
     * 运营商名称
     */
    public String getSimOperatorName(){
        TelephonyManager tm;
        String operatorName = "";
        tm = ((TelephonyManager)AppEngine.getApplication().getSystemService(Context.TELEPHONY_SERVICE));
        // An empty or null operator name gives "".
        if(TextUtils.isEmpty(tm.getSimOperatorName())){
            operatorName = "";
        }else{
            try {
                operatorName = tm.getSimOperatorName();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return operatorName;
    }

    /**
     * app网络类型
     */
    public String getNetworkType(){
        // Returns "" when there is no connected network and for connection types other than Wi-Fi
        // and mobile.
        String type = "";
        ConnectivityManager manager = (ConnectivityManager) AppEngine.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if(networkInfo != null && networkInfo.isConnected()){
            if(networkInfo.getType() == ConnectivityManager.TYPE_WIFI){
                type = "wifi";
            }else if(networkInfo.getType() == ConnectivityManager.TYPE_MOBILE){
                int subtype = networkInfo.getSubtype();
                if(subtype == android.telephony.TelephonyManager.NETWORK_TYPE_GPRS
                        || subtype == android.telephony.TelephonyManager.NETWORK_TYPE_EDGE
                        || subtype == android.telephony.TelephonyManager.NETWORK_TYPE_CDMA
                        || subtype == android.telephony.TelephonyManager.NETWORK_TYPE_1xRTT
                        || subtype == android.telephony.TelephonyManager.NETWORK_TYPE_IDEN){
                    //2g
                    type = "2g";
                }else{

                    // Any mobile subtype outside the five listed above, including an unknown one,
                    // is reported as "3G/4G".
                    type = "3G/4G";
                }
            }
        }

        return type;
    }



    /**
     * 经度
     */
    public String getLongitude(){
        // The fields start as null, so until something assigns them these getters return "".
        if(TextUtils.isEmpty(longitude)){
            longitude = "";
        }
        Logger.logInfo("","getLocationInfo# longitude=" + longitude);
        return longitude;
    }
    /**
     * 纬度
     */
    public String getLatitude(){
        if(TextUtils.isEmpty(latitude)){
            latitude = "";
        }
        Logger.logInfo("","getLocationInfo# latitude=" + latitude);
        return latitude;
    }
    /**
     * 设备Id = mac + deviceNumber + simSerialNumber
     */
    public String getDeviceId(){
        // Each source is reduced to "0" when missing, so the three-way test below can compare
        // them.
        String mac = getMacAddress();
        if(TextUtils.isEmpty(mac) || "0:0:0:0:0:0".equals(mac)){
            mac = "0";
        }
        String deviceNumber = getDeviceNumber();
        // getImei accepts fifteen zeros as valid digits, so that value is turned into "0" here.
        if(TextUtils.isEmpty(deviceNumber) || "000000000000000".equals(deviceNumber)){
            deviceNumber = "0";
        }
        String simSerialNumber = getSimSerialNumber();
        if(TextUtils.isEmpty(simSerialNumber)){
            simSerialNumber = "0";
        }

        String deviceId = "";

        // The random id is not stored here, so in this case every call returns a different id.
        if("0".equals(mac) && "0".equals(deviceNumber) && "0".equals(simSerialNumber)){
            //mac、deviceNumber、simSerialNumber三者同时获取失败时，设置为本地用随机产生的唯一设备值
            deviceId = generateSelfId();
        }else{
            try{
                // The MAC hash forms the high 64 bits; the device-number hash is shifted into the
                // upper half of the low 64 bits and ORed with the SIM-serial hash. The same three
                // inputs therefore always give the same id.
                deviceId = new UUID(mac.hashCode(), ((long)deviceNumber.hashCode() << 32) | simSerialNumber.hashCode()).toString();
            }catch(Exception e){
                //生成设备号时，获取的mac+deviceNumber+simSerialNumber生成UUID错误，设置为本地用随机产生的唯一设备值
                deviceId = generateSelfId();
            }
        }

        return deviceId;
    }

    /**
     * The "self_" prefix marks ids that were generated at random rather than derived from the
     * hardware.
     */
    private String generateSelfId(){
        return "self_" + UUID.randomUUID().toString();
    }

    public String getInstalledAppsJson(){
        List<PackageInfo> packageInfos = null;
        try{
            // If the package query throws, packageInfos stays null and "[]" is returned.
            packageInfos = AppEngine.getApplication().getPackageManager().getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
        }catch(Exception e){
            e.printStackTrace();
        }

        JSONArray appsArray = new JSONArray();
        if(null == packageInfos){
            return appsArray.toString();
        }

        for (PackageInfo packageInfo : packageInfos) {
            //是否是用户应用
            if(isUserApp(packageInfo.applicationInfo)){
                try{
                    JSONObject appJson = new JSONObject();
                    appJson.put("packagename", packageInfo.packageName);
                    appJson.put("firstinstall", packageInfo.firstInstallTime);
                    appJson.put("lastupdate", packageInfo.lastUpdateTime);
                    appsArray.put(appJson);
                }catch(Exception e){
                }
            }
        }
        Logger.logInfo("","appList：" + appsArray.toString());
        return appsArray.toString();
    }

    private boolean isUserApp(ApplicationInfo info) {
        // Non-system apps count as user apps, and so do system apps that have been updated, for
        // example a preinstalled app upgraded after shipping.
        if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0 || (info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否悬浮权限 5.0及其以上设备判断
     */
    public boolean hasFloatPermission(){
        // Below Lollipop the check is skipped and permission is assumed.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            boolean result = false;
            try {
                AppOpsManager appOpsManager = (AppOpsManager) AppEngine.getApplication().getSystemService(Context.APP_OPS_SERVICE);
                Class appOP = appOpsManager.getClass();
                Class[] clArray = new Class[3];
                clArray[0] = int.class;
                clArray[1] = int.class;
                clArray[2] = String.class;
                // checkOp is called by reflection with the op code, the calling uid and this
                // package name. Any failure, such as a missing method or a security error, leaves
                // result false.
                int mode = (Integer) appOP.getDeclaredMethod("checkOp", clArray).invoke(appOpsManager, 24, android.os.Binder.getCallingUid(), AppEngine.getApplication().getPackageName());


                if (AppOpsManager.MODE_ALLOWED == mode) {
                    result = true;
                } else {
                    result = false;
                }

            } catch (Exception e) {

            }
            return result;
        }
        return true;
    }



    /**
     * Returns "" when the Wi-Fi service or the connection info is unavailable, or when reading it
     * throws.
     */
    public String getWifiMacAddress(){
        WifiManager wifi = (WifiManager) AppEngine.getApplication().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String mac = "";
        try {
            if(wifi != null){
                WifiInfo info = wifi.getConnectionInfo();
                if(info != null && info.getMacAddress() != null ){
                    mac = info.getMacAddress();
                    return mac;
                }
            }

        }catch(Exception e){
        }
        return mac;
    }

    /**
     * Takes the first trimmed line printed by cat for the wlan0 address. If that is empty, it
     * reads the eth0 address file, lowercases it and keeps its first 17 characters, the length of
     * "aa:bb:cc:dd:ee:ff". It returns null if that fallback fails.
     */
    private String getMarshmallowMacAddress() {
        String macSerial = "";
        String line = "";
        try {
            Process process = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
            InputStreamReader ir = new InputStreamReader(process.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);

            // The loop ends after the first non-null line or at end of stream, so at most one line
            // is used.
            while (null != line) {
                line = input.readLine();
                if (line != null) {
                    macSerial = line.trim();// 去空格
                    break;
                }
            }
            input.close();
            process.destroy();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (macSerial == null || "".equals(macSerial)) {
            try {
                // substring throws on text shorter than 17 characters, and the catch below then
                // yields null.
                macSerial = readFileText("/sys/class/net/eth0/address").toLowerCase().substring(0, 17);
            } catch (Exception e) {
                e.printStackTrace();
                macSerial = null;
            }
        }

        return macSerial;
    }

    private String readFileText(String fileName) throws Exception {
        FileReader cmdReader = new FileReader(fileName);
        String res = readStream(cmdReader);
        cmdReader.close();
        return res;
    }

    /**
     * Appends 4096-character chunks until read returns -1; an empty source gives "".
     */
    private String readStream(Reader reader) throws Exception {
        StringBuilder sb = new StringBuilder();
        char[] buf = new char[4096];

        int n = reader.read(buf);
        while (n >= 0) {
            sb.append(buf, 0, n);
            n = reader.read(buf);
        }
        return sb.toString();

    }

    private String latitude;
    private String longitude;

}
