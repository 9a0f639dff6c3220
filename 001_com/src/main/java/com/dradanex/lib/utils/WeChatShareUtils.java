/*
 * Sends text or web-page shares to WeChat through its SDK, either to a chat or to the timeline.
 * The constructor creates and registers the API with Meta.APP_ID; each share builds a
 * WXMediaMessage and creatReq wraps it in a request tagged with Meta.shareTransactionCode.
 */
package com.dradanex.lib.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.dradanex.lib.common.Meta;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class WeChatShareUtils {

	public IWXAPI api;

	public WeChatShareUtils(Context context) {
		api = WXAPIFactory.createWXAPI(context,
				Meta.APP_ID, false);
		api.registerApp(Meta.APP_ID);
	}

	private byte[] bmpTOByteArray(Bitmap bmp) {
		byte[] result = null;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument has no effect; the bitmap is recycled
		// afterwards and must not be drawn again by the caller.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, bos);
		bmp.recycle();
		result = bos.toByteArray();
		try {
			bos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	private void creatReq(WXMediaMessage msg, boolean share2TimeLine) {
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(Meta.shareTransactionCode);
		req.message = msg;
		// true targets the timeline, false a single chat session.
		req.scene = share2TimeLine ? SendMessageToWX.Req.WXSceneTimeline
				: SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}

	public void shareText(String text, boolean share2TimeLine) {

		WXTextObject textObj = new WXTextObject();
		textObj.text = text;

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		// The text goes into both the object and the description.
		msg.description = text;

		creatReq(msg, share2TimeLine);
	}

	public void shareUrl(String url, String title, String msg, Bitmap bgImage,
			boolean share2TimeLine) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;

		WXMediaMessage wxMediaMessage = new WXMediaMessage(webpage);
		wxMediaMessage.title = title;
		wxMediaMessage.description = msg;
		// bgImage is recycled by this conversion.
		wxMediaMessage.thumbData = bmpTOByteArray(bgImage);

		creatReq(wxMediaMessage, share2TimeLine);
	}

}
