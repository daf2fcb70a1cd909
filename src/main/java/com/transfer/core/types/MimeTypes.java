package com.transfer.core.types;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 文件扩展名对应的文件类型
 */
public final class MimeTypes {

    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_AUDIO = 3;

    private static final Map<String, MimeEntry> entries = new HashMap<String, MimeEntry>();

    static {
        for (String extension : new String[] {"jpg", "jpeg", "png", "gif", "bmp", "webp"}) {
            entries.put(extension, new MimeEntry(TYPE_IMAGE));
        }
        for (String extension : new String[] {"mp4", "3gp", "mkv", "avi", "flv", "ts"}) {
            entries.put(extension, new MimeEntry(TYPE_VIDEO));
        }
        for (String extension : new String[] {"mp3", "aac", "wav", "ogg"}) {
            entries.put(extension, new MimeEntry(TYPE_AUDIO));
        }
    }

    /**
     * @return 按扩展名找到的类型, 不认识的扩展名为null
     */
    public static MimeEntry findByFileName(String fileName) {
        int dot = fileName.lastIndexOf('.');
        // Only the text after the last dot counts, lowercased in Locale.US. "Clip.MP4" finds mp4,
        // "a.tar.gz" looks up gz, and a trailing dot finds nothing.
        return dot < 0 ? null : entries.get(fileName.substring(dot + 1).toLowerCase(Locale.US));
    }

    public static boolean isImageType(int type) {
        return type == TYPE_IMAGE;
    }

    public static class MimeEntry {
        /**
         * Entries are shared by every lookup, so writing type changes later results.
         */
        public int type;

        MimeEntry(int type) {
            this.type = type;
        }
    }
}
