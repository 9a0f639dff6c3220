/*
 * Parsed update: the optional Small manifest JSON and the plugins to patch.
 */
package com.dradanex.mall.common.install;

import java.util.List;

import org.json.JSONObject;

class UpdateManifest {
    public JSONObject manifest;
    public List<PluginInfo> plugins;
}
