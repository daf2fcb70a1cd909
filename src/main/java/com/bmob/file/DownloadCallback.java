/*
 * Runs once the connection for a download is ready and sends a request that
 * FileTransfer.downloadFile has already encoded. It sends only when the captured state allows it;
 * a connection failure goes to the listener through notifyError.
 */
package com.bmob.file;

import java.nio.ByteBuffer;

import com.e.c.callback.CompleteCallback;
import com.e.c.callback.MessageCallback;
import com.e.c.receive.ReceiveDataHandler;
import com.sdk.core.request.RequestState;

final class DownloadCallback
  implements CompleteCallback
{
  private final ByteBuffer buffer;
  private final MessageCallback listener;
  private final int requestState;
  private FileTransfer owner;

  DownloadCallback(FileTransfer owner, MessageCallback listener, int requestState, ByteBuffer buffer)
  {
    this.owner = owner;
    this.listener = listener;
    this.requestState = requestState;
    this.buffer = buffer;
  }

  @Override
  public final void onComplete()
  {
    // requestState is the state captured when the request was encoded, not read again now. Any
    // other state sends nothing.
    if ((this.requestState == RequestState.START) || (this.requestState == RequestState.RESUME))
    {
      // The bytes were encoded before connect was called, so nothing is encoded here.
      FileTransfer.sharedSocket.send(this.buffer);
      FileTransfer.sharedSocket.send(new ReceiveDataHandler(this.owner.context, FileTransfer.sharedSocket));
    }
  }

  @Override
  public final void onResult(int resultCode, String msg)
  {
    this.owner.notifyError(this.listener, resultCode, msg);
  }
}
