/*
 * Runs once the connection for one upload is ready. It checks the file length against the limit
 * stored under "userFileLimit", finds or creates an upload request keyed by path and length, marks
 * it started and encodes it. It sends the bytes and a receive handler only when the resulting
 * state is START or RESUME. An oversized file is recorded in the shared TransferState and reported
 * as an error.
 */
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

final class UploadCallback
  implements CompleteCallback
{
  private final FileListCallback callback;
  private final String filePath;
  private FileTransfer owner;
  private final TransferState task;

  UploadCallback(FileTransfer owner, FileListCallback callback, TransferState task, String filePath)
  {
    this.owner = owner;
    this.callback = callback;
    this.task = task;
    this.filePath = filePath;
  }

  @Override
  public final void onComplete()
  {
    File file = new File(this.filePath);
    String limitText = this.owner.settings.getValue("userFileLimit", "");
    // An empty setting leaves the limit at 0, so any file with content is rejected; a 10-byte file
    // fails because 10 > 0. Text that is not a number makes parseLong throw.
    long sizeLimit = 0L;
    if (!TextUtils.isEmpty(limitText))
      sizeLimit = Long.parseLong(limitText);
    Logger.log("上传文件的最大限制：" + sizeLimit + ",当前大小：" + file.length());
    // A file exactly at the limit is allowed.
    if (file.length() > sizeLimit)
    {
      this.task.setProgress(ResultCode.SDK_ERROR_FILE_SIZE_LIMIT.getCode());
      this.owner.notifyError(this.callback, ResultCode.SDK_ERROR_FILE_SIZE_LIMIT.getCode(), this.filePath + ResultCode.getMessage(ResultCode.SDK_ERROR_FILE_SIZE_LIMIT));
      return;
    }
    // The lookup uses both the path and the current length, so a file whose size changed does not
    // match an earlier request.
    BaseRequest request = this.owner.requestQueue.findUpload(this.filePath, file.length());
    if (request == null)
    {
      Logger.log(FileTransfer.class, "-----------新建upload request---------------------------");
      // An existing request keeps the listener it was created with; this callback is attached only
      // to a new one.
      request = this.owner.requestQueue.addUpload(this.filePath, this.callback);
    }
    else
    {
      Logger.log(FileTransfer.class, "-----------已经存在upload request---------------------------");
    }
    request.setState(RequestState.START);
    ByteBuffer buffer = request.encode();
    // The state is read after encoding, and the check below decides from that value.
    int requestState = request.getState();
    Logger.log(FileTransfer.class, "-----------upload request当前状态：" + requestState);
    if ((requestState == RequestState.START) || (requestState == RequestState.RESUME))
    {
      FileTransfer.sharedSocket.send(buffer);
      FileTransfer.sharedSocket.send(new ReceiveDataHandler(this.owner.context, FileTransfer.sharedSocket));
    }
  }

  @Override
  public final void onResult(int resultCode, String msg)
  {
    this.owner.notifyError(this.callback, resultCode, msg);
  }
}
