/*
 * Stores the logged-in user's fields in a private SharedPreferences file behind a lazily created
 * shared instance that keeps the first Context passed. saveUser writes the whole profile at once
 * and sets the login flag, the single setters change one field, and clearAll wipes the file so
 * isLogin reads false again. Writes use apply, so reads through this object see them at once while
 * the disk write finishes in the background.
 */
package com.base.ib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.base.ib.bean.UserBean;

public class UserPrefs {

  private static UserPrefs instance;
  private SharedPreferences prefs;

  public UserPrefs(Context context){
    prefs = context.getSharedPreferences("com.pelvolin.user", Context.MODE_PRIVATE);
  }

  public static UserPrefs getInstance(Context context){
    if(instance == null){
      instance = new UserPrefs(context);
    }
    return instance;
  }

  private final String isLoginKey = "isLogin";
  private final String sUidKey = "s_uid";
  private final String kUidKey = "k_uid";
  private final String uidKey = "uid";
  private final String signKey = "sign";
  private final String usernameKey = "username";
  private final String pointsKey = "points";
  private final String avatarKey = "avatar";
  private final String signTimeKey = "sign_time";
  private final String signDaysKey = "sign_days";
  private final String signNameKey = "sign_name";
  private final String signRedmsgKey = "sign_redmsg";	
  private final String mobileKey = "mobile";	
  private final String loginSourceKey = "loginsource";	

  
  private final String isTodaySignKey = "is_today_sign";
  private final String subaccountKey = "subaccount";

  public boolean isLogin(){
    return prefs.getBoolean(isLoginKey,false);
  }

  public String getSUid(){
    return prefs.getString(sUidKey,"");
  }
  public String getKUid(){
    return prefs.getString(kUidKey,"");
  }

  //设置K_uid
  public void setKUid(String k_uid) {
    prefs.edit().putString(kUidKey,k_uid).apply();
  }

  public String getUid(){
    // The default is "0" rather than "", so a missing uid reads as the string "0".
    return prefs.getString(uidKey,"0");
  }
  public String getSign(){
    return prefs.getString(signKey,"");
  }

  public String getSubaccount(){
    return prefs.getString(subaccountKey,"");
  }


  public String getUserName(){
    return prefs.getString(usernameKey,"");
  }

  public String getAvatar(){
    return prefs.getString(avatarKey,"");
  }

  public void setAvatar(String avatar) {
    prefs.edit().putString(avatarKey,avatar).apply();
  }

  //登录来源
  public void setLoginSource(String loginsource) {
    prefs.edit().putString(loginSourceKey,loginsource).apply();
  }
  public String getLoginSource(){
    return prefs.getString(loginSourceKey,"");
  }

  public void saveUser(UserBean userBean){
    prefs.edit().putBoolean(isLoginKey,true)
        .putString(uidKey, userBean.getUid())
        .putString(sUidKey, userBean.getS_uid())
        .putString(signKey, userBean.getSign())
        .putString(subaccountKey,userBean.getSubaccount())
        .putString(usernameKey,userBean.getUsername())
        .putString(avatarKey,userBean.getAvatar())
        .putString(pointsKey,userBean.getPoints())
        .putString(loginSourceKey,!TextUtils.isEmpty(userBean.getLoginsource())?userBean.getLoginsource():getLoginSource())
        .putString(mobileKey, !TextUtils.isEmpty(userBean.getMobile())?userBean.getMobile():"")
        .apply();
  }

  public void clearAll(){
    // Removes every key, including the ones set through setKUid, setAvatar and setLoginSource.
    prefs.edit().clear().apply();
  }

}
