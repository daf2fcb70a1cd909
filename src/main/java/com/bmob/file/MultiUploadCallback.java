package com.bmob.file;

import cn.bmob.v3.datatype.BmobFile;

import com.e.c.callback.BatchCallback;
import com.e.c.callback.FileListCallback;
import com.sdk.util.CountCalculator;

import java.util.List;

/**
 * Callback for one step of a batch upload. It forwards each result and starts the next file.
 */
final class MultiUploadCallback
  implements FileListCallback
{
  private final List files;
  private final BatchCallback listener;
  private FileTransfer owner;
  private final List paths;
  private final boolean single;
  private final int total;
  private final int index;
  private final String[] filePaths;
  private final List urls;

  MultiUploadCallback(FileTransfer paramFileTransfer, List paramList1, List paramList2, List paramList3, BatchCallback paramBatchCallback, boolean paramBoolean, int paramInt1, int paramInt2, String[] paramArrayOfString)
  {
    this.owner = paramFileTransfer;
    this.paths = paramList1;
    this.urls = paramList2;
    this.files = paramList3;
    this.listener = paramBatchCallback;
    this.single = paramBoolean;
    this.total = paramInt1;
    this.index = paramInt2;
    this.filePaths = paramArrayOfString;
  }

  @Override
  public final void onFileItem(String paramString1, String paramString2, BmobFile paramBmobFile)
  {
    this.paths.add(paramString1);
    this.urls.add(paramString2);
    this.files.add(paramBmobFile);
    // Arrays are sized to total, so positions not yet uploaded are null. For example, after file 1
    // of 3, the arrays are [p1, null, null].
    this.listener.onFiles(this.single, (String[])this.paths.toArray(new String[this.total]), (String[])this.urls.toArray(new String[this.total]), (BmobFile[])this.files.toArray(new BmobFile[this.total]));
    boolean bool = this.single;
    // continue with the next file unless this was the last one
    if (!bool)
      this.owner.uploadNext(this.index + 1, this.filePaths, this.paths, this.urls, this.files, this.listener);
  }

  @Override
  public final void onProgress(int paramInt)
  {
    BatchCallback localBatchCallback = this.listener;
    int i = this.index + 1;
    int j = this.total;
    // Batch percentage is based on files completed so far; for example, index 0 of 4 gives
    // percent(1, 4).
    int k = CountCalculator.percent(this.index + 1, this.total);
    localBatchCallback.onRange(i, paramInt, j, k);
  }

  @Override
  public final void onResult(int paramInt, String paramString)
  {
    // Any error ends the chain, because uploadNext is not called from here.
    this.listener.onResult(paramInt, paramString);
  }
}
