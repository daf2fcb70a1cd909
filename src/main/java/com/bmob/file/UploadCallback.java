package com.bmob.file;

import android.text.TextUtils;

import com.e.c.callback.CompleteCallback;
import com.e.c.callback.FileListCallback;
import com.transfer.core.types.ResultCode;
import com.e.c.receive.ReceiveDataHandler;
import com.sdk.core.request.BaseRequest;
import com.sdk.core.request.RequestState;
import com.sdk.util.Logger;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * Runs after the socket connects. It enforces the user file size limit, then sends the upload
 * request.
 */
final class UploadCallback
  implements CompleteCallback
{
  private final FileListCallback callback;
  private final String filePath;
  private FileTransfer owner;
  private final TransferState task;

  UploadCallback(FileTransfer paramFileTransfer, FileListCallback paramFileListCallback, TransferState paramTransferState, String paramString)
  {
    this.owner = paramFileTransfer;
    this.callback = paramFileListCallback;
    this.task = paramTransferState;
    this.filePath = paramString;
  }

  @Override
  public final void onComplete()
  {
    File localFile = new File(this.filePath);
    String str = this.owner.settings.getValue("userFileLimit", "");
    long l1 = 0L;
    if (!TextUtils.isEmpty(str))
      l1 = Long.parseLong(str);
    Logger.log("上传文件的最大限制：" + l1 + ",当前大小：" + localFile.length());
    if (localFile.length() > l1)
    {
      this.task.setProgress(ResultCode.SDK_ERROR_FILE_SIZE_LIMIT.getCode());
      this.owner.notifyError(this.callback, ResultCode.SDK_ERROR_FILE_SIZE_LIMIT.getCode(), this.filePath + ResultCode.getMessage(ResultCode.SDK_ERROR_FILE_SIZE_LIMIT));
      return;
    }
    // Looks up an existing request by both path and length, so a changed file gets a new request.
    BaseRequest localBaseRequest = this.owner.requestQueue.findUpload(this.filePath, localFile.length());
    if (localBaseRequest == null)
    {
      Class localClass1 = FileTransfer.class;
      Logger.log(localClass1, "-----------新建upload request---------------------------");
      localBaseRequest = this.owner.requestQueue.addUpload(this.filePath, this.callback);
    }
    else
    {
      Logger.log(FileTransfer.class, "-----------已经存在upload request---------------------------");
    }
    localBaseRequest.setState(RequestState.START);
    ByteBuffer localByteBuffer = localBaseRequest.encode();
    Class localClass2 = FileTransfer.class;
    int i = localBaseRequest.getState();
    Logger.log(localClass2, "-----------upload request当前状态：" + i);
    // The request and receive handler are sent only in START or RESUME state. Otherwise nothing is
    // sent and the callback is never called.
    if ((i == RequestState.START) || (i == RequestState.RESUME))
    {
      FileTransfer.sharedSocket.send(localByteBuffer);
      FileTransfer.sharedSocket.send(new ReceiveDataHandler(this.owner.context, FileTransfer.sharedSocket));
    }
  }

  @Override
  public final void onResult(int paramInt, String paramString)
  {
    this.owner.notifyError(this.callback, paramInt, paramString);
  }
}
