/*
 * Static helpers for a pickup store's business hours. One builds a confirm dialog before switching
 * stores, one saves the store's pre-checkout tip to preferences, and one shows that tip. Both
 * dialogs are built with MyDialog.Builder. The switch dialog reports the user's choice through
 * DialogCallBack.
 */
package com.dradanex.mall.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.dradanex.lib.common.Meta;
import com.dradanex.lib.utils.SharePreferenceUtils;
import com.dradanex.mall.lib.utils.base.model.PickupStoreWeekTimeBean;
import com.dradanex.mall.lib.utils.base.model.PickupStoreDetail;
import com.dradanex.mall.lib.utils.widget.MyDialog;

/**
 * 自提点的营业时间提示：切换自提点前的确认框，以及结算前的提示框（提示文字随选定的自提点保存）。
 */
public class WeekTimeDialog {

    /**
     * Confirm passes back the store that was offered; cancel carries nothing.
     */
    public interface DialogCallBack {
        /** 确定选择该自提点 */
        void goodCallback(PickupStoreDetail detail);

        void cancelCallback();
    }

    /**
     * 切换自提点的确认框：店名、地址、营业时间及该店的切换提示
     */
    public static void showDialogQH(Activity activity, final PickupStoreDetail detail, final DialogCallBack callBack) {
        // The name always appears. Each later part is added only when it is present, so no empty
        // lines appear for missing data.
        StringBuilder message = new StringBuilder("切换自提点为：").append(detail.getName());
        if (!TextUtils.isEmpty(detail.getAddress())) {
            message.append("\n").append(detail.getAddress());
        }
        if (!TextUtils.isEmpty(detail.getBusiness_time())) {
            message.append("\n营业时间：").append(detail.getBusiness_time());
        }
        PickupStoreWeekTimeBean tips = detail.getBusiness_tips();
        // The switch tip goes after a blank line, set apart from the store's details.
        if (tips != null && !TextUtils.isEmpty(tips.getSwitch_tip())) {
            message.append("\n\n").append(tips.getSwitch_tip());
        }
        // callBack is used without a null check, so callers must pass one.
        new MyDialog.Builder(activity)
                .setMessage(message.toString())
                .setNegativeButton(activity.getString(R.string.mx_common_cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callBack.cancelCallback();
                    }
                })
                .setPositiveButton(activity.getString(R.string.mx_common_sure), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callBack.goodCallback(detail);
                    }
                })
                .create().show();
    }

    /**
     * 保存选定自提点的结算前提示（Meta.BEFORE_PAY_TIP）；null 时清空
     */
    public static void setSharpreferenceParm(PickupStoreWeekTimeBean tips) {
        // A null bean or a null tip both store "", so the previous store's tip is overwritten.
        String beforePayTip = tips == null ? null : tips.getBefore_pay_tip();
        SharePreferenceUtils.setParam(Meta.BEFORE_PAY_TIP, beforePayTip == null ? "" : beforePayTip);
    }

    /**
     * 结算前提示框；没有提示文字时不显示
     */
    public static void showDialogWeekJS(Context context, String tip) {
        // An empty tip, as stored for a store without one, shows no dialog.
        if (TextUtils.isEmpty(tip)) {
            return;
        }
        // The single button has no listener of its own.
        new MyDialog.Builder(context)
                .setMessage(tip)
                .setPositiveButton(context.getString(R.string.pay_dialog_btn), null)
                .create().show();
    }
}
