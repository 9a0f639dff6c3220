/*
 * Shows toasts through a producer-consumer chain: callers queue a message, a background thread
 * takes it and hands it to a main-thread handler, which cancels the current toast and shows the
 * new one. The queue holds at most twelve entries and skips a request whose text is already
 * waiting. init must run first so a consumer thread exists; without it queued toasts are never
 * shown.
 */
package com.dradanex.lib.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class ToastUtils {
	private static final int TOAST_PRIORITY = 12;

	private static Context sContext;
	private static ToastThread sMessageHandler; 
		
	public static void init(Context context){
		sContext = context;
		// Stops any earlier consumer so only the new thread drains the queue.
		if (sMessageHandler != null) {
			sMessageHandler.interrupt();
		}
		sMessageHandler = new ToastThread();
		sMessageHandler.start();
		
	}
	
	/**
	 * 长时间提示
	 */
	public static void showLongToast(String toast){
		showToast(toast, Toast.LENGTH_LONG);
	}
	
	/**
	 * 短时间提示
	 */
	public static void showShortToast(String toast){
		showToast(toast, Toast.LENGTH_SHORT);
	}

	/**
	 * 默认使用全局的Context，展现时间参数
	 */
	public static void showToast(String toast, int duration){
		showToast(toast, duration, sContext);
	}

	/**
	 * 短时间提示, with the given context
	 */
	public static void showToast(Context context, String toast){
		showToast(toast, Toast.LENGTH_SHORT, context);
	}

	/**
	 * 显示消息提示
	 * 
	 * @param msg
	 * @param duration
	 */
	public static void showToast(String msg, int duration, Context context) {
		// The first context seen is kept as the default for showToast(String, int).
		if (sContext == null) {
			sContext = context;
		}
		ToastInfo info = new ToastInfo();
		info.context = context;
		info.len = duration;
		info.msg = msg;
		try {
			// Equality is by text only, so a repeat of a pending message is skipped; put blocks
			// the caller while all twelve slots are full.
			if (!toastQueue.contains(info))
				toastQueue.put(info);
			Log.e("toast", "toast size:" + toastQueue.size());
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	static final BlockingQueue<ToastInfo> toastQueue = new LinkedBlockingQueue<ToastInfo>(TOAST_PRIORITY);
	static Handler handler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == -1) {
				ToastInfo info = (ToastInfo) msg.obj;
				if (toast != null)
					toast.cancel();
				toast = Toast.makeText(info.context, info.msg, info.len);
				toast.show();
			}
		}

	};

	static Toast toast = null;

	static class ToastInfo {
		public int len;
		public String msg;
		public Context context;

		@Override
		public boolean equals(Object o) {
			if (o instanceof ToastInfo) {
				// Both texts must be non-null, or equals and hashCode throw.
				return ((ToastInfo) o).msg.equals(msg);
			}
			return false;
		}

		@Override
		public int hashCode() {
			return msg.hashCode();
		}
	}

	static class ToastThread extends Thread{
		private boolean interrupted = false;
		
		@Override
		public void interrupt() {
			interrupted = true;
			super.interrupt();
		}
		
		@Override
		public void run() {
			android.os.Process
							.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
			// interrupt sets this flag and wakes take with InterruptedException, which is caught
			// so the loop rechecks the flag and exits.
			while (!interrupted) {
				try {
					ToastInfo info = ToastUtils.toastQueue.take();
					Message msg = new Message();
					msg.what = -1;
					msg.obj = info;
					ToastUtils.handler.sendMessage(msg);	
				} catch (InterruptedException e) {
					e.printStackTrace();
					Log.e("toast", "toast interrupt");
				}
			}
		}
	}
}
