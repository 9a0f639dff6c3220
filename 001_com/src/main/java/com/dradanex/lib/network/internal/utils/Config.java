/*
 * Process-wide static holders for an Android Context and a debug flag, read and written through
 * static accessors.
 */
package com.dradanex.lib.network.internal.utils;

import android.content.Context;

public class Config {
	/**
	 * Null until setContext is called.
	 */
	private static Context CONTEXT;
	
	/**
	 * Debug stays on until setDebug(false) is called.
	 */
	private static boolean DEBUG = true;

	public static boolean isDebuggable() {
		return DEBUG;
	}

	public static void setDebug(boolean debug) {
		DEBUG = debug;
	}

	public static Context getContext() {
		return CONTEXT;
	}

	public static void setContext(Context context) {
		CONTEXT = context;
	}
}
