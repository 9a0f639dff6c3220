/*
 * Wraps an Android Dialog that shows a ListView from the dialog_list layout and is configured once
 * through a Builder. The Builder collects the adapter, click listener, cancelability, gravity and
 * size. Its defaults are bottom gravity, full width, wrapped height and cancelable. create()
 * passes the Builder to the private constructor, which builds the dialog and applies the window
 * settings. Row taps are forwarded to this package's OnItemClickListener together with the dialog
 * itself and the adapter item.
 */
package com.dradanex.mall.lib.utils.widget.dialogplus;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.dradanex.mall.lib.utils.R;

/**
 * 列表选择对话框：由 newDialog(context) 得到的 Builder 设置适配器、点击监听、位置和大小后 create()。
 */
public class DialogPlus {

    /**
     * Built in the constructor; show, isShowing and dismiss only delegate to it.
     */
    private final Dialog mDialog;

    public static Builder newDialog(Context context) {
        return new Builder(context);
    }

    private DialogPlus(final Builder builder) {
        mDialog = new Dialog(builder.context, R.style.my_Theme_Translucent_Dialog);
        mDialog.setContentView(R.layout.dialog_list);
        // The single cancelable flag controls both the back key and touches outside the window.
        mDialog.setCancelable(builder.cancelable);
        mDialog.setCanceledOnTouchOutside(builder.cancelable);
        ListView list = (ListView) mDialog.findViewById(R.id.dialogplus_list);
        list.setAdapter(builder.adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener is read from the builder at tap time. With a null listener a tap
                // does nothing, and a later setOnItemClickListener on the same builder changes
                // what this dialog calls.
                if (builder.onItemClickListener != null) {
                    // The item is whatever the list's adapter returns for the tapped position.
                    builder.onItemClickListener.onItemClick(DialogPlus.this, parent.getItemAtPosition(position), view, position);
                }
            }
        });
        Window window = mDialog.getWindow();
        window.setGravity(builder.gravity);
        // When expanded is true the height becomes MATCH_PARENT and contentHeight is ignored; the
        // width always comes from contentWidth.
        window.setLayout(builder.contentWidth,
                builder.expanded ? ViewGroup.LayoutParams.MATCH_PARENT : builder.contentHeight);
    }

    public void show() {
        mDialog.show();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public static class Builder {
        private final Context context;
        private BaseAdapter adapter;
        private OnItemClickListener onItemClickListener;
        private boolean expanded;
        private boolean cancelable = true;
        private int gravity = Gravity.BOTTOM;
        private int contentWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        private int contentHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

        /**
         * Private, so newDialog is the only way to get a Builder.
         */
        private Builder(Context context) {
            this.context = context;
        }

        public Builder setAdapter(BaseAdapter adapter) {
            this.adapter = adapter;
            return this;
        }

        public Builder setOnItemClickListener(OnItemClickListener listener) {
            this.onItemClickListener = listener;
            return this;
        }

        /**
         * @param expanded true 时对话框占满高度
         */
        public Builder setExpanded(boolean expanded) {
            this.expanded = expanded;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setContentWidth(int width) {
            this.contentWidth = width;
            return this;
        }

        public Builder setContentHeight(int height) {
            this.contentHeight = height;
            return this;
        }

        /**
         * Each call builds a new Dialog from the builder's current values.
         */
        public DialogPlus create() {
            return new DialogPlus(this);
        }
    }
}
