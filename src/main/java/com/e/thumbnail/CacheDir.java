/*
 * Wraps a root directory for cached files. It hands out Thumbnail and Download subfolders,
 * creating them on first use, reports the size of the root and deletes entries below it.
 */
package com.e.thumbnail;

import cn.bmob.v3.a.a.thing;

import java.io.File;

public final class CacheDir {

    private File root;

    public CacheDir(File file) {
        this.root = file;
    }

    public final String getPath() {
        return root.getAbsolutePath();
    }

    public final String getThumbnailDir() {

        File dir = new File(root, "Thumbnail");

        if (!dir.exists()) {
            // mkdir creates only this one level, so the root directory must already exist.
            dir.mkdir();
        }

        return dir.getAbsolutePath();
    }

    public final String getDownloadDir() {

        File dir = new File(root, "Download");

        if (!dir.exists()) {
            dir.mkdir();
        }

        return dir.getAbsolutePath();
    }

    public final long getSize() {
        long size = 0;

        try {
            // Any exception from thing.Code is swallowed, and the size is then reported as 0.
            size = thing.Code(root);
        } catch (Exception e) {

        }
        return size;
    }

    public final void clear() {
        File[] files = root.listFiles();

        // listFiles returns null when root is not a readable directory, so that case and an empty
        // folder both return early.
        if ((null == files) || (files.length <= 0)) {
            return;
        }

        for (File file : files) {
            deleteRecursive(file);
        }
    }

    private void deleteRecursive(File file) {

        boolean directory = file.isFile() || (0 == file.list().length);

        if (directory) {
            file.delete();
            return;
        }

        File[] files = file.listFiles();

        if (files.length > 0) {
            for (File childFile : files) {
                deleteRecursive(childFile);
                childFile.delete();
            }
        }
    }

    public final File getFile(String name) {
        // Calling getThumbnailDir makes sure the Thumbnail folder exists; the File for name is
        // only built and not created.
        File dir = new File(getThumbnailDir());
        File file = new File(dir, name);
        return file;
    }
}
