/*
 * Application entry for the user plugin: it registers itself with EventBus and initializes the
 * coupon check, database, user and message managers in that order, then writes any
 * Meta.COMMON_USER into the user table. Any exception during init is printed and dropped, so
 * startup goes on. On the main thread it handles two EventBus Message kinds: a broadcast whose
 * JSON payload is stored as an unread message before observers get the new unread count, and
 * INIT_SHOW_START, which launches GuideActivity.
 */
package com.dradanex.mall.app.user;

import android.app.Application;
import android.content.Intent;
import android.os.Message;

import com.dradanex.lib.common.Meta;
import com.dradanex.lib.message.MessageLibBean;
import com.dradanex.lib.message.MessageSubject;
import com.dradanex.lib.user.UserBean;
import com.dradanex.lib.utils.LocaleConfig;
import com.dradanex.lib.utils.Logger;
import com.dradanex.mall.app.user.message.MessageMgr;
import com.dradanex.mall.app.user.presenter.CouponCheckMgr;
import com.dradanex.mall.lib.utils.db.DatabaseMgr;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class UserApplication extends Application {

    public static final int FOR_THE_ALL      = 0;
    public static final int FOR_THE_PAHMENT  = 1;
    public static final int FOR_THE_GOODS    = 2;
    public static final int ORDER_DONE       = 3;

    public static final int ADD_ADDRESS      = 1;
    public static final int CHANGE_ADDRESS   = 2;

    public static int COMBINE_ADDR_ID = -1;

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init(){
        EventBus.getDefault().register(this);
        CouponCheckMgr.getInstance().init();
        // DatabaseMgr must be initialized before UserMgr.init, which takes its UserDao from it.
        DatabaseMgr.getInstance().init(this);
        UserMgr.getInstance().init(this);
        MessageMgr.getInstance().init(this);

        // A user already held in Meta.COMMON_USER is written through updateUser, which inserts or
        // updates by id.
        UserBean userBean = Meta.COMMON_USER;
        if(userBean != null){
            UserMgr.getInstance().updateUser(userBean);
        }

        LocaleConfig.putShowPageFlag(1L);
        Logger.i("mx_init_tag","用户插件已初始化");
    }

    /**
     * ThreadMode.MAIN delivers on the UI thread, where startActivity is called; Message values
     * with any other what are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void watchMessage(Message message) {
        if(message.what == Meta.MESSAGE_BROADCAST) {
            JSONObject jsonObject = (JSONObject) message.obj;
            if(jsonObject != null) {
                MessageLibBean messageBean = new MessageLibBean();
                try {
                    // getString, getInt and getLong throw JSONException for a missing key, so
                    // title, desc, first_class, timestamp, version and sub_class are required and
                    // the catch drops the whole message; serial_number and groupon_page are
                    // optional.
                    String messageTitle = jsonObject.getString("message_title");
                    String messageDesc = jsonObject.getString("message_desc");
                    int first_Class = jsonObject.getInt("first_class");
                    String serialNumber = "";
                    if (jsonObject.has("serial_number")){
                         serialNumber= jsonObject.getString("serial_number");
                         messageBean.setSerial_number(serialNumber);
                    }

                    long timeStamp = jsonObject.getLong("timestamp");
                    String version = jsonObject.getString("version");
                    String sub_Class = jsonObject.getString("sub_class");
                    if (jsonObject.has("groupon_page")){
                        String grouponPage = jsonObject.getString("groupon_page");
                        messageBean.setGroupon_page(grouponPage);
                    }

                    messageBean.setMessage_title(messageTitle);
                    messageBean.setMessage_desc(messageDesc);
                    messageBean.setFirstClass(String.valueOf(first_Class));
                    // u_t is set to the receive time in ms, while timestamp arrives in seconds and
                    // is scaled by 1000, so 1500000000 becomes 1500000000000.
                    messageBean.setU_t(System.currentTimeMillis());
                    // Sets serial_number again, which is empty when the key was absent.
                    messageBean.setSerial_number(serialNumber);
                    messageBean.setRead_status(0);
                    messageBean.setTimestamp(timeStamp * 1000L);
                    messageBean.setVersion(version);
                    messageBean.setSub_class(sub_Class);

                    MessageMgr.getInstance().insert(messageBean);
                    // The unread count is read back from MessageMgr after the insert, cast to int,
                    // and pushed to observers.
                    MessageSubject.getInstance().notifyObserver((int) MessageMgr.getInstance().getUnreadMessageCount());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else if (message.what == Meta.INIT_SHOW_START) {
            Intent intent = new Intent();
            intent.setClass(this, GuideActivity.class);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // FLAG_ACTIVITY_NEW_TASK is needed because the Application context, not an Activity,
            // starts GuideActivity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            LocaleConfig.putShowPageFlag(1L);
        }
    }

}
