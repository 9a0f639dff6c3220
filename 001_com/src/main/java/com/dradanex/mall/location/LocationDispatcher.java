/*
 * Registers itself with LocationDelegate in init and answers each startLocate at once from the
 * system's cached fixes. Every enabled provider is asked for its last known location and the
 * newest one is kept; no fresh updates are requested. The winner is stored in Meta.currentLocation
 * and handed to the callback, and nothing happens when no provider has a fix.
 */
package com.dradanex.mall.location;

import android.content.Context;
import android.location.LocationManager;

import com.dradanex.lib.common.Meta;
import com.dradanex.lib.location.Location;
import com.dradanex.lib.location.LocationCallback;
import com.dradanex.lib.location.LocationDelegate;
import com.dradanex.lib.location.LocationOption;

/**
 * 定位系统：以系统定位服务最近一次的位置回答 LocationDelegate 的定位请求
 */
public class LocationDispatcher implements LocationOption {
    private final Context context;

    private LocationDispatcher(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        LocationDelegate.getInstance().setLocationOption(new LocationDispatcher(context));
    }

    @Override
    public void startLocate(LocationCallback callback) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        android.location.Location last = null;
        try {
            for (String provider : manager.getProviders(true)) {
                android.location.Location l = manager.getLastKnownLocation(provider);
                // The fix with the larger getTime wins; for example, a network fix at time 2000
                // replaces a GPS fix at time 1000.
                if (l != null && (last == null || l.getTime() > last.getTime())) {
                    last = l;
                }
            }
        } catch (SecurityException e) {
            // Without location permission the scan counts as finding nothing, so neither
            // Meta.currentLocation nor the callback is touched.
            last = null;
        }
        if (last != null) {
            Location location = new Location();
            location.setLatitude(last.getLatitude());
            location.setLongitude(last.getLongitude());
            Meta.currentLocation = location;
            if (callback != null) {
                callback.onReceiveLocation(location);
            }
        }
    }

    @Override
    public void stopLocate(LocationCallback callback) {
    }
}
