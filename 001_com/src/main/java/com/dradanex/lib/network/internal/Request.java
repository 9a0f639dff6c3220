package com.dradanex.lib.network.internal;

import java.util.HashMap;
import java.util.Map;

/**
 * 一次请求: method, address and parameters. UserDelegate.request may add to the parameters before
 * the request is sent.
 */
public class Request {

	public static final int GET = 0;
	/**
	 * form-urlencoded body
	 */
	public static final int FORM_POST = 1;
	/**
	 * JSON body
	 */
	public static final int POST = 2;

	private final int method;
	private final String url;
	private final Map<String, Object> params = new HashMap<>();

	/**
	 * The parameters are copied, so additions made here never reach the caller's map.
	 */
	public Request(int method, String url, Map<String, ?> params) {
		this.method = method;
		this.url = url;
		if (params != null) {
			this.params.putAll(params);
		}
	}

	public int getMethod() {
		return method;
	}

	public String getUrl() {
		return url;
	}

	public Map<String, Object> getParams() {
		return params;
	}
}
