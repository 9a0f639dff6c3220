/*
 * Extends CallBack with a progress hook that takes a read count, a total count and a done flag.
 */
package com.dradanex.lib.network;

/**
 * 下载回调
 * @param <T>
 */
public interface DownloadCallBack<T> extends CallBack<T> {
	void onProgressUpdate(long read, long count, boolean done);
}
