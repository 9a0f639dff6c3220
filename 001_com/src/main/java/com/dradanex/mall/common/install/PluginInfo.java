/*
 * One plugin to upgrade: its package name and its extracted file path under PLUGIN_DIR.
 */
package com.dradanex.mall.common.install;

class PluginInfo {
    public String packageName;
    public String url;
}
