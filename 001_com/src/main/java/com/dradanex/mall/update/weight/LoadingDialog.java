/*
 * A dialog showing an animated loading image with an optional message. The constructor inflates
 * the layout, binds the image, message and container views, then builds an AnimationDrawable from
 * an XML animation resource, sets it as the image background and starts it. Any exception there is
 * printed and the dialog is kept without animation. create can produce a variant that back and
 * outside touches cannot close, and showWithMessage sets the text and shows the dialog in one
 * step.
 */
package com.dradanex.mall.update.weight;

import android.app.Dialog;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradanex.mall.R;

/**
 * 进度条对话框
 */
public class LoadingDialog extends Dialog {

    private ImageView loadingImage;

    private LinearLayout container;

    private TextView messageText;

    public LoadingDialog(Context context) {
        super(context, R.style.loading_dialog);
        View view = View.inflate(context, R.layout.layout_progressdialog, null);
        setContentView(view);
        loadingImage = (ImageView) view.findViewById(R.id.loading_image);
        messageText = (TextView) view.findViewById(R.id.progress_message);
        container = (LinearLayout) view.findViewById(R.id.dialog_view);
        XmlResourceParser animRes = context.getResources().getAnimation(R.anim.progress_loading);
        try {
            AnimationDrawable animationDrawable = (AnimationDrawable) AnimationDrawable.createFromXml(context.getResources(), animRes);
            // setBackground exists from API 16 onward; older devices go through
            // setBackgroundDrawable instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                loadingImage.setBackground(animationDrawable);
            } else {
                loadingImage.setBackgroundDrawable(animationDrawable);
            }

            animationDrawable.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static LoadingDialog create(Context context, boolean cancelable) {
        LoadingDialog d = new LoadingDialog(context);
        // When cancelable is true, the Dialog defaults are left as they are.
        if (!cancelable) {
            d.setCancelable(false);
            d.setCanceledOnTouchOutside(false);
        }
        return d;
    }


    public void setMessage(int strId) {
        // If the layout has no view with that id, messageText is null and the message is skipped.
        if (messageText != null) {
            messageText.setText(strId);
            messageText.invalidate();
        }
    }

    public void setMessage(String msg) {
        if (messageText != null) {
            messageText.setText(msg);
            // Only the String overload applies the bg_dialog background; the resource-id overload
            // leaves the container as it is.
            container.setBackgroundResource(R.drawable.bg_dialog);
            messageText.invalidate();
        }
    }

    public void showWithMessage(int strId) {
        setMessage(strId);
        show();
    }

    public void showWithMessage(String msg) {
        setMessage(msg);
        show();
    }


}
