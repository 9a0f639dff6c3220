/*
 * Loads the start-page image. run first shows the newest cached image from startPageDir, then
 * requests the current splash data from the server with this object as the callback. onSplashData
 * uses needsDownload to decide whether the cached file is current. If it is not, onSplashData
 * saves the link type, name and link in the mall_start_page preferences and downloads the image,
 * named imagePrefix plus the server's u_t timestamp, handing the outcome to
 * SplashDownloadCallback. The numeric suffix after the prefix is how both directory scans tell
 * image versions apart.
 */
package com.dradanex.mall.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.dradanex.lib.common.Meta;
import com.dradanex.lib.network.CallBack;
import com.dradanex.lib.network.NetworkDelegate;
import com.dradanex.lib.utils.CommonUtils;
import com.dradanex.lib.utils.Logger;
import com.dradanex.mall.SplashBean;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

class SplashLoader implements CallBack , Runnable {
    final MyApplication application;
    private String imagePrefix;
    SplashLoader(MyApplication application){
        this.application = application;
        imagePrefix = "start_image_";
    }

    /**
     * Keeps the prefixed file with the largest timestamp seen so far and marks a file older than
     * the current best with deleteOnExit. Example: files _100, _300, _200 in that order keep _300
     * and mark _200; _100 was the best when it was seen, so it is not marked.
     */
    private void restoreCachedImage(String startPagePath, String startPageImagePrefix){
        File dir = new File(startPagePath);
        File[] files = dir.listFiles();
        File staredFile = null;
        long timestamp = 0L;
        if(files != null){
            for (File f : files) {
                String fname = f.getName();
                if(fname.startsWith(startPageImagePrefix)){
                    String ts = fname.substring(startPageImagePrefix.length() , fname.length());
                    long file_ts = Long.parseLong(ts);
                    if(timestamp > file_ts){
                        f.deleteOnExit();
                    }else{
                        timestamp = file_ts;
                        staredFile = f;
                    }
                }
            }
        }

        if(staredFile != null && application.startPageListener != null) {
            SharedPreferences sharedPreferences = application.getSharedPreferences("mall_start_page", Context.MODE_PRIVATE);
            // These values were saved by onSplashData when the image was requested; if never
            // saved, type defaults to 2 and the texts to empty.
            int type = sharedPreferences.getInt(MyApplication.START_PAGE_TYPE_KEY, 2);
            String name = sharedPreferences.getString(MyApplication.START_PAGE_NAME_KEY, "");
            String link = sharedPreferences.getString(MyApplication.START_PAGE_LINK_KEY, "");
            application.startPageListener.onImageReady(CommonUtils.compressImageFromFile(staredFile.getPath()), type, name, link);
        }
    }

    /**
     * Returns false when there is no usable splash data. Returns true when the downloaded flag is
     * unset, the directory cannot be listed, or no prefixed file matches the server's u_t.
     */
    private boolean needsDownload(String startPagePath, String startPageImagePrefix, SplashBean splash){
        if (splash == null) {
            return false;
        }else{
            SplashBean.Data data = splash.getData();
            if (data == null || data.isEmpty()) {
                return false;
            }else{
                SharedPreferences sharedPreferences = application.getSharedPreferences("mall_start_page", Context.MODE_PRIVATE);

                boolean hasDownload = sharedPreferences.getBoolean(MyApplication.START_PAGE_DOWNLOADED_KEY, false);
                if(!hasDownload){
                    return true;
                }

                File dir = new File(startPagePath);
                File[] files = dir.listFiles();
                if(files == null){
                    return true;
                }
                // timestamp starts at u_t and then tracks the last prefixed file, so each file is
                // compared with the one before it. Example: with u_t 500 and files _300 then _500,
                // _300 is deleted and the flag cleared; then _500 matches, the flag is set again,
                // and the method returns false.
                long timestamp = data.getU_t();
                for (File f : files) {
                    String fname = f.getName();
                    if(fname.startsWith(startPageImagePrefix)){
                        String ts = fname.substring(startPageImagePrefix.length() , fname.length());
                        long file_ts = Long.parseLong(ts);
                        if(timestamp > file_ts){
                            SharedPreferences.Editor sharedEditor = sharedPreferences.edit();
                            sharedEditor.putBoolean(MyApplication.START_PAGE_DOWNLOADED_KEY, false);
                            sharedEditor.apply();
                            f.delete();
                        }
                        if(data.getU_t() == file_ts){
                            // the current image is here, so it stays downloaded though an older one was deleted above
                            sharedPreferences.edit().putBoolean(MyApplication.START_PAGE_DOWNLOADED_KEY, true).apply();
                            return false;
                        }
                        // 后续文件与当前文件的时间戳比较
                        timestamp = file_ts;
                    }
                }

                // Reached when no file carries u_t; for example, only _100 with u_t 500 deletes
                // _100 and asks for a download.
                return true;
            }
        }
    }

    /**
     * Network errors are ignored; the image restoreCachedImage showed stays in place.
     */
    @Override
    public void onFailure(Exception ex) {
    }

    public void onSplashData(SplashBean splash) {
        // Responses with ret other than 1 are ignored, and nothing is downloaded.
        if (splash.getRet() == 1) {
            boolean need_download = needsDownload(application.startPageDir, imagePrefix,splash);
            if(need_download){
                Logger.e("need download start page");
                SplashBean.Data data = splash.getData();
                if(data != null){
                    // restoreCachedImage reads these keys on later runs and pairs them with the
                    // newest cached file.
                    SharedPreferences sharedPreferences = application.getSharedPreferences("mall_start_page", Context.MODE_PRIVATE);
                    SharedPreferences.Editor sharedEditor = sharedPreferences.edit();
                    sharedEditor.putInt(MyApplication.START_PAGE_TYPE_KEY, data.getAndroid_img_link_type());
                    sharedEditor.putString(MyApplication.START_PAGE_NAME_KEY, data.getName());
                    sharedEditor.putString(MyApplication.START_PAGE_LINK_KEY, data.getAndroid_img_link());
                    sharedEditor.apply();
                    // The file name is imagePrefix plus u_t, the format both directory scans
                    // parse.
                    NetworkDelegate.getInstance().downloadFile(splash.getData().getImg_path(), application.startPageDir, imagePrefix + splash.getData().getU_t(), new SplashDownloadCallback(this, data));
                }
            }else{
                Logger.e("not need download start page");
            }
        }
    }

    private static final String startpage_url = "https://mall.example" + "/app/layout/getStartPage";
    @Override
    public void run() {
        //先检查本地是否有ts
        restoreCachedImage(application.startPageDir, imagePrefix);
        Map<String, String> params = new HashMap<>();
        params.put("ip", Meta.PARAMS_IP);
        params.put("phone_type", Meta.PARAMS_PHONE_TYPE);
        // The query carries the IP and phone type from Meta; the reply arrives in onResponse as a
        // SplashBean.
        NetworkDelegate.getInstance().get(SplashBean.class, startpage_url, params, this);
    }

    @Override
    public void onResponse(Object response) {
        onSplashData((SplashBean)response);
    }
}
