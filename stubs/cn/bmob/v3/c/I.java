package cn.bmob.v3.c;

import android.content.Context;

import java.util.UUID;

/**
 * STAND-IN for the Bmob SDK's device id (the SDK can't be had): a random id made on first use and
 * kept in the SDK's settings.
 */
public class I {

    public static synchronized String g(Context context) {
        i settings = new i(context);
        String id = settings.getValue("device_id", "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            settings.C("device_id", id);
        }
        return id;
    }
}
