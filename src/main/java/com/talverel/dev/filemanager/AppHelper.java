/*
 * Process-wide Application subclass that initialises the FastSave store at startup and holds
 * static constants for list and ad layout, fonts and Play Store links.
 */
package com.talverel.dev.filemanager;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.appizona.yehiahd.fastsave.FastSave;

public class AppHelper extends Application {

    public static int Internal_Click = 0;
    public static final int MENU_ITEM_VIEW_TYPE = 0;
    public static final int NATIVE_EXPRESS_AD_VIEW_TYPE = 1;
    public static final int ITEMS_PER_AD = 5;

    public static String admob_nativeadvance_ad_unit
            = "ca-app-pub-0000000000000000/0000000000";
    public static final int NATIVE_EXPRESS_AD_HEIGHT = 150;
    public static final int NATIVE_EXPRESS_AD_HEIGHT_SMALL = 100;
    public static String font_path = "ROBOTO-MEDIUM.TTF";
    public static String roboto_font_path = "Roboto-Regular.ttf";
    /**
     * Prefix only: CommonClass appends a package name to it to build a store page link.
     */
    public static String rate_url = "https://play.google.com/store/apps/details?id=";
    public static String more_url = "https://play.google.com/store/apps/developer?id=";

    /**
     * Static and never assigned here, so it stays null until other code sets it.
     */
    public static PackageInfo packageInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any activity or service is created, so FastSave is
        // initialised before any of them can use it.
        FastSave.init(this);
    }

}
