/*
 * Unchecked exception for failures converting HTTP message bodies, holding only a message.
 */
package com.dradanex.lib.network.internal.exception;

public class HttpMessageConversionException extends RestClientException {

	public HttpMessageConversionException(String msg) {
		super(msg);
	}
}
