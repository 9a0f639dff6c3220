package com.dradanex.lib.network;

/**
 * 网络回调
 * @param <T>
 */
public interface CallBack<T> {
	/**
	 * T is the Class passed to NetworkOption's request methods.
	 */
	void onResponse(T data);
	void onFailure(final Exception e);
}
