/*
 * Runs once the connection is ready and makes a thumbnail of a local image using a scale model
 * stored under "userScaleModels" in settings. It looks up the requested model and builds the cache
 * file name from its width and height at quality 100. If a non-empty file with that name is
 * already cached, it returns that file's path. Otherwise ThumbnailMaker creates the thumbnail and
 * reports to the listener. An empty model map and an unknown model id each produce their own
 * error.
 */
package com.bmob.file;

import java.io.File;
import java.util.Map;

import com.e.thumbnail.ThumbnailMaker;
import com.e.c.callback.CompleteCallback;
import com.e.c.callback.TextCallback;
import com.transfer.core.types.ResultCode;
import com.e.c.protocol.message.FrameInfo;
import com.sdk.util.CountCalculator;

final class ScaleThumbnailCallback
  implements CompleteCallback
{
  private final TextCallback listener;
  private final String path;
  private final int scaleModel;
  private FileTransfer owner;

  ScaleThumbnailCallback(FileTransfer owner, TextCallback listener, String path, int scaleModel)
  {
    this.owner = owner;
    this.listener = listener;
    this.path = path;
    this.scaleModel = scaleModel;
  }

  @Override
  public final void onComplete()
  {
    // The models are parsed from settings on every call, so a change to the stored value applies
    // to the next request.
    Map<Integer, FrameInfo> models = CountCalculator.toModelMap(CountCalculator.parseScaleModels(this.owner.settings.getValue("userScaleModels", "")));
    if (models.size() > 0)
    {
      if (models.containsKey(Integer.valueOf(this.scaleModel)))
      {
        FrameInfo model = models.get(Integer.valueOf(this.scaleModel));
        // Quality is 100 both in this name and in the save call below, so the lookup uses the same
        // name the save is given.
        String fileName = CountCalculator.buildThumbnailName(this.path, this.scaleModel, model.getWidth(), model.getHeight(), 100);
        File thumbnail = CacheConfig.getInstance(this.owner.context).getFile(fileName);
        // reuse a cached thumbnail when one is already on disk
        if ((thumbnail.exists()) && (thumbnail.length() > 0L))
          this.owner.notifyString(this.listener, thumbnail.getAbsolutePath());
        else
          ThumbnailMaker.create(this.path, this.listener).thumbnail(true, this.scaleModel, model.getWidth(), model.getHeight()).save(this.owner.context, fileName, 100);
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
