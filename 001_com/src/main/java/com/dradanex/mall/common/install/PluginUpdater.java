/*
 * Drives a plugin update in steps that must run in order. downloadUpdate creates the manifest
 * handler and downloads the package as temp under PLUGIN_DIR. PluginDownloadCallback then unzips
 * it and calls parseManifest, which reads the update JSON into an UpdateManifest and sends it to
 * that handler. ManifestForwarder then calls applyPatches, which creates resultHandler and starts
 * PatchApplier.
 */
package com.dradanex.mall.common.install;

import android.os.Message;

import com.dradanex.lib.network.NetworkDelegate;
import com.dradanex.lib.utils.Logger;
import com.dradanex.mall.common.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PluginUpdater {
    private ManifestHandler handler;
    ResultHandler resultHandler;

    private String url;

    public PluginUpdater(String url) {
        this.url = url;
    }

    /**
     * resultHandler is set before the thread starts because PatchApplier posts its result to it.
     */
    final void applyPatches(UpdateManifest updateManifest, final ResultListener listener) {
        this.resultHandler = new ResultHandler(listener);
        new PatchApplier(this, updateManifest).start();
    }

    /**
     * Expects an optional manifest object and an updates array whose entries give pkg and a url
     * relative to PLUGIN_DIR; a missing updates array throws JSONException, which the download
     * callback reports as a failure.
     */
    public void parseManifest() throws JSONException {

        String json = PluginArchive.readUpdateJson();
        Logger.e("json:" + json);
        JSONObject result = new JSONObject(json);
        JSONObject manifest = result.has("manifest") ? result.getJSONObject("manifest") : null;

        JSONArray updates = result.getJSONArray("updates");
        int N = updates.length();
        List<PluginInfo> plugins = new ArrayList<>(N);
        JSONObject update;
        PluginInfo plugin;
        for (int i = 0; i < N; i++) {
            update = updates.getJSONObject(i);
            plugin = new PluginInfo();
            plugin.packageName = update.getString("pkg");
            plugin.url = StoragePaths.PLUGIN_DIR + update.getString("url");
            plugins.add(plugin);
        }

        UpdateManifest updateManifest = new UpdateManifest();
        updateManifest.manifest = manifest;
        updateManifest.plugins = plugins;

        // handler is the one made in downloadUpdate, so downloadUpdate must have run first.
        Message.obtain(handler, 1, updateManifest).sendToTarget();
    }

    public void downloadUpdate(final UpdateListener listener) {
        this.handler = new ManifestHandler(new ManifestForwarder(this, listener));

        File tempFile = new File(StoragePaths.PLUGIN_DIR + "temp");
        // Removes any leftover temp file before downloading under the same name.
        if(tempFile.exists()){
            tempFile.delete();
        }
        NetworkDelegate.getInstance().downloadFile(url, StoragePaths.PLUGIN_DIR, "temp", new PluginDownloadCallback(this, listener));



    }
}
