/*
 * Reports the device to the server as a fire-and-forget form POST. run() collects the push
 * registration id, device model, OS release, a fixed platform value and app name. It adds the
 * login token only for a logged-in user, then posts the map to ServerUrls.UPLOAD_DEVICE_URL.
 */
package com.dradanex.mall.network;

import android.content.Context;
import android.os.Build;

import cn.jpush.android.api.JPushInterface;

import com.dradanex.lib.network.CallBack;
import com.dradanex.lib.network.NetworkDelegate;
import com.dradanex.lib.user.UserDelegate;
import com.dradanex.mall.ServerUrls;

import java.util.HashMap;
import java.util.Map;

public class UploadDeviceInfo implements Runnable {
    /**
     * Used only to read the push registration id in run().
     */
    private Context context;

    public UploadDeviceInfo(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        Map<String, Object> paraMap = new HashMap<>();
        paraMap.put("device_id", JPushInterface.getRegistrationID(context));
        paraMap.put("device_name", Build.MODEL);
        paraMap.put("platform", 1);
        paraMap.put("device_os_version", Build.VERSION.RELEASE);
        paraMap.put("app_name", "meijiameixian");
        // force_login and token are sent together, and only while UserDelegate reports a login.
        if (UserDelegate.getInstance().isLogin()) {
            paraMap.put("force_login", 1);
            paraMap.put("token", UserDelegate.getInstance().getToken());
        }
        NetworkDelegate.getInstance().
                formPost(String.class
                        , ServerUrls.UPLOAD_DEVICE_URL, paraMap, new CallBack<String>() {
                    // Both outcomes are ignored, so a failed upload is neither retried nor
                    // reported.
                    @Override
                    public void onFailure(Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {

                    }
                });
    }
}
