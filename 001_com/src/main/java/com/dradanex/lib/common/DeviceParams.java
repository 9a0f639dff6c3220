/*
 * Plain mutable holder for a device's user, app, platform and OS details and its registration
 * times.
 */
package com.dradanex.lib.common;

public class DeviceParams {
    public String user_id;
    public String device_id;
    public String app_version;
    public String platform;//该设备使用平台

    public String device_os_version;
    public String device_name;

    /**
     * Nothing here checks the units of these times or that the first comes before the last.
     */
    public long last_register_time;
    public long first_register_time;
}
