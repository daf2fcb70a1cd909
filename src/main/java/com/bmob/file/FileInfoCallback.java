package com.bmob.file;

import java.nio.ByteBuffer;

import com.e.c.callback.CompleteCallback;
import com.e.c.callback.FileCallback;
import com.e.c.receive.ReceiveDataHandler;
import com.sdk.core.request.BaseRequest;
import com.sdk.net.request.FileInfoRequest;
import com.sdk.net.request.RequestManager;
import com.sdk.core.request.RequestState;

/**
 * Creates and sends the file-info request only after connecting, so its id is taken at send time.
 */
final class FileInfoCallback
  implements CompleteCallback
{
  private final FileCallback listener;
  private final String path;
  private FileTransfer owner;

  FileInfoCallback(FileTransfer paramFileTransfer, FileCallback paramFileCallback, String paramString)
  {
    this.owner = paramFileTransfer;
    this.listener = paramFileCallback;
    this.path = paramString;
  }

  @Override
  public final void onComplete()
  {
    RequestManager localRequestManager = this.owner.requestQueue;
    // The id comes from the shared static counter, incremented without synchronisation.
    RequestManager.requestCount = 1 + RequestManager.requestCount;
    BaseRequest localBaseRequest = localRequestManager.addRequest(new FileInfoRequest(RequestManager.requestCount, this.path, this.listener));
    localBaseRequest.setState(RequestState.START);
    ByteBuffer localByteBuffer = localBaseRequest.encode();
    FileTransfer.sharedSocket.send(localByteBuffer);
    // A ReceiveDataHandler is queued after each request to read the reply on the same socket.
    FileTransfer.sharedSocket.send(new ReceiveDataHandler(this.owner.context, FileTransfer.sharedSocket));
  }

  @Override
  public final void onResult(int paramInt, String paramString)
  {
    this.owner.notifyError(this.listener, paramInt, paramString);
  }
}
