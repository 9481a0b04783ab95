/*
 * Reads push settings from a private SharedPreferences file through one lazily created instance,
 * which keeps the Context from the first getInstance call.
 */
package com.base.ib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @Description: 推送配置
 */
public class PushPrefs {

    private static PushPrefs instance;
    private SharedPreferences prefs;

    public PushPrefs(Context context){
        prefs = context.getSharedPreferences("com.pelvolin.ui.push", Context.MODE_PRIVATE);
    }

    public static PushPrefs getInstance(Context context){
        if(instance == null){
            instance = new PushPrefs(context);
        }
        return instance;
    }


    public int getPushTokenType(){
        // Returns 0 when nothing has been stored.
        return prefs.getInt("push_token_type",0);
    }

}
