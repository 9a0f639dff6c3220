/*
 * Holds startup until the city, pickup-point and plugin/guide states have all been reported, then
 * schedules the app handler's result messages so the launch page stays up for at least
 * MIN_SHOW_TIME. launch starts a daemon thread whose run sends INIT_BEGIN and then waits on the
 * static LOCK. onMessage (from EventBus), onUpdate and InitDialogListener set the state fields and
 * notify LOCK, so run rechecks isReady. Each state is 0 until reported, then 1 or -1.
 */
package com.dradanex.mall.common;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dradanex.lib.common.Meta;
import com.dradanex.lib.utils.CommonUtils;
import com.dradanex.lib.utils.LocaleConfig;
import com.dradanex.lib.utils.Logger;
import com.dradanex.mall.network.CheckStoreStatus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InitChecker extends Thread implements CheckStoreStatus.StoreStatusCallBack {

    /**
     * 0 means pending, 1 a valid pickup point, and -1 none or an invalid one; it is
     * package-private so InitDialogListener can set it.
     */
    int storeState = 0;
    public final static long MIN_SHOW_TIME = 3000;    //启动页最少显示3秒
    public final static long FINISH_DELAY = 200;      //之后再延迟200ms
    /**
     * Snapshot of LocaleConfig's show-page flag, taken at construction; if the current value is
     * later larger, the welcome guide starts.
     */
    private long showPageFlag = -1;
    private int cityState = 0;
    private int guideState = 0;
    private Handler handler;
    /**
     * Static and shared with InitDialogListener: run waits on it, and each state change notifies
     * it.
     */
    static final Object LOCK = new Object();

    /**
     * A -1 counts as reported, so a missing city or store still lets startup proceed.
     */
    private boolean isReady(){
        return cityState != 0
                && storeState != 0
                && guideState != 0;
    }

    /**
     * Sends nothing unless guideState is 1. INIT_STORE_UNKNOWN goes out for store -1, INIT_SUCCESS
     * only for city 1 with store 1, and INIT_FINISH always at successTime.
     */
    private void scheduleMessages(long startAdvanceTime , long successTime){
        if(guideState == 1) { //欢迎导航完成后才处理

            if (storeState == -1) {
                handler.sendEmptyMessageDelayed(Meta.INIT_STORE_UNKNOWN, startAdvanceTime);
            }

            if (cityState == 1) {
                if (storeState == 1) {
                    handler.sendEmptyMessageDelayed(Meta.INIT_SUCCESS, startAdvanceTime); //已选择城市和自提点
                }
            }

            handler.sendEmptyMessageDelayed(Meta.INIT_FINISH, successTime);
        }
    }
    /**
     * The constructor registers with EventBus before the thread starts; as a daemon, the thread
     * does not keep the process alive.
     */
    public static void launch(Handler handler){
        InitChecker initChecker = new InitChecker(handler);
        initChecker.setDaemon(true);
        initChecker.setName("initialization");
        initChecker.start();
    }
    private InitChecker(Handler handler){
        this.handler = handler;
        this.showPageFlag = LocaleConfig.getShowPageFlag();
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessage(Message message){
        if(message.arg1 != Meta.INIT_ARG)
            return;
        switch (message.arg2){
            case Meta.INIT_ARG2_CITY:
                if(message.obj == null){
                    cityState = -1;
                }else{
                    cityState = 1;
                    Logger.i("mx_init_tag", "已选择城市");
                }
                break;
            case Meta.INIT_ARG2_STORE:
                String storeId = "";
                Bundle bundle = message.getData();
                if (bundle != null) {
                    storeId = bundle.getString("storeId");
                }

                // No storeId gives -1 at once; otherwise storeState stays 0 until CheckStoreStatus
                // reports through onUpdate, so run keeps waiting.
                if (storeId == null || storeId.length() == 0 ) {
                    storeState = -1;
                }else{
                    Logger.i("mx_init_tag", "已选择自提点");
                    handler.post(new CheckStoreStatus(storeId, this));
                }

                break;
            case Meta.INIT_ARG2_PLUGINS:
                guideState = 1;
                // guideState becomes 1 either way; a show-page flag newer than the snapshot starts
                // the welcome guide, otherwise plugins are reported ready.
                if(showPageFlag < LocaleConfig.getShowPageFlag()) {
                    Message msg = new Message();
                    msg.what = Meta.INIT_SHOW_START;
                    EventBus.getDefault().post(msg);
                    Logger.i("mx_init_tag", "开始欢迎导航");
                }else{
                    Message msg = new Message();
                    msg.what = Meta.INIT_TRIGGER;
                    EventBus.getDefault().post(msg);
                    Logger.i("mx_init_tag", "插件已经组装完毕");
                }
                break;
            case Meta.INIT_ARG2_STARTED:
                Message msg = new Message();
                msg.what = Meta.INIT_TRIGGER;
                EventBus.getDefault().post(msg);
                Logger.i("mx_init_tag", "插件已经组装完毕");
                break;
        }
        // Wakes run after any handled message so it re-evaluates isReady.
        synchronized (LOCK){
            LOCK.notify();
        }
    }

    @Override
    public void onUpdate(int status) {
        // The dialog cannot be cancelled, so storeState stays 0 and run keeps waiting until the
        // dialog's button runs InitDialogListener.
        if(status == -1){
            Logger.i("mx_init_tag", "自提点失效，选择跳转");
            Activity currentActivity = CommonUtils.getTopActivity();
            if(currentActivity != null) {
                AppAlertDialog.Builder builder = new AppAlertDialog.Builder(currentActivity);
                builder.setMessage("自提点失效了，重新选择一个吧！");
                builder.setCancelable(false);
                builder.setPrimaryButton("确定", new InitDialogListener(this));
                builder.build();
                builder.show();
            }else{
                // 没有可以提示的界面：与点击"确定"相同，重新选择自提点
                storeState = -1;
                synchronized (LOCK){
                    LOCK.notify();
                }
            }

        }else{
            storeState = 1;
            synchronized (LOCK){
                LOCK.notify();
            }
        }
    }

    @Override
    public synchronized void run() {

        long start = System.currentTimeMillis();
        synchronized (LOCK){

            if(handler == null)
                return;

            handler.sendEmptyMessage(Meta.INIT_BEGIN);
            try {
                // Loops because a notify can arrive before every state is set.
                while (!isReady()){
                    LOCK.wait();
                }
            }catch (InterruptedException e){
                e.printStackTrace();
            }
            long now = System.currentTimeMillis();
            long diff = now - start;

            // Example: if ready after 1200 ms, diff is 1200, so the success messages go at 1800 ms
            // and INIT_FINISH at 2000 ms, 3200 ms after start; if ready after 4000 ms, they go at
            // once and finish follows after 200 ms.
            if (now - start > MIN_SHOW_TIME) {
                scheduleMessages(0 , FINISH_DELAY);
            }else{
                scheduleMessages(MIN_SHOW_TIME - diff , MIN_SHOW_TIME - diff + FINISH_DELAY);
            }

            EventBus.getDefault().unregister(this);
        }

    }
}
