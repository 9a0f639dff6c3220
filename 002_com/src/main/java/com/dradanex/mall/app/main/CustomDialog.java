/*
 * Builds and drives a rating dialog for one delivery, identified by the serial number set on the
 * Builder. create inflates one layout that holds both an evaluation panel and a success panel, and
 * wires four controls. Submit posts two star ratings and a comment. The close icon asks the server
 * to close the evaluation. On the success panel, one button opens a web page and the other icon
 * just dismisses. A successful submit swaps the panels and then fetches a count for the success
 * text. The Builder keeps the view references between create and the click callbacks, so create
 * must run before any handler can fire.
 */
package com.dradanex.mall.app.main;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradanex.lib.network.CallBack;
import com.dradanex.lib.network.NetworkDelegate;
import com.dradanex.lib.utils.CommonUtils;
import com.dradanex.mall.lib.utils.base.delegate.CityDelegate;
import com.dradanex.mall.lib.utils.response.ApiParams;
import com.dradanex.mall.lib.utils.response.CloseDeliveryValuationResponse;
import com.dradanex.mall.lib.utils.response.EvaluateCommitResponse;
import com.dradanex.mall.lib.utils.response.EvaluateSuccessResponse;
import com.dradanex.mall.lib.utils.widget.MyDialog;

import java.util.HashMap;

public class CustomDialog extends Dialog {
    private Context mContext;
    public CustomDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    public CustomDialog(Context context) {
        super(context);
        mContext = context;
    }
    /**
     * A Builder is meant for one dialog at a time, because each create call overwrites the view
     * fields the handlers read.
     */
    public static class Builder {
        private Context context;
        private EditText mAttitudeEt;
        private RatingBar mTimeBar, mServiceAttitudeBar;
        private LinearLayout evaluateLl;
        private ImageView cancelImg, cancelSuccess;
        private TextView lastTimeTv;
        private RelativeLayout evaluateSuccseRl;
        private View contentView;
        /**
         * Read at click time rather than in create, so it may be set before or after create. While
         * CommonUtils.isNull reports it as null, submit and close do nothing.
         */
        private String mSerialNumber; //本次配送流水号

        public Builder(Context context) {
            this.context = context;
        }

        public void setmSerialNumber(String serialNumber) {
            mSerialNumber = serialNumber;
        }

        /**
         * 创建CustomDialog
         */
        public CustomDialog create() {
            final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final CustomDialog dialog = new CustomDialog(context, R.style.MyDialog);
            // Inflated with no parent, so the dialog supplies the layout parameters when the view
            // is attached.
            View layout = inflater.inflate(R.layout.dialog_evaluate_empty_layout, null);
            dialog.addContentView(layout, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            // Touches outside the dialog do not close it, so only the close icons, the success
            // button or the system back key end it.
            dialog.setCanceledOnTouchOutside(false);
            mTimeBar = (RatingBar) layout.findViewById(R.id.time_ratingbar);
            mServiceAttitudeBar = (RatingBar) layout.findViewById(R.id.service_attitude_ratingbar);
            mAttitudeEt = (EditText) layout.findViewById(R.id.attitude_evalaute);
            evaluateLl = (LinearLayout) layout.findViewById(R.id.evaluate_ll);
            //提交按钮
            Button commitBtn = (Button)layout.findViewById(R.id.commit_btn);
            commitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    commit();
                }
            });

            //取消
            cancelImg = (ImageView)layout.findViewById(R.id.cancel_dialog_evaluate);
            cancelImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is passed in so the server callback can dismiss it only after the
                    // close is confirmed.
                    cancel(dialog);
                }
            });

            // These views belong to the success panel, which is hidden until a submit succeeds;
            // lastTimeTv is filled later by initData.
            lastTimeTv = (TextView)layout.findViewById(R.id.dialog_last_time_tv);
            evaluateSuccseRl = (RelativeLayout)layout.findViewById(R.id.evaluate_success_rl);
            Button commitSccess = (Button)layout.findViewById(R.id.commit_success_btn);
            cancelSuccess = (ImageView)layout.findViewById(R.id.cancel_dialog_evaluate_success);
            commitSccess.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    commitSuccess(dialog);
                }
            });
            cancelSuccess.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            // Dialog.setContentView replaces whatever content was set before, so this layout ends
            // up as the dialog's only content view.
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * 提交评价
         */
        private void commit() {
            HashMap<String, String> params = new HashMap<>();
            if (!CommonUtils.isNull(mSerialNumber)) {
                // The float ratings are truncated to whole stars, so 2.5 is sent as 2 and 0.5
                // becomes 0, which counts as unrated.
                int timeInt = (int) mTimeBar.getRating();
                int attitudeInt = (int) mServiceAttitudeBar.getRating();
                // Both bars need at least one whole star. Otherwise a MyDialog shows the
                // evaluate_one_start message with a single button whose listener does nothing, and
                // no request is sent.
                if (timeInt == 0 || attitudeInt == 0) {
                    MyDialog.Builder builder = new MyDialog.Builder(context);
                    builder.setMessage(context.getString(R.string.evaluate_one_start));
                    builder.setPositiveButton(context.getString(R.string.cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    }).create();
                    builder.show();
                } else {
                    // All four values go to the server as strings; the comment may be empty.
                    params.put("serial_number", mSerialNumber);
                    params.put("delivery_speed_score", String.valueOf(timeInt));
                    params.put("service_attitude_score", String.valueOf(attitudeInt));
                    params.put("comment", mAttitudeEt.getText().toString());
                    NetworkDelegate.getInstance().post(EvaluateCommitResponse.class, ApiParams.ADD_DELIVERY_VALUATION, params, new CallBack<EvaluateCommitResponse>() {
                        @Override
                        public void onResponse(EvaluateCommitResponse rsp) {
                            // On ret 1 the evaluation panel and its close icon are hidden and the
                            // success panel is shown. Only then is initData called, so the count
                            // text is requested only after an accepted submit.
                            if (rsp.getRet() == 1) {
                                evaluateLl.setVisibility(View.GONE);
                                cancelImg.setVisibility(View.GONE);
                                evaluateSuccseRl.setVisibility(View.VISIBLE);
                                cancelSuccess.setVisibility(View.VISIBLE);
                                initData();
                            } else {
                                // Any other ret shows the server's error message and leaves the
                                // evaluation panel in place for another attempt.
                                Toast.makeText(context, rsp.getError().getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        // A network failure leaves the dialog unchanged for another attempt and says so.
                        public void onFailure(Exception e) {
                            Toast.makeText(context, R.string.lib_common_no_net, Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            }
        }

        /**
         * 取消评价
         */
        private void cancel(final CustomDialog dialog) {
            HashMap<String, String> params = new HashMap<>();
            // Without a serial number, tapping close neither sends a request nor dismisses the
            // dialog.
            if (!CommonUtils.isNull(mSerialNumber)) {
                params.put("serial_number", mSerialNumber);
                NetworkDelegate.getInstance().post(CloseDeliveryValuationResponse.class, ApiParams.CloseDeliveryValuationOrder, params, new CallBack<CloseDeliveryValuationResponse>() {
                    @Override
                    public void onResponse(CloseDeliveryValuationResponse rsp) {
                        if (rsp.getRet() == 1) {
                            // The dialog closes only when both ret and data equal 1. A ret of 1
                            // with any other data value leaves it open without a message.
                            if (rsp.getData() == 1) {
                                dialog.dismiss();
                            }
                        } else {
                            Toast.makeText(context, rsp.getError().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    public void onFailure(Exception e) {

                    }
                });
            }

        }

        /**
         * 点击摇一摇
         */
        private void commitSuccess(CustomDialog dialog) {
            // Opens ApiParams.choujiang in a web page titled with the evaluate_shake string, then
            // closes the rating dialog.
            CommonUtils.startWebActivity(context, ApiParams.choujiang, context.getString(R.string.evaluate_shake));
            dialog.dismiss();
        }

        private void initData() {
            HashMap<String, String> params = new HashMap<>();
            // The city id comes from CityDelegate's stored default city, not from any choice made
            // during this run.
            params.put("city_id", CityDelegate.getInstance().getUserDefaultCity().getCity_id());
            params.put("type", "1");
            params.put("theme", "2");
            NetworkDelegate.getInstance().get(EvaluateSuccessResponse.class, ApiParams.getDrawNum, params, new CallBack<EvaluateSuccessResponse>() {
                @Override
                public void onResponse(EvaluateSuccessResponse rsp) {
                    if (rsp.getRet() == 1) {
                        // The award_num from the response is formatted into the evaluate_last_time
                        // string. A non-1 ret shows the error message instead and leaves the text
                        // unchanged.
                        lastTimeTv.setText(String.format(context.getResources().getString(R.string.evaluate_last_time), rsp.getData().getAward_num()));
                    } else {
                        Toast.makeText(context, rsp.getError().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }

                public void onFailure(Exception e) {

                }
            });
        }
    }
}
