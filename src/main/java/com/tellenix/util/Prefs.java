/*
 * Static access to the private SharedPreferences file "config". The first call of any method opens
 * it, from the given context or from CustomApplication.appContext, and keeps it in the static sp
 * field, which every later call reuses whatever context it passes. Writes use commit, which saves
 * synchronously on the calling thread, and its success flag is dropped.
 */
package com.tellenix.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.tellenix.global.CustomApplication;

//便于调用SharedPreferences类
public class Prefs {
    /**
     * Shared by all methods and null until the first call.
     */
    private static SharedPreferences sp;

    public static void putString(Context context, String key, String value) {
        if (sp == null) {
            sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        sp.edit().putString(key, value).commit();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        if (sp == null) {
            sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        sp.edit().putBoolean(key, value).commit();
    }

    public static void putStringAppContext(String key, String value) {
        Context context = CustomApplication.appContext;
        if (sp == null) {
            sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        sp.edit().putString(key, value).commit();
    }

    /**
     * Unlike putStringAppContext, appContext is read only while sp is still null.
     */
    public static void putBooleanAppContext(String key, boolean value) {
        if (sp == null) {
            Context context = CustomApplication.appContext;
            sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        sp.edit().putBoolean(key, value).commit();
    }

    /**
     * Returns defValue when the key is absent.
     */
    public static String getString(Context context, String key, String defValue) {
        if (sp == null) {
            sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        return sp.getString(key, defValue);
    }

    public static String getStringAppContext(String key, String defValue) {
        Context context = CustomApplication.appContext;
        if (sp == null) {
            sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        return sp.getString(key, defValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        if (sp == null) {
            sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        return sp.getBoolean(key, defValue);
    }

    public static boolean getBooleanAppContext(String key, boolean defValue) {
        Context context = CustomApplication.appContext;
        if (sp == null) {
            sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        return sp.getBoolean(key, defValue);
    }
}
