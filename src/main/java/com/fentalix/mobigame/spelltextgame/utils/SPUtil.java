/*
 * Writes and reads typed values in one private SharedPreferences file named "share_data". setParam
 * picks putInt, putBoolean or putString by the runtime type of value, and getParam picks the
 * matching getter by the type of defaultValue. A key must therefore be read with a default of the
 * same type it was written with. Any value that is neither Integer nor Boolean, Long and null
 * included, is stored as its String.valueOf text, so null is stored as "null".
 */
package com.fentalix.mobigame.spelltextgame.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores values in the app's SharedPreferences by their type.
 */
public class SPUtil {
    public static final String FILE_NAME = "share_data";

    public static void setParam(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a getParam right after this call already sees the value.
        editor.apply();
    }

    /**
     * Returns the stored value, or defaultValue when none is stored, of defaultValue's type.
     */
    public static Object getParam(Context context, String key, Object defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        }
        // Every other default type falls back to a string, e.g. a Long default 5 returns the
        // String "5" or the stored text, never a Long.
        return sp.getString(key, String.valueOf(defaultValue));
    }
}
