/*
 * Thread that installs a parsed plugin update. It first passes the manifest JSON, when present, to
 * Small.updateManifest, then for each plugin copies its extracted file into the bundle's patch
 * file and calls upgrade. Outcomes reach the updater's resultHandler as message code 1: false
 * after a failed manifest update or copy, true once all plugins are done.
 */
package com.dradanex.mall.common.install;

import android.os.Message;

import com.dradanex.lib.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import net.wequick.small.Bundle;
import net.wequick.small.Small;

class PatchApplier extends Thread {
    final PluginUpdater updater;
    final UpdateManifest manifest;

    PatchApplier(PluginUpdater updater, UpdateManifest manifest) {
        super();
        this.updater = updater;
        this.manifest = manifest;
    }

    @Override
    public void run() {
        // A null manifest skips the manifest step and goes straight to copying.
        if (manifest.manifest != null) {
            boolean isOk = Small.updateManifest(manifest.manifest, false);
            if (!isOk) {
                Message.obtain(updater.resultHandler, 1, false)
                        .sendToTarget();
                return;
            }
        }

        // 把补丁文件复制到插件的补丁路径并升级插件
        for (PluginInfo plugin : manifest.plugins) {
            Bundle bundle = Small.getBundle(plugin.packageName);
            File destFile = bundle.getPatchFile();
            try (FileOutputStream fileOutputStream = new FileOutputStream(destFile);
                 FileInputStream fileInputStream = new FileInputStream(new File(plugin.url))) {
                Logger.e("downloadUrl:" + plugin.url);
                Logger.e("file:" + destFile.getPath());
                // Copies in 1 MiB chunks; try-with-resources also closes both streams.
                byte[] buffer = new byte[1024 * 1024];
                int bytesRead = 0;
                while ((bytesRead = fileInputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, bytesRead);
                }
                fileOutputStream.flush();
                fileOutputStream.close();
                fileInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                Message.obtain(updater.resultHandler, 1, false)
                        .sendToTarget();
                return;
            }
            // Upgrade runs only after the whole patch file has been written.
            bundle.upgrade();
        }

        Message.obtain(updater.resultHandler, 1, true)
                .sendToTarget();
    }

}
