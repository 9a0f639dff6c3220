/*
 * Routes every request to one shared NetworkOption held by a lazily created singleton. Each public
 * method first asks ready whether an option is set, then forwards the call with its parameters as
 * a HashMap. setNetworkOption must run before any request; until it does, requests are dropped
 * after a failure is reported.
 */
package com.dradanex.lib.network;

import com.dradanex.lib.network.internal.exception.HttpMessageUnspectException;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络代理: singleton that forwards to the NetworkOption set at runtime (NetworkMgr.init sets it).
 * It takes any Map of parameters and hands the option a HashMap. With no option set, the request
 * fails through its callback.
 */
public class NetworkDelegate {

	private static NetworkDelegate networkDelegate;
	/**
	 * Null until setNetworkOption runs; ready checks it before every forward.
	 */
	private NetworkOption networkOption;

	private NetworkDelegate() {
	}

	public static synchronized NetworkDelegate getInstance() {
		if (networkDelegate == null) {
			networkDelegate = new NetworkDelegate();
		}
		return networkDelegate;
	}

	public void setNetworkOption(NetworkOption networkOption) {
		this.networkOption = networkOption;
	}

	public <T> void post(Class<T> clazz, String actionName, Map<String, ?> params, CallBack<T> callBack) {
		if (ready(callBack)) {
			networkOption.post(clazz, actionName, toHashMap(params), callBack);
		}
	}

	public <T> void formPost(Class<T> clazz, String actionName, Map<String, ?> params, CallBack<T> callBack) {
		if (ready(callBack)) {
			networkOption.formPost(clazz, actionName, toHashMap(params), callBack);
		}
	}

	public <T> void get(Class<T> clazz, String actionName, Map<String, ?> params, CallBack<T> callBack) {
		if (ready(callBack)) {
			networkOption.get(clazz, actionName, toHashMap(params), callBack);
		}
	}

	public void downloadFile(String url, String destFileDir, String destFileName, CallBack<File> callBack) {
		if (ready(callBack)) {
			networkOption.downloadFile(url, destFileDir, destFileName, callBack);
		}
	}

	/**
	 * With no option set, a non-null callback gets onFailure and false is returned, so the caller
	 * skips the forward. With a null callback the request is dropped with no report.
	 */
	private boolean ready(CallBack<?> callBack) {
		if (networkOption == null && callBack != null) {
			callBack.onFailure(new HttpMessageUnspectException("no NetworkOption set"));
		}
		return networkOption != null;
	}

	/**
	 * A null map stays null, and a HashMap is passed on as the same object. Any other Map, such as
	 * a TreeMap, is copied into a new HashMap, so its entries reach the option but the caller's
	 * map does not.
	 */
	private static HashMap<String, ?> toHashMap(Map<String, ?> params) {
		if (params == null || params instanceof HashMap) {
			return (HashMap<String, ?>) params;
		}
		return new HashMap<>(params);
	}
}
