/*
 * Screen with a back button that finishes the activity and two text buttons whose taps only show a
 * toast naming which side was clicked; all three share one click listener that dispatches on view
 * id.
 */
package com.dradanex.mall.app.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dradanex.lib.utils.MyUIUtils;
import com.dradanex.mall.lib.utils.MallBaseActivity;

public class TellXiaoXianActivity extends MallBaseActivity implements View.OnClickListener {
    private Button   leftBack;
    private TextView leftButton;
    private TextView rightButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tell_xiao_xian);
        // The casts must match the widget types in activity_tell_xiao_xian; a different type in
        // the layout throws ClassCastException here.
        leftBack = (Button) findViewById(R.id.tv_title_left);
        leftButton = (TextView) findViewById(R.id.tv_left_xiaoxian);
        rightButton = (TextView) findViewById(R.id.tv_right_xiaoxian);
        //**********添加点击事件**********
        leftBack.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //*****返回界面被点击事件*****
            case R.id.tv_title_left:
                this.finish();
                break;
            //*****左侧按钮被点击*****
            case R.id.tv_left_xiaoxian:
                MyUIUtils.makeToast(this, "left被点击");
                break;
            //*****右侧按钮被点击*****
            case R.id.tv_right_xiaoxian:
                MyUIUtils.makeToast(this, "right被点击");
                break;
        }
    }
}
