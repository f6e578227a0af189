/*
 * Holds one installed app's display and process data as a mutable bean with getters and setters;
 * nothing here fills or reads it, so callers set each field themselves.
 */
package com.elrivia.cheernow.fastcharger.data;

import android.graphics.drawable.Drawable;

public class Installed_App_Data {

    private String appName;
    private Drawable app_icon;
    /**
     * Defaults to an empty string rather than null, so getPackageName returns a non-null value
     * until a caller sets null.
     */
    private String packageName = "";
    private String processName;
    /**
     * Defaults to false until setFlag_kill is called.
     */
    private boolean flag_kill;
    /**
     * Size is kept as display text, defaulting to "0 kb"; no number is parsed or checked here.
     */
    private String size = "0 kb";
    private String updateTime;


    public Installed_App_Data() {
    }


    public String getAppName() {
        return this.appName;
    }

    public Drawable getApp_icon() {
        return this.app_icon;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getProcessName() {
        return this.processName;
    }

    public String getSize() {
        return this.size;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    public boolean isFlag_kill() {
        return this.flag_kill;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setApp_icon(Drawable app_icon) {
        this.app_icon = app_icon;
    }

    public void setFlag_kill(boolean flag_kill) {
        this.flag_kill = flag_kill;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
