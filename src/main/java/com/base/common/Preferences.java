/*
 * Offers static typed reads and writes on one private SharedPreferences file, loaded once in a
 * static initializer. Writes use apply, so memory updates at once and disk in the background; the
 * returned true does not report disk success.
 */
package com.base.common;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {
    
    private static SharedPreferences preferences;
    static{
        // Runs on the first use of the class, so the application context must be obtainable by
        // then.
        preferences = AppEngine.getApplication().getSharedPreferences("Preferences_File", Context.MODE_PRIVATE);
    }
    
    public static boolean putString(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
        return true;
    }
    
    public static String getString(String key) {
        return getString(key, null);
    }
    
    public static String getString(String key, String defValue) {
        return preferences.getString(key,defValue);
    }
    
    public static int getInt(String key, int defValue) {
        return preferences.getInt(key,defValue);
    }
    
    public static long getLong(String key) {
        // Returns -1 when the key is absent.
        return getLong(key, -1);
    }
    
    public static long getLong(String key, long defValue) {
        return preferences.getLong(key,defValue);
    }
    
    public static boolean putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
        return true;
    }
    
    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }
    
    public static boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key,defValue);
    }
    
}
