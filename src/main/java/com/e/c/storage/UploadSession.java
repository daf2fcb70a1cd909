/*
 * Singleton tracking one file upload. setConfig supplies the local path, name and size, and
 * setFileInfo supplies the server reply with status, block size, serial number and type flags.
 * prepare records the upload in TransferDatabase if needed and derives the pending block count;
 * consumeBlock then counts down toward isDone, and finish records the result. buildPacket reads
 * one block from disk and frames it with a status byte and an encoded sequence number.
 */
package com.e.c.storage;

import android.content.Context;

import cn.bmob.v3.a.a.thing;

import com.transfer.core.types.CommandTypes;
import com.e.c.protocol.message.BizResponse;
import com.e.c.protocol.message.UploadFileRequest;
import com.sdk.db.TransferDatabase;
import com.sdk.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 客户端上传文件类，负责客户端上传分片
 *
 */
public final class UploadSession {
	private static volatile UploadSession instance = null;
	private static Object lock = new Object();
	private Context context;
	
	//客户端文件内容管理
	private int pendingBlocks;
	private RandomAccessFile file;
	
	//客户端文件信息
	private BizResponse fileInfo;
	private UploadFileRequest config;
	
	/**
	 * Creation is double-checked under lock. The context is assigned only on a call that found no
	 * instance, so later calls keep the first context.
	 */
	public static UploadSession getInstance(Context c){
		if(instance==null){
			synchronized (lock) {
				if(instance==null){
					instance = new UploadSession();
				}
				instance.context=c;
			}
			
		}
		return instance;
	}
	
	public final BizResponse getFileInfo() {
		return fileInfo;
	}
	
	public final void setFileInfo(BizResponse fileInfo){
		this.fileInfo = fileInfo;
	}
	
	public final void setConfig(UploadFileRequest config){
		this.config = config;
	}
	
	/**
	 * An empty path becomes null, as does a missing config.
	 */
	private String getFilePath(){
    	String filePath = null;
    	if(this.config!=null){
    		filePath = this.config.getFilePath();
    		if(filePath==null||filePath.equals(""))
    			filePath=null;
    	}
			
    	return filePath;
	}
	
	public final String getFileName(){
		String fileName =null;
    	if(this.config!=null){
    		fileName =this.config.getFileName();
    		if(fileName==null||fileName.equals(""))
    			fileName=null;
    	}
		return fileName;
	}
	
	public final long getFileSize(){
    	long size=0;
    	if(this.config!=null){
     		size=this.config.getFileSize();
    		
    	}
    	return size;
	}
	private int getUploadType(){
		int btype=0;
		if(this.fileInfo!=null){
			btype=this.fileInfo.getNetworkType();
		}

		return btype;
	}
	
	

	/**
	 * Returns the serial number from the server reply, or 0 before setFileInfo.
	 */
	public final int getChunkCount() {
		int c = 0;
		if (this.fileInfo != null) {
			c = this.fileInfo.getSerialNumber();

		}
		return c;
	}

	public final int getBlockSize() {
		int size = 8192;
		if (this.fileInfo != null) {
			size = this.fileInfo.getBlockSize();

		}
		return size;
	}

	/**
	 * Ceiling division: 16385 bytes at 8192 per block gives 3 blocks, and any size up to one block
	 * gives 1.
	 */
	public final int getTotalBlocks() {
		int blocks = 1;
		long fileSize = getFileSize();
		int blockSize = getBlockSize();
		if (fileSize > blockSize) {
			blocks = (int) (fileSize / blockSize);
			int c = (int) (fileSize % blockSize);
			if (c != 0) {
				blocks++;
			}
		}
		return blocks;
	}
	
	
	/**
	 * Requires fileInfo, whose status sets the starting point. RESUME_TRANSFER subtracts the
	 * server serial number, so 10 blocks with serial 4 leave 6. NEW_TRANSFER, or any other status,
	 * leaves every block pending.
	 */
	public final void prepare(){

		int blocks=getTotalBlocks();
		int uploaded=0;
		if(!TransferDatabase.getInstance(this.context).hasUpload(getFilePath())){
			TransferDatabase.getInstance(this.context).insertUpload(this.config,getBlockSize());
		}
		
		int status=this.fileInfo.getStatus();
		if(status==CommandTypes.NEW_TRANSFER){
			uploaded=0;
		}
		else if(status==CommandTypes.RESUME_TRANSFER){
			uploaded=this.fileInfo.getSerialNumber();
		}
		this.pendingBlocks=blocks-uploaded;
	}
	
	public final void consumeBlock() {
		this.pendingBlocks--;
	}
	
	public final boolean isDone(){
		return this.pendingBlocks==0;
	}


	/**
	 * Zeroing pendingBlocks makes isDone true at once, whatever blocks remained.
	 */
	public final void finish(String localId,String url){
		this.pendingBlocks = 0;
		TransferDatabase.getInstance(this.context).markUploaded(getFilePath(),localId,url);
	}

	/**
	 * Opens the file on each call and closes it in finally. Returns the bytes in [start,
	 * start+length) clipped to the file end, a shorter copy if reading stops early, or null on any
	 * exception.
	 */
	private byte[] readBytes(long start, int length)
    {
    	byte[] p=null;
    	byte[] result=null;
    	
        try
        {
            file = new RandomAccessFile(new File(getFilePath()), "r");
            if (file == null) return p;
            long maxLength = file.length();

            // Clipping example: for a 20000-byte file, start 16384 and length 8192, the overshoot
            // is 4576, so 3616 bytes are read.
            if ((start + length) > maxLength)
            {
                long mm = (start + length) - maxLength;
                length = length - (int)mm;
            }

            result = new byte[length];

            int count = 0;
            synchronized (result)
            {
                file.seek(start);
                do
                {
                    // read may return fewer bytes than asked, so reading repeats until length
                    // bytes are in or read reports no more data.
                    int n = file.read(result, count, length - count);
                    if (n <= 0) break;
                    count += n;
                }
                while (length > count);
            }

            if(count != result.length)
            {
                if (count < 0) throw new IllegalArgumentException(0 + " > " + count);
                p = new byte[count];
                System.arraycopy(result, 0, p, 0, Math.min(result.length, count));
                return p;
            }
            return result;
        }
        catch (Exception e)
        {
            // 读取出错时返回null，不把未读满的缓冲区当作文件内容
            p = null;
        }
        finally
        {
			if (file != null) {
				try {
					file.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

        }

        return p;
    }
	
	public final byte[] buildPacket(int sNumber){
		byte[] payload=null;

		byte[] packetnumber= null;

		try {
			int blockSize=getBlockSize();
			// The cast to long keeps the offset from overflowing int: block 300000 at 8192 bytes
			// is 2457600000, above Integer.MAX_VALUE.
			byte[] content=readBytes((long) sNumber*blockSize, blockSize);
				
				// When CType is 1, the block goes through thing.Code and the output replaces it,
				// so the packet carries those bytes and their length.
				if(this.fileInfo.getCType()==1){
					ByteArrayInputStream input=new ByteArrayInputStream(content);
					ByteArrayOutputStream output=new ByteArrayOutputStream();
					thing.Code( input, output);
					content=output.toByteArray();
					output.flush();
					output.close();
					input.close();
				}
				byte status=(byte)(this.fileInfo!=null?this.fileInfo.getStatus():0);

				// The sequence number encoding follows the network type: thing.I for 0, thing.V
				// for 1.
				if(getUploadType()==0){
					packetnumber= thing.I(sNumber);
				}else if(getUploadType()==1){
					packetnumber= thing.V(sNumber);
				}

				// The payload is the status byte, then the encoded sequence number, then the block
				// content. Any exception is logged and null is returned.
				payload= new byte[1+content.length+packetnumber.length];
				payload[0]=status;
				for (int j = 0; j < packetnumber.length; j++) {
					payload[j+1]=packetnumber[j];
		        }
				for (int j = 0; j < content.length; j++) {
					payload[j+1+packetnumber.length]=content[j];
		        }

		} catch (Exception e) {
				Logger.log("createUploadContent  error:"+e.getMessage());

		}
		
		return payload;
	}
}
