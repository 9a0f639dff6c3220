/*
 * Receives a drawable, a location array, the image size and a view width when an animation starts.
 */
package com.dradanex.lib.utils;

import android.graphics.drawable.Drawable;

public interface AddGoodsAnimationCallBack {
	public void onAnimationStart(Drawable bitmapDrawable,int[] location,int imageWidth,int imageHeight,int viewWidth);
}
