package com.umeng.comm.core.nets.uitls;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 网络相关的工具
 */
public class NetworkUtils {

    /**
     * 以UTF-8读出整个流并关闭它(连接随之释放)
     */
    public static String convertStreamToString(InputStream is) throws IOException {
        // Malformed UTF-8 bytes become U+FFFD rather than throwing.
        return new String(readBytes(is), "UTF-8");
    }

    /**
     * 读出整个流并关闭它
     */
    public static byte[] readBytes(InputStream is) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads until end of stream; a 10000-byte body needs at least three reads of up to
            // 4096 bytes.
            for (int n; (n = is.read(buffer)) != -1;) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            // Runs even when a read throws, so the stream is closed on every path.
            is.close();
        }
    }
}
