/*
 * Holds the update information parsed from a version-check JSON object: version text, change log,
 * download link, numeric flags for update, forced update, silent download and pop-up, and the
 * dialog title and button labels. The constructor reads every field once from the JSON; the
 * setters let callers override individual values afterwards.
 */
package com.base.ib.version.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class AppVersionBean implements Serializable {

    private String version;
    private String log;
    private String link;
    /**
     * Like the other int fields, this is zero when the key is missing, not numeric, or the whole
     * JSON object is null.
     */
    private int update;
    private int force;
    private String title;
    private String left_button;
    private String right_button;
    private int silentdown;
    private int pop_switch;

    /**
     * A null object leaves every field at its Java default: null strings and zero ints. For a
     * non-null object, org.json's optString without a fallback returns an empty string for a
     * missing key. link passes an explicit empty fallback. optInt returns the given 0 when a key
     * is absent or cannot be read as a number.
     */
    public AppVersionBean(JSONObject mObject) {
        if (mObject != null) {
            version = mObject.optString("version");
            log = mObject.optString("log");
            link = mObject.optString("link", "");
            update = mObject.optInt("update", 0);
            force = mObject.optInt("force", 0);
            title = mObject.optString("title");
            left_button = mObject.optString("left_button");
            right_button = mObject.optString("right_button");
            silentdown = mObject.optInt("silentdown", 0);
            pop_switch = mObject.optInt("pop_switch", 0);
        }
    }

    public String getLog() {
        return log;
    }

    public String getVersion() {
        return version;
    }

    public String getLink() {
        return link;
    }

    public int getUpdate() {
        return update;
    }

    public int getPop_switch() {
        return pop_switch;
    }

    public void setPop_switch(int pop_switch) {
        this.pop_switch = pop_switch;
    }

    public int getForce() {
        return force;
    }

    public String getTitle() {
        return title;
    }

    public String getLeft_button() {
        return left_button;
    }

    public String getRight_button() {
        return right_button;
    }

    public int getSilentdown() {
        return silentdown;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setUpdate(int update) {
        this.update = update;
    }

    public void setForce(int force) {
        this.force = force;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLeft_button(String left_button) {
        this.left_button = left_button;
    }

    public void setRight_button(String right_button) {
        this.right_button = right_button;
    }

    public void setSilentdown(int silentdown) {
        this.silentdown = silentdown;
    }
}
