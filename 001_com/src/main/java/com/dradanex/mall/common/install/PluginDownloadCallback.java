/*
 * Receives the plugin package download started by downloadUpdate. The finished file is unzipped
 * into PLUGIN_DIR and then parseManifest is called. Any exception there, or a failed download, is
 * reported as listener.onFailure, and progress is passed on as a percentage.
 */
package com.dradanex.mall.common.install;

import com.dradanex.lib.network.DownloadCallBack;
import com.dradanex.mall.common.StoragePaths;

import java.io.File;

class PluginDownloadCallback implements DownloadCallBack {
    final UpdateListener listener;
    final PluginUpdater updater;
    PluginDownloadCallback(PluginUpdater updater , UpdateListener listener){
        this.updater = updater;
        this.listener = listener;
    }

    public void onDownloaded(File file) {
        try {
            PluginArchive.unzip(file, new File(StoragePaths.PLUGIN_DIR));
            updater.parseManifest();
        }catch (Exception ex){
            ex.printStackTrace();
            if(listener != null) {
                listener.onFailure();
            }
        }
    }

    @Override
    public void onFailure(Exception ex) {
        if(listener != null) {
            listener.onFailure();
        }

    }

    @Override
    public void onProgressUpdate(long downloadSize, long totalSize, boolean done) {
        // Example: 512 of 2048 bytes gives 25.
        int percent =  (int)(downloadSize * 100 / totalSize);
        if(listener != null) {
            listener.onProgress(percent);
        }
    }

    @Override
    public void onResponse(Object response) {
        onDownloaded((File)response);
    }
}
