/*
 * Supplies the common parameters for NetEngine requests, in three groups. Static params describe
 * the device and build. Dynamic params are read at call time from preferences: server ticks, login
 * identity and network state. Custom params merge maps cached under three DataCache keys. Each
 * method builds a new HashMap.
 */
package com.pelvolin.sellerim.common.manager;

import android.os.Build;
import android.text.TextUtils;

import com.base.common.DataCache;
import com.base.common.Preferences;
import com.base.ib.build.BuildCons;
import com.base.ib.network.NetEngine;
import com.base.ib.statist.SessionManager;
import com.base.ib.utils.CommonUtils;
import com.base.ib.utils.ConfigPrefs;
import com.base.ib.utils.DeviceInfo;
import com.base.ib.utils.UserPrefs;
import com.pelvolin.sellerim.common.constant.SellerIMConstant;
import com.base.common.AppEngine;

import java.util.HashMap;
import java.util.Map;

/**
 * 通用参数配置 设置参数随着接口一起被传过去
 */
public class SIParams implements NetEngine.ParamsProvider {

    @Override
    public Map<String, String> getStaticParams() {
        // jpScreen is width x height, for example 1080x1920.
        Map<String, String> map = new HashMap<>();
        map.put("jpSystemVersion", Build.VERSION.RELEASE);// 操作系统版本号// android4.0、4.4
        map.put("jpAppName", SellerIMConstant.APP_NAME);// 当前程序标识
        map.put("jpAppVersion", CommonUtils.getVersionName());// 当前程序版本号
        map.put("jpPlatform", CommonUtils.getDeviceType());// 平台// android
        map.put("jpDeviceName", Build.MODEL);// 设备类型
        map.put("jpScreen", CommonUtils.getWidth() + "x" + CommonUtils.getHeight());// 设备屏幕分辨率
        map.put("jpDid", DeviceInfo.getInstance().getDeviceNumber());// 设备号
        map.put("jpUtm", CommonUtils.getChannelId());// 渠道编号
        map.put("jpId", SessionManager.getInstance().getJpid());// 设备唯一jpId
        map.put("jpReleaseLevel", BuildCons.RELEASE_LEVEL);// 当前版本发布等级
        // The patch version is added only when a non-empty value is stored under PATCH_VERSION.
        String buildPatchVersion = Preferences.getString("PATCH_VERSION", "");
        if (!TextUtils.isEmpty(buildPatchVersion)) {
            map.put("jpPatchVersion", buildPatchVersion);// 当前版本补丁版本号
        }
        return map;
    }

    @Override
    public Map<String, String> getDynamicParams() {
        Map<String, String> map = new HashMap<>();
        // jpTicks falls back to "0" when no server tick value is stored.
        String jpTicks = ConfigPrefs.getInstance(AppEngine.getApplication()).getAppTicks();
        if (!TextUtils.isEmpty(jpTicks)) {
            map.put("jpTicks", jpTicks);
        } else {
            map.put("jpTicks", "0");// 服务器时间戳
        }
        String jpUid = UserPrefs.getInstance(AppEngine.getApplication()).getUid();
        String jpSign = UserPrefs.getInstance(AppEngine.getApplication()).getSign();
        String jpSuid = UserPrefs.getInstance(AppEngine.getApplication()).getSubaccount();
        // Identity is sent only when both uid and sign are present. Otherwise uid "0" with an
        // empty sign and sub-account is sent, so having only one of the two counts as logged out.
        // The sub-account may still be empty when uid and sign are set.
        if (!TextUtils.isEmpty(jpUid) && !TextUtils.isEmpty(jpSign)) {
            map.put("jpUid", jpUid);
            map.put("jpSign", jpSign);// 用户标识
            map.put("jpSuid", jpSuid);//// 二级账号ID
        } else {
            map.put("jpUid", "0");
            map.put("jpSign", "");
            map.put("jpSuid", "");
        }
        map.put("jpAppNetwork", String.valueOf(DeviceInfo.getInstance().getNetworkType()));// 手机活动网络
        map.put("jpToSwitch", CommonUtils.getStatFlag(AppEngine.getApplication()));// 同步标志
        map.put("jpLoginSource", UserPrefs.getInstance(AppEngine.getApplication()).getLoginSource());// 登陆来源
        // Both AB attributes come from CommonUtils.getLastCharModulo, applied to the stored uid
        // and to the jpid. The stored uid is used here even when jpUid was sent as "0".
        map.put("jpUidAbAttr", CommonUtils.getLastCharModulo(UserPrefs.getInstance(AppEngine.getApplication()).getUid()));
        map.put("jpJpidAbAttr", CommonUtils.getLastCharModulo(SessionManager.getInstance().getJpid()));
        return map;
    }

    @Override
    public Map<String, String> getCustomParams() {

        // Maps are merged in the order settings, user type, ab info, so a key in a later map
        // overrides the same key from an earlier one. Absent maps are skipped, and an empty map is
        // returned when none is cached.
        Map<String, String> map = new HashMap<>();

        /**
         * 配置设置界面存在的接口参数值
         */
        Map<String, String> tempSettingMap = (Map<String, String>) DataCache.get("setting_custom_hd");
        if (tempSettingMap != null)
            map.putAll(tempSettingMap);
        /**
         * 配置userType参数
         */
        Map<String, String> USER_TYPE_Map = (Map<String, String>) DataCache.get("usertype_custom_hd");
        if (USER_TYPE_Map != null)
            map.putAll(USER_TYPE_Map);
        /**
         * 配置ab_info参数
         */
        Map<String, String> AB_INFO_Map = (Map<String, String>) DataCache.get("ab_info_custom_hd");
        if (AB_INFO_Map != null)
            map.putAll(AB_INFO_Map);

        return map;
    }

}
