package cn.bmob.v3.c;

import android.content.Context;

/**
 * STAND-IN for the Bmob SDK's resource lookup (the SDK can't be had): the app's layouts and view
 * ids found by name.
 */
public class of {

    private final Context context;

    private of(Context context) {
        this.context = context;
    }

    public static of D(Context context) {
        return new of(context);
    }

    /** a layout's id */
    public int m(String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    /** a view's id */
    public int k(String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
