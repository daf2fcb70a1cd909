/*
 * Keeps one shared connection and two flags, and drives connecting through a chain of callbacks.
 * connect first checks socketConnected against sharedSocket, then either completes at once or
 * calls initSocket. initSocket connects to the stored or default host and port, using a
 * ConfigLoadCallback that wraps a ConnectResultCallback around either a HandshakeCallback or a
 * ReconnectCallback. Those callbacks set socketConnected and configLoaded, and
 * SocketClosedListener clears socketConnected. The notify methods wrap listener calls in Runnables
 * posted to the main thread.
 */
package com.e.connection;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.bmob.v3.datatype.BmobFile;

import com.e.c.callback.CompleteCallback;
import com.e.c.callback.ErrorCallback;
import com.e.c.callback.FileListCallback;
import com.e.c.callback.IdMessageCallback;
import com.e.c.callback.MessageCallback;
import com.e.c.callback.ObjectCallback;
import com.e.c.callback.TextCallback;
import com.sdk.net.socket.Connection;
import com.sdk.net.socket.SocketClient;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class SocketManager {

    /**
     * Static and volatile, so it is shared by every SocketManager instance and visible across
     * threads; ConnectResultCallback sets it on a successful connect.
     */
    public static volatile Connection sharedSocket;

    final AtomicBoolean socketConnected = new AtomicBoolean(false);
    /**
     * Set by DataLoadCallback; with needsConfig, connect completes early only when this flag and
     * socketConnected are both true.
     */
    final AtomicBoolean configLoaded = new AtomicBoolean(false);

    com.sdk.net.socket.callback.CloseCallback socketListener = new SocketClosedListener(this);

    private void initSocket(Context context, ObjectCallback callback) {
        ErrorCallback connectCallback = new ConnectResultCallback(this, callback, context);
        cn.bmob.v3.c.i configManager = new cn.bmob.v3.c.i(context);
        String ip = configManager.getValue("extra_ip", "socket.host.example");
        String port = configManager.getValue("extra_port", "20007");
        // Integer.parseInt throws NumberFormatException if the stored port text is not a number.
        SocketClient.getInstance().connect(ip, Integer.parseInt(port), new ConfigLoadCallback(this, context, connectCallback));
    }

    public void connect(Context context, boolean needsConfig, CompleteCallback callback) {

        // The flag alone can be stale, so a true value is kept only when sharedSocket exists and
        // is open; a false flag is left for initSocket to change.
        if (socketConnected.get()) {
            if (null != sharedSocket && sharedSocket.isOpen()) {
                com.sdk.util.Logger.log("----socket连接存在---");
                socketConnected.set(true);
            } else {
                com.sdk.util.Logger.log("----socket连接未建立---");
                socketConnected.set(false);
            }
        }

        // With needsConfig set, completion needs the socket and the loaded config, so a handshake
        // plus data load runs; otherwise a working connection is enough.
        if (needsConfig) {
            if (socketConnected.get() && configLoaded.get()) {
                com.sdk.util.Logger.log("---socket连接可用且已经获取过基础配置信息---");
                if (callback != null) {
                    callback.onComplete();
                }
            } else {
                com.sdk.util.Logger.log("---未建立socket连接或未获取过最新的基础配置信息---");
                initSocket(context, new HandshakeCallback(this, callback, context));
            }
        } else {
            if (socketConnected.get()) {
                com.sdk.util.Logger.log("---socket连接可用---");
                if (callback != null) {
                    callback.onComplete();
                }
            } else {
                com.sdk.util.Logger.log("---socket连接不可用---");
                initSocket(context, new ReconnectCallback(this, callback, context));
            }
        }
    }

    public void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void notifyError(IdMessageCallback listener, int errorCode, String message) {
        post(new ErrorNotifier(this, listener, errorCode, message));
    }

    public void notifyProgress(FileListCallback listener, String itemData, String wrapData, BmobFile file) {
        post(new ProgressNotifier(this, listener, itemData, wrapData, file));
    }

    public void notifyResult(MessageCallback listener, String result) {
        post(new ResultNotifier(this, listener, result));
    }

    public void notifyString(TextCallback listener, String result) {
        post(new StringNotifier(this, listener, result));
    }
}
