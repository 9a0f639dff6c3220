/*
 * Holds string helpers for numbers, times and labels. isPoint accepts only plain unsigned decimals
 * with digits on both sides of the dot. The other helpers return their input unchanged when it
 * doesn't match that pattern.
 */
package com.dradanex.mall.app.order.utils;

import android.text.TextUtils;

import com.dradanex.lib.utils.Logger;

public class MyStringUtil {

	public static boolean isPoint(String num){
		// The match covers the whole string: "12.50" is true, while "12", ".5" and "-1.5" are
		// false.
		return num.matches("[0-9]+\\.[0-9]+");
	}
	/**
	 * 小数部分为0时去掉小数部分
	 */
	public static String getInteger(String num){
		String jg=num;
		if(isPoint(jg)){
			String[] jg1=jg.split("\\.");
			// "12.00" has fraction "00", which parses to 0, so the result is "12". A fraction too
			// long for an int makes parseInt throw.
			if(Integer.parseInt(jg1[1])==0){
				jg=jg1[0];
			}
		}
		return jg;
	}
	/**
	 * Truncates without rounding: "9.99" becomes "9".
	 */
	public static String getRemovePoint(String num){
		String jg=num;
		if(isPoint(jg)){
			jg=num.split("\\.")[0];
		}
		return jg;
	}
	public static String getRemovePointFromat(String num){
        String isnum =num;
        if(MyStringUtil.isDouble(num)){
            // "1234.56" becomes "1234" and "15.678" becomes "15.6". "5.678" and non-numeric text
            // come back unchanged.
            if(Double.parseDouble(num)>1000){
                isnum=MyStringUtil.getRemovePoint(num);
            }else if(Double.parseDouble(num)>10){
                isnum =MyStringUtil.getMaxPoint(num,1);
            }
        }
        return isnum;
	}
	public static boolean isDouble(String num){
		boolean flag =false;
		if(!TextUtils.isEmpty(num)){
			try{
				Double.parseDouble(num);
				flag =true;
			}catch(Exception e){
				Logger.w("数据类型转换失败："+e);
			}
		}
		return flag;
	}

	public static String getMaxPoint(String max,int num){
		String jg=max;
		if(isPoint(jg)){
			String[] hh=jg.split("\\.");
			jg=hh[0]+"."+hh[1].substring(0,Math.min(num,hh[1].length()));
		}
		return jg;
	}
	/**
	 * Turns seconds into "00:MM:SS" with the hour always 00. So 125 gives "00:02:05" and 3600
	 * gives "00:60:00".
	 */
	public static String getTimeFormat(long time){
		long minute=time/60;
		long secondnd=time%60;
		String mimTime;
		String timedesc;
		if(minute>=10){
			mimTime=String.valueOf(minute);
		}else {
			mimTime="0"+String.valueOf(minute);
		}
		if(secondnd>=10){
			timedesc="00:"+mimTime+":"+String.valueOf(secondnd);
		}else {
			timedesc="00:"+mimTime+":0"+String.valueOf(secondnd);
		}
		return timedesc;
	}

	public static boolean isInteger(String num){
		// The empty string matches. Leading zeros are refused only when the length is at least 2,
		// so "0" is true and "07" is false.
		boolean flag=num.matches("^[0-9]*$");
		if(flag){
			if(num.length()>=2){
				if(num.substring(0,1).equals("0")){
					flag=false;
				}
			}
		}
		return flag;
	}

    public static String getDeliverDistance(String deliver_distance){
        return "配送"+deliver_distance+"km";
    }
}
