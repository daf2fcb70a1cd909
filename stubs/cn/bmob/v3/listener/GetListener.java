package cn.bmob.v3.listener;

/**
 * STAND-IN (Bmob SDK, which can't be had): the answer of a fetch by id, on the main thread. The
 * type argument names the table.
 */
public abstract class GetListener<T> {

    public abstract void onSuccess(T object);

    public abstract void onFailure(int code, String message);
}
