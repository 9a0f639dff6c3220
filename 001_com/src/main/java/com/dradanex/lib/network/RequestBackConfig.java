/*
 * String markers naming response cases, each constant's value equal to its own field name.
 */
package com.dradanex.lib.network;

public class RequestBackConfig {

	public static final String FILE_BACK = "FILE_BACK";
	
	public static final String SUCCESS_ERROR = "SUCCESS_ERROR";

    /**
     * 无data字段返回
     * */
    public static final String SUCCESS_NO_DATA_BACK = "SUCCESS_NO_DATA_BACK";
}
