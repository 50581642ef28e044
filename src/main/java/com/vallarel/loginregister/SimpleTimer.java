/*
 * Shows a minutes:seconds countdown in a view inflated from simple_timer. setTimer loads the start
 * value and a listener, and startTimer runs a java.util.Timer that ticks once a second on a
 * background thread and posts display updates to the activity's UI thread. stopTimer only raises a
 * flag that the next tick acts on. The listener hears when the countdown starts, reaches zero or
 * is stopped early.
 */
package com.vallarel.loginregister;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallarel.sirklet.R;

import java.util.Timer;
import java.util.TimerTask;

public class SimpleTimer extends LinearLayout {

	public abstract static class IOnTimerRunListener {
		public abstract void onTimerStart();
		public abstract void onTimerAutoStop();
		public abstract void onTimerForceStop();		
	}

	private IOnTimerRunListener listener;
	private TextView tv_minute, tv_second;
	private View view;
	private Timer timer;
	private TimerTask timerTask;
	private boolean isStop = false;
	private int MINUTE, SECOND;
	private Activity act;

	public SimpleTimer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setAttr();
	}

	public SimpleTimer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAttr();
	}

	public SimpleTimer(Context context) {
		super(context);
		setAttr();
	}

	private void setAttr() {
		view = ((LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.simple_timer,
				this);
	
		tv_minute = (TextView) view.findViewById(R.id.tv_minute);
		tv_second = (TextView) view.findViewById(R.id.tv_second);

	}

	public void setTimer(Activity act,int minute, int second, IOnTimerRunListener listener) {
		this.listener = listener;
		this.act = act;
		MINUTE = minute;
		SECOND = second;
		refreshText();
	}

	/**
	 * Splits a seconds count into minutes and seconds, so 125 becomes 2 and 5; values up to 59 go
	 * straight into SECOND.
	 */
	public void setTimer(Activity act,int second, IOnTimerRunListener listener) {
		this.listener = listener;
		if (second > 59) {
			MINUTE = (second / 60);
			SECOND = (second % 60);
		} else {
			MINUTE = 0;
			SECOND = second;
		}
		this.act = act;
		refreshText();
	}

	/**
	 * Does nothing while a task is already scheduled, so repeated calls do not stack timers.
	 */
	public void startTimer() {

		if (timerTask == null) {
			this.isStop = false;
			this.timerTask = new TimerTask() {
				public void run() {

					// The first tick runs immediately, so the display drops one second at start.
					// These callbacks run on the timer thread, not the UI thread: reaching 0:00
					// reports an automatic stop, and a stop request before then reports a forced
					// stop.
					if (isStop || (SECOND == 0 && MINUTE == 0)) {
						
						timerTask.cancel();
						timer.cancel();
						timer.purge();
						timerTask = null;
						timer = null;
						isStop = true;
						if (listener != null){
							if(SECOND == 0 && MINUTE == 0){
								listener.onTimerAutoStop();
							}else{
								listener.onTimerForceStop();
							}
						}

					} else {

						// Borrows from the minutes, so 1:00 becomes 0:59.
						if (SECOND == 0) {
							SECOND = 59;
							MINUTE--;
						} else {
							SECOND--;
						}

						act.runOnUiThread(new Runnable() {
							public void run() {	
								refreshText();
							}
						});

					}
				}
			};

			timer = new Timer();
			timer.scheduleAtFixedRate(timerTask, 0, 1000);

			if (listener != null)
				listener.onTimerStart();
		}
	}

	public void stopTimer() {
		
		this.isStop = true;		
	}

	private void refreshText() {
		tv_minute.setText(convertToDisplayTime(MINUTE));
		tv_second.setText(convertToDisplayTime(SECOND));
	}
	/**
	 * Pads to two digits, so 5 shows as 05.
	 */
	private String convertToDisplayTime(int time){
		return ((time >= 10) ? time + "" : "0" + time) ;
	}

}
