/*
 * Wraps one SharedPreferences file with typed static read and write helpers, and defines key names
 * for per-category item counts and sizes. Every call opens the file named PREF_NAME in MODE via
 * getPreferences. Writes get a fresh editor from getEditor, put a single key and commit it
 * synchronously, so the value is stored before the call returns. Reads return the supplied default
 * when the key is absent.
 */
package com.talverel.dev.filemanager;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences_Value {

    public static final String PREF_NAME = "com.talverel.dev.filemanager";
    /**
     * MODE_PRIVATE lets only this app read and write the file.
     */
    public static final int MODE = Context.MODE_PRIVATE;

    //Image Count and Size
    public static final String PIC_COUNT = "PIC_COUNT";
    public static final String PIC_SIZE = "PIC_SIZE";

    //Video Count and Size
    public static final String VIDEO_COUNT = "VIDEO_COUNT";
    public static final String VIDEO_SIZE = "VIDEO_SIZE";

    //Audio Count and Size
    public static final String AUDIO_COUNT = "AUDIO_COUNT";
    public static final String AUDIO_SIZE = "AUDIO_SIZE";

    //APK Count and Size
    public static final String APK_COUNT = "APK_COUNT";
    public static final String APK_SIZE = "APK_SIZE";

    //Doc Count and Size
    public static final String DOC_COUNT = "DOC_COUNT";
    public static final String DOC_SIZE = "DOC_SIZE";

    //App Count and Size
    public static final String APP_COUNT = "APP_COUNT";
    public static final String APP_SIZE = "APP_SIZE";


    /**
     * Each write opens its own editor and commits one key, so writing N values means N separate
     * disk commits.
     */
    public static void writeBoolean (Context context, String key, boolean value){
        getEditor(context).putBoolean(key, value).commit();
    }

    /**
     * If the key was stored with a different type, SharedPreferences throws ClassCastException
     * instead of returning defValue; the same holds for the other read methods.
     */
    public static boolean  readBoolean (Context context, String key, boolean defValue){
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static void writeInteger (Context context, String key, int value){
        getEditor(context).putInt(key, value).commit();
    }

    public static int readInteger (Context context, String key, int defValue)
    {
        return getPreferences(context).getInt(key, defValue);
    }

    public static void  writeString (Context context, String key, String value){
        getEditor(context).putString(key, value).commit();
    }

    public static String readString (Context context, String key, String defValue){
        return getPreferences(context).getString(key, defValue);
    }

    public static void writeFloat (Context context, String key, float value){
        getEditor(context).putFloat(key, value).commit();
    }

    public static float  readFloat (Context context, String key, float defValue){
        return getPreferences(context).getFloat(key, defValue);
    }

    public static void  writeLong (Context context, String key, long value){
        getEditor(context).putLong(key, value).commit();
    }

    public static long  readLong (Context context, String key, long defValue){
        return getPreferences(context).getLong(key, defValue);
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, MODE);
    }

    /**
     * Each call returns a new editor, and changes made on it are kept only if commit or apply is
     * called on that editor.
     */
    public static SharedPreferences.Editor getEditor(Context context) {
        return getPreferences(context).edit();
    }
}
