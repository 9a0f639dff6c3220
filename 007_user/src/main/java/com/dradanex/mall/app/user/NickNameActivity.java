/*
 * Lets the user change the nickname: the field is filled from the stored user, and Save sends the
 * trimmed text as a form post under "nickname". Empty input is refused before any request is made.
 * When the reply has ret 1, the stored user takes the new name, an EventBus Message carrying
 * ALTER_NICK_NAME_CODE in its what field is posted, and the page closes. Any other reply, or a
 * failed request, only shows a toast and leaves the page open.
 */
package com.dradanex.mall.app.user;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.dradanex.lib.common.Meta;
import com.dradanex.lib.network.CallBack;
import com.dradanex.lib.network.NetworkDelegate;
import com.dradanex.lib.user.UserBean;
import com.dradanex.lib.user.UserDelegate;
import com.dradanex.lib.utils.MyUIUtils;
import com.dradanex.mall.app.user.network.ApiParams;
import com.dradanex.mall.app.user.network.response.LoginChangePwdResponse;
import com.dradanex.mall.lib.utils.MallBaseActivity;
import com.dradanex.mall.lib.utils.views.TitleBar;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

/**
 * 修改昵称 (route user/nickname). Saved, the user kept on the phone takes the new nickname and
 * ALTER_NICK_NAME_CODE (1301) is posted so the Mine tab shows it.
 */
public class NickNameActivity extends MallBaseActivity {
    private EditText mNickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nick_name);
        TitleBar titleBar = (TitleBar) findViewById(R.id.change_title_bar);
        titleBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mNickname = (EditText) findViewById(R.id.change_nickname);
        UserBean user = UserDelegate.getInstance().getUserBean();
        // With no logged-in user, or a user without a nickname, the field starts empty.
        if (user != null && user.getNickname() != null) {
            mNickname.setText(user.getNickname());
        }
        findViewById(R.id.bt_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes input of only spaces empty, so save rejects it; for example "
                // Tom " is sent as "Tom".
                save(mNickname.getText().toString().trim());
            }
        });
    }

    private void save(final String nickname) {
        // This check runs before the request, so an empty name never reaches the server.
        if (nickname.length() == 0) {
            MyUIUtils.makeToast(this, getString(R.string.modify_nickname));
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("nickname", nickname);
        // nickname is final so the callback stores exactly the value that was sent.
        NetworkDelegate.getInstance().formPost(LoginChangePwdResponse.class, ApiParams.changeNickname, params, new CallBack<LoginChangePwdResponse>() {
            @Override
            public void onResponse(LoginChangePwdResponse response) {
                // Only ret 1 counts as success; the local user changes only after the server
                // accepts the new name.
                if (response.getRet() == 1) {
                    UserBean user = UserDelegate.getInstance().getUserBean();
                    if (user != null) {
                        user.setNickname(nickname);
                        UserDelegate.getInstance().updateUser(user);
                    }
                    Message message = new Message();
                    // Listeners tell this event apart by its what field, not by obj.
                    message.what = Meta.ALTER_NICK_NAME_CODE;
                    EventBus.getDefault().post(message);
                    // The page closes only on success, so a rejected name can be edited and sent
                    // again.
                    finish();
                } else if (response.getError() != null) {
                    MyUIUtils.makeToast(NickNameActivity.this, response.getError().getMsg());
                }
            }

            @Override
            public void onFailure(Exception e) {
                // A network failure keeps the typed name in the field.
                MyUIUtils.makeToast(NickNameActivity.this, getString(R.string.lib_common_no_net));
            }
        });
    }
}
