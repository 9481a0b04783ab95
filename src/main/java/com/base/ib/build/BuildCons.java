/*
 * Holds mutable static build settings with their defaults and formats some of them as a string for
 * logging.
 */
package com.base.ib.build;

/**
 * 恒定参数
 */
public class BuildCons {

    /**
     * 具体版本信息
     */
    public static boolean DEBUG = false;
    public static int VERSION_CODE = 0;
    public static String VERSION_NAME = "";
    public static boolean JKY_OR_JP = false;
    public static String FLAVOR = "";

    public static String APPLICATION_ID = "";

    public static String SITE_CODE = "zhe";
    public static String RELEASE_LEVEL = "1";
    public static boolean STAT_FLAG_ON = false;

    /**
     * APPLICATION_ID, SITE_CODE and STAT_FLAG_ON are not part of this string.
     */
    public static String describe() {
        return "BuildCons{"
            + "DEBUG=" + DEBUG +
            ", VERSION_CODE=" + VERSION_CODE +
            ", VERSION_NAME=" + VERSION_NAME +
            ", JKY_OR_JP=" + JKY_OR_JP +
            ", FLAVOR=" + FLAVOR +
            ", RELEASE_LEVEL=" + RELEASE_LEVEL +
            '}';
    }
}
