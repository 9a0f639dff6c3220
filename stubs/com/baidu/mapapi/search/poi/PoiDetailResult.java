/*
 * Stand-in for the Baidu map SDK's place-detail result; the replacement search never sends one.
 */
package com.baidu.mapapi.search.poi;

public class PoiDetailResult {
}
