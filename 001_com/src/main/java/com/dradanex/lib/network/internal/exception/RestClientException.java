/*
 * Unchecked client error that may carry the NetworkResponse behind it. Only the response
 * constructor sets networkResponse; the other two constructors leave it null.
 */
package com.dradanex.lib.network.internal.exception;

import com.dradanex.lib.network.beans.NetworkResponse;

@SuppressWarnings("serial")
public class RestClientException extends NestedRuntimeException {

	public final NetworkResponse networkResponse;

	public RestClientException() {
        super();
        this.networkResponse = null;
    }

    /**
     * No message is given, so getMessage() returns null.
     */
    public RestClientException(NetworkResponse response) {
        this.networkResponse = response;
    }

	public RestClientException(String msg) {
        super(msg);
        this.networkResponse = null;
    }
}
