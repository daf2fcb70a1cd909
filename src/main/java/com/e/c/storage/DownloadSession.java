/*
 * Singleton tracking one file download. setFileConfig supplies the file name, and setHandshake
 * supplies the size, block size and block type. prepare sizes the temp file and sets the pending
 * block count from the TransferDatabase resume point. markBlockSent then counts blocks down until
 * isDone, and resetRecord stores the finished state and the path. buildPacket frames a status byte
 * with an encoded block index.
 */
package com.e.c.storage;

import android.content.Context;

import cn.bmob.v3.a.a.thing;

import com.bmob.file.CacheConfig;
import com.e.c.protocol.message.DownloadHandshake;
import com.e.c.protocol.message.DownloadRequest;
import com.sdk.db.TransferDatabase;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 客户端下载文件类，负责本地文件预分配与分片记录
 *
 */
public final class DownloadSession {
	private static volatile DownloadSession instance = null;
	private static Object lock = new Object();
	private Context context;
	
	//客户端文件内容管理
	private int pendingBlocks;
	private int lastBlockIndex;
	
	//客户端文件信息
	private DownloadHandshake handshake;
	private DownloadRequest fileConfig;
	
	/**
	 * Creation is double-checked under lock. The context is assigned only on a call that found no
	 * instance, so later calls keep the first context.
	 */
	public static DownloadSession getInstance(Context c){
		if(instance==null){
			synchronized (lock) {
				if(instance==null){
					instance = new DownloadSession();
				}
				instance.context=c;
			}
			
		}
		return instance;
	}
	
	public final int getLastBlockIndex() {
		return lastBlockIndex;
	}
	
	public final DownloadHandshake getHandshake() {
		return handshake;
	}
	
	public final void setHandshake(DownloadHandshake handshake){
		this.handshake = handshake;
	}
	
	public final void setFileConfig(DownloadRequest fileConfig){
		this.fileConfig=fileConfig;
	}
	
	public final String getFilePath(){
    	String filePath="";
    	String fileName =this.fileConfig.getFileName();
    	filePath = CacheConfig.getInstance(this.context).getTempRoot();
    	filePath=resolveTempFile( filePath , fileName ).getPath();
    	return filePath;
	}
	
	/**
	 * Rejects names that resolve outside root by comparing canonical paths against a
	 * separator-terminated prefix. With root "/t/a", both "../x" and "../ab" (which gives "/t/ab")
	 * fail.
	 */
	private static File resolveTempFile(String root, String fileName){
		File f = new File(root, fileName);
		try {
			String basePath = new File(root, ".").getCanonicalPath();
			String path = f.getCanonicalPath();
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			if (!path.startsWith(prefix)) {
				throw new IllegalArgumentException("Invalid file name: " + fileName);
			}
		} catch (IOException e) {
			throw new IllegalArgumentException("Invalid file name: " + fileName, e);
		}
		return f;
	}
	
	public final long getFileSize(){
    	long size=0;
    	if(this.handshake!=null){
    		size=this.handshake.getFileSize();
    	}
    	return size;
	}
	private int getBlockType(){
		int btype=0;
		if(this.handshake!=null){
			btype=this.handshake.getBlockType();
		}
		return btype;
		
	}
	public final int getDownloadedBlockCount(){
		return getDownloadedBlocks();
	}
	
	/**
	 * 8192 is used until a handshake is set.
	 */
	public final int getBlockSize(){
    	int size=8192;
    	if(this.handshake!=null){
    		size=this.handshake.getBlockSize();
    	}
    	return size;
	}

	public final int getFileType(){
		return this.handshake.getFileType();
	}
	/**
	 * Ceiling division: 20000 bytes at 8192 per block gives 2 remainder 3616, so 3 blocks. Any
	 * size up to one block, including 0, gives 1.
	 */
	public final int getBlockCount(){
		int blocks=1;
		long fileSize=getFileSize();
		int blockSize=getBlockSize();
		if(fileSize>blockSize){
			blocks=(int) (fileSize/blockSize);
			int c=(int) (fileSize%blockSize);
			if(c!=0){
				blocks++;
			}
		}
		return blocks;
	}
	
	
	/**
	 * Needs fileConfig and handshake to be set. An existing file is left untouched, so data
	 * already written survives; a new file is sized to the full length.
	 */
	public final void prepare(){
    	String fileName =this.fileConfig.getFileName();
    	String root = CacheConfig.getInstance(this.context).getTempRoot();
		RandomAccessFile file=null;
		File f= resolveTempFile(root, fileName);
		try {
				if (!f.exists()) {
					 f.createNewFile();
			         file = new RandomAccessFile(f, "rw"); 
			         file.setLength(getFileSize());
			         file.close();
			     }else{
			    	 file=null;
			     }
		} catch (Exception e) {
			// A failure to create or size the file surfaces as IllegalStateException naming the
			// file.
			throw new IllegalStateException("Cannot allocate " + f, e);
		}finally{
			if(file!=null)
			try {
				file.close();
			} catch (IOException e) {
				
			}
		}
		
		int blocks=getBlockCount();
		int downloaded=0;
		// A known file resumes from its stored download point, so 3 blocks with point 1 leave 2
		// pending. An unknown file is recorded, and all its blocks start pending.
		if(TransferDatabase.getInstance(this.context).hasDownload(this.fileConfig.getFileName())){
			downloaded=getDownloadedBlocks();
		}else
			TransferDatabase.getInstance(this.context).insertDownload(this.fileConfig,this.handshake);
		this.pendingBlocks=blocks-downloaded;
	}
	
	private int getDownloadedBlocks(){
		return TransferDatabase.getInstance(this.context).getDownloadPoint(this.fileConfig.getFileName());
		
	}
	

	
	
	/**
	 * Always returns true.
	 */
	public final boolean markBlockSent(int next) {
		this.pendingBlocks--;
		this.lastBlockIndex = next;
		return true;
    }
	
	public final boolean isDone(){
		return this.pendingBlocks==0;
	}


	public final void resetRecord(){
    	
		//update file database
		TransferDatabase.getInstance(this.context).markDownloaded(this.fileConfig.getFileName());
		TransferDatabase.getInstance(this.context).setDownloadPath(this.fileConfig.getFileName(), getFilePath());
	}
	
	/**
	 * The payload is the status byte followed by the block index, encoded by thing.I for block
	 * type 0 or thing.V for type 1. Any other type, or any exception, returns null.
	 */
	public final byte[] buildPacket(int state,int blockIndex){
	    byte status=(byte)state;
		byte[] payload=null;

		byte[] packetnumber= null;
		
		try {

	    	if(getBlockType()==0){
	    		packetnumber= thing.I(blockIndex);

	    	}else if(getBlockType()==1){
	    		packetnumber= thing.V(blockIndex);

	    	}

	    	payload=new byte[1+packetnumber.length];
			payload[0]=status;
			for (int j = 0; j < packetnumber.length; j++) {
				payload[j+1]=packetnumber[j];
	        }
			
		} catch (Exception e) {


		}
		
		return payload;
	}
	

	

}
