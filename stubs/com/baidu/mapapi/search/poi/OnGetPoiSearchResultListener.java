/*
 * Stand-in for the Baidu map SDK's search listener (part of the POI search replacement, see PoiSearch).
 */
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {
    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailResult result);
}
