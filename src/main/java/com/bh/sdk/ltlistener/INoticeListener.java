/*
 * Single callback that receives one completion code and a message.
 */
package com.bh.sdk.ltlistener;

public interface INoticeListener {
	abstract void oncomplete(int code, String msg);
}
