package cn.bmob.v3.listener;

/**
 * STAND-IN (Bmob SDK, which can't be had): the end of an operation that returns nothing, such as
 * a save, an update, a sign-up, a login or an SMS code, on the main thread.
 */
public abstract class DoneListener {

    public abstract void onSuccess();

    public abstract void onFailure(int code, String message);
}
