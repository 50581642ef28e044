package com.vallarel.sirklet.core.connection;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * Thread with its own Looper. Runnables posted before run() creates the handler are held with
 * their delays and handed over at startup.
 */
public class Sirklet_Thread extends Thread{
	private ArrayList<Runnable> tasks = new ArrayList<Runnable>();
	private ArrayList<Long> tasksDelay = new ArrayList<Long>();
	
	//Handler bound to this thread's looper; null until run() has started
	private Handler mHandler;
	@Override
	public void run() {
		super.run();
		Looper.prepare();
		// Under the same lock as post, so a runnable posted meanwhile is not added after the hand-over.
		synchronized (this) {
		mHandler = new Handler();
		
		// tasks and tasksDelay are parallel lists; entry i of each belongs together.
		for (int i = 0; i < tasks.size(); i++) {
			try {
				mHandler.postDelayed(tasks.get(i), tasksDelay.get(i));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		}
		
		Looper.loop();
	}
	
	public void post(Runnable r){
		post(r, 0);
	}
	
	public synchronized void post(Runnable r, long delay){
		if(mHandler==null){
			//mHandler has not been created, put this runnable in the pending task
			tasks.add(r);
			tasksDelay.add(delay);
		}else{
			mHandler.postDelayed(r, delay);
		}
	}

	public synchronized void removeCallbacks(Runnable r){
		if(mHandler==null){
			int i;
			while((i = tasks.indexOf(r)) >= 0){
				tasks.remove(i);
				tasksDelay.remove(i);
			}
		}else{
			mHandler.removeCallbacks(r);
		}
	}

	@Override
	public void interrupt() {
		super.interrupt();
		post(new Runnable() {
			@Override
			public void run() {
				Looper.myLooper().quit();
				mHandler=null;
			}
		});
	}
	
	

}
