/*
 * Contract for a pluggable network layer whose request methods take a result class, an action
 * name, parameters and a CallBack<T>, while downloadFile reports a File. Every method returns a
 * NetworkOption, so calls can chain, e.g. setTag(tag).get(...).
 */
package com.dradanex.lib.network;

import java.io.File;
import java.util.HashMap;

/**网络代理接口
 */
public interface NetworkOption {

	NetworkOption cancel(Object tag);

	NetworkOption cancelAll();

	<T> NetworkOption post(Class<T> clazz, String actionName, HashMap<String, ?> params, CallBack<T> callBack);

	<T> NetworkOption formPost(Class<T> clazz, String actionName, HashMap<String, ?> params, CallBack<T> callBack);

	<T> NetworkOption get(Class<T> clazz, String actionName, HashMap<String, ?> params, CallBack<T> callBack);

	NetworkOption setTag(Object tag);

	NetworkOption downloadFile(String url, String destFileDir, String destFileName, CallBack<File> callBack);

}
