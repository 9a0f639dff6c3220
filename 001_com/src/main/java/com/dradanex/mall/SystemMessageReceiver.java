package com.dradanex.mall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;

import com.dradanex.lib.common.Meta;
import com.dradanex.lib.utils.Logger;

import org.greenrobot.eventbus.EventBus;

/**
 * On a connectivity change, logs the active network's name or that none is available. It then
 * reposts the NetworkInfo on EventBus as a Message whose what is Meta.SYSTEM_MESSAGE_BROADCAST.
 * Broadcasts with other actions are ignored.
 */
public class SystemMessageReceiver extends BroadcastReceiver {
    private ConnectivityManager cm;
    private NetworkInfo netInfo;

    @Override
    public void onReceive(Context context, Intent intent) {
        // 如果相等的话就说明网络状态发生了变化
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Null when no network is active; the message is still posted, with a null obj.
            netInfo = cm.getActiveNetworkInfo();

            if (netInfo != null && netInfo.isAvailable()) {
                Logger.e("当前网络名称：" + netInfo.getTypeName());
            } else {
                Logger.e("没有可用网络");
            }

            // obtain takes a Message from the shared pool instead of allocating a new one.
            Message message = Message.obtain();
            message.obj = netInfo;
            message.what = Meta.SYSTEM_MESSAGE_BROADCAST;

            EventBus.getDefault().post(message);
        }
    }
}
