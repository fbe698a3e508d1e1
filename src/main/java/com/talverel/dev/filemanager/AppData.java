/*
 * Plain holder for one installed app's display data: name, package name, three sizes kept as
 * ready-made strings, its PackageInfo and icon. Setters assign without checks or conversion, so
 * every field stays null until set.
 */
package com.talverel.dev.filemanager;

import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;

public class AppData {

    /**
     * Sizes are Strings, so any number formatting must happen before they are stored.
     */
    private String App_Name, App_pkg_name, Appsize, AppcacheSize, ApptotalSize;

    private PackageInfo pkg_info;

    private Drawable appIcon;

    public PackageInfo getPkg_info() {
        return pkg_info;
    }

    public void setPkg_info(PackageInfo pkg_info) {
        this.pkg_info = pkg_info;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public String getApp_pkg_name() {
        return App_pkg_name;
    }

    public void setApp_pkg_name(String app_pkg_name) {
        App_pkg_name = app_pkg_name;
    }

    public String getAppsize() {
        return Appsize;
    }

    public void setAppsize(String appsize) {
        Appsize = appsize;
    }

    public String getAppcacheSize() {
        return AppcacheSize;
    }

    public void setAppcacheSize(String appcacheSize) {
        AppcacheSize = appcacheSize;
    }

    public String getApptotalSize() {
        return ApptotalSize;
    }

    public void setApptotalSize(String apptotalSize) {
        ApptotalSize = apptotalSize;
    }

    public String getApp_Name() {
        return App_Name;
    }

    public void setApp_Name(String app_Name) {
        App_Name = app_Name;
    }


}
