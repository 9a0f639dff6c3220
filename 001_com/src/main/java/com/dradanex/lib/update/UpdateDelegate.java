/*
 * Process-wide singleton that hands update checks to an UpdateOption supplied by the app. Both
 * start methods call updateOption directly, so setUpdateOpdation must be called before either of
 * them.
 */
package com.dradanex.lib.update;

import android.content.Context;

public class UpdateDelegate {

	private static UpdateDelegate updateDelegate;
	private UpdateOption updateOption;

	private UpdateDelegate() {
	}

	/**
	 * Creates the instance lazily and checks again inside the class lock, so concurrent first
	 * calls construct only one.
	 */
	public static UpdateDelegate getInstance() {
		if (updateDelegate == null) {
			synchronized (UpdateDelegate.class) {
				if (updateDelegate == null) {
					updateDelegate = new UpdateDelegate();
				}
			}
		}
		return updateDelegate;
	}

	public void setUpdateOpdation(UpdateOption opdation) {
		updateOption = opdation;
	}

	/**
	 * isShow is passed on as the option's isForce argument.
	 */
	public void startCheckUpdate(Context context, UpdateCallback callback,boolean isShow) {
		updateOption.statCheckGeneralUpdate(context, callback,isShow);
	}
	public void startCheckUpdatePDE(Context context, UpdatePDECallback callback) {
		updateOption.statCheckGeneralUpdatePDE(context, callback);
	}
	
}
