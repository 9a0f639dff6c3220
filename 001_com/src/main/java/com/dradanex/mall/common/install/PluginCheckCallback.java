/*
 * Handles the reply to the plugin version check. With ret 1, it compares the stored plugin_code
 * against the server's min_code and code. Below min_code, it shows a blocking update dialog whose
 * confirm button downloads the update and later releases startup. Below code only, it downloads
 * silently on Wi-Fi and saves code when done. Otherwise, including on malformed JSON or with no
 * top activity, it calls callback.onReady at once.
 */
package com.dradanex.mall.common.install;

import android.app.Activity;
import android.view.View;

import com.dradanex.lib.network.CallBack;
import com.dradanex.lib.utils.CommonUtils;
import com.dradanex.lib.utils.OtherSharePreferenceUtils;
import com.dradanex.mall.update.UpdateUtils;
import com.dradanex.mall.update.weight.UpdateProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

final class PluginCheckCallback implements CallBack {
    final ReadyCallback callback;
    PluginCheckCallback(ReadyCallback callback){
        this.callback = callback;
    }
    public void handleResponse(String json) {
        try {
            JSONObject result = new JSONObject(json);
            if(result.has("ret")) {
                if (result.getInt("ret") == 1) {
                    JSONObject data = result.getJSONObject("data");
                    String updateUrl = data.getString("updateUrl");
                    // Installed plugin version; defaults to 1 when never saved.
                    int pluginVersion = OtherSharePreferenceUtils.getParam("plugin_code", 1);

                    JSONObject config = data.getJSONObject("config");
                    int codeValue = config.getInt("code");
                    int minCode = config.getInt("min_code");
                    String message = config.getString("message");
                    // Example: stored 1, min_code 2, code 3 gives the forced dialog; stored 2 with
                    // the same values gives a silent update on Wi-Fi; stored 3 gives nothing.
                    if (minCode > pluginVersion) {
                        Activity topActivity = CommonUtils.getTopActivity();
                        if(topActivity != null) {
                            UpdateProgressDialog.Builder builder = new UpdateProgressDialog.Builder(topActivity);
                            builder.setTitle(message);
                            builder.setMessage("插件版本" + ":" + codeValue);
                            builder.setConfirmListener(new UpdateClickListener(this, builder, updateUrl, topActivity, codeValue));
                            builder.create(true);
                            builder.getProgressPercentText().setVisibility(View.GONE);
                            builder.show();
                            // Returning skips onReady here; ProgressBarListener calls it once the
                            // forced update completes or fails.
                            return;
                        }
                    } else {
                        if (codeValue > pluginVersion) {
                            // Without Wi-Fi the optional update is skipped; plugin_code is
                            // unchanged, so the next check sees the same gap.
                            if (UpdateUtils.isWifiConnected(PluginChecker.context)) {
                                PluginUpdater pluginUpdater = new PluginUpdater(updateUrl);
                                // 插件版本在更新完成后才保存，失败了下次启动再更新
                                pluginUpdater.downloadUpdate(new UpdateListener() {
                                    @Override
                                    public void onProgress(int progress) {
                                    }

                                    @Override
                                    public void onComplete() {
                                        OtherSharePreferenceUtils.setParam("plugin_code", codeValue);
                                    }

                                    @Override
                                    public void onFailure() {
                                    }
                                });
                            }
                        }

                    }

                }
            }
        } catch (JSONException ex) {

        }

        // Also reached right after a silent download starts, so the app starts without waiting for
        // it.
        if(callback != null) {
            callback.onReady();
        }
    }
    @Override
    public void onFailure(Exception e) {
        // A failed request still releases startup.
        if(callback != null) {
            callback.onReady();
        }
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((String)response);
    }
}
