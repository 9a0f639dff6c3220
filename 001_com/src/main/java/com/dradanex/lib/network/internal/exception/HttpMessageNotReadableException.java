/*
 * A conversion failure raised when a message cannot be read; the message is passed up unchanged.
 */
package com.dradanex.lib.network.internal.exception;

public class HttpMessageNotReadableException extends HttpMessageConversionException {

	public HttpMessageNotReadableException(String msg) {
		super(msg);
	}
}
