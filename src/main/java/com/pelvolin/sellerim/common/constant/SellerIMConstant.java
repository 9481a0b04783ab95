/*
 * String constants: the app name that SIParams sends as jpAppName, and preference keys for the
 * chat draft and the saved-password flag.
 */
package com.pelvolin.sellerim.common.constant;

public class SellerIMConstant {

    /**
     * 适配项目
     **/
    public static final String APP_NAME = "biz";

    /***
     * Preferences key
     */

    /**
     * 草稿箱
     */
    public static final String CHAT_DRAFT = "chat_draft";

    /***
     * 登陆口令id 是否保存密码
     */
    public static final String SAVE_PSW = "save_psw";
}
