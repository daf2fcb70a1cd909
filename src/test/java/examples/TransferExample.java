package examples;

import com.bmob.file.TransferTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * Example (README): starts the transfer stand-in, uploads a file, downloads it again and prints
 * the URL and the local path. Run: mvn -q test -Dtest=TransferExample
 */
@RunWith(RobolectricTestRunner.class)
public class TransferExample extends TransferTestBase {

    @Test
    public void run() throws Exception {
        System.out.println("transfer stand-in on 127.0.0.1:" + server.port());
        File local = file("hello.txt", "Hello from the example".getBytes("UTF-8"));
        Recorder upload = new Recorder();
        transfer.uploadFile(local.getPath(), upload);
        System.out.println("uploaded: " + upload.await("item "));

        Recorder download = new Recorder();
        transfer.downloadFile("hello.txt", download);
        // Drops the first 8 characters, the length of "message ", so only the local path is
        // printed.
        System.out.println("downloaded to: " + download.await("message ").substring("message ".length()));
    }
}
