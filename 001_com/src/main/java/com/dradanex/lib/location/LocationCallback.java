package com.dradanex.lib.location;

/**
 * 定位回调
 */
public interface LocationCallback {
	/**
	 * 收到经纬度
	 * @param location
	 */
	void onReceiveLocation(Location location);
}
