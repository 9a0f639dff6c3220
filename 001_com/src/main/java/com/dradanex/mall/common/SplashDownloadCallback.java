/*
 * Receives the splash image download that SplashLoader starts. A delivered file is compressed and
 * passed, with the link type, name and link from the server data, to the application's
 * startPageListener. When progress reports done, it records in the mall_start_page preferences
 * that the image is downloaded, a flag that needsDownload reads.
 */
package com.dradanex.mall.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.dradanex.lib.network.DownloadCallBack;
import com.dradanex.lib.utils.CommonUtils;
import com.dradanex.mall.SplashBean;

import java.io.File;

class SplashDownloadCallback implements DownloadCallBack {
    final SplashLoader loader;
    final SplashBean.Data data;
    SplashDownloadCallback(SplashLoader loader , SplashBean.Data data){
        this.loader = loader;
        this.data = data;
    }
    public void onImageDownloaded(File file) {

        // Without a listener the image is not shown now; the file stays in startPageDir for
        // restoreCachedImage to pick up.
        if(file != null && loader.application.startPageListener != null){
            loader.application.startPageListener.onImageReady(CommonUtils.compressImageFromFile(file.getPath()), data.getAndroid_img_link_type(), data.getName(), data.getAndroid_img_link());
        }

    }

    @Override
    public void onFailure(Exception e) {

    }

    @Override
    public void onProgressUpdate(long downloadSize, long totalSize, boolean done) {
        if(done) {
            SharedPreferences sharedPreferences = loader.application.getSharedPreferences("mall_start_page", Context.MODE_PRIVATE);
            SharedPreferences.Editor sharedEditor = sharedPreferences.edit();
            sharedEditor.putBoolean(MyApplication.START_PAGE_DOWNLOADED_KEY, true);
            sharedEditor.apply();
        }
    }

    @Override
    public void onResponse(Object response) {
        onImageDownloaded((File)response);
    }
}
