/*
 * Passes start and stop location requests on to a LocationOption that is set at runtime, through
 * one lazily created singleton whose getInstance is synchronized. Until setLocationOption is
 * called, both calls do nothing and the callback never fires.
 */
package com.dradanex.lib.location;

public class LocationDelegate {

	private static LocationDelegate locationDelegate;
	private LocationOption locationOption;

	private LocationDelegate() {
	}

	public static synchronized LocationDelegate getInstance() {
		if (locationDelegate == null) {
			locationDelegate = new LocationDelegate();
		}
		return locationDelegate;
	}

	public void setLocationOption(LocationOption locationOption) {
		this.locationOption = locationOption;
	}

	public void startLocate(LocationCallback callback) {
		if (locationOption != null) {
			locationOption.startLocate(callback);
		}
	}

	public void stopLocate(LocationCallback callback) {
		if (locationOption != null) {
			locationOption.stopLocate(callback);
		}
	}

}
