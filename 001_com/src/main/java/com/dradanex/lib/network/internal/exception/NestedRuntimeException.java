/*
 * Unchecked base exception for the network code, built from an optional message and an optional
 * cause.
 */
package com.dradanex.lib.network.internal.exception;

@SuppressWarnings("serial")
public class NestedRuntimeException extends RuntimeException {

	public NestedRuntimeException(String msg) {
		super(msg);
	}

	/**
	 * Leaves both the message and the cause null.
	 */
	public NestedRuntimeException() {

	}

	public NestedRuntimeException(String msg, Throwable ex) {
		super(msg, ex);
	}
}
