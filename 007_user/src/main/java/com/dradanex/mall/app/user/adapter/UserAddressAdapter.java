/*
 * Lists the user's saved addresses and handles edit, update, delete and, in one mode, selection
 * for each row. The list is set from outside and held by reference, so the delete response removes
 * rows from the caller's list too. Rows open ChangeAddressActivity for editing. A long press opens
 * a confirm dialog that deletes on the server and then informs UserAddrCallback. When the
 * whereFrom mode is 514, tapping a row posts the chosen address over EventBus and finishes the
 * Activity. Rows missing coordinates, address or doorplate show an update button instead of the
 * edit button.
 */
package com.dradanex.mall.app.user.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradanex.lib.network.CallBack;
import com.dradanex.lib.network.NetworkDelegate;
import com.dradanex.lib.user.UserDelegate;
import com.dradanex.lib.utils.CommonUtils;
import com.dradanex.mall.app.user.ChangeAddressActivity;
import com.dradanex.mall.app.user.R;
import com.dradanex.mall.app.user.UserApplication;
import com.dradanex.mall.app.user.network.ApiParams;
import com.dradanex.mall.app.user.network.response.DeleteAddressResponse;
import com.dradanex.mall.lib.utils.base.model.UserAddressBean;
import com.dradanex.mall.lib.utils.widget.MyDialog;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的地址管理适配器
 */
public class UserAddressAdapter extends BaseAdapter {
    private Activity context;
    private LayoutInflater inflater;
    private List<UserAddressBean> userAddressBeans;
    /**
     * Mode passed in by the creator. 514 turns on row selection and the selected-address
     * highlight, and the value is forwarded to the edit screen as mine_pay.
     */
    private int mWhereFrom;
    /**
     * Holds the open delete dialog, or null once a button has closed it; showDialog checks it to
     * avoid stacking dialogs.
     */
    private MyDialog.Builder builder;
    private UserAddrCallback mCallback;

    public UserAddressAdapter(Activity mContext, int whereFrom) {
        mWhereFrom = whereFrom;
        context = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Stores the reference without copying and does not notify; the caller must call
     * notifyDataSetChanged.
     */
    public void setUserAddressBeans(List<UserAddressBean> userAddressBeans) {
        this.userAddressBeans = userAddressBeans;
    }

    public void setCallback(UserAddrCallback callback) {
        mCallback = callback;
    }

    @Override
    public int getCount() {

        return userAddressBeans == null ? 0 : userAddressBeans.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the UserAddressBean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final UserHolder holder;
        if (view == null) {
            holder = new UserHolder();
            view = inflater.inflate(R.layout.user_address_list_item, viewGroup, false);
            holder.name = (TextView) view.findViewById(R.id.user_add_name);
            holder.phone = (TextView) view.findViewById(R.id.user_add_phone);
            holder.address = (TextView) view.findViewById(R.id.user_add_address);
            holder.btnEditAddr = (ImageButton) view.findViewById(R.id.btn_address_edit);
            holder.mOutsideRl = (RelativeLayout) view.findViewById(R.id.address_list_item_rl);
            holder.defalt = (ImageView) view.findViewById(R.id.address_item_defalt_img);
            holder.updateBtn = (Button) view.findViewById(R.id.user_add_update_add_btn);
            holder.divLine = view.findViewById(R.id.div_line);
            view.setTag(holder);
        } else {
            holder = (UserHolder) view.getTag();
        }
        final UserAddressBean bean = userAddressBeans.get(position);
        holder.name.setText(bean.getName());
        holder.phone.setText(bean.getPhone());
        // The doorplate is appended straight after the address with no separator, and only when
        // CommonUtils.isNull reports it present.
        if (CommonUtils.isNull(bean.getDoorplate())) {
            holder.address.setText(bean.getAddress());
        } else {
            holder.address.setText(bean.getAddress() + bean.getDoorplate());
        }
        // Listeners are set again on every bind, so each one captures the bean and position of the
        // row shown now, not of an earlier use of this view.
        holder.btnEditAddr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToEditAddress(bean);
            }
        });
        holder.mOutsideRl.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showDialog(String.valueOf(bean.getId()), position);
                // Returning true consumes the long press, so the row's click does not follow on
                // release.
                return true;
            }
        });
        holder.mOutsideRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In other modes a tap does nothing; only the edit button and the long press act.
                if (mWhereFrom == 514 && userAddressBeans != null && position != -1) {
                    send(userAddressBeans.get(position));
                }
            }
        });
        // Reset on every bind because the update branch below may have hidden the edit button on a
        // recycled view.
        holder.address.setVisibility(View.VISIBLE);
        holder.btnEditAddr.setVisibility(View.VISIBLE);

        //设置地址变更 时候的颜色
        if (mWhereFrom == 514 && UserApplication.COMBINE_ADDR_ID == bean.getId()) {//当前地址等于已选中的地址
            // The highlight compares against UserApplication.COMBINE_ADDR_ID, which send sets when
            // a row is picked. Both branches set all three colours, so a recycled row never keeps
            // the wrong one.
            holder.defalt.setVisibility(View.VISIBLE);
            holder.name.setTextColor(context.getResources().getColor(R.color.account_main_defalt));
            holder.phone.setTextColor(context.getResources().getColor(R.color.account_main_defalt));
            holder.address.setTextColor(context.getResources().getColor(R.color.account_main_defalt));
        } else {
            holder.defalt.setVisibility(View.GONE);
            holder.name.setTextColor(context.getResources().getColor(R.color.user_coupon_black_4a));
            holder.phone.setTextColor(context.getResources().getColor(R.color.user_coupon_black_4a));
            holder.address.setTextColor(context.getResources().getColor(R.color.user_coupon_black_4a));
        }
        // isNeedUpdate takes priority over the edit button: when it is true, updateBtn shows and
        // the edit button hides. Both buttons open the same edit screen.
        if (isNeedUpdate(bean)) {
            holder.updateBtn.setVisibility(View.VISIBLE);
            holder.btnEditAddr.setVisibility(View.GONE);
        } else {
            holder.updateBtn.setVisibility(View.GONE);
        }
        holder.updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToEditAddress(bean);
            }
        });

        // Only the last row, at position getCount() - 1, hides its divider; with 3 rows, positions
        // 0 and 1 show it.
        holder.divLine.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
        return view;
    }

    private boolean isNeedUpdate(UserAddressBean bean) {
        //缺少经纬度、地址或门牌号时需要更新
        return CommonUtils.isNull(bean.getLatitude()) || CommonUtils.isNull(bean.getLongitude()) || (
                CommonUtils.isNull(bean.getAddress()) || CommonUtils.isNull(bean.getDoorplate()));
    }

    //通过 EventBus 发送选中的地址并关闭页面
    private void send(UserAddressBean bean) {
        // With an id of 0, the previous selection stays in place, so the highlight in getView
        // keeps pointing at it.
        if (bean.getId() != 0) {//ID 不是 0.设置一下
            UserApplication.COMBINE_ADDR_ID = bean.getId();
        }

        // Subscribers receive an android.os.Message with what 256 and the bean as obj. The
        // Activity finishes right after posting, which is why the adapter needs an Activity rather
        // than a plain Context.
        Message msg = new Message();
        msg.obj = bean;
        msg.what = 256;
        EventBus.getDefault().post(msg);
        context.finish();

    }

    //进入编辑地址界面
    private void jumpToEditAddress(UserAddressBean bean) {
        // Passes the bean and this adapter's mode. The edit screen is started for a result under
        // request code 11 on the hosting Activity.
        Intent intent = new Intent();
        intent.setClass(context, ChangeAddressActivity.class);
        intent.putExtra("change_status", UserApplication.CHANGE_ADDRESS);
        intent.putExtra("bean", bean);

        intent.putExtra("mine_pay", mWhereFrom);

        context.startActivityForResult(intent, 11);
    }

    private void showDialog(final String id, final int position) {
        // A new dialog is built only when none is held or the held one is no longer showing, so
        // repeated long presses do not open a second one.
        if (builder == null || !builder.isShowing()) {
            builder = new MyDialog.Builder(context).setMessage("确定删除吗？").setNegativeButton("返回", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    builder.dismiss();
                    builder = null;
                }
            }).setPositiveButton("删除", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // delete only starts the request; the dialog closes before the server answers.
                    delete(id, position);
                    builder.dismiss();
                    builder = null;
                }
            }).create().show();
        }
    }

    /**
     * This deletes on the server. Only ret 1 removes the row, found again by id since an earlier
     * deletion may have moved it, and informs the callback, with the long-pressed position and the
     * new count. Ret 0 shows the server's message. Other codes and failures change nothing.
     */
    private void delete(final String id, final int position) {
        HashMap<String, String> params = new HashMap<>();
        // The signed-in user's id and the address id are the only parameters passed to
        // NetworkDelegate.get.
        params.put("user_id", UserDelegate.getInstance().getUserId());
        params.put("id", id);
        NetworkDelegate.getInstance().get(DeleteAddressResponse.class, ApiParams.deleteAddressUrl, params, new CallBack<DeleteAddressResponse>() {
            @Override
            public void onResponse(DeleteAddressResponse response) {
                if (response.getRet() == 1) {
                    Toast.makeText(context, response.getData(), Toast.LENGTH_SHORT).show();
                    // Walking backwards lets remove(i) run without skipping the next element, and
                    // every entry with a matching id is removed.
                    for (int i = userAddressBeans.size() - 1; i >= 0; i--) {
                        if (id.equals(String.valueOf(userAddressBeans.get(i).getId()))) {
                            userAddressBeans.remove(i);
                        }
                    }
                    setUserAddressBeans(userAddressBeans);
                    notifyDataSetChanged();
                    if (mCallback != null) {
                        mCallback.onUserAddrDelete(position, getCount());
                    }
                } else if (response.getRet() == 0) {
                    Toast.makeText(context, response.getError().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            public void onFailure(Exception error) {
            }
        });
    }

    /**
     * Caches one row's child views. Its fields are private but still reachable from the enclosing
     * adapter.
     */
    private static class UserHolder {
        private TextView name;
        private TextView phone;
        private TextView address;
        private ImageButton btnEditAddr;
        private RelativeLayout mOutsideRl;
        private ImageView defalt;
        private Button updateBtn;
        private View divLine;
    }

    /**
     * listSize is 0 when the deleted address was the last one.
     */
    public interface UserAddrCallback {
        void onUserAddrDelete(int position, int listSize);
    }
}
