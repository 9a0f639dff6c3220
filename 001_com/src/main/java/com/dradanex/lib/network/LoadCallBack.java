package com.dradanex.lib.network;

/**网络代理回调
 * @param <T>
 */
public interface LoadCallBack<T> {

	/**
	 * There is no failure method, so errors are not reported through this interface.
	 */
	void onLoad(T data);

}
