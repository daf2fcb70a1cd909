package com.bmob.file;

import com.e.c.protocol.message.AuthRequest;
import com.e.c.protocol.message.DownloadHandshake;
import com.e.c.protocol.message.DownloadRequest;
import com.e.c.protocol.message.EventInfo;
import com.e.c.protocol.message.TransferRecord;
import com.e.c.protocol.message.UploadFileRequest;
import com.sdk.db.TransferDatabase;
import com.transfer.core.task.PingTask;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The cache folders and their clearing, and the transfer records the commands keep.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheAndRecordsTest extends TransferTestBase {

    @Test
    public void theCacheKeepsDownloadsAndThumbnailsAndClearsThem() throws Exception {
        CacheConfig cache = CacheConfig.getInstance(context);
        // The cache root is BmobCache under the app's cache directory.
        assertEquals(new File(context.getCacheDir(), "BmobCache").getPath(), cache.getCacheRoot());
        File download = new File(cache.getTempRoot(), "d.bin");
        Files.write(download.toPath(), new byte[1024]);
        Files.write(cache.getFile("t.png").toPath(), new byte[512]);
        assertEquals(new File(cache.getFilesRoot(), "t.png"), cache.getFile("t.png"));
        // 1024 bytes in the temp root plus 512 under the files root make 1536.
        assertEquals(1536, cache.getCacheSize());
        // 1536 / 1024 = 1.5, shown with two decimals and a K.
        assertEquals("1.50K", cache.getCacheSizeText());

        TransferDatabase database = TransferDatabase.getInstance(context);
        database.insertDownload(new DownloadRequest("d.bin", 0), handshake());
        database.insertUpload(new UploadFileRequest("u.bin", 1, 0, "/u.bin"), 8192);
        // Clearing removes the download row but keeps the upload row, and leaves the temp root as
        // an empty directory.
        cache.clearCache();
        assertFalse(download.exists());
        // 0B also shows the thumbnail under the files root was removed, not only the temp
        // download.
        assertEquals("0B", cache.getCacheSizeText());
        assertTrue(new File(cache.getTempRoot()).isDirectory());
        assertFalse(database.hasDownload("d.bin"));
        assertTrue(database.hasUpload("/u.bin"));

        // A cache built with another directory moves the root to Other.
        cache.setCache(new FileCache.Builder(context).setDirectory("Other").build());
        assertTrue(cache.getCacheRoot().endsWith("/Other"));
        try {
            cache.setCache(null);
            throw new AssertionError("a null cache was taken");
        } catch (IllegalArgumentException expected) {
            // A null cache is refused with IllegalArgumentException and this exact message.
            assertEquals("BmobConfiguration can not be initialized with null", expected.getMessage());
        }
    }

    private static DownloadHandshake handshake() throws Exception {
        // bf:4096 is the value getDownloadBuffer reads back in the next test.
        return new DownloadHandshake(new JSONObject("{fz:10,bs:8192,bt:0,hf:0,ft:1,bf:4096}"));
    }

    @Test
    public void uploadAndDownloadRowsFollowTheirTransfers() throws Exception {
        TransferDatabase database = TransferDatabase.getInstance(context);
        File file = file("up.txt", bytes(3));
        database.insertUpload(new UploadFileRequest("up.txt", 3, 0, file.getPath()), 8192);
        assertFalse(database.isUploaded(file.getPath()));
        // markUploaded is what flips isUploaded for that path.
        database.markUploaded(file.getPath(), "http://h/up.txt", "{}");
        assertTrue(database.isUploaded(file.getPath()));
        assertEquals("http://h/up.txt", database.getUploadUrl(file.getPath()));
        assertEquals("up.txt", database.getUploadName(file.getPath()));
        // Once the file grows from 3 to 4 bytes, the stored name no longer answers for its path.
        Files.write(file.toPath(), bytes(4));
        assertNull(database.getUploadName(file.getPath()));
        // Deleted by name, yet the row also stops answering for its path.
        database.deleteUpload("up.txt");
        assertFalse(database.hasUpload(file.getPath()));

        // No row gives an empty path; a row without a path gives null.
        assertEquals("", database.getDownloadPath("down.bin"));
        database.insertDownload(new DownloadRequest("down.bin", 0), handshake());
        assertNull(database.getDownloadPath("down.bin"));
        assertEquals(4096, database.getDownloadBuffer("down.bin"));
        database.setDownloadPath("down.bin", "/cache/down.bin");
        database.markDownloaded("down.bin");
        assertEquals(1, database.getDownloadState("down.bin"));
        assertEquals("/cache/down.bin", database.getDownloadPath("down.bin"));
        // Marking downloaded sets state 1 and leaves the point at 0.
        assertEquals(0, database.getDownloadPoint("down.bin"));
    }

    @Test
    public void tasksAndPingsAreQueriedMarkedAndDeleted() {
        TransferDatabase database = TransferDatabase.getInstance(context);
        for (long id = 1; id <= 3; id++) {
            database.insertTask(new PingTask(context, id, 0, 0, new EventInfo("ping", 2, "", 60)));
        }
        // Task 2 done leaves 1 and 3 undone, in id order.
        database.markTaskDone(2, 0);
        List<PingTask> undone = database.queryTasks(context, true, -1);
        assertEquals(2, undone.size());
        assertEquals(3, undone.get(1).getTaskId());
        // false includes done tasks; -1 sets no limit, while 1 caps the result at one row.
        assertEquals(3, database.queryTasks(context, false, -1).size());
        assertEquals(1, database.queryTasks(context, true, 1).size());
        assertEquals(60, undone.get(0).getConfig().getRunTime());

        AuthRequest auth = new AuthRequest("10.0.0.1", (short) 80, "tcp", "ping", "1", "0");
        database.insertPing(1, new TransferRecord(auth, "100", "130", "", 1, 30, 0));
        database.insertPing(1, new TransferRecord(auth, "200", "260", "", 1, 60, 0));
        List<TransferRecord> pings = database.queryPings(1);
        assertEquals(2, pings.size());
        // The first AuthRequest argument is what getToken reads back.
        assertEquals("10.0.0.1", pings.get(0).getAuth().getToken());
        assertEquals(60, pings.get(1).getRate());
        database.markPingsDone(1, pings.subList(0, 1));
        // Only the marked first ping is deleted, so the one starting at "200" remains.
        database.deletePings(1);
        assertEquals("200", database.queryPings(1).get(0).getStartTime());
    }
}
