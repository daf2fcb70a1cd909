/*
 * Turns the events of one file's upload into BatchCallback events for a whole batch. Each instance
 * belongs to one index. When its file succeeds, it appends to the shared lists, reports what has
 * been collected so far, and, unless this is the last file, starts the next upload through
 * uploadNext. An error is passed straight to the listener and starts no further upload, so the
 * chain ends there.
 */
package com.bmob.file;

import cn.bmob.v3.datatype.BmobFile;

import com.e.c.callback.BatchCallback;
import com.e.c.callback.FileListCallback;
import com.sdk.util.CountCalculator;

import java.util.List;

final class MultiUploadCallback
  implements FileListCallback
{
  private final List<BmobFile> files;
  private final BatchCallback listener;
  private FileTransfer owner;
  private final List<String> paths;
  private final boolean last;
  private final int total;
  private final int index;
  private final String[] filePaths;
  private final List<String> urls;

  MultiUploadCallback(FileTransfer owner, List<String> paths, List<String> urls, List<BmobFile> files, BatchCallback listener, boolean last, int total, int index, String[] filePaths)
  {
    this.owner = owner;
    this.paths = paths;
    this.urls = urls;
    this.files = files;
    this.listener = listener;
    this.last = last;
    this.total = total;
    this.index = index;
    this.filePaths = filePaths;
  }

  @Override
  public final void onFileItem(String localFile, String url, BmobFile bmobFile)
  {
    this.paths.add(localFile);
    this.urls.add(url);
    this.files.add(bmobFile);
    // Each array has the full batch length. List.toArray fills the start and sets the next slot to
    // null, so after the first of 3 files the paths array is [a, null, null].
    this.listener.onFiles(this.last, this.paths.toArray(new String[this.total]), this.urls.toArray(new String[this.total]), this.files.toArray(new BmobFile[this.total]));
    // continue with the next file unless this was the last one
    if (!this.last)
      this.owner.uploadNext(this.index + 1, this.filePaths, this.paths, this.urls, this.files, this.listener);
  }

  @Override
  public final void onProgress(int percent)
  {
    // Reports the 1-based file number, this file's percent, the total count, and an overall figure
    // from CountCalculator.percent(index + 1, total).
    this.listener.onRange(this.index + 1, percent, this.total, CountCalculator.percent(this.index + 1, this.total));
  }

  @Override
  public final void onResult(int resultCode, String msg)
  {
    this.listener.onResult(resultCode, msg);
  }
}
