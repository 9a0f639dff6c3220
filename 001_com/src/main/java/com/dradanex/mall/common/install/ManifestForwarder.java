/*
 * Receives the parsed update manifest and starts patch application, wrapping itself in a
 * ResultForwarder so the outcome reaches the stored UpdateListener.
 */
package com.dradanex.mall.common.install;

class ManifestForwarder implements ManifestListener {
    final PluginUpdater updater;
    final UpdateListener listener;

    ManifestForwarder(PluginUpdater updater, UpdateListener listener) {
        this.updater = updater;
        this.listener = listener;
    }

    @Override
    public void onManifest(UpdateManifest manifest) {

        updater.applyPatches(manifest, new ResultForwarder(this));

    }
}
