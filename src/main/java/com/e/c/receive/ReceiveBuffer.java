/*
 * Carries the unconsumed bytes of a partly received packet from one ReceiveDataHandler.onReceive
 * call to the next; clear drops the bytes and zeroes both counters.
 */
package com.e.c.receive;

/**
 * 接收端缓存未组成完整包的数据
 *
 */
public final class ReceiveBuffer {
	private byte[] data;
	/**
	 * This is not a read position: the handler stores the decoded packet length here, and 0 means
	 * the length is not yet known.
	 */
	private int offset = 0;
	private int length;

	public final int getOffset() {
		return offset;
	}

	public final void setOffset(int offset) {
		this.offset = offset;		
	}

	public final int getLength() {
		return length;
	}
	public final void setLength(int length){
		this.length = length;
	}
	public final byte[] getData(){
		return this.data;
	}
	public final void setData(byte[] data){
		this.data = data;
	}
	public final void clear(){
		this.data=null;
		this.offset=0;
		this.length=0;
	}
}
