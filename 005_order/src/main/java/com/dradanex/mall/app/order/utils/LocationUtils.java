/*
 * Keeps a process-wide cached location and city and decides whether a new location fix is needed.
 * Only isHaveLocationData fills mlocation, preferring Meta.currentLocation over
 * Meta.histroyLocation, so getLocation returns a value only after isStartLocationData has run.
 * setLocationBean saves a fix as history with the current time and copies its city name and ID.
 */
package com.dradanex.mall.app.order.utils;

import com.dradanex.lib.common.Meta;
import com.dradanex.lib.location.Location;

public class LocationUtils {
    /**
     * Maximum age of the saved fix: 10*60*1000 = 600000 ms, ten minutes.
     */
    private static final long mtimeXZ=10*60*1000;
    private static Location mlocation;
    private static String cityID;
    private static String cityName;
    /**
     * 当前内存和历史记录中都没有位置信息时返回true，否则记下可用的位置信息
     */
    private static boolean isHaveLocationData(){
        if (Meta.currentLocation ==null){
            if (Meta.histroyLocation==null){
                return true;
            }else{
                mlocation= Meta.histroyLocation;
            }
        }else{
            mlocation= Meta.currentLocation;
        }
        return false;
    }

    /**
     * 没有位置信息或历史保存超过10分钟时需要重新定位
     */
    public static boolean isStartLocationData(){
        // Short-circuits when no location exists at all. Otherwise the saved time is still checked
        // even if a current location exists. For example, a fix saved 11 minutes ago gives 660000
        // >= 600000, so this returns true.
        return isHaveLocationData()||(System.currentTimeMillis()-Meta.histroyLocationTime>=mtimeXZ);
    }
    public static Location getLocation(){
        return mlocation;
    }
    /**
     * Does not update mlocation, and bean must not be null, because getCityName is called on it.
     */
    public static void setLocationBean(Location bean){
        Meta.histroyLocation=bean;
        Meta.histroyLocationTime=System.currentTimeMillis();
        setCityName(bean.getCityName());
        setCityID(bean.getCityID());
    }

    public static String getCityID() {
        return cityID;
    }

    private static void setCityID(String cityID) {
        LocationUtils.cityID = cityID;
    }

    public static String getCityName() {
        return cityName;
    }

    private static void setCityName(String cityName) {
        LocationUtils.cityName = cityName;
    }
}
