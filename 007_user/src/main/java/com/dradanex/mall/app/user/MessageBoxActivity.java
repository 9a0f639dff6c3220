/*
 * Shows the message box by placing one MessageBoxFragment in content_frame.
 */
package com.dradanex.mall.app.user;

import android.os.Bundle;

import com.dradanex.mall.app.user.fragments.MessageBoxFragment;
import com.dradanex.mall.lib.utils.MallBaseActivity;

/**
 * 消息中心: holds MessageBoxFragment.
 */
public class MessageBoxActivity extends MallBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_box);
        // On recreation the fragment manager restores the fragment it already has, so adding only
        // on a fresh start avoids a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content_frame, new MessageBoxFragment()).commit();
        }
    }
}
