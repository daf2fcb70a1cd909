package com.sdk.net.socket;

import com.sdk.net.session.DataPacket;
import com.sdk.net.session.handler.DataHandler;
import com.sdk.net.socket.callback.CloseCallback;
import com.sdk.net.socket.callback.ConnectCallback;
import com.sdk.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The process's one socket. connect opens it on a background thread (a later connect, such as the
 * one to the job server, replaces it), a reader thread hands what arrives to the current
 * DataHandler, and writes go out in order on a writer thread, so no caller blocks. Only the
 * current socket's closing is reported to the CloseCallback.
 */
public final class SocketClient implements Connection, AsyncSocket {

    /**
     * Connect timeout in milliseconds, that is 15 seconds.
     */
    private static final int CONNECT_TIMEOUT = 15000;
    private static final SocketClient instance = new SocketClient();

    /**
     * A single thread runs writes in the order they were queued, so separate sends never
     * interleave.
     */
    private final ExecutorService writer = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "socket-writer");
            thread.setDaemon(true);
            return thread;
        }
    });
    private Socket socket;
    /**
     * The socket that already has a reader thread; each socket gets at most one.
     */
    private Socket readSocket;
    private DataHandler handler;
    private CloseCallback closeCallback;

    public static SocketClient getInstance() {
        return instance;
    }

    public void connect(final String host, final int port, final ConnectCallback callback) {
        Thread connector = new Thread(new Runnable() {
            @Override
            public void run() {
                Socket next = new Socket();
                try {
                    next.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
                } catch (IOException e) {
                    // On failure both callback forms get the exception, and the current socket
                    // stays in place.
                    Logger.log("连接" + host + ":" + port + "失败：" + e);
                    callback.onResult(e, SocketClient.this);
                    callback.onConnected(e, SocketClient.this);
                    return;
                }
                Socket previous;
                synchronized (SocketClient.this) {
                    previous = socket;
                    socket = next;
                    // Cleared so the new socket's data waits for its own handler instead of
                    // reaching one that holds part of an old packet.
                    handler = null;
                }
                // Closed outside the lock; a reader blocked on it then ends, and closed stays
                // silent because it is no longer current.
                closeQuietly(previous);
                callback.onResult(null, SocketClient.this);
                callback.onConnected(null, SocketClient.this);
                // Data arriving before a handler is set waits in awaitHandler.
                start();
            }
        }, "socket-connect");
        connector.setDaemon(true);
        connector.start();
    }

    @Override
    public synchronized void start() {
        if (socket == null || socket == readSocket) {
            return;
        }
        readSocket = socket;
        final Socket reading = socket;
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                read(reading);
            }
        }, "socket-reader");
        reader.setDaemon(true);
        reader.start();
    }

    private void read(Socket reading) {
        // A packet is whatever one read returned, at most 8192 bytes, not aligned to messages.
        byte[] buffer = new byte[8192];
        try {
            InputStream in = reading.getInputStream();
            for (int n; (n = in.read(buffer)) != -1;) {
                DataHandler current = awaitHandler(reading);
                if (current == null) {
                    break;
                }
                current.onReceive(new DataPacket(Arrays.copyOf(buffer, n)));
            }
        } catch (IOException | InterruptedException e) {
            Logger.log("socket读取结束：" + e);
        }
        closed(reading);
    }

    /** The handler for data of this socket; null once it is no longer the current one. */
    private synchronized DataHandler awaitHandler(Socket reading) throws InterruptedException {
        // Rechecked after each wake-up, since wait can return spuriously.
        while (handler == null && reading == socket) {
            wait();
        }
        return reading == socket ? handler : null;
    }

    private void closed(Socket closing) {
        closeQuietly(closing);
        CloseCallback callback;
        synchronized (this) {
            if (closing != socket) {
                return;
            }
            callback = closeCallback;
        }
        if (callback != null) {
            callback.onSocketClosed();
        }
    }

    private static void closeQuietly(Socket closing) {
        try {
            if (closing != null) {
                closing.close();
            }
        } catch (IOException ignored) {
            // already closed
        }
    }

    @Override
    public synchronized void setDataCallback(DataHandler dataHandler) {
        handler = dataHandler;
        notifyAll();
    }

    /**
     * Installs the handler only when this socket has none: a handler keeps a partly received
     * packet, so swapping it while data streams would lose bytes.
     */
    @Override
    public synchronized void send(DataHandler dataHandler) {
        if (handler == null) {
            setDataCallback(dataHandler);
        }
    }

    @Override
    public void send(ByteBuffer buffer) {
        byte[] bytes = new byte[buffer.remaining()];
        // A duplicate is read, so the caller's buffer position is left untouched.
        buffer.duplicate().get(bytes);
        send(bytes);
    }

    @Override
    public void write(ByteBuffer buffer) {
        send(buffer);
    }

    @Override
    public void send(final byte[] bytes) {
        final Socket target;
        synchronized (this) {
            // Bound at call time; bytes queued before a reconnect still go to the old socket.
            target = socket;
        }
        if (target == null) {
            Logger.log("socket未连接, 不能发送");
            return;
        }
        writer.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    target.getOutputStream().write(bytes);
                } catch (IOException e) {
                    Logger.log("socket发送失败：" + e);
                    // A failed write counts as a close of that socket.
                    closed(target);
                }
            }
        });
    }

    @Override
    public synchronized boolean isOpen() {
        // Socket.isConnected stays true after close, hence the separate isClosed check.
        return socket != null && socket.isConnected() && !socket.isClosed();
    }

    @Override
    public boolean isConnected() {
        return isOpen();
    }

    @Override
    public synchronized void setCloseCallback(CloseCallback callback) {
        closeCallback = callback;
    }

    @Override
    public SocketClient getClient() {
        return this;
    }

    @Override
    public synchronized InetSocketAddress getRemoteAddress() {
        return (InetSocketAddress) socket.getRemoteSocketAddress();
    }
}
