package com.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bmob.file.CacheConfig;
import com.e.c.protocol.message.FrameInfo;
import com.sdk.db.TransferDatabase;
import com.transfer.core.task.PingTask;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 传输SDK的计算工具: 缩略图模板、缩略图文件、本机地址、测速任务
 */
public final class CountCalculator {

    /**
     * 由路径、模板、宽高和质量得出的缩略图文件名, 参数相同时名字相同
     */
    public static String buildThumbnailName(String path, int model, int width, int height,
            int quality) {
        // Example: path "/a.jpg", model 1, 100x80, quality 90 gives key "/a.jpg|1|100x80|90". A
        // negative hash prints as eight hex digits, never with a minus sign.
        String key = path + "|" + model + "|" + width + "x" + height + "|" + quality;
        return Integer.toHexString(key.hashCode()) + ".png";
    }

    /**
     * 缩略图模板保存为JSON数组
     */
    public static String format(List<FrameInfo> models) {
        JSONArray array = new JSONArray();
        for (FrameInfo model : models) {
            array.put(model.toJson());
        }
        return array.toString();
    }

    /**
     * format的逆操作; 空的或坏的文本得到空列表
     */
    public static List<FrameInfo> parseScaleModels(String stored) {
        List<FrameInfo> models = new ArrayList<FrameInfo>();
        try {
            // An element that is not an object ends the loop but keeps the models read before it.
            JSONArray array = new JSONArray(stored);
            for (int i = 0; i < array.length(); i++) {
                models.add(new FrameInfo(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            Logger.log("缩略图模板为空");
        }
        return models;
    }

    public static Map<Integer, FrameInfo> toModelMap(List<FrameInfo> models) {
        Map<Integer, FrameInfo> map = new LinkedHashMap<Integer, FrameInfo>();
        for (FrameInfo model : models) {
            // A repeated frame id keeps its first position but takes the last model as its value.
            map.put(model.getFrameId(), model);
        }
        return map;
    }

    public static int percent(int done, int total) {
        // Rounds down: 3 of 8 gives 37. A total of 0 throws ArithmeticException, and done above
        // 21474836 overflows.
        return done * 100 / total;
    }

    /**
     * @return 解码后的图片, 失败时为null
     */
    public static Bitmap loadBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * 以PNG保存到缓存的缩略图目录
     * 
     * @return 保存的文件的绝对路径
     */
    public static String saveBitmap(Context context, String name, Bitmap bitmap, int quality) {
        File file = CacheConfig.getInstance(context).getFile(name);
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                // PNG is lossless, so Bitmap.compress ignores quality here.
                bitmap.compress(Bitmap.CompressFormat.PNG, quality, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Logger.log("保存缩略图出错：" + e);
        }
        return file.getAbsolutePath();
    }

    /**
     * 本机第一个非回环地址(ipv4为true时只取IPv4), 没有时为回环地址
     */
    public static String getLocalAddress(boolean ipv4) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    // The first match in the system's listing order wins; with ipv4 false it may
                    // be an IPv6 address.
                    if (!address.isLoopbackAddress() && (!ipv4 || address instanceof Inet4Address)) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (IOException e) {
            Logger.log("读取本机地址出错：" + e);
        }
        return "127.0.0.1";
    }

    /**
     * 保存的测速任务
     */
    public static List<PingTask> getPingTasks(Context context, boolean onlyUndone) {
        return TransferDatabase.getInstance(context).queryTasks(context, onlyUndone, -1);
    }

    /**
     * 一个测速任务要测的次数: 指令的标识(ef), 至少一次
     */
    public static int calculate(long flag, String fileType) {
        // Flag 0 or below gives 1, and flag 3 gives 3. Values past Integer.MAX_VALUE keep only
        // their low 32 bits.
        return (int) Math.max(1, flag);
    }
}
