/*
 * A singleton built on SocketManager that serves as the entry point for uploads, downloads, file
 * info, deletes and thumbnails. Most public methods check their input locally and then call
 * connect with a CompleteCallback; its onComplete sends the request on the shared socket, and its
 * onResult reports errors through notifyError. Downloads and single uploads first check
 * TransferDatabase and return stored results instead of transferring again. Batch uploads run one
 * file at a time, with MultiUploadCallback calling uploadNext. The callbacks read the context,
 * settings and requestQueue that init sets.
 */
package com.bmob.file;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import cn.bmob.v3.a.a.thing;
import cn.bmob.v3.datatype.BmobFile;

import com.e.connection.SocketManager;
import com.sdk.db.TransferDatabase;
import com.e.thumbnail.ThumbnailMaker;
import com.e.c.callback.BatchCallback;
import com.e.c.callback.FileCallback;
import com.e.c.callback.FileListCallback;
import com.e.c.callback.FinishCallback;
import com.e.c.callback.MessageCallback;
import com.e.c.callback.PairCallback;
import com.e.c.callback.TextCallback;
import com.transfer.core.types.MimeTypes;
import com.transfer.core.types.ResultCode;
import com.e.c.protocol.message.FileDetail;
import com.sdk.core.request.BaseRequest;
import com.sdk.net.request.QueryRequest;
import com.sdk.net.request.RequestManager;
import com.sdk.core.request.RequestState;
import com.sdk.util.Constants;
import com.sdk.util.CountCalculator;
import com.sdk.util.Logger;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@TargetApi(9)
public class FileTransfer extends SocketManager
{
  private static volatile FileTransfer instance;
  private static Object lock = new Object();
  Context context;
  public cn.bmob.v3.c.i settings;
  RequestManager requestQueue;

  /**
   * As in CacheConfig, init runs only while no instance exists, so the first caller's context is
   * the one kept.
   */
  public static FileTransfer getInstance(Context context)
  {
    if (instance == null)
    {
      synchronized (lock)
      {
        if (instance == null)
          instance = new FileTransfer();
        instance.init(context);
      }
    }
    return instance;
  }

  public void init(Context context)
  {
    this.context = context;
    this.settings = new cn.bmob.v3.c.i(context);
    this.requestQueue = RequestManager.getInstance(this.context);
    // Creating CacheConfig here also registers the command handler classes before any request is
    // sent.
    CacheConfig.getInstance(context).registerMessageTypes(null);
  }

  public void createResizedThumbnail(String path, int scaleType, int width, int height, TextCallback callback)
  {
    // Uses a default quality of 100.
    createResizedThumbnail(path, scaleType, width, height, 100, callback);
  }

  public void createResizedThumbnail(String path, int scaleType, int width, int height, int quality, TextCallback callback)
  {
    // The cache file name is built from the path and every sizing and quality argument.
    String fileName = CountCalculator.buildThumbnailName(path, scaleType, width, height, quality);
    ThumbnailMaker.create(path, callback).thumbnail(false, scaleType, width, height).save(this.context, fileName, quality);
  }

  public void createScaledThumbnail(String path, int scaleModel, TextCallback callback)
  {
    TransferState fileCheck = thing.L(path);
    // Processing continues only when getFailed() is true on the result of thing.L; false is
    // reported as a missing file.
    if (!fileCheck.getFailed())
    {
      notifyError(callback, ResultCode.SDK_ERROR_FILE_NOT_EXIST.getCode(), path + ResultCode.getMessage(ResultCode.SDK_ERROR_FILE_NOT_EXIST));
      return;
    }
    MimeTypes.MimeEntry mimeEntry = MimeTypes.findByFileName(path);
    // A path with no MIME entry is checked as type 0.
    if (!MimeTypes.isImageType(mimeEntry == null ? 0 : mimeEntry.type))
    {
      notifyError(callback, ResultCode.SDK_ERROR_THUMBNAIL_SUFFIX_NOT_CONRRECT.getCode(), ResultCode.getMessage(ResultCode.SDK_ERROR_THUMBNAIL_SUFFIX_NOT_CONRRECT));
      return;
    }
    connect(this.context, true, new ScaleThumbnailCallback(this, callback, path, scaleModel));
  }

  public String buildSignedUrl(String fileName, String url, String accessKey, long validSeconds, String secretKey)
  {
    String signedUrl = "";
    try
    {
      // With no secret, the URL carries only t=2 and the access key, with no expiry or token.
      if (TextUtils.isEmpty(secretKey))
      {
        signedUrl = url + "?t=2&a=" + accessKey;
      }
      else
      {
        // Expiry is server time plus validSeconds. server_interval is the stored offset,
        // defaulting to 0. For example, now 1000 s, interval 10 and validSeconds 60 give e=1050.
        long interval = this.settings.Code("server_interval", 0L);
        long serverTime = System.currentTimeMillis() / 1000L - interval;
        long expiry = serverTime + validSeconds;
        String signedPath = "/" + fileName;
        String query = "?t=2&a=" + accessKey + "&e=" + expiry;
        // URL-safe Base64 of the signed path
        String token = new String(Base64.encode(thing.I(signedPath, secretKey), Base64.NO_WRAP), Constants.CHARSET).replace("+", "-").replace("/", "_");
        signedUrl = url + query + "&token=" + token;
      }
    }
    catch (Exception e)
    {
      // signedUrl is assigned only after the token is built, so any exception here returns an
      // empty string.
      e.printStackTrace();
    }
    return signedUrl;
  }

  public void fetchFileInfo(String fileName, FileCallback callback)
  {
    // A null or empty name is reported before any connection is made.
    if (TextUtils.isEmpty(fileName))
    {
      notifyError(callback, ResultCode.SDK_ERROR_THUMBNAIL_FILE_NAME_NULL.getCode(), ResultCode.getMessage(ResultCode.SDK_ERROR_THUMBNAIL_FILE_NAME_NULL));
      return;
    }
    connect(this.context, true, new FileInfoCallback(this, callback, fileName));
  }

  public void deleteFile(String fileName, FinishCallback callback)
  {
    if (TextUtils.isEmpty(fileName))
    {
      notifyError(callback, ResultCode.SDK_ERROR_THUMBNAIL_FILE_NAME_NULL.getCode(), ResultCode.getMessage(ResultCode.SDK_ERROR_THUMBNAIL_FILE_NAME_NULL));
      return;
    }
    connect(this.context, true, new DeleteCallback(this, callback, fileName));
  }

  public void createThumbnail(String fileName, int modelId, PairCallback callback)
  {
    if (TextUtils.isEmpty(fileName))
    {
      notifyError(callback, ResultCode.SDK_ERROR_THUMBNAIL_FILE_NAME_NULL.getCode(), ResultCode.getMessage(ResultCode.SDK_ERROR_THUMBNAIL_FILE_NAME_NULL));
      return;
    }
    // Only model ids 1 to 6 pass; for example, 0 or 7 is reported as a model-id error.
    if ((modelId <= 0) || (modelId > 6))
    {
      notifyError(callback, ResultCode.SDK_ERROR_THUMBNAIL_MODEL_ID_0.getCode(), ResultCode.getMessage(ResultCode.SDK_ERROR_THUMBNAIL_MODEL_ID_0));
      return;
    }
    // Unlike delete and info, this request is numbered and queued before connecting, and
    // ThumbnailCallback later sends it.
    RequestManager.requestCount = 1 + RequestManager.requestCount;
    BaseRequest request = this.requestQueue.addRequest(new QueryRequest(RequestManager.requestCount, fileName, modelId, callback));
    connect(this.context, true, new ThumbnailCallback(this, callback, modelId, request));
  }

  public TransferState downloadFile(String fileName, MessageCallback callback)
  {
    TransferState state = new TransferState();
    boolean recorded = TransferDatabase.getInstance(this.context).hasDownload(fileName);
    int downloadState = TransferDatabase.getInstance(this.context).getDownloadState(fileName);
    String storedPath = TransferDatabase.getInstance(this.context).getDownloadPath(fileName);
    // The file is fetched again unless all four hold: a stored path, a download record, state 1,
    // and a file still at that path. For example, a recorded file that the user deleted is
    // downloaded again.
    if ((storedPath == null) || (!recorded) || (downloadState != 1) || (!new File(storedPath).exists()))
    {
      // When a queued request already exists for this name, it keeps the listener it was created
      // with; the new callback then receives only connection errors from DownloadCallback.
      BaseRequest request = this.requestQueue.findDownload(fileName);
      if (request == null)
      {
        Logger.log(FileTransfer.class, "-----------新建Download request---------------------------");
        request = this.requestQueue.addDownload(fileName, callback);
      }
      else
      {
        Logger.log(FileTransfer.class, "-----------已经存在Download request---------------------------");
      }
      request.setState(RequestState.START);
      ByteBuffer buffer = request.encode();
      // The state is read after encoding, and DownloadCallback decides whether to send using this
      // snapshot.
      int requestState = request.getState();
      Logger.log(FileTransfer.class, "-----------Download request当前状态：" + requestState);
      connect(this.context, false, new DownloadCallback(this, callback, requestState, buffer));
      return state;
    }
    String downloadPath = TransferDatabase.getInstance(this.context).getDownloadPath(fileName);
    // In this case progress holds the "already downloaded" result code rather than a percentage.
    state.setProgress(ResultCode.SDK_ERROR_FILE_DOWNLOADED.getCode());
    notifyResult(callback, downloadPath);
    return state;
  }

  public TransferState uploadFile(String path, FileListCallback callback)
  {
    TransferState state = thing.L(path);
    // As in createScaledThumbnail, a false getFailed() is reported as a missing file, and the same
    // TransferState is returned.
    if (!state.getFailed())
    {
      notifyError(callback, ResultCode.SDK_ERROR_FILE_NOT_EXIST.getCode(), path + ResultCode.getMessage(ResultCode.SDK_ERROR_FILE_NOT_EXIST));
      return state;
    }
    File file = new File(path);
    boolean uploaded = TransferDatabase.getInstance(this.context).isUploaded(path);
    long recordedSize = TransferDatabase.getInstance(this.context).getUploadSize(path);
    long fileSize = file.length();
    boolean changed = true;
    // The upload is skipped only when the file is recorded as uploaded and its current length
    // equals the recorded size; a file that grew from 100 to 120 bytes is uploaded again.
    if ((uploaded) && (recordedSize == fileSize))
      changed = false;
    if (changed)
    {
      connect(this.context, true, new UploadCallback(this, callback, state, path));
      return state;
    }
    Logger.log("---------------------该文件已经上传过，且文件大小一致-------------------");
    String uploadName = TransferDatabase.getInstance(this.context).getUploadName(path);
    String uploadUrl = TransferDatabase.getInstance(this.context).getUploadUrl(path);
    String extra = TransferDatabase.getInstance(this.context).getUploadExtra(path);
    Logger.log("本地存储的备用信息：" + extra);
    BmobFile bmobFile = null;
    try
    {
      // The stored extra text is parsed as JSON to rebuild the BmobFile.
      FileDetail detail = new FileDetail(new JSONObject(extra));
      bmobFile = new BmobFile(detail.getFileName(), detail.getGroup(), detail.getFullUrl());
    }
    catch (Exception e)
    {
      // the stored extra info is optional; report without a BmobFile
    }
    notifyProgress(callback, uploadName, uploadUrl, bmobFile);
    // Progress carries the "already uploaded" result code rather than a percentage.
    state.setProgress(ResultCode.SDK_ERROR_FILE_UPLOADED.getCode());
    return state;
  }

  void uploadNext(int index, String[] filePaths, List<String> paths, List<String> urls, List<BmobFile> files, BatchCallback callback)
  {
    Logger.log(FileTransfer.class, "正在上传第" + index + "个文件");
    int total = filePaths.length;
    // last marks the last file in the array. MultiUploadCallback uses it to stop chaining.
    boolean last = index + 1 >= total;
    uploadAt(last, total, index, filePaths, paths, urls, files, callback);
  }

  private void uploadAt(boolean last, int total, int index, String[] filePaths, List<String> paths, List<String> urls, List<BmobFile> files, BatchCallback callback)
  {
    uploadFile(filePaths[index], new MultiUploadCallback(this, paths, urls, files, callback, last, total, index, filePaths));
  }

  public void uploadFiles(String[] filePaths, BatchCallback callback)
  {
    if ((filePaths == null) || (filePaths.length <= 0))
    {
      // The error goes straight to callback.onResult here, not through notifyError.
      callback.onResult(ResultCode.SDK_ERROR_FILE_NOT_EXIST.getCode(), "the filePaths " + ResultCode.getMessage(ResultCode.SDK_ERROR_FILE_NOT_EXIST));
      return;
    }
    // These three new lists are shared by every MultiUploadCallback in the chain and collect the
    // results in upload order.
    uploadNext(0, filePaths, new ArrayList<String>(), new ArrayList<String>(), new ArrayList<BmobFile>(), callback);
  }
}
