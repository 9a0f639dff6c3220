/*
 * Interface the app implements to run general and PDE update checks, reporting each result through
 * the given callback.
 */
package com.dradanex.lib.update;

import android.content.Context;

public interface UpdateOption {
	
	public void statCheckGeneralUpdate(Context context,UpdateCallback callback,boolean isForce);
	public void statCheckGeneralUpdatePDE(Context context,UpdatePDECallback callback);
}
