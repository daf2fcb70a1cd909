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

/**
 * Singleton front for uploads, downloads, thumbnails and file queries. Most calls validate their
 * input locally, then open the shared socket and let a callback send the request.
 */
@TargetApi(9)
public class FileTransfer extends SocketManager
{
  private static volatile FileTransfer instance;
  private static Object lock = new Object();
  Context context;
  public cn.bmob.v3.c.i settings;
  RequestManager requestQueue;

  public static FileTransfer getInstance(Context paramContext)
  {
    if (instance == null)
    {
      synchronized (lock)
      {
        // The same double-checked locking as CacheConfig. init, and with it settings and
        // requestQueue, is set only on the first call.
        if (instance == null)
          instance = new FileTransfer();
        instance.init(paramContext);
      }
    }
    return instance;
  }

  public void init(Context paramContext)
  {
    this.context = paramContext;
    this.settings = new cn.bmob.v3.c.i(paramContext);
    this.requestQueue = RequestManager.getInstance(this.context);
    CacheConfig.getInstance(paramContext).registerMessageTypes(null);
  }

  public void createResizedThumbnail(String paramString, int paramInt1, int paramInt2, int paramInt3, TextCallback paramTextCallback)
  {
    createResizedThumbnail(paramString, paramInt1, paramInt2, paramInt3, 100, paramTextCallback);
  }

  public void createResizedThumbnail(String paramString, int paramInt1, int paramInt2, int paramInt3, int paramInt4, TextCallback paramTextCallback)
  {
    String str = CountCalculator.buildThumbnailName(paramString, paramInt1, paramInt2, paramInt3, paramInt4);
    ThumbnailMaker.create(paramString, paramTextCallback).thumbnail(false, paramInt1, paramInt2, paramInt3).save(this.context, str, paramInt4);
  }

  public void createScaledThumbnail(String paramString, int paramInt, TextCallback paramTextCallback)
  {
    TransferState localTransferState = thing.L(paramString);
    // The check is inverted: getFailed() true means the file passed thing.L's check. A false value
    // is reported as file-not-exist.
    if (!localTransferState.getFailed())
    {
      notifyError(paramTextCallback, ResultCode.SDK_ERROR_FILE_NOT_EXIST.getCode(), paramString + ResultCode.getMessage(ResultCode.SDK_ERROR_FILE_NOT_EXIST));
      return;
    }
    MimeTypes.MimeEntry localMimeEntry = MimeTypes.findByFileName(paramString);
    // A file name with no known MIME entry counts as type 0 and is rejected as a non-image.
    if (!MimeTypes.isImageType(localMimeEntry == null ? 0 : localMimeEntry.type))
    {
      notifyError(paramTextCallback, ResultCode.SDK_ERROR_THUMBNAIL_SUFFIX_NOT_CONRRECT.getCode(), ResultCode.getMessage(ResultCode.SDK_ERROR_THUMBNAIL_SUFFIX_NOT_CONRRECT));
      return;
    }
    connect(this.context, true, new ScaleThumbnailCallback(this, paramTextCallback, paramString, paramInt));
  }

  public String buildSignedUrl(String paramString1, String paramString2, String paramString3, long paramLong, String paramString4)
  {
    String str1 = "";
    try
    {
      // With no key, the URL carries only t and a, with no expiry or token.
      if (TextUtils.isEmpty(paramString4))
      {
        String str5 = "?t=2&a=" + paramString3;
        str1 = paramString2 + str5;
      }
      else
      {
        // Expiry is server time plus paramLong seconds. server_interval is the stored offset,
        // defaulting to 0. For example, now 1000 s, interval 10 and paramLong 60 give e=1050.
        long l1 = this.settings.Code("server_interval", 0L);
        long l2 = System.currentTimeMillis() / 1000L - l1;
        long l3 = l2 + paramLong;
        String str2 = "/" + paramString1;
        String str3 = "?t=2&a=" + paramString3 + "&e=" + l3;
        // URL-safe Base64 of the signed path
        String str4 = new String(Base64.encode(thing.I(str2, paramString4), Base64.NO_WRAP), Constants.CHARSET).replace("+", "-").replace("/", "_");
        str1 = paramString2 + str3 + "&token=" + str4;
      }
    }
    catch (Exception localException)
    {
      // On any failure this returns whatever URL was built so far, possibly the empty string.
      localException.printStackTrace();
    }
    return str1;
  }

  public void fetchFileInfo(String paramString, FileCallback paramFileCallback)
  {
    if (TextUtils.isEmpty(paramString))
    {
      notifyError(paramFileCallback, ResultCode.SDK_ERROR_THUMBNAIL_FILE_NAME_NULL.getCode(), ResultCode.getMessage(ResultCode.SDK_ERROR_THUMBNAIL_FILE_NAME_NULL));
      return;
    }
    connect(this.context, true, new FileInfoCallback(this, paramFileCallback, paramString));
  }

  public void deleteFile(String paramString, FinishCallback paramFinishCallback)
  {
    if (TextUtils.isEmpty(paramString))
    {
      notifyError(paramFinishCallback, ResultCode.SDK_ERROR_THUMBNAIL_FILE_NAME_NULL.getCode(), ResultCode.getMessage(ResultCode.SDK_ERROR_THUMBNAIL_FILE_NAME_NULL));
      return;
    }
    connect(this.context, true, new DeleteCallback(this, paramFinishCallback, paramString));
  }

  public void createThumbnail(String paramString, int paramInt, PairCallback paramPairCallback)
  {
    if (TextUtils.isEmpty(paramString))
    {
      notifyError(paramPairCallback, ResultCode.SDK_ERROR_THUMBNAIL_FILE_NAME_NULL.getCode(), ResultCode.getMessage(ResultCode.SDK_ERROR_THUMBNAIL_FILE_NAME_NULL));
      return;
    }
    // Model ids are accepted only from 1 to 6. ThumbnailCallback then checks the id against the
    // server-provided models.
    if ((paramInt <= 0) || (paramInt > 6))
    {
      notifyError(paramPairCallback, ResultCode.SDK_ERROR_THUMBNAIL_MODEL_ID_0.getCode(), ResultCode.getMessage(ResultCode.SDK_ERROR_THUMBNAIL_MODEL_ID_0));
      return;
    }
    RequestManager localRequestManager = this.requestQueue;
    // requestCount is a shared static counter with no synchronisation. Its new value becomes this
    // request's id.
    RequestManager.requestCount = 1 + RequestManager.requestCount;
    BaseRequest localBaseRequest = localRequestManager.addRequest(new QueryRequest(RequestManager.requestCount, paramString, paramInt, paramPairCallback));
    connect(this.context, true, new ThumbnailCallback(this, paramPairCallback, paramInt, localBaseRequest));
  }

  public TransferState downloadFile(String paramString, MessageCallback paramMessageCallback)
  {
    TransferState localTransferState = new TransferState();
    Context localContext = this.context;
    boolean bool = TransferDatabase.getInstance(localContext).hasDownload(paramString);
    int j = TransferDatabase.getInstance(localContext).getDownloadState(paramString);
    String str1 = TransferDatabase.getInstance(localContext).getDownloadPath(paramString);
    // A download is treated as done only when a record exists, the state equals 1, and the stored
    // path still exists on disk. Otherwise it restarts or resumes.
    if ((str1 == null) || (!bool) || (j != 1) || (!new File(str1).exists()))
    {
      // Reuses a queued request for the same file rather than creating a duplicate.
      BaseRequest localBaseRequest = this.requestQueue.findDownload(paramString);
      if (localBaseRequest == null)
      {
        Class localClass1 = FileTransfer.class;
        Logger.log(localClass1, "-----------新建Download request---------------------------");
        localBaseRequest = this.requestQueue.addDownload(paramString, paramMessageCallback);
      }
      else
      {
        Logger.log(FileTransfer.class, "-----------已经存在Download request---------------------------");
      }
      localBaseRequest.setState(RequestState.START);
      ByteBuffer localByteBuffer = localBaseRequest.encode();
      Class localClass2 = FileTransfer.class;
      int m = localBaseRequest.getState();
      Logger.log(localClass2, "-----------Download request当前状态：" + m);
      // Unlike the other calls, this one passes false to connect.
      connect(this.context, false, new DownloadCallback(this, paramMessageCallback, m, localByteBuffer));
      return localTransferState;
    }
    String str2 = TransferDatabase.getInstance(this.context).getDownloadPath(paramString);
    int n = ResultCode.SDK_ERROR_FILE_DOWNLOADED.getCode();
    // For a completed download, the progress field holds the "already downloaded" result code, not
    // a percentage.
    localTransferState.setProgress(n);
    notifyResult(paramMessageCallback, str2);
    return localTransferState;
  }

  public TransferState uploadFile(String paramString, FileListCallback paramFileListCallback)
  {
    TransferState localTransferState = thing.L(paramString);
    if (!localTransferState.getFailed())
    {
      notifyError(paramFileListCallback, ResultCode.SDK_ERROR_FILE_NOT_EXIST.getCode(), paramString + ResultCode.getMessage(ResultCode.SDK_ERROR_FILE_NOT_EXIST));
      return localTransferState;
    }
    Context localContext = this.context;
    File localFile = new File(paramString);
    boolean bool = TransferDatabase.getInstance(localContext).isUploaded(paramString);
    long l1 = TransferDatabase.getInstance(localContext).getUploadSize(paramString);
    long l2 = localFile.length();
    int i = 1;
    // The upload is skipped only when the file is recorded as uploaded and its current length
    // matches the recorded size. Any change in size causes a re-upload.
    if ((bool) && (l1 == l2))
      i = 0;
    if (i != 0)
    {
      connect(this.context, true, new UploadCallback(this, paramFileListCallback, localTransferState, paramString));
      return localTransferState;
    }
    Logger.log("---------------------该文件已经上传过，且文件大小一致-------------------");
    String str1 = TransferDatabase.getInstance(this.context).getUploadName(paramString);
    String str2 = TransferDatabase.getInstance(this.context).getUploadUrl(paramString);
    String str3 = TransferDatabase.getInstance(this.context).getUploadExtra(paramString);
    Logger.log("本地存储的备用信息：" + str3);
    BmobFile localBmobFile = null;
    try
    {
      FileDetail localFileDetail = new FileDetail(new JSONObject(str3));
      localBmobFile = new BmobFile(localFileDetail.getFileName(), localFileDetail.getGroup(), localFileDetail.getFullUrl());
    }
    catch (Exception localException)
    {
      // the stored extra info is optional; report without a BmobFile
    }
    // Reports the cached name and URL. The BmobFile is null if the stored extra JSON is missing or
    // malformed.
    notifyProgress(paramFileListCallback, str1, str2, localBmobFile);
    localTransferState.setProgress(ResultCode.SDK_ERROR_FILE_UPLOADED.getCode());
    return localTransferState;
  }

  void uploadNext(int paramInt, String[] paramArrayOfString, List<String> paramList1, List<String> paramList2, List<BmobFile> paramList, BatchCallback paramBatchCallback)
  {
    Logger.log(FileTransfer.class, "正在上传第" + paramInt + "个文件");
    int i = paramArrayOfString.length;
    int j = paramInt + 1;
    // bool marks the last file in the array. MultiUploadCallback uses it to stop chaining.
    boolean bool = j >= i;
    uploadAt(bool, i, paramInt, paramArrayOfString, paramList1, paramList2, paramList, paramBatchCallback);
  }

  private void uploadAt(boolean paramBoolean, int paramInt1, int paramInt2, String[] paramArrayOfString, List<String> paramList1, List<String> paramList2, List<BmobFile> paramList, BatchCallback paramBatchCallback)
  {
    uploadFile(paramArrayOfString[paramInt2], new MultiUploadCallback(this, paramList1, paramList2, paramList, paramBatchCallback, paramBoolean, paramInt1, paramInt2, paramArrayOfString));
  }

  public void uploadFiles(String[] paramArrayOfString, BatchCallback paramBatchCallback)
  {
    // The callback must not be null even here, because it is called directly rather than through
    // notifyError.
    if ((paramArrayOfString == null) || (paramArrayOfString.length <= 0))
    {
      paramBatchCallback.onResult(ResultCode.SDK_ERROR_FILE_NOT_EXIST.getCode(), "the filePaths " + ResultCode.getMessage(ResultCode.SDK_ERROR_FILE_NOT_EXIST));
      return;
    }
    // Files upload one at a time. Each success triggers the next, and the three lists collect
    // results across the whole chain.
    uploadNext(0, paramArrayOfString, new ArrayList(), new ArrayList(), new ArrayList(), paramBatchCallback);
  }
}
