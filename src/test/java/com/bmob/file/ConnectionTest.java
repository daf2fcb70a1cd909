package com.bmob.file;

import cn.bmob.v3.a.a.thing;

import com.e.c.callback.CompleteCallback;
import com.e.c.receive.ReceiveDataHandler;
import com.sdk.core.request.BaseRequest;
import com.sdk.db.TransferDatabase;
import com.sdk.net.request.RequestManager;
import com.sdk.net.session.DataPacket;
import com.sdk.net.socket.Connection;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

import standin.TransferServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The connection itself: both handshakes, the address tracker's instructions, reconnecting after
 * the socket closes, and frames split across reads.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectionTest extends TransferTestBase {

    private void fileInfo(String name) {
        Recorder recorder = new Recorder();
        transfer.fetchFileInfo(name, recorder);
        // Blocks until the recorder gets a line starting "file ".
        recorder.await("file ");
    }

    @Test
    public void aClosedSocketIsReconnectedOnTheNextCall() throws Exception {
        Files.write(server.stored("a.txt").toPath(), bytes(3));
        fileInfo("a.txt");
        server.dropConnections();
        // Waiting for the socket to close makes the second call reconnect instead of reusing it.
        waitUntil(() -> !FileTransfer.sharedSocket.isOpen());
        fileInfo("a.txt");
    }

    @Test
    public void aRefusedConnectionIsReported() throws Exception {
        int closed;
        // Port 0 asks the system for a free port; closing the probe leaves nothing listening
        // there.
        try (java.net.ServerSocket probe = new java.net.ServerSocket(0)) {
            closed = probe.getLocalPort();
        }
        new cn.bmob.v3.c.i(context).C("extra_port", String.valueOf(closed));
        Recorder recorder = new Recorder();
        transfer.fetchFileInfo("a.txt", recorder);
        // The refused connection must come back as SDK_ERROR_CONNECT_SOCKET_FAIL.
        assertTrue(recorder.await("result ").startsWith("result "
                + com.transfer.core.types.ResultCode.SDK_ERROR_CONNECT_SOCKET_FAIL.getCode() + " "));
    }

    @Test
    public void anAddressInstructionMovesTheNextConnection() throws Exception {
        TransferServer other = TransferServer.start(folder.newFolder("other"));
        try {
            // moved.txt exists only on the other server, so finding it proves the move.
            Files.write(other.stored("moved.txt").toPath(), bytes(3));
            server.addressEvents.add(new JSONObject().put("ip", "127.0.0.1")
                    .put("bip", String.valueOf(other.port())).put("et", 0).put("ed", "")
                    .put("ef", 0).put("ft", "").put("rt", 0));
            Files.write(server.stored("a.txt").toPath(), bytes(3));
            fileInfo("a.txt");
            // Waits until the new port shows up under extra_port before dropping the socket.
            waitUntil(() -> String.valueOf(other.port())
                    .equals(new cn.bmob.v3.c.i(context).getValue("extra_port", "")));
            server.dropConnections();
            waitUntil(() -> !FileTransfer.sharedSocket.isOpen());
            fileInfo("moved.txt");
        } finally {
            other.stop();
        }
    }

    @Test
    public void aNetworkTestIsRunStoredAndReportedAfterTheNextHandshake() throws Exception {
        server.addressEvents.add(new JSONObject().put("ip", "127.0.0.1")
                .put("bip", String.valueOf(server.port())).put("et", 1).put("ed", "ping")
                .put("ef", 2).put("ft", "").put("rt", 0));
        Files.write(server.stored("a.txt").toPath(), bytes(3));
        fileInfo("a.txt");
        TransferDatabase database = TransferDatabase.getInstance(context);
        // The task and both of its pings are written asynchronously after the handshake.
        waitUntil(() -> database.queryTasks(context, true, -1).size() == 1
                && database.queryPings(database.queryTasks(context, true, -1).get(0).getTaskId()).size() == 2);
        assertEquals("127.0.0.1", new cn.bmob.v3.c.i(context).getValue("network_ip", ""));

        // Clearing the events keeps the reconnect from starting another test.
        server.addressEvents.clear();
        server.dropConnections();
        waitUntil(() -> !FileTransfer.sharedSocket.isOpen());
        fileInfo("a.txt");
        // No tasks left after the next handshake means the stored results were reported and
        // removed.
        waitUntil(() -> database.queryTasks(context, false, -1).isEmpty());
        assertEquals(1, server.reports.size());
        // One report carries both ping results in its dr array.
        assertEquals(2, new org.json.JSONArray(server.reports.get(0).getString("dr")).length());
    }

    @Test
    public void framesAreReassembledWhereverTheReadsSplitThem() throws Exception {
        // Every method called on this Connection returns the same address.
        Connection connection = (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(),
                new Class<?>[] {Connection.class}, (proxy, method, args) ->
                        new InetSocketAddress("127.0.0.1", 1));
        int[] completed = new int[1];
        CompleteCallback counter = new CompleteCallback() {
            @Override
            public void onComplete() {
                completed[0]++;
            }

            @Override
            public void onResult(int code, String message) {
            }
        };
        byte[] config = thing.a(new JSONObject().put("ud", "http://x/").put("fzl", 5).put("st", 0)
                .put("sma", new org.json.JSONArray()).toString());
        // Cutting the stream at every point from 1 to 59 covers each way the reads can split the
        // frames.
        for (int split = 1; split < 60; split++) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // a frame of a kind this client does not know is passed over
            stream.write(new byte[] {0, 4, 0, 0, 99, 0});
            for (int i = 0; i < 2; i++) {
                // New requests each round, so each frame id has a waiting callback.
                BaseRequest request = RequestManager.getInstance(context).addBusiData(counter);
                byte[] payload = new byte[config.length + 4];
                // The config starts 4 bytes into the payload, after zero bytes.
                System.arraycopy(config, 0, payload, 4, config.length);
                stream.write(new com.e.c.protocol.EncodedPacket(request.getId(), request.getType(),
                        payload).toByteBuffer().array());
            }
            byte[] both = stream.toByteArray();
            // A fresh handler per split, so no partial frame carries over between rounds.
            ReceiveDataHandler handler = new ReceiveDataHandler(context, connection);
            handler.onReceive(new DataPacket(Arrays.copyOfRange(both, 0, split)));
            handler.onReceive(new DataPacket(Arrays.copyOfRange(both, split, both.length)));
        }
        // Both frames complete for each of the 59 splits.
        assertEquals(2 * 59, completed[0]);
        assertEquals("5", new cn.bmob.v3.c.i(context).getValue("userFileLimit", ""));
        // sma's empty array is stored as the text "[]".
        assertTrue(new cn.bmob.v3.c.i(context).getValue("userScaleModels", "").equals("[]"));
    }
}
