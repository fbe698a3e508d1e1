/*
 * Per-app record that keeps sizes as raw long values, together with an install date, package name,
 * label and icon. Each field has its own getter and setter, and nothing is derived: no setter
 * changes another field. Sizes and date read 0 until set, and the three reference fields read
 * null.
 */
package com.talverel.dev.filemanager;

import android.graphics.drawable.Drawable;

public class ApplistModel {
    /**
     * Stored on its own; setting the cache, data, code or external sizes does not change this
     * total.
     */
    private long appSize;
    /**
     * Public as well as backed by accessors, so direct writes and setters change the same field.
     */
    public String packageName;
    public String name;
    public Drawable image;
    private long appCacheSize;
    private long appDataSize;
    private long appCodeSize;
    private long appExternalSize;
    /**
     * Unit and epoch are whatever the caller stores; nothing here converts them.
     */
    private long appinstalledDate;

    public long getAppinstalledDate() {
        return appinstalledDate;
    }

    public void setAppinstalledDate(long appinstalledDate) {
        this.appinstalledDate = appinstalledDate;
    }

    public long getAppCacheSize() {
        return appCacheSize;
    }

    public void setAppCacheSize(long appCacheSize) {
        this.appCacheSize = appCacheSize;
    }

    public long getAppDataSize() {
        return appDataSize;
    }

    public void setAppDataSize(long appDataSize) {
        this.appDataSize = appDataSize;
    }

    public long getAppCodeSize() {
        return appCodeSize;
    }

    public void setAppCodeSize(long appCodeSize) {
        this.appCodeSize = appCodeSize;
    }

    public long getAppExternalSize() {
        return appExternalSize;
    }

    public void setAppExternalSize(long appExternalSize) {
        this.appExternalSize = appExternalSize;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }


    public long getAppSize() {
        return appSize;
    }

    public void setAppSize(long appSize) {
        this.appSize = appSize;
    }

    public Drawable getImage() {
        return image;
    }

    public void setImage(Drawable image) {
        this.image = image;
    }
}
