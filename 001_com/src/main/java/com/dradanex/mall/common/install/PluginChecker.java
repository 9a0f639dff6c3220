/*
 * Starts the plugin version check. setContext must run first: without a context, checkForUpdate
 * calls callback.onReady at once and sends no request. Otherwise it queries the update endpoint
 * with project name and version, and PluginCheckCallback parses the reply.
 */
package com.dradanex.mall.common.install;

import android.content.Context;

import com.dradanex.lib.common.Meta;
import com.dradanex.lib.network.NetworkDelegate;

import java.util.HashMap;
import java.util.Map;

/**
 * 检查插件版本，确定是否需要升级。
 *
 */
public class PluginChecker {

    static Context context;
    public static void setContext( Context context){
        PluginChecker.context = context;
    }

    private static final String update_url ="https://mall.example/app/appProject/getNewPlug";

    public static void checkForUpdate(final ReadyCallback callback){
        if(context == null){
            if(callback != null){
                callback.onReady();
            }
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("project", Meta.PARAMS_PROJECT_NAME);
        params.put("version", Meta.PARAMS_VERSION);
        NetworkDelegate.getInstance().get(String.class, update_url, params, new PluginCheckCallback(callback));
    }
}
