/*
 * Holds two sets of three strings, a main set and a backup set, plus a source string, in one
 * lazily created shared instance. setAll sends a triple to one set according to its flag, setPair
 * does the same with the third value set to "", and clear empties everything. The fields are
 * public, so callers may assign null directly; each getter turns a null into "" and stores that
 * back.
 */
package com.base.ib.utils;

/**
 * @Description: 标记配置
 */
public class ConfigHolder {

    private static ConfigHolder instance;

    public String primaryValue = "";//第一个值
    public String secondaryValue = "";//第二个值
    public String extraValue = "";//第三个值

    //备份三个值
    public String backupPrimary = "";
    public String backupSecondary = "";
    public String backupExtra = "";

    public String source = "";

    /**
     * Created on the first call without synchronisation; every caller then shares this one object.
     */
    public static ConfigHolder getInstance() {
        if (instance == null) {
            instance = new ConfigHolder();
        }
        return instance;
    }

    public void setPair(boolean isMain, String primaryValue, String secondaryValue) {
        // Passing "" here overwrites any third value left on the same set by an earlier setAll
        // call.
        setAll(isMain, primaryValue, secondaryValue, "");
    }

    public void setAll(boolean isMain, String primaryValue, String secondaryValue, String thirdValue) {
        if (isMain) {
            this.primaryValue = primaryValue;
            this.secondaryValue = secondaryValue;
            this.extraValue = thirdValue;
        } else {
            backupPrimary = primaryValue;
            backupSecondary = secondaryValue;
            backupExtra = thirdValue;
        }
    }

    public String getPrimaryValue() {
        // The assignment inside the return writes "" back, so later direct field reads also see a
        // non-null value.
        return primaryValue = (primaryValue == null) ? "" : primaryValue;
    }

    public void setPrimaryValue(String primaryValue) {
        this.primaryValue = primaryValue;
    }

    public String getSecondaryValue() {
        return secondaryValue = (secondaryValue == null) ? "" : secondaryValue;
    }

    public void setSecondaryValue(String secondaryValue) {
        this.secondaryValue = secondaryValue;
    }

    public String getExtraValue() {
        return extraValue = (extraValue == null) ? "" : extraValue;
    }

    public void setExtraValue(String extraValue) {
        this.extraValue = extraValue;
    }

    public String getBackupPrimary() {
        return backupPrimary = (backupPrimary == null) ? "" : backupPrimary;
    }

    public String getBackupSecondary() {
        return backupSecondary = (backupSecondary == null) ? "" : backupSecondary;
    }

    public String getBackupExtra() {
        return backupExtra = (backupExtra == null) ? "" : backupExtra;
    }

    public void setBackupExtra(String backupExtra) {
        this.backupExtra = backupExtra;
    }

    public String getSource() {
        return source = (source == null) ? "" : source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Resets to "" rather than null, matching what the getters return.
     */
    public void clear() {
        primaryValue = "";
        secondaryValue = "";
        extraValue = "";
        backupExtra = "";
        backupPrimary = "";
        backupSecondary = "";
        source = "";
    }
}
