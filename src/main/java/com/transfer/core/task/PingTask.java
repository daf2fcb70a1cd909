package com.transfer.core.task;

import android.content.Context;

import com.e.c.protocol.message.AuthRequest;
import com.e.c.protocol.message.EventInfo;
import com.e.c.protocol.message.TransferRecord;
import com.sdk.db.TransferDatabase;
import com.sdk.net.socket.Connection;
import com.sdk.util.CountCalculator;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Times TCP connections to the address of a network-test instruction, as many times as the
 * instruction asks, and stores each try as a ping record of the task; the records are reported
 * after the next handshake.
 */
public final class PingTask extends NetTask implements Runnable {

    private static final int KIND_PING = 0;
    private static final int TIMEOUT = 5000;

    private final Context context;
    private final int count;
    private final String networkIp;

    public PingTask(Context context, Connection connection, EventInfo event, String networkIp) {
        super(System.currentTimeMillis(), KIND_PING, event);
        this.context = context;
        this.count = CountCalculator.calculate(event.getFlag(), event.getFileType());
        this.networkIp = networkIp;
    }

    /**
     * A task read back from the database.
     */
    public PingTask(Context context, long taskId, int state, int count, EventInfo event) {
        super(taskId, state, event);
        this.context = context;
        this.count = count;
        this.networkIp = null;
    }

    @Override
    public void run() {
        TransferDatabase database = TransferDatabase.getInstance(context);
        // Stored before any try, so each ping record below has its task to refer to.
        database.insertTask(this);
        // The port comes as text in the backup ip field. A non-number throws after the task is
        // stored but before any try.
        int port = Integer.parseInt(config.getBackupIp());
        for (int i = 0; i < count; i++) {
            long start = System.currentTimeMillis();
            String error = "";
            int status = 1;
            try {
                Socket socket = new Socket();
                try {
                    socket.connect(new InetSocketAddress(config.getIp(), port), TIMEOUT);
                } finally {
                    // Closed in finally, so a failed connect never leaves the socket open.
                    socket.close();
                }
            } catch (IOException e) {
                // A null message is stored as the text "null".
                error = String.valueOf(e.getMessage());
                status = 0;
            }
            long end = System.currentTimeMillis();
            // The cast wraps ports above 32767: 40000 becomes -25536.
            AuthRequest auth = new AuthRequest(networkIp, (short) port, "tcp", "ping", "1",
                    String.valueOf(i));
            // The duration in milliseconds includes the close; a try that times out records about
            // 5000.
            database.insertPing(taskId, new TransferRecord(auth, String.valueOf(start),
                    String.valueOf(end), error, status, (int) (end - start), 0));
        }
    }
}
