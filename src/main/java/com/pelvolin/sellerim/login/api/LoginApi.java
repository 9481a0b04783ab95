/*
 * Wraps the login HTTP calls. Each static method builds a form map and encrypts the mobile,
 * username or password with CommonUtils.encryptWithKey. It then posts the map through NetEngine to
 * a URL from ApiManager, pops the JSON body from the returned MapBean, and copies chosen fields of
 * its data object back into that same MapBean. Callers read the result code and the extra keys
 * (imgurl, verifyid, uid, sign, userBean) from that one object. Parse errors are printed and
 * swallowed, so the MapBean is returned even when none of the extra keys were added.
 */
package com.pelvolin.sellerim.login.api;

import android.text.TextUtils;

import com.base.common.MapBean;
import com.base.ib.bean.UserBean;
import com.base.ib.network.NetEngine;
import com.base.ib.utils.ApiManager;
import com.base.ib.utils.CommonUtils;
import com.pelvolin.sellerim.common.constant.SIUrl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginApi {

    /**
     * Requests a code for the given mobile, sending the picture-captcha id and answer with it. The
     * response's data object supplies a new image URL and verify id, stored under imgurl and
     * verifyid.
     */
    public static MapBean sendCode(String mobile, String verifyid, String piccode) {

        Map<String, String> parameter = new HashMap<>();
        parameter.put("mobile", CommonUtils.encryptWithKey(mobile));
        parameter.put("verifyid", verifyid);
        parameter.put("piccode", piccode);
        parameter.put("refer", "12");

        MapBean mapBean = NetEngine.post(ApiManager.getUrl(SIUrl.BUSINESS_SEND), parameter);
        try {
            JSONObject jsonObject = mapBean.popJson();
            // getJSONObject throws when data is absent, which skips both puts and lands in the
            // catch.
            JSONObject bean = jsonObject.getJSONObject("data");
            mapBean.putString("imgurl", bean.optString("imgurl"));
            mapBean.putString("verifyid", bean.optString("verifyid"));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return mapBean;
    }

    /**
     * With a null bean only the code is sent. If either uid or sign is empty, both fall back to
     * uid 0 and an empty sign, so the pair is never sent half filled.
     */
    public static MapBean checkCode(UserBean bean, String code) {
        Map<String, String> parameter = new HashMap<>();
        if (bean != null) {
            String uid = bean.getUid();
            String sign = bean.getSign();
            String mobile = bean.getMobile();

            if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(sign)) {
                parameter.put("uid", "0");
                parameter.put("sign", "");
            } else {
                parameter.put("uid", uid);
                parameter.put("sign", sign);
            }

            parameter.put("mobile", CommonUtils.encryptWithKey(mobile));
        }

        parameter.put("code", code);

        MapBean mapBean = NetEngine.post(ApiManager.getUrl(SIUrl.BUSINESS_CHECK), parameter);
        try {
            JSONObject jsonObject = mapBean.popJson();

            // Codes 1000 and 2013 both turn data into a UserBean with login mode 0. Any other code
            // leaves the MapBean without a userBean.
            if ("1000".equals(mapBean.getCode())) {
                attachUser(mapBean, jsonObject, 0);

            } else if ("2013".equals(mapBean.getCode())) {
                attachUser(mapBean, jsonObject, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mapBean;
    }


    /**
     * Password login, where the response code selects what is copied: 1000 attaches a UserBean
     * with mode 0, and 2110 a new captcha image and verify id. 2210 attaches a UserBean built
     * without a login mode, and 2402 only uid and sign.
     */
    public static MapBean login(String username, String password, String verifyId, String picCode) {

        Map<String, String> parameter = new HashMap<>();
        parameter.put("username", CommonUtils.encryptWithKey(username));
        parameter.put("password", CommonUtils.encryptWithKey(password));
        parameter.put("verifyid", verifyId);
        parameter.put("piccode", picCode);

        MapBean mapBean = NetEngine.post(ApiManager.getUrl(SIUrl.BUSINESS_LOGIN), parameter);
        try {
            JSONObject jsonObject = mapBean.popJson();

            if ("1000".equals(mapBean.getCode())) {
                attachUser(mapBean, jsonObject, 0);

            } else if ("2110".equals(mapBean.getCode())) {
                JSONObject bean = jsonObject.getJSONObject("data");
                mapBean.putString("imgurl", bean.optString("imgurl"));
                mapBean.putString("verifyid", bean.optString("verifyid"));

            } else if ("2210".equals(mapBean.getCode())) {
                JSONObject bean = jsonObject.getJSONObject("data");
                mapBean.put("userBean", new UserBean(bean));

            } else if ("2402".equals(mapBean.getCode())) {
                JSONObject bean = jsonObject.getJSONObject("data");
                mapBean.putString("uid", bean.optString("uid"));
                mapBean.putString("sign", bean.optString("sign"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mapBean;
    }


    /**
     * Builds a UserBean from the data object with the given login mode and stores it under
     * userBean. It throws JSONException when data is missing, which every caller here catches.
     */
    public static void attachUser(MapBean mapBean, JSONObject jsonObject, int loginMode) throws JSONException {
        JSONObject bean = jsonObject.getJSONObject("data");
        UserBean userBean = new UserBean(bean, loginMode);
        mapBean.put("userBean", userBean);
    }

}
