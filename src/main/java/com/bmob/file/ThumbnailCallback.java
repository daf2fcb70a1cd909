/*
 * Runs once the connection is ready and sends the QueryRequest that FileTransfer.createThumbnail
 * queued, but only when the model id exists in the scale models stored under "userScaleModels". An
 * empty model map and an unknown id each produce their own error instead, and in both cases the
 * request is not sent.
 */
package com.bmob.file;

import java.util.Map;

import com.e.c.callback.CompleteCallback;
import com.e.c.callback.PairCallback;
import com.transfer.core.types.ResultCode;
import com.e.c.protocol.message.FrameInfo;
import com.e.c.receive.ReceiveDataHandler;
import com.sdk.core.request.BaseRequest;
import com.sdk.core.request.RequestState;
import com.sdk.util.CountCalculator;

final class ThumbnailCallback
  implements CompleteCallback
{
  private final BaseRequest request;
  private final PairCallback listener;
  private final int modelId;
  private FileTransfer owner;

  ThumbnailCallback(FileTransfer owner, PairCallback listener, int modelId, BaseRequest request)
  {
    this.owner = owner;
    this.listener = listener;
    this.modelId = modelId;
    this.request = request;
  }

  @Override
  public final void onComplete()
  {
    // This check is separate from the 1–6 range check in createThumbnail, so an id must pass both
    // checks.
    Map<Integer, FrameInfo> models = CountCalculator.toModelMap(CountCalculator.parseScaleModels(this.owner.settings.getValue("userScaleModels", "")));
    if (models.size() > 0)
    {
      if (models.containsKey(Integer.valueOf(this.modelId)))
      {
        // The request is encoded only now, after the model check passes, and its bytes go out
        // before the receive handler.
        this.request.setState(RequestState.START);
        FileTransfer.sharedSocket.send(this.request.encode());
        FileTransfer.sharedSocket.send(new ReceiveDataHandler(this.owner.context, FileTransfer.sharedSocket));
      }
      else
      {
        this.owner.notifyError(this.listener, ResultCode.SDK_ERROR_THUMBNAIL_SCALE_MODE_NOT_EXIST.getCode(), ResultCode.getMessage(ResultCode.SDK_ERROR_THUMBNAIL_SCALE_MODE_NOT_EXIST));
      }
    }
    else
    {
      this.owner.notifyError(this.listener, ResultCode.SDK_ERROR_THUMBNAIL_SCALE_MODE_NULL.getCode(), ResultCode.getMessage(ResultCode.SDK_ERROR_THUMBNAIL_SCALE_MODE_NULL));
    }
  }

  @Override
  public final void onResult(int resultCode, String msg)
  {
    this.owner.notifyError(this.listener, resultCode, msg);
  }
}
