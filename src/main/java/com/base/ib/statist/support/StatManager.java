/*
 * Forwards page onResume and onPause events to StatSdkAgent for page-duration statistics, but only
 * when the build's application ID matches one of the two listed IDs. In every other build both
 * calls do nothing.
 */
package com.base.ib.statist.support;

import android.content.Context;

import com.base.ib.build.BuildCons;
import com.stat.agent.StatSdkAgent;

/**
 * @ClassName StatManager
 * @Description 总统计类
 *
 */
public class StatManager {

	private static StatManager instance;
	
	public static StatManager getInstance(){
		
		if(instance==null){
			instance=new StatManager();
		}
		return instance;
	}
	
	/**
	 * 在页面的 onResume() 中调用，用于统计页面时长
	 * **/
	public void onResume(Context context){
        // The same two-ID check guards onPause, so both calls in a resume and pause pair are
        // either forwarded or skipped together.
        if(BuildCons.APPLICATION_ID.equals("com.pelvolin.ui") || BuildCons.APPLICATION_ID.equals("com.xiudang.jiukuaiyou.ui")){
            StatSdkAgent.onResume(context);
        }
	}
	
	/**
	 * 在页面的 onPause() 中调用，用于统计页面时长
	 * **/
	public void onPause(Context context){
        if(BuildCons.APPLICATION_ID.equals("com.pelvolin.ui") || BuildCons.APPLICATION_ID.equals("com.xiudang.jiukuaiyou.ui")){
            StatSdkAgent.onPause(context);
        }
	}
	
}
