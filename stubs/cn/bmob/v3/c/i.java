package cn.bmob.v3.c;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * STAND-IN for the Bmob SDK's settings store (the SDK can't be had): string and long values kept
 * in one SharedPreferences file, shared by every instance.
 */
public class i {

    private final SharedPreferences preferences;

    public i(Context context) {
        preferences = context.getSharedPreferences("bmob_sdk", Context.MODE_PRIVATE);
    }

    public String getValue(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void C(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    public long Code(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public void setLongValue(String key, long value) {
        preferences.edit().putLong(key, value).commit();
    }

    public void remove(String key) {
        preferences.edit().remove(key).commit();
    }
}
