/*
 * Runs once the connection for a delete is ready. It numbers a FetchRequest for the path, queues
 * it, marks it started, and sends the encoded bytes and then a ReceiveDataHandler on the shared
 * socket. A connection failure is passed to the listener through notifyError.
 */
package com.bmob.file;

import com.e.c.callback.CompleteCallback;
import com.e.c.callback.FinishCallback;
import com.e.c.receive.ReceiveDataHandler;
import com.sdk.core.request.BaseRequest;
import com.sdk.net.request.FetchRequest;
import com.sdk.net.request.RequestManager;
import com.sdk.core.request.RequestState;

final class DeleteCallback
  implements CompleteCallback
{
  private final FinishCallback listener;
  private final String path;
  private FileTransfer owner;

  DeleteCallback(FileTransfer owner, FinishCallback listener, String path)
  {
    this.owner = owner;
    this.listener = listener;
    this.path = path;
  }

  @Override
  public final void onComplete()
  {
    // The shared counter is raised before use, so this request takes the next number after the
    // last one issued.
    RequestManager.requestCount = 1 + RequestManager.requestCount;
    BaseRequest request = this.owner.requestQueue.addRequest(new FetchRequest(RequestManager.requestCount, this.path, this.listener));
    request.setState(RequestState.START);
    // The request bytes go out before the receive handler is sent on the same socket.
    FileTransfer.sharedSocket.send(request.encode());
    FileTransfer.sharedSocket.send(new ReceiveDataHandler(this.owner.context, FileTransfer.sharedSocket));
  }

  @Override
  public final void onResult(int resultCode, String msg)
  {
    this.owner.notifyError(this.listener, resultCode, msg);
  }
}
