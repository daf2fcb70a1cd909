/*
 * Holds one process-wide FileCache and exposes its directories, total size, readable size text and
 * clearing, and also maps protocol commands to handler classes. getInstance creates the single
 * instance under a lock and runs init, which builds a default cache only when none is set.
 * setCache replaces that cache, and every getter reads through `cache.cache`, so they all see the
 * current replacement. clearCache empties the disk cache and also drops the download records kept
 * in TransferDatabase.
 */
package com.bmob.file;

import android.content.Context;

import com.sdk.db.TransferDatabase;
import com.sdk.command.CommandRegistry;
import com.sdk.command.BusiDataCommand;
import com.sdk.command.FileDownloadCommand;
import com.sdk.command.ExtraAddressCommand;
import com.sdk.command.OneHandCommand;
import com.sdk.command.TwoHandCommand;
import com.sdk.command.UploadCommand;
import com.transfer.core.types.BtpCommand;

import java.io.File;
import java.text.DecimalFormat;

public class CacheConfig
{
  private static volatile CacheConfig instance;
  private static Object lock = new Object();
  public FileCache cache;
  private Context context;
  private String nullCacheMessage = "BmobConfiguration can not be initialized with null";

  /**
   * init runs only when the unlocked check finds no instance, so later calls return the existing
   * instance and keep the context from the first call.
   */
  public static CacheConfig getInstance(Context context)
  {
    if (instance == null)
    {
      synchronized (lock)
      {
        if (instance == null)
          instance = new CacheConfig();
        instance.init(context);
      }
    }
    return instance;
  }

  public void init(Context context)
  {
    this.context = context;
    // A cache already set through setCache is kept, so calling init again does not replace it with
    // the default.
    if (this.cache == null)
      this.cache = new FileCache.Builder(this.context).build();
  }

  /**
   * Maps each protocol command to its handler class. The argument is not used.
   */
  public void registerMessageTypes(String unused)
  {
    CommandRegistry.register(BtpCommand.ShakeHands_One, OneHandCommand.class);
    CommandRegistry.register(BtpCommand.ShakeHands_Two, TwoHandCommand.class);
    CommandRegistry.register(BtpCommand.UpLoad, UploadCommand.class);
    CommandRegistry.register(BtpCommand.Download, FileDownloadCommand.class);
    CommandRegistry.register(BtpCommand.Extra_Address_Tracker, ExtraAddressCommand.class);
    CommandRegistry.register(BtpCommand.GetBusiData, BusiDataCommand.class);
  }

  public synchronized void setCache(FileCache cache)
  {
    if (cache == null)
      throw new IllegalArgumentException(this.nullCacheMessage);
    this.cache = cache;
  }

  public String getCacheRoot()
  {
    return this.cache.cache.getPath();
  }

  public String getTempRoot()
  {
    return this.cache.cache.getDownloadDir();
  }

  public String getFilesRoot()
  {
    // Returns the thumbnail directory of the disk cache.
    return this.cache.cache.getThumbnailDir();
  }

  public File getFile(String fileName)
  {
    return this.cache.cache.getFile(fileName);
  }

  public void clearCache()
  {
    this.cache.cache.clear();
    // With the records gone, FileTransfer.downloadFile no longer finds an earlier download and
    // fetches the file again.
    TransferDatabase.getInstance(this.context).clearDownloads();
  }

  public long getCacheSize()
  {
    return this.cache.cache.getSize();
  }

  /**
   * Units step by 1024 and keep two decimals, so 1536 bytes gives "1.50K" and 5,242,880 gives
   * "5.00M"; zero or negative sizes give "0B".
   */
  public String getCacheSizeText()
  {
    long size = getCacheSize();
    DecimalFormat format = new DecimalFormat("#.00");
    if (size > 0L)
    {
      if (size < 1024L)
        return format.format((double) size) + "B";
      if (size < 1048576L)
        return format.format(size / 1024.0D) + "K";
      if (size < 1073741824L)
        return format.format(size / 1048576.0D) + "M";
      return format.format(size / 1073741824.0D) + "G";
    }
    return "0B";
  }
}
