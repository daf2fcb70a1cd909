package com.bmob.file;

import java.nio.ByteBuffer;

import com.e.c.callback.CompleteCallback;
import com.e.c.callback.MessageCallback;
import com.e.c.receive.ReceiveDataHandler;
import com.sdk.core.request.RequestState;

/**
 * Sends a pre-encoded download request after connecting. The buffer was encoded before the connect
 * happened.
 */
final class DownloadCallback
  implements CompleteCallback
{
  private final ByteBuffer buffer;
  private final MessageCallback listener;
  private final int mode;
  private FileTransfer owner;

  DownloadCallback(FileTransfer paramFileTransfer, MessageCallback paramMessageCallback, int paramInt, ByteBuffer paramByteBuffer)
  {
    this.owner = paramFileTransfer;
    this.listener = paramMessageCallback;
    this.mode = paramInt;
    this.buffer = paramByteBuffer;
  }

  @Override
  public final void onComplete()
  {
    // mode is the request state captured when it was encoded, not read again now. Any other state
    // sends nothing.
    if ((this.mode == RequestState.START) || (this.mode == RequestState.RESUME))
    {
      FileTransfer.sharedSocket.send(this.buffer);
      FileTransfer.sharedSocket.send(new ReceiveDataHandler(this.owner.context, FileTransfer.sharedSocket));
    }
  }

  @Override
  public final void onResult(int paramInt, String paramString)
  {
    this.owner.notifyError(this.listener, paramInt, paramString);
  }
}
