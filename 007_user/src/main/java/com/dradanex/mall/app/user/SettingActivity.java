/*
 * Settings screen that shows the external cache size and sends taps on its rows to cache clearing,
 * update checking, the app-store page, sharing, the about page and logout. Logout runs as a
 * confirm dialog, then a form POST with the device registration id and token. Only a ret of 1
 * leads to logoutSuccess, which wipes the database, the cache folder, SharedInfo and cookies,
 * opens login through Small and posts LOGOUT_SUCCESS_CODE on EventBus. The updateContorl flag is
 * shared by checkUpdate and the UpdateCallback methods, so a new check starts only after a
 * callback has cleared it.
 */
package com.dradanex.mall.app.user;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradanex.lib.common.Meta;
import com.dradanex.lib.network.CallBack;
import com.dradanex.lib.network.NetworkDelegate;
import com.dradanex.lib.update.UpdateCallback;
import com.dradanex.lib.update.UpdateDelegate;
import com.dradanex.lib.user.UserDelegate;
import com.dradanex.lib.utils.CommonUtils;
import com.dradanex.lib.utils.DataCleanManager;
import com.dradanex.lib.utils.Logger;
import com.dradanex.lib.utils.MyUIUtils;
import com.dradanex.lib.utils.SharePreferenceUtils;
import com.dradanex.lib.utils.SharedInfo;
import com.dradanex.mall.app.user.network.ApiParams;
import com.dradanex.mall.app.user.network.response.DeleteAddressResponse;
import com.dradanex.mall.lib.utils.MallBaseActivity;
import com.dradanex.mall.lib.utils.db.DatabaseMgr;
import com.dradanex.mall.lib.utils.views.TitleBar;
import com.dradanex.mall.lib.utils.widget.MyDialog;
import com.dradanex.mall.lib.utils.widget.ShareDialog;

import java.util.HashMap;

import net.wequick.small.Small;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置界面
 */
public class SettingActivity extends MallBaseActivity implements View.OnClickListener, UpdateCallback {
    private TitleBar titleBar;
    /**
     * The clickable rows all route to this activity's onClick, which dispatches on their view ids.
     */
    private RelativeLayout clearCache, update, evaluate, share, about;
    private LinearLayout logoutLl;
    private TextView cacheTv;

    /* 清除缓存路径 */
    private String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.dradanex.mall/cache";
    /**
     * True from the moment an update check starts until succeedUpdate or filedUpdate clears it;
     * while true, update taps do nothing.
     */
    private boolean updateContorl = false;
    /**
     * Holds the result of the builder chain in logout; both the cancel listener and logoutSuccess
     * dismiss through it.
     */
    private MyDialog.Builder dialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before loadData, because loadData writes into cacheTv, which initView
        // looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
        loadData();
    }

    private void initView() {
        titleBar = findViewById(R.id.setting_title_bar);
        titleBar.setTitle(getString(R.string.setting));
        clearCache = findViewById(R.id.setting_clear_cache_rl);
        update = findViewById(R.id.setting_update_rl);
        evaluate = findViewById(R.id.setting_evaluate_rl);
        share = findViewById(R.id.setting_share_rl);
        about = findViewById(R.id.setting_about_us_rl);
        cacheTv = findViewById(R.id.setting_cache_tv);
        logoutLl = findViewById(R.id.setting_logout_ll);
        Button logOutBtn = findViewById(R.id.setting_logout_btn);
        logOutBtn.setOnClickListener(this);

        titleBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        clearCache.setOnClickListener(this);
        update.setOnClickListener(this);
        evaluate.setOnClickListener(this);
        share.setOnClickListener(this);
        about.setOnClickListener(this);
        // The logout row is shown only when UserDelegate reports a logged-in user; this is read
        // once, when the screen is created.
        if (UserDelegate.getInstance().isLogin())
            logoutLl.setVisibility(View.VISIBLE);
        else
            logoutLl.setVisibility(View.GONE);
    }

    private void loadData() {
        try {
            // The size shown is measured on the app's external cache dir by DataCleanManager; any
            // exception is printed and the label keeps its layout text.
            cacheTv.setText(DataCleanManager.getCacheSize(getContext().getExternalCacheDir()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The title bar back button has its own listener, so only the five rows and the logout
        // button arrive here.
        switch (v.getId()) {
            case R.id.setting_clear_cache_rl:
                clearCache();
                break;
            case R.id.setting_update_rl:
                checkUpdate();
                break;
            case R.id.setting_evaluate_rl:
                evaluate();
                break;
            case R.id.setting_share_rl:
                share();
                break;
            case R.id.setting_about_us_rl:
                aboutUs();
                break;
            case R.id.setting_logout_btn:
                logout();
                break;
            default:
                break;
        }
    }

    private void logout() {
        // The positive button only starts the network request; the dialog stays open until
        // logoutSuccess dismisses it.
        dialog = new MyDialog.Builder(getContext())
                .setMessage(getString(R.string.setting_are_user_sure))
                .setNegativeButton(getString(R.string.setting_cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(getString(R.string.setting_sure), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        request();
                    }
                })
                .create().show();
    }

    private void request() {
        // The form fields are the device registration id held in Meta and the current user token.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("device_id", Meta.JPUSH_REGISTRATION_ID);
        param.put("token", UserDelegate.getInstance().getToken());
        NetworkDelegate.getInstance().formPost(DeleteAddressResponse.class, ApiParams.logOut, param, new CallBack<DeleteAddressResponse>() {
            @Override
            public void onResponse(DeleteAddressResponse response) {
                // A ret of 1 counts as success; any other value shows the server's error message
                // as a toast.
                if (response.getRet() == 1) {
                    logoutSuccess();
                } else {
                    Toast.makeText(getContext(), response.getError().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            public void onFailure(Exception error) {
            }

        });
    }

    private void logoutSuccess() {
        // The order matters: local data and the cache folder are wiped, the login route is opened
        // and all activities are finished, then SharedInfo and cookies are cleared.
        DatabaseMgr.getInstance().clearAll();
        DataCleanManager.deleteFolderFile(path, true);
        // 跳转到登录页面
        Small.openUri("login/detail", getContext());
        finishAll();
        SharedInfo.clear();
        CookieManager manager= CookieManager.getInstance();
        manager.removeAllCookie();
        dialog.dismiss();
        // Message.obtain takes a Message from Android's pool; EventBus subscribers to Message
        // check what to react to the logout.
        Message message = Message.obtain();
        message.what = Meta.LOGOUT_SUCCESS_CODE;
        EventBus.getDefault().post(message);
    }

    /**
     * 关于我们
     */
    private void aboutUs() {
        CommonUtils.startWebActivity(this, ApiParams.getAboutUsUrl(), getString(R.string.setting_about_us));
    }

    /**
     * 分享
     */
    private void share() {
        // Runs before the four getParam reads of the share settings, each of which defaults to an
        // empty string.
        SharePreferenceUtils.getAppConfig(getContext());
        String shareUrl = SharePreferenceUtils.getParam("share_url", "");
        String shareTitle = SharePreferenceUtils.getParam("share_title", "");
        String shareDesc = SharePreferenceUtils.getParam("share_desc", "");
        String shareImg = SharePreferenceUtils.getParam("share_img", "");

        // Without a share URL, as judged by CommonUtils.isNotNull, the tap does nothing; title,
        // description and image may still be empty.
        if (!CommonUtils.isNotNull(shareUrl))
            return;
        ShareDialog.Builder builder = new ShareDialog.Builder(getContext());
        builder.create(shareUrl, shareImg, shareTitle, shareDesc).show();
    }

    /**
     * 评价
     */
    private void evaluate() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + this.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(getContext(), "Couldn't launch the market !", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 检查更新
     */
    private void checkUpdate() {
        // The flag is set before the check starts and cleared by succeedUpdate or by filedUpdate
        // for codes 102 to 106.
        if (!updateContorl) {
            updateContorl = true;
            UpdateDelegate.getInstance().startCheckUpdate(this, this, true);
        }
    }

    /**
     * 清除缓存
     */
    private void clearCache() {

        // The cancel listener is empty; the confirm button deletes the folder at path and sets the
        // label to 0M directly instead of measuring again.
        MyDialog.Builder myDialog = new MyDialog.Builder(getContext());
        myDialog.setMessage("是否清除缓存");
        myDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        myDialog.setPositiveButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataCleanManager.deleteFolderFile(path, true);
                cacheTv.setText("0M");
            }
        }).create();
        myDialog.show();
    }

    /**
     * Success callback from UpdateDelegate; it clears updateContorl so a later tap can check
     * again.
     */
    public void succeedUpdate() {
        Logger.i("-----------更新成功");
        updateContorl = false;
    }

    /**
     * Each listed code logs its reason and clears updateContorl, and only 104 also tells the user
     * by toast; any other code leaves the flag unchanged.
     */
    public void filedUpdate(int code) {
        switch (code) {
            case 106://MD5校验失败
                Logger.i("-----------MD5效验失败");
                updateContorl = false;
                break;
            case 104://无需更新
                Logger.i("-----------无需更新");
                updateContorl = false;
                MyUIUtils.makeToast(this, "已经是最新版本了！");
                break;
            case 103://没有网络无法更新
                Logger.i("-----------没有网络无法更新");
                updateContorl = false;
                break;
            case 102://下载失败
                Logger.i("-----------下载APP失败");
                updateContorl = false;
                break;
            case 105://下载取消
                Logger.i("-----------取消更新");
                updateContorl = false;
                break;
        }
    }
}
