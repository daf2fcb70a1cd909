package com.bmob.file;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import cn.bmob.v3.datatype.BmobFile;

import com.e.c.callback.BatchCallback;
import com.e.c.callback.CodeCallback;
import com.e.c.callback.FileCallback;
import com.e.c.callback.FileListCallback;
import com.e.c.callback.FinishCallback;
import com.e.c.callback.FlagCallback;
import com.e.c.callback.MessageCallback;
import com.e.c.callback.PairCallback;
import com.e.c.callback.TextCallback;
import com.e.c.storage.UploadSession;
import com.e.c.storage.DownloadSession;
import com.e.connection.SocketManager;
import com.sdk.db.TransferDatabase;
import com.sdk.net.request.RequestManager;
import com.video.player.VideoSliceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import standin.TransferServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the transfer stand-in for each test, points the SDK's settings at it and forgets the
 * SDK's singletons, which would otherwise outlive the test's application.
 */
public abstract class TransferTestBase {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    protected TransferServer server;
    protected Context context;
    protected FileTransfer transfer;

    @Before
    public void startServer() throws Exception {
        // These singletons are static, while each test gets a new application, so a leftover
        // instance would keep the previous test's context.
        forget(FileTransfer.class, "instance");
        forget(CacheConfig.class, "instance");
        forget(RequestManager.class, "instance");
        forget(UploadSession.class, "instance");
        forget(DownloadSession.class, "instance");
        forget(SocketManager.class, "sharedSocket");
        forget(VideoSliceManager.class, "instance");
        Field databases = TransferDatabase.class.getDeclaredField("instances");
        databases.setAccessible(true);
        Field database = TransferDatabase.class.getDeclaredField("database");
        database.setAccessible(true);
        // Each cached database is closed before the map is cleared. Clearing alone would leave the
        // previous test's handles open.
        for (Object open : ((Map<?, ?>) databases.get(null)).values()) {
            ((SQLiteDatabase) database.get(open)).close();
        }
        ((Map<?, ?>) databases.get(null)).clear();

        context = RuntimeEnvironment.getApplication();
        // Files are stored in a fresh folder under the per-test temporary folder, so nothing
        // carries over between tests.
        server = TransferServer.start(folder.newFolder("store"));
        cn.bmob.v3.c.i settings = new cn.bmob.v3.c.i(context);
        settings.C("extra_ip", "127.0.0.1");
        settings.C("extra_port", String.valueOf(server.port()));
        // The host and port are written before the FileTransfer instance is created.
        transfer = FileTransfer.getInstance(context);
    }

    /**
     * Nulls a static field, so the next static getter starts from scratch.
     */
    private static void forget(Class<?> owner, String field) throws Exception {
        Field singleton = owner.getDeclaredField(field);
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    /** Lets the main looper run until the condition holds. */
    protected static void waitUntil(BooleanSupplier condition) {
        // 20 s budget for the condition to hold.
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // Callbacks are posted to the main looper, which the test must drive itself. Without
            // idle() they never run and the wait times out.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more idle after the condition holds lets callbacks queued with the awaited one land
        // before the test checks events.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected File file(String name, byte[] content) throws Exception {
        File file = new File(folder.getRoot(), name);
        Files.write(file.toPath(), content);
        return file;
    }

    protected static byte[] bytes(int length) {
        byte[] data = new byte[length];
        for (int i = 0; i < length; i++) {
            // Byte i is (i*31+7) mod 256, e.g. bytes(3) is 7, 38, 69. The first byte is non-zero,
            // so a block left unwritten shows up.
            data[i] = (byte) (i * 31 + 7);
        }
        return data;
    }

    /**
     * Every callback of the SDK, each recorded as one line ("result 9001 ...", "item a.txt ...").
     */
    public static class Recorder implements FileListCallback, BatchCallback, MessageCallback,
            FileCallback, FinishCallback, PairCallback, TextCallback, CodeCallback, FlagCallback {

        /**
         * A copy-on-write list lets events be read while callbacks append to it.
         */
        public final List<String> events = new CopyOnWriteArrayList<String>();

        public String last() {
            // Returns an empty string, not an exception, when no event has arrived.
            return events.isEmpty() ? "" : events.get(events.size() - 1);
        }

        /** waits for an event starting with the prefix and returns it */
        public String await(String prefix) {
            waitUntil(() -> events.stream().anyMatch(e -> e.startsWith(prefix)));
            // Returns the earliest matching line, not the latest.
            return events.stream().filter(e -> e.startsWith(prefix)).findFirst().get();
        }

        private void add(String event) {
            // Every callback must arrive on the main thread. One delivered from another thread
            // fails the test.
            assertTrue(Looper.getMainLooper().isCurrentThread());
            events.add(event);
        }

        @Override
        public void onResult(int code, String message) {
            add("result " + code + " " + message);
        }

        @Override
        public void onProgress(int percent) {
            add("progress " + percent);
        }

        @Override
        public void onFileItem(String name, String url, BmobFile file) {
            add("item " + name + " " + url);
        }

        @Override
        public void onFiles(boolean last, String[] names, String[] urls, BmobFile[] files) {
            add("files " + last + " " + String.join(",", names) + " " + String.join(",", urls));
        }

        @Override
        public void onRange(int index, int percent, int total, int overall) {
            add("range " + index + " " + percent + " " + total + " " + overall);
        }

        @Override
        public void onMessage(String message) {
            add("message " + message);
        }

        @Override
        public void onMessageWithCode(String message, int code) {
            add("code " + code + " " + message);
        }

        @Override
        public void onFile(BmobFile file) {
            add("file " + file.getFilename() + " " + file.getGroup() + " " + file.getUrl());
        }

        @Override
        public void onFinish() {
            add("finish");
        }

        @Override
        public void onPair(String name, String url) {
            add("pair " + name + " " + url);
        }

        @Override
        public void onText(String text) {
            add("text " + text);
        }

        @Override
        public void onDetail(String detail) {
            add("detail " + detail);
        }

        @Override
        public void onCode(int code) {
            // Recorded as a progress line, the same as onProgress, so progress checks match either
            // callback.
            add("progress " + code);
        }

        @Override
        public void onFlag(boolean finished, Object result) {
            add("flag " + finished + " " + result);
        }
    }
}
