/*
 * Callback receiving the UpdateManifest parsed from a downloaded plugin package.
 */
package com.dradanex.mall.common.install;

interface ManifestListener {
    void onManifest(UpdateManifest manifest);
}
