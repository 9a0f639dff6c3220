package com.dradanex.lib.location;

/**定位代理接口
 */
public interface LocationOption {
	
	/**
	 * 开始定位
	 */
	void startLocate(LocationCallback callback);
	
	/**
	 * 停止定位
	 */
	void stopLocate(LocationCallback callback);

}
