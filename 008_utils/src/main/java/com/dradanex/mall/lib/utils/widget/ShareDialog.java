/*
 * Builder sets up a full-screen dialog whose blank area closes it and whose two buttons share the
 * same link either to a WeChat chat or to the timeline. Each share runs on a new thread so
 * fetching the thumbnail happens off the UI thread, and the dialog is dismissed at once while that
 * thread carries on.
 */
package com.dradanex.mall.lib.utils.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.dradanex.lib.utils.CommonUtils;
import com.dradanex.lib.utils.WeChatShareUtils;
import com.dradanex.mall.lib.utils.R;

/**
 * 分享对话框：分享链接给微信好友或朋友圈；点空白处关闭。
 * 缩略图从图片地址在后台线程加载，加载不到时用应用图标。
 */
public class ShareDialog extends Dialog {

    public ShareDialog(Context context) {
        super(context, R.style.my_Theme_Translucent_Dialog);
    }

    public static class Builder {
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public ShareDialog create(final String link, final String imgUrl, final String title, final String desc) {
            final ShareDialog dialog = new ShareDialog(context);
            dialog.setContentView(R.layout.activity_share);
            // The window fills the screen so the blank area around the panel can catch the taps
            // that close the dialog.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.findViewById(R.id.share_blank_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.findViewById(R.id.share_friends).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // false selects a chat share and true the timeline; the flag is passed on to
                    // shareUrl as timeLine.
                    share(link, imgUrl, title, desc, false);
                    dialog.dismiss();
                }
            });
            dialog.findViewById(R.id.share_pengyouquan).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share(link, imgUrl, title, desc, true);
                    dialog.dismiss();
                }
            });
            return dialog;
        }

        private void share(final String link, final String imgUrl, final String title, final String desc,
                           final boolean timeLine) {
            // The share helper is created on the calling thread and then used from the worker
            // thread.
            final WeChatShareUtils utils = new WeChatShareUtils(context);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // When CommonUtils.isNull reports no address, no load is attempted; both that
                    // case and a load that returns null fall back to the app icon.
                    Bitmap icon = CommonUtils.isNull(imgUrl) ? null : CommonUtils.returnBitmap(imgUrl);
                    if (icon == null) {
                        icon = appIcon();
                    }
                    utils.shareUrl(link, title, desc, icon, timeLine);
                }
            }).start();
        }

        private Bitmap appIcon() {
            Drawable drawable = context.getApplicationInfo().loadIcon(context.getPackageManager());
            // A drawable without an intrinsic size reports -1, so the floor of 48 keeps
            // createBitmap from getting a non-positive size; a 36x36 icon is drawn at 48x48.
            int w = Math.max(drawable.getIntrinsicWidth(), 48);
            int h = Math.max(drawable.getIntrinsicHeight(), 48);
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(new Canvas(bitmap));
            return bitmap;
        }
    }
}
