/*
 * A rest client exception built from a message alone, so networkResponse stays null.
 */
package com.dradanex.lib.network.internal.exception;

public class HttpMessageUnspectException extends RestClientException {

	public HttpMessageUnspectException(String msg) {
		super(msg);
	}

}
