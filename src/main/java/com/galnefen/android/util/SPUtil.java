/*
 * Stores and reads key-value pairs in private SharedPreferences files: either the shared file or
 * one file per user id. Every public method resolves a file name and hands off to save or read.
 * These pick the typed accessor from the runtime class of the value or of the default. Writes go
 * through apply, so later reads in the process see them at once while the disk write happens in
 * the background.
 */
package com.galnefen.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences helper. put stores a value by its type (String, Integer, Boolean, Float, Long;
 * anything else as its toString); get returns the stored value with the type of the default.
 * The *UserParam variants keep one file per user id.
 */
public class SPUtil {

    public static final String FILE_NAME = "share_data";

    public static void put(Context context, String key, Object object) {
        save(prefs(context, FILE_NAME), key, object);
    }

    public static Object get(Context context, String key, Object defaultObject) {
        return read(prefs(context, FILE_NAME), key, defaultObject);
    }

    public static void remove(Context context, String key) {
        prefs(context, FILE_NAME).edit().remove(key).apply();
    }

    public static void putUserParam(String userId, Context context, String key, Object object) {
        save(prefs(context, userFileName(userId)), key, object);
    }

    public static Object getUserParam(String userId, Context context, String key, Object defaultObject) {
        return read(prefs(context, userFileName(userId)), key, defaultObject);
    }

    /**
     * A user id of "42" gives the file share_data_42; a null id gives share_data_null through
     * string concatenation.
     */
    private static String userFileName(String userId) {
        return FILE_NAME + "_" + userId;
    }

    private static SharedPreferences prefs(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static void save(SharedPreferences sp, String key, Object object) {
        SharedPreferences.Editor editor = sp.edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object == null) {
            editor.remove(key);
        } else {
            // Other types are stored as text, e.g. a Double 1.5 becomes the string "1.5" and comes
            // back only as a String.
            editor.putString(key, object.toString());
        }
        editor.apply();
    }

    /**
     * A value stored under another type than the default's gives the default back.
     */
    private static Object read(SharedPreferences sp, String key, Object defaultObject) {
        try {
            if (defaultObject instanceof String) {
                return sp.getString(key, (String) defaultObject);
            } else if (defaultObject instanceof Integer) {
                return sp.getInt(key, (Integer) defaultObject);
            } else if (defaultObject instanceof Boolean) {
                return sp.getBoolean(key, (Boolean) defaultObject);
            } else if (defaultObject instanceof Float) {
                return sp.getFloat(key, (Float) defaultObject);
            } else if (defaultObject instanceof Long) {
                return sp.getLong(key, (Long) defaultObject);
            }
            // A default of any other type, or null, returns the raw stored value whatever its
            // type, and falls back to the default only when the key is absent.
            Object value = sp.getAll().get(key);
            return value != null ? value : defaultObject;
        } catch (ClassCastException e) {
            return defaultObject;
        }
    }
}
