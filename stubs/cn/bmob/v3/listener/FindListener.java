package cn.bmob.v3.listener;

import java.util.List;

/**
 * STAND-IN (Bmob SDK, which can't be had): the answer of a query, on the main thread. The type
 * argument names the table.
 */
public abstract class FindListener<T> {

    public abstract void onSuccess(List<T> list);

    public abstract void onError(int code, String message);
}
