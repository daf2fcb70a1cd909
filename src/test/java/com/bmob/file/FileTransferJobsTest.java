package com.bmob.file;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Base64;

import com.e.c.protocol.message.BizResponse;
import com.e.c.protocol.message.DownloadRequest;
import com.e.c.protocol.message.UploadFileRequest;
import com.e.c.storage.UploadSession;
import com.sdk.db.TransferDatabase;
import com.sdk.net.request.RequestManager;
import com.transfer.core.types.CommandTypes;
import com.transfer.core.types.ResultCode;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Each FileTransfer job over a real socket to the transfer stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FileTransferJobsTest extends TransferTestBase {

    /**
     * Prefix of the line Recorder writes for onResult. Tests match it with startsWith because the
     * message after the code varies.
     */
    private static String error(ResultCode code) {
        return "result " + code.getCode() + " ";
    }

    /**
     * Uploads a file and waits for its item line, so later calls can use the file by name on the
     * server.
     */
    private String upload(File file) {
        Recorder recorder = new Recorder();
        transfer.uploadFile(file.getPath(), recorder);
        return recorder.await("item ");
    }

    /**
     * Writes a solid red PNG into the temporary folder. The thumbnail tests need a decodable
     * image, not arbitrary bytes.
     */
    private File png(String name, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = new File(folder.getRoot(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void aFileIsUploadedWithProgressAndOnlyOnceWhileUnchanged() throws Exception {
        byte[] content = bytes(20000);
        File file = file("clip.bin", content);
        Recorder recorder = new Recorder();
        TransferState state = transfer.uploadFile(file.getPath(), recorder);
        // Item line format: "item <name> <host>/files/<name>".
        assertEquals("item clip.bin " + server.host() + "/files/clip.bin", recorder.await("item "));
        // The first event must be progress 0, reported before any later progress.
        assertEquals("progress 0", recorder.events.get(0));
        assertTrue(recorder.events.contains("progress 99"));
        assertArrayEquals(content, Files.readAllBytes(server.stored("clip.bin").toPath()));
        assertTrue(state.getFailed());

        Recorder again = new Recorder();
        TransferState skipped = transfer.uploadFile(file.getPath(), again);
        // On a second upload of the unchanged file, the returned state carries
        // SDK_ERROR_FILE_UPLOADED in its progress field. The callback still gets the same item
        // line.
        assertEquals(ResultCode.SDK_ERROR_FILE_UPLOADED.getCode(), skipped.getProgress());
        assertEquals("item clip.bin " + server.host() + "/files/clip.bin", again.await("item "));
    }

    @Test
    public void uploadErrorsReachTheCallback() throws Exception {
        Recorder missing = new Recorder();
        transfer.uploadFile(new File(folder.getRoot(), "none.bin").getPath(), missing);
        assertTrue(missing.await("result ").startsWith(error(ResultCode.SDK_ERROR_FILE_NOT_EXIST)));

        server.fileSizeLimit = 100;
        Recorder tooBig = new Recorder();
        // 101 bytes is one byte over the limit of 100.
        transfer.uploadFile(file("big.bin", bytes(101)).getPath(), tooBig);
        assertTrue(tooBig.await("result ").startsWith(error(ResultCode.SDK_ERROR_FILE_SIZE_LIMIT)));

        // the client still holds the old limit; the server now refuses with status 2
        server.fileSizeLimit = 50;
        Recorder refused = new Recorder();
        transfer.uploadFile(file("mid.bin", bytes(80)).getPath(), refused);
        // 80 bytes is under the 100 the client holds but over the server's new 50.
        assertEquals("result 30002 未知错误", refused.await("result "));
    }

    @Test
    public void manyFilesAreUploadedOneAfterTheOther() throws Exception {
        Recorder recorder = new Recorder();
        transfer.uploadFiles(new String[] {file("a.txt", bytes(10)).getPath(),
                file("b.txt", bytes(9000)).getPath()}, recorder);
        // Waits for the final "files true" line. The earlier "files false" line lists only a.txt,
        // with null in the place of b.txt.
        String done = recorder.await("files true");
        assertEquals("files true a.txt,b.txt " + server.host() + "/files/a.txt," + server.host()
                + "/files/b.txt", done);
        assertTrue(recorder.events.contains("files false a.txt,null " + server.host() + "/files/a.txt,null"));
        // onRange arguments are index, percent, total, overall. Here it is the second of two
        // files, at 100 both for the file and overall.
        assertTrue(recorder.events.contains("range 2 100 2 100"));

        Recorder empty = new Recorder();
        transfer.uploadFiles(new String[0], empty);
        // An empty list still ends in a callback, the file-not-exist result.
        assertTrue(empty.last().startsWith(error(ResultCode.SDK_ERROR_FILE_NOT_EXIST)));
    }

    @Test
    public void aStoredFileIsDownloadedIntoTheCacheOnce() throws Exception {
        byte[] content = bytes(10000);
        Files.write(server.stored("movie.bin").toPath(), content);
        Recorder recorder = new Recorder();
        transfer.downloadFile("movie.bin", recorder);
        // The message line carries the local path of the download: the cache temp root plus the
        // server's file name.
        String path = recorder.await("message ").substring("message ".length());
        assertEquals(new File(CacheConfig.getInstance(context).getTempRoot(), "movie.bin").getPath(), path);
        assertArrayEquals(content, Files.readAllBytes(new File(path).toPath()));
        // The same path also arrives through onMessageWithCode with code 100.
        assertTrue(recorder.events.contains("code 100 " + path));

        Recorder again = new Recorder();
        TransferState state = transfer.downloadFile("movie.bin", again);
        // Downloading the same name again returns SDK_ERROR_FILE_DOWNLOADED in the progress field
        // and repeats the cached path.
        assertEquals(ResultCode.SDK_ERROR_FILE_DOWNLOADED.getCode(), state.getProgress());
        assertEquals("message " + path, again.await("message "));

        Recorder missing = new Recorder();
        transfer.downloadFile("none.bin", missing);
        assertEquals("result 30003 未知错误", missing.await("result "));

        // a block that cannot be written is reported, not dropped
        Files.write(server.stored("held.bin").toPath(), bytes(10));
        // A directory at the target path makes the block write fail.
        assertTrue(new File(CacheConfig.getInstance(context).getTempRoot(), "held.bin").mkdirs());
        Recorder held = new Recorder();
        transfer.downloadFile("held.bin", held);
        assertTrue(held.await("result ").startsWith(error(ResultCode.SDK_ERROR_PARSE_EXCEPTION)));
    }

    @Test
    public void aBlockPastTwoGigabytesIsReadFromItsOwnOffset() throws Exception {
        File large = new File(folder.getRoot(), "large.bin");
        // 2048 × 1048576 = 2^31, one past Integer.MAX_VALUE, so an offset computed in int
        // arithmetic would overflow. The file is sparse and only 1 MiB past the offset is real.
        long offset = 2048L * 1048576;
        try (RandomAccessFile sparse = new RandomAccessFile(large, "rw")) {
            sparse.setLength(offset + 1048576);
            sparse.seek(offset);
            sparse.write(new byte[] {1, 2, 3});
        }
        UploadSession session = UploadSession.getInstance(context);
        session.setConfig(new UploadFileRequest("large.bin", large.length(), 0, large.getPath()));
        // With a block size of 1048576, block 2048 starts at byte 2048 × 1048576, which is the
        // offset above.
        session.setFileInfo(new BizResponse(new JSONObject("{bz:1048576,nt:1,sn:0,s:0,ct:0}")));
        byte[] packet = session.buildPacket(2048);
        // In this packet the block's data starts at index 5, so bytes 5..7 must be the three
        // written at the offset.
        assertArrayEquals(new byte[] {1, 2, 3}, java.util.Arrays.copyOfRange(packet, 5, 8));
    }

    @Test
    public void aPausedDownloadResumesAtItsRecordedBlock() throws Exception {
        // Three blocks of 8192 bytes, 24576 in all, matching fz and bs in the handshake below.
        byte[] content = bytes(3 * 8192);
        Files.write(server.stored("part.bin").toPath(), content);
        Recorder recorder = new Recorder();
        DownloadRequest request = (DownloadRequest) RequestManager.getInstance(context)
                .addDownload("part.bin", recorder).getConfig();
        // The download is recorded as paused, with its handshake, before downloadFile is called.
        request.setProgress(CommandTypes.PAUSED);
        TransferDatabase database = TransferDatabase.getInstance(context);
        database.insertDownload(request, new com.e.c.protocol.message.DownloadHandshake(
                new JSONObject("{fz:24576,bs:8192,bt:0,hf:0,ft:0,bf:8192}")));
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("bmob").getPath(), null, 0)) {
            // Marks block 2 as the point to resume from.
            db.execSQL("UPDATE download SET dpoint = 2 WHERE dname = ?", new Object[] {"part.bin"});
        }

        transfer.downloadFile("part.bin", recorder);
        String path = recorder.await("message ").substring("message ".length());
        byte[] downloaded = Files.readAllBytes(new File(path).toPath());
        // Only block 2 (bytes 16384..24575) must match. bytes() puts 7 at index 0, so the 0
        // checked below shows block 0 was not fetched.
        assertArrayEquals(java.util.Arrays.copyOfRange(content, 16384, 24576),
                java.util.Arrays.copyOfRange(downloaded, 16384, 24576));
        assertEquals(0, downloaded[0]);
    }

    @Test
    public void aCallWhileADownloadStreamsIsAnsweredAndTheDownloadStaysWhole() throws Exception {
        // 300 blocks of 8192 bytes (2457600 in all), so the download is still streaming when the
        // second info request goes out.
        byte[] content = bytes(300 * 8192);
        Files.write(server.stored("big.bin").toPath(), content);
        Files.write(server.stored("doc.txt").toPath(), bytes(5));
        Recorder info = new Recorder();
        transfer.fetchFileInfo("doc.txt", info);
        info.await("file ");
        Recorder download = new Recorder();
        transfer.downloadFile("big.bin", download);
        // The first code line shows the download has begun, so the next request interleaves with
        // it.
        download.await("code ");
        Recorder again = new Recorder();
        transfer.fetchFileInfo("doc.txt", again);
        again.await("file ");
        String path = download.await("message ").substring("message ".length());
        assertArrayEquals(content, Files.readAllBytes(new File(path).toPath()));
    }

    @Test
    public void fileInfoAndDeletionAskTheServer() throws Exception {
        upload(file("doc.txt", bytes(5)));
        Recorder info = new Recorder();
        transfer.fetchFileInfo("doc.txt", info);
        assertEquals("file doc.txt standin " + server.host() + "/files/doc.txt", info.await("file "));
        Recorder deleted = new Recorder();
        transfer.deleteFile("doc.txt", deleted);
        deleted.await("finish");
        assertFalse(server.stored("doc.txt").exists());
        // Deleting also drops the local record that this path was uploaded.
        assertFalse(TransferDatabase.getInstance(context).isUploaded(new File(folder.getRoot(), "doc.txt").getPath()));

        Recorder again = new Recorder();
        transfer.deleteFile("doc.txt", again);
        assertTrue(again.await("result ").startsWith(error(ResultCode.SDK_ERROR_FILE_DELETE_FAIL)));
        Recorder noName = new Recorder();
        transfer.fetchFileInfo("", noName);
        transfer.deleteFile("", noName);
        noName.await("result ");
        // Both empty-name calls answer with a result line only, two events in all.
        assertEquals(2, noName.events.size());
        assertTrue(noName.last().startsWith(error(ResultCode.SDK_ERROR_THUMBNAIL_FILE_NAME_NULL)));
    }

    @Test
    public void theServerMakesThumbnailsOfKnownModels() throws Exception {
        upload(png("pic.png", 40, 30));
        Recorder recorder = new Recorder();
        // Model 2 names its output "thumb_2_<name>.png", and the stored thumbnail is 200 wide.
        transfer.createThumbnail("pic.png", 2, recorder);
        assertEquals("pair thumb_2_pic.png.png " + server.host() + "/files/thumb_2_pic.png.png",
                recorder.await("pair "));
        assertEquals(200, javax.imageio.ImageIO.read(server.stored("thumb_2_pic.png.png")).getWidth());

        Recorder checks = new Recorder();
        transfer.createThumbnail("pic.png", 7, checks);
        assertTrue(checks.await("result ").startsWith(error(ResultCode.SDK_ERROR_THUMBNAIL_MODEL_ID_0)));
        Recorder unknown = new Recorder();
        transfer.createThumbnail("pic.png", 3, unknown);
        assertTrue(unknown.await("result ").startsWith(error(ResultCode.SDK_ERROR_THUMBNAIL_SCALE_MODE_NOT_EXIST)));
        Recorder notImage = new Recorder();
        // The text file is uploaded first, so the failure comes from its content, not its absence.
        upload(file("notes.txt", bytes(5)));
        transfer.createThumbnail("notes.txt", 1, notImage);
        assertTrue(notImage.await("result ").startsWith(error(ResultCode.SDK_ERROR_THUMBNAIL_SUMBIT_TASK_FAIL)));
    }

    @Test
    public void localThumbnailsAreSavedInTheThumbnailFolder() throws Exception {
        File picture = png("local.png", 400, 100);
        Recorder scaled = new Recorder();
        transfer.createScaledThumbnail(picture.getPath(), 1, scaled);
        String path = scaled.await("text ").substring("text ".length());
        // Local thumbnails go under the files root, not the temp root that downloads use.
        assertTrue(path.startsWith(CacheConfig.getInstance(context).getFilesRoot()));
        assertNotNull(BitmapFactory.decodeFile(path));

        Recorder resized = new Recorder();
        transfer.createResizedThumbnail(picture.getPath(), 6, 200, 150, resized);
        Bitmap boxed = BitmapFactory.decodeFile(resized.await("text ").substring("text ".length()));
        assertEquals(200, boxed.getWidth());
        assertEquals(150, boxed.getHeight());
        // no upscaling: the middle 200x100 of the 400x100 picture, with margins above and below
        assertEquals(Color.TRANSPARENT, boxed.getPixel(100, 10));
        assertEquals(Color.RED, boxed.getPixel(100, 75));

        Recorder notImage = new Recorder();
        transfer.createScaledThumbnail(file("a.txt", bytes(3)).getPath(), 1, notImage);
        // A file that is not an image is refused with the suffix error.
        assertTrue(notImage.await("result ").startsWith(error(ResultCode.SDK_ERROR_THUMBNAIL_SUFFIX_NOT_CONRRECT)));
    }

    @Test
    public void signedUrlsCarryTheExpiryAndAnHmacToken() throws Exception {
        // With an empty secret, the URL carries only t and a, with no expiry and no token.
        assertEquals("http://h/f?t=2&a=k", transfer.buildSignedUrl("f", "http://h/f", "k", 60, ""));
        upload(file("x.txt", bytes(1)));
        String url = transfer.buildSignedUrl("x.txt", "http://h/x.txt", "k", 60, "secret");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec("secret".getBytes("UTF-8"), "HmacSHA1"));
        // The token is HMAC-SHA1 of the URL path under the secret, Base64 without line breaks,
        // with + and / swapped for - and _.
        String token = Base64.encodeToString(mac.doFinal("/x.txt".getBytes("UTF-8")), Base64.NO_WRAP)
                .replace("+", "-").replace("/", "_");
        long expiry = Long.parseLong(url.replaceAll(".*&e=(\\d+)&.*", "$1"));
        long expected = System.currentTimeMillis() / 1000 + 60;
        // The expiry is in seconds: now plus the 60 s lifetime. The 5 s tolerance covers the clock
        // moving between the call and this check.
        assertTrue("expiry " + expiry + ", expected " + expected, Math.abs(expected - expiry) <= 5);
        assertTrue(url.startsWith("http://h/x.txt?t=2&a=k&e="));
        assertTrue(url.endsWith("&token=" + token));
    }
}
