/*
 * Offers a web link for sharing to WeChat, either to a chat or to the timeline, built from data
 * passed in the intent extras. Both share buttons build the same card and differ only in the last
 * shareUrl flag; the blank area closes the screen. The activity stays registered with EventBus
 * from onCreate to onDestroy, so a share result posted as a Message can close it.
 */
package com.dradanex.mall.app.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.dradanex.lib.common.Meta;
import com.dradanex.lib.utils.CommonUtils;
import com.dradanex.lib.utils.MyThreadPoolManager;
import com.dradanex.lib.utils.WeChatShareUtils;
import com.dradanex.mall.lib.utils.MallBaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShareActivity extends MallBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		EventBus.getDefault().register(this);
		// All four extras are read once here and captured by the click listeners; any of them may
		// be null if the caller left it out.
		final String url, title, desc, img;
		Intent intent = getIntent();
		url = intent.getStringExtra("share_url");
		title = intent.getStringExtra("share_title");
		desc = intent.getStringExtra("share_desc");
		img = intent.getStringExtra("share_img");

		findViewById(R.id.share_friends).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final WeChatShareUtils utils = new WeChatShareUtils(ShareActivity.this.getContext());
						// With no image URL, the launcher icon is used at once on the main thread.
						// Otherwise the image must be fetched, so that work goes to the shared
						// executor, and shareUrl is then called from that background thread.
						if (CommonUtils.isNull(img)) {
							Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
							utils.shareUrl(url,title,desc,icon,false);
						} else {
							MyThreadPoolManager.EXECUTOR.execute(new Runnable() {
								@Override
								public void run() {
									Bitmap icon = CommonUtils.returnBitmap(img);
									// If the download yields no bitmap, the launcher icon is used
									// instead, so the share still goes ahead.
									if (icon == null){
										icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
									}
									utils.shareUrl(url, title, desc, icon, false);
								}
							});

						}
					}
				});

		findViewById(R.id.share_pengyouquan).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final WeChatShareUtils utils = new WeChatShareUtils(ShareActivity.this.getContext());
						if (CommonUtils.isNull(img)) {
							Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
							// true here versus false in the friends handler is the only difference
							// between the two share targets.
							utils.shareUrl(url,title,desc,icon,true);
						} else {
							MyThreadPoolManager.EXECUTOR.execute(new Runnable() {
								@Override
								public void run() {
									Bitmap icon = CommonUtils.returnBitmap(img);
									if (icon == null){
										icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
									}
									utils.shareUrl(url, title, desc, icon, true);
								}
							});

						}
					}
				});

		findViewById(R.id.share_blank_btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}


	/**
	 * Always returns false; nothing in this class reads it.
	 */
	public boolean isUseGestureView() {
		return false;
	}

	/**
	 * ThreadMode.MAIN delivers the event on the main thread, so finish() can be called directly.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(Message msg) {
		if (msg != null){
			// Only a WeChat send response whose arg1 matches the share transaction code closes the
			// screen; any other message is ignored.
			if (msg.what == Meta.LOGIN_WECHAT_SEND_RESP && msg.arg1 == Meta.shareTransactionCode) {
				finish();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// This pairs with the register call in onCreate; without it the bus would keep a reference
		// to the destroyed activity.
		EventBus.getDefault().unregister(this);
	}
}
