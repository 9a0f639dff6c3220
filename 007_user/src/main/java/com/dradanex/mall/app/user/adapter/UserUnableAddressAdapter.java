/*
 * Shows a list of user addresses as rows. A row whose addr_status is 2 is greyed out, and a
 * status-1 row with missing location or address fields gets an update button. Tapping that button
 * starts ChangeAddressActivity for a result, passing the row's bean. Long-pressing a row opens a
 * confirmation dialog whose positive button sends a delete request. On success the adapter removes
 * every entry with that id from its list, redraws and reports to the optional Callback. The list
 * is held by reference from setUserAddressBeans, so removals also show in the caller's list
 * object.
 */
package com.dradanex.mall.app.user.adapter;

import android.app.Activity;
import android.content.Intent;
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

public class UserUnableAddressAdapter extends BaseAdapter {
    /**
     * Must be an Activity because jumpToEditAddress calls startActivityForResult on it; it also
     * supplies colors and toast context.
     */
    private Activity context;
    /**
     * Null until setUserAddressBeans is called; getCount treats null as zero rows, so the adapter
     * can be attached before data arrives.
     */
    private List<UserAddressBean> userAddressBeans;
    private LayoutInflater inflater;
    /**
     * The dialog currently open, or null; showDialog checks it so a second long press does not
     * stack another dialog, and both dialog buttons reset it to null.
     */
    private MyDialog.Builder builder;

    /**
     * Passed unchanged to the edit screen as the "mine_pay" extra.
     */
    private int mWhereFrom;

    /**
     * Does not call notifyDataSetChanged, so callers must refresh the list view themselves after
     * setting new data.
     */
    public void setUserAddressBeans(List<UserAddressBean> userAddressBeans) {
        this.userAddressBeans = userAddressBeans;
    }

    public UserUnableAddressAdapter(Activity context, int whereFrom) {
        mWhereFrom = whereFrom;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return userAddressBeans == null ? 0 : userAddressBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        UserHolder holder;
        // View holder pattern: views are looked up once per inflated row and cached in the tag. A
        // recycled view keeps the colors and visibility of the row it last showed, which is why
        // each branch below sets them again.
        if (convertView == null) {
            holder = new UserHolder();
            convertView = inflater.inflate(R.layout.user_address_list_item, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.user_add_name);
            holder.phone = (TextView) convertView.findViewById(R.id.user_add_phone);
            holder.address = (TextView) convertView.findViewById(R.id.user_add_address);
            holder.fanwei = (ImageView) convertView.findViewById(R.id.user_add_fanhui_iv);
            holder.btnEditAddr = (ImageButton) convertView.findViewById(R.id.btn_address_edit);
            holder.mOutsideRl = (RelativeLayout) convertView.findViewById(R.id.address_list_item_rl);
            holder.defalt = (ImageView) convertView.findViewById(R.id.address_item_defalt_img);
            holder.divLine = convertView.findViewById(R.id.div_line);
            holder.updateBtn = (Button) convertView.findViewById(R.id.user_add_update_add_btn);
            convertView.setTag(holder);
        } else {
            holder = (UserHolder) convertView.getTag();
        }
        final UserAddressBean bean = userAddressBeans.get(position);
        holder.name.setText(bean.getName());
        holder.phone.setText(bean.getPhone());
        // The doorplate is appended with no separator, e.g. address "A Road 1" and doorplate "Room
        // 5" give "A Road 1Room 5".
        if (CommonUtils.isNull(bean.getDoorplate())) {
            holder.address.setText(bean.getAddress());
        } else {
            holder.address.setText(bean.getAddress() + bean.getDoorplate());
        }
        // Status 2 rows get the disabled background and grey text, and never show the update
        // button.
        if (bean.getAddr_status() == 2) {
            holder.mOutsideRl.setBackgroundResource(R.color.address_disable);
            holder.name.setTextColor(context.getResources().getColor(R.color.address_item_d3));
            holder.phone.setTextColor(context.getResources().getColor(R.color.address_item_d3));
            holder.address.setTextColor(context.getResources().getColor(R.color.address_item_d3));
            holder.fanwei.setVisibility(View.VISIBLE);
            holder.updateBtn.setVisibility(View.GONE);
        } else {
            holder.fanwei.setVisibility(View.GONE);
            holder.mOutsideRl.setBackgroundResource(R.color.white);
            holder.name.setTextColor(context.getResources().getColor(R.color.user_coupon_black_4a));
            holder.phone.setTextColor(context.getResources().getColor(R.color.user_coupon_black_4a));
            // An empty address is replaced by a fixed prompt string in a lighter color, overriding
            // the text set just above.
            if (CommonUtils.isNull(bean.getAddress())) {
                holder.address.setText("补全收货信息");
                holder.address.setTextColor(context.getResources().getColor(R.color.dackgray_xiaoxian_e1));
            } else {
                holder.address.setText(CommonUtils.isNull(bean.getDoorplate())
                        ? bean.getAddress() : bean.getAddress() + bean.getDoorplate());
                holder.address.setTextColor(context.getResources().getColor(R.color.user_coupon_black_4a));
            }

            // Only status 1 rows missing any of latitude, longitude, address or doorplate get the
            // button; other statuses besides 2 never show it, even when incomplete.
            if (isNeedUpdate(bean) && bean.getAddr_status() == 1) {
                holder.updateBtn.setVisibility(View.VISIBLE);
            } else {
                holder.updateBtn.setVisibility(View.GONE);
            }
        }
        holder.address.setVisibility(View.VISIBLE);
        holder.phone.setVisibility(View.VISIBLE);
        holder.defalt.setVisibility(View.GONE);
        // Listeners are set on every bind so they capture this row's bean and position, not those
        // of the row the recycled view showed before.
        holder.btnEditAddr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                jumpToEditAddress(bean);
            }
        });
        holder.mOutsideRl.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                showDialog(String.valueOf(bean.getId()), position);
                // Returning false leaves the long press unconsumed for the view.
                return false;
            }
        });
        holder.updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToEditAddress(bean);
            }
        });
        // Hides the divider only under the last row.
        holder.divLine.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
        // The edit button is hidden on every row, so the update button is the only visible way
        // into the edit screen.
        holder.btnEditAddr.setVisibility(View.GONE);
        return convertView;
    }

    class UserHolder {
        private TextView name;
        private TextView phone;
        private TextView address;
        private ImageView fanwei;
        private View divLine;
        private ImageButton btnEditAddr;
        private ImageView defalt;
        private RelativeLayout mOutsideRl;
        private Button updateBtn;

    }

    /**
     * True when any of the four fields is empty by CommonUtils.isNull; all four must be present
     * for the row to count as complete.
     */
    private boolean isNeedUpdate(UserAddressBean bean) {
        if (CommonUtils.isNull(bean.getLatitude()) || CommonUtils.isNull(bean.getLongitude())
                || CommonUtils.isNull(bean.getAddress()) || CommonUtils.isNull(bean.getDoorplate())) {
            return true;
        }
        return false;
    }

    /**
     * The result comes back to the host Activity's onActivityResult under request code 11, with
     * change_status and the fixed status "2" telling the edit screen how to open.
     */
    private void jumpToEditAddress(UserAddressBean bean) {
        Intent intent = new Intent();
        intent.setClass(context, ChangeAddressActivity.class);
        intent.putExtra("change_status", UserApplication.CHANGE_ADDRESS);
        intent.putExtra("bean", bean);
        intent.putExtra("status", "2");
        intent.putExtra("mine_pay", mWhereFrom);
        context.startActivityForResult(intent, 11);
    }

    /**
     * Ignores the long press while a dialog from this adapter is still showing.
     */
    private void showDialog(final String id, final int position) {
        if (null != builder && builder.isShowing()) {
            return;
        }
        builder = new MyDialog.Builder(context).setMessage("确定删除吗？").setNegativeButton("返回",
                new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        builder.dismiss();
                        builder = null;
                    }
                }).setPositiveButton("删除", new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The request is asynchronous; the dialog is dismissed right after sending, before
                // any response.
                delete(id, position);

                builder.dismiss();

                builder = null;

            }
        }).create().show();
    }

    /**
     * Sends a GET with the logged-in user id and the address id.
     */
    private void delete(final String id, final int position) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_id", UserDelegate.getInstance().getUserId());
        params.put("id", id);
        NetworkDelegate.getInstance().get(DeleteAddressResponse.class, ApiParams.deleteAddressUrl, params,
                new CallBack<DeleteAddressResponse>() {

                    @Override
                    public void onResponse(DeleteAddressResponse response) {
                        // ret 1 means success and ret 0 shows the server error message; other ret
                        // values change nothing.
                        if (response.getRet() == 1) {
                            Toast.makeText(context, response.getData(), Toast.LENGTH_SHORT).show();
                            // Finds the row again by id: an earlier deletion may have moved it
                            // since the long press.
                            for (int i = userAddressBeans.size() - 1; i >= 0; i--) {
                                // Runs backwards so remove(i) only shifts entries already checked;
                                // every entry with the id is removed, not just the first.
                                if (id.equals(String.valueOf(userAddressBeans.get(i).getId()))) {
                                    userAddressBeans.remove(i);
                                }
                            }
                            setUserAddressBeans(userAddressBeans);
                            notifyDataSetChanged();
                            if (null != mCallback) {
                                // position is the one captured at the long press, and currentSize
                                // is the count after removal, e.g. deleting one of 3 rows reports
                                // currentSize 2.
                                mCallback.onDelete(position, getCount());
                            }
                        } else if (response.getRet() == 0) {
                            Toast.makeText(context, response.getError().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                    }
                });
    }

    /**
     * Optional; while it is null, deletions are not reported.
     */
    private Callback mCallback;

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    public interface Callback {
        /**
         * Called after a successful server delete, once the local list and view are updated.
         */
        void onDelete(int position, int currentSize);
    }
}
