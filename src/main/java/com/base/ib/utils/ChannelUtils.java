/*
 * Resolves the distribution channel name and channel id, caching them both in static fields and in
 * a preferences file. Each getter tries the static value, then the stored value, then scans the
 * installed APK for a META-INF entry whose name starts with the given prefix and splits that name
 * on "&". One successful scan fills and stores both values at once. The static block clears the
 * stored values when the recorded previous version code is lower than the current one, so the
 * package is scanned again after an upgrade.
 */
package com.base.ib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.base.common.AppEngine;
import com.base.common.Logger;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtils {
    private static String channel = "";
    private static String channelId = "";
    public static String DEFAULT_CHANNEL = "apptest";
    public static String DEFAULT_CHANNEL_ID = "103524";
    private static final SharedPreferences prefs = AppEngine.getApplication().getSharedPreferences("chaneUtils", Context.MODE_PRIVATE);
    static {
        //最后一次app版本号
        int lastCode = AccountStore.getPreAppCode();
        //检查是更新版本，更新版本需要重新获取channel channelId
        if(lastCode != 0 && lastCode < CommonUtils.getVersionCode()){
            // A previous code of 0 means none was recorded, so a first run keeps the stored
            // values.
            prefs.edit().clear().apply();
        }
    }

    public static String getChannel(String defaultChannel) {
        if (!TextUtils.isEmpty(channel)) {
            defaultChannel = channel;
        } else {
            // On a stored hit the method returns at once; channelId is left for getChannelId to
            // load from its own key.
            String cacheCha = prefs.getString("mChannel", "");
            if(!TextUtils.isEmpty(cacheCha)){
                channel = cacheCha;
                defaultChannel = channel;
                return defaultChannel;
            }
            // If the scan finds nothing, the caller's default is returned and nothing is stored,
            // so the next call scans again.
            loadChannelFromApk("jpchannel");
            if (!TextUtils.isEmpty(channel)) {
                defaultChannel = channel;
            }
        }
        return defaultChannel;
    }

    public static String getChannelId(String defaultChannelId) {
        if (!TextUtils.isEmpty(channelId)) {
            defaultChannelId = channelId;
        } else {
            String cacheChaId = prefs.getString("mChannelId", "");
            if(!TextUtils.isEmpty(cacheChaId)){
                channelId = cacheChaId;
                defaultChannelId = channelId;
                return defaultChannelId;
            }
            loadChannelFromApk("jpchannel");
            if (!TextUtils.isEmpty(channelId)) {
                defaultChannelId = channelId;
            }
        }

        return defaultChannelId;
    }

    private static void loadChannelFromApk(String channelPreffix) {
        // With debug logging on, the defaults are set in memory only and are not written to
        // preferences.
        if (Logger.debugEnabled) {
            channel = DEFAULT_CHANNEL;
            channelId = DEFAULT_CHANNEL_ID;
        } else {
            String apkPath = AppEngine.getApplication().getApplicationInfo().sourceDir;
            String start = "META-INF/" + channelPreffix;
            String ret = "";
            ZipFile zipfile = null;
            try {
                zipfile = new ZipFile(apkPath);
                Enumeration<?> entries = zipfile.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry entry = (ZipEntry) entries.nextElement();
                    String entryName = entry.getName();
                    // The first matching entry wins and any later ones are ignored.
                    if (entryName.startsWith(start)) {
                        ret = entryName;
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (zipfile != null) {
                    try {
                        zipfile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Example: entry "META-INF/jpchannel&store&123" splits into three parts, giving
            // channel "store" and id "123". An empty ret yields one part, so both values stay
            // unchanged.
            String[] split = ret.split("&");
            if (split.length > 2) {
                channel = split[1];
                channelId = split[2];

                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("mChannel",channel);
                editor.putString("mChannelId",channelId);
                editor.apply();
            }
        }
    }
}
