/*
 * Listener told whether an update check succeeded, or that it failed with an integer result code.
 */
package com.dradanex.lib.update;

public interface UpdateCallback {
	
	void succeedUpdate();
	
	void filedUpdate(int result);
	
}
