/*
 * Static helpers that pass activity pause and resume events to the StatService library, doing
 * nothing unless the application ID is one of the same two IDs checked in StatManager.
 */
package com.base.ib.statist.support;

import android.content.Context;

import com.base.ib.build.BuildCons;
import com.tencent.stat.StatService;

public class TencentStatHelper {

	public static void onPause(Context context) {
        if(BuildCons.APPLICATION_ID.equals("com.pelvolin.ui") || BuildCons.APPLICATION_ID.equals("com.xiudang.jiukuaiyou.ui")){
            StatService.onPause(context);
        }
	}
	public static void onResume(Context context) {
        if(BuildCons.APPLICATION_ID.equals("com.pelvolin.ui") || BuildCons.APPLICATION_ID.equals("com.xiudang.jiukuaiyou.ui")){
            StatService.onResume(context);
        }
	}
}
