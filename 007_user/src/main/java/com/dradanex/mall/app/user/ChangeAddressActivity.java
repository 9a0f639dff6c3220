/*
 * Adds a new address or edits an existing one. onCreate reads the mode, the caller's whereFrom and
 * any address to edit, then prefills the four fields from that address. A tap on the commit button
 * form-posts the trimmed fields, together with the id when editing, to either the add URL or the
 * update URL. A reply with ret 1 and data goes to saved(), which shows a toast, may hand the
 * address to the order over EventBus, and returns RESULT_OK. Any other reply only shows a toast,
 * and the screen stays open.
 */
package com.dradanex.mall.app.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dradanex.lib.network.CallBack;
import com.dradanex.lib.network.NetworkDelegate;
import com.dradanex.lib.utils.MyUIUtils;
import com.dradanex.mall.app.user.network.ApiParams;
import com.dradanex.mall.app.user.network.response.ChangeAddressResponse;
import com.dradanex.mall.lib.utils.MallBaseActivity;
import com.dradanex.mall.lib.utils.base.model.ChangeAddressBean;
import com.dradanex.mall.lib.utils.base.model.UserAddressBean;
import com.dradanex.mall.lib.utils.views.TitleBar;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

/**
 * 新增/编辑收货地址. Extras: "change_status" (UserApplication.ADD_ADDRESS or CHANGE_ADDRESS),
 * "bean" (the address edited), "mine_pay" (the address screen's whereFrom). Saved, it returns
 * RESULT_OK; when picking for an order (514) a usable saved address is also posted (256) and the
 * result says "picked".
 */
public class ChangeAddressActivity extends MallBaseActivity implements View.OnClickListener {
    private int mChangeStatus;
    private int mWhereFrom;
    private UserAddressBean mBean;
    private EditText mName, mPhone, mAddress, mDoorplate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_address);
        // Without the extra the screen opens in adding mode.
        mChangeStatus = getIntent().getIntExtra("change_status", UserApplication.ADD_ADDRESS);
        // The default 0x201 matches the default of the address list screen, so only 514 turns on
        // the save-and-use behaviour.
        mWhereFrom = getIntent().getIntExtra("mine_pay", 0x201);
        // The cast result is null when no address was passed, as when adding, and the fields then
        // start blank.
        mBean = (UserAddressBean) getIntent().getSerializableExtra("bean");

        TitleBar titleBar = (TitleBar) findViewById(R.id.change_add_title);
        // The title depends on the mode alone, even when no address was passed.
        titleBar.setTitle(getString(mChangeStatus == UserApplication.CHANGE_ADDRESS
                ? R.string.user_address_change_address : R.string.user_address_new));
        titleBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mName = (EditText) findViewById(R.id.change_add_name);
        mPhone = (EditText) findViewById(R.id.change_add_phone);
        mAddress = (EditText) findViewById(R.id.change_add_address);
        mDoorplate = (EditText) findViewById(R.id.change_add_detail_add);
        if (mBean != null) {
            mName.setText(mBean.getName());
            mPhone.setText(mBean.getPhone());
            mAddress.setText(mBean.getAddress());
            mDoorplate.setText(mBean.getDoorplate());
        }
        Button commit = (Button) findViewById(R.id.change_add_commit);
        // In picking mode the button text says the address will be saved and used.
        commit.setText(mWhereFrom == 514 ? R.string.address_save_use : R.string.address_save);
        commit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        HashMap<String, String> params = new HashMap<>();
        // Each value is sent with its leading and trailing whitespace trimmed.
        params.put("name", mName.getText().toString().trim());
        params.put("phone", mPhone.getText().toString().trim());
        params.put("address", mAddress.getText().toString().trim());
        params.put("doorplate", mDoorplate.getText().toString().trim());
        // An update needs both edit mode and an address; edit mode without an address is sent as
        // an add, so getId is never called on null.
        boolean change = mChangeStatus == UserApplication.CHANGE_ADDRESS && mBean != null;
        if (change) {
            params.put("id", String.valueOf(mBean.getId()));
        }
        // The URL and the presence of "id" together decide between add and update; the reply
        // arrives later in the callback below.
        NetworkDelegate.getInstance().formPost(ChangeAddressResponse.class, change ? ApiParams.updateAddressUrl : ApiParams.addAddressUrl,
                params, new CallBack<ChangeAddressResponse>() {
                    @Override
                    public void onResponse(ChangeAddressResponse response) {
                        // ret 1 with null data, or a failed reply without an error object, does
                        // nothing: no toast is shown and the screen stays open.
                        if (response.getRet() == 1 && response.getData() != null) {
                            saved(response.getData());
                        } else if (response.getError() != null) {
                            MyUIUtils.makeToast(ChangeAddressActivity.this, response.getError().getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // Every transport failure is reported with the same no-network message.
                        MyUIUtils.makeToast(ChangeAddressActivity.this, getString(R.string.lib_common_no_net));
                    }
                });
    }

    private void saved(ChangeAddressBean address) {
        MyUIUtils.makeToast(this, getString(R.string.user_change_add_success));
        Intent result = new Intent();
        // The address is used for the order only in picking mode and only when the saved address
        // comes back with addr_status 1; otherwise it is just saved.
        if (mWhereFrom == 514 && address.getAddr_status() == 1) {
            // The id goes into a static field of UserApplication, which is state shared beyond
            // this screen.
            UserApplication.COMBINE_ADDR_ID = address.getId();
            Message msg = new Message();
            msg.obj = address;
            // Subscribers tell this message apart by what 256, and obj carries the saved
            // ChangeAddressBean.
            msg.what = 256;
            EventBus.getDefault().post(msg);
            // AddressMangerActivity checks this flag and closes too, so the user lands back on the
            // order.
            result.putExtra("picked", true);
        }
        // The result is set before finish so that the caller's onActivityResult receives RESULT_OK
        // together with the flag.
        setResult(RESULT_OK, result);
        finish();
    }
}
