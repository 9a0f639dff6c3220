/*
 * Stand-in for the Baidu map SDK's place record (part of the POI search replacement, see PoiSearch).
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public String address;
    public String city;
    public LatLng location;
}
