/*
 * Runs once the connection for a file-info query is ready. It numbers and queues a FileInfoRequest
 * for the path, marks it started, and sends its bytes and then a ReceiveDataHandler on the shared
 * socket. A connection failure goes to the listener through notifyError.
 */
package com.bmob.file;

import com.e.c.callback.CompleteCallback;
import com.e.c.callback.FileCallback;
import com.e.c.receive.ReceiveDataHandler;
import com.sdk.core.request.BaseRequest;
import com.sdk.net.request.FileInfoRequest;
import com.sdk.net.request.RequestManager;
import com.sdk.core.request.RequestState;

final class FileInfoCallback
  implements CompleteCallback
{
  private final FileCallback listener;
  private final String path;
  private FileTransfer owner;

  FileInfoCallback(FileTransfer owner, FileCallback listener, String path)
  {
    this.owner = owner;
    this.listener = listener;
    this.path = path;
  }

  @Override
  public final void onComplete()
  {
    // The shared counter is raised first, so this request takes the next number.
    RequestManager.requestCount = 1 + RequestManager.requestCount;
    BaseRequest request = this.owner.requestQueue.addRequest(new FileInfoRequest(RequestManager.requestCount, this.path, this.listener));
    request.setState(RequestState.START);
    FileTransfer.sharedSocket.send(request.encode());
    // The receive handler is sent after the request bytes.
    FileTransfer.sharedSocket.send(new ReceiveDataHandler(this.owner.context, FileTransfer.sharedSocket));
  }

  @Override
  public final void onResult(int resultCode, String msg)
  {
    this.owner.notifyError(this.listener, resultCode, msg);
  }
}
