/*
 * Callback for PDE update checks, reporting success or a failure with an integer code.
 */
package com.dradanex.lib.update;

public interface UpdatePDECallback {
	
	void succeedUpdate();
	
	void filedUpdate(int result);
	
}
