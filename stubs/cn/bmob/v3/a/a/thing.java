package cn.bmob.v3.a.a;

import com.bmob.file.TransferState;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * STAND-IN for the Bmob SDK's internal codec helpers (the SDK can't be had), written from what the
 * transfer code asks of them: big-endian numbers on the wire, UTF-8 text, gzip for compressed
 * chunks, HMAC-SHA1 signatures, folder sizes and the local file check.
 */
public final class thing {

    /** A usable local file sets the state's failed flag, which its callers read as "passed". */
    public static TransferState L(String path) {
        TransferState state = new TransferState();
        File file = path == null ? null : new File(path);
        state.setFailed(file != null && file.isFile() && file.canRead());
        return state;
    }

    /** HMAC-SHA1 of the data under the key. */
    public static byte[] I(String data, String key) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(a(key), "HmacSHA1"));
        return mac.doFinal(a(data));
    }

    /** The low 16 bits, big-endian. */
    public static byte[] I(int value) {
        return new byte[] {(byte) (value >> 8), (byte) value};
    }

    /** 32 bits, big-endian. */
    public static byte[] V(int value) {
        return new byte[] {(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    /** Two big-endian bytes as a signed short. */
    public static short C(byte[] bytes) {
        return (short) ((bytes[0] << 8) | (bytes[1] & 0xff));
    }

    /** Up to four big-endian bytes as an unsigned number; no bytes give 0. */
    public static int B(byte[] bytes) {
        int value = 0;
        for (byte b : bytes) {
            value = (value << 8) | (b & 0xff);
        }
        return value;
    }

    public static byte[] a(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    public static String Z(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /** The size in bytes of everything under the folder. */
    public static long Code(File dir) {
        long size = 0;
        File[] files = dir.listFiles();
        for (File file : files == null ? new File[0] : files) {
            size += file.isDirectory() ? Code(file) : file.length();
        }
        return size;
    }

    /** Gzips the input into the output. */
    public static void Code(InputStream in, OutputStream out) throws IOException {
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        in.transferTo(gzip);
        gzip.finish();
    }
}
