package com.dradanex.lib.network.beans;

import java.util.Map;

/**
 * 网络原始返回: the status, the raw body and the headers of one answer, before it is converted.
 * UserDelegate.response sees every one of them.
 */
public class NetworkResponse {

	public final int statusCode;

	/**
	 * The body as received; empty, never null.
	 */
	public final byte[] data;

	public final Map<String, String> headers;

	public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers) {
		this.statusCode = statusCode;
		this.data = data;
		this.headers = headers;
	}
}
