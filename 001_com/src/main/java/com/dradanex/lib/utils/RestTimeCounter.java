/*
 * Counts down on the main thread: each run reports the remaining time to the callback, then
 * subtracts one step and reposts itself while time remains.
 */
package com.dradanex.lib.utils;

import android.content.Context;
import android.os.Handler;

public class RestTimeCounter implements Runnable{
	private long restTime=0;
	private long countByMillions=1000;
	private Handler handler;
	private CounterCallBack counterCallBack;
	
	public RestTimeCounter(Context context,long restTime,long countByMillions,CounterCallBack cb){
		this.restTime=restTime;
		this.countByMillions=countByMillions;
		handler=new Handler(context.getMainLooper());
		counterCallBack=cb;
	}
	
	
	@Override
	public void run() {
		// E.g. 3000 with step 1000 reports 3000, 2000, 1000, 0, then stops reposting.
		if(restTime>0)
			handler.postDelayed(this, countByMillions);
		else
			restTime=0;
		if(counterCallBack!=null)
			counterCallBack.count(restTime);
		restTime-=countByMillions;
	}

	public interface CounterCallBack {
		public void count(long restTimes);
	}
}
