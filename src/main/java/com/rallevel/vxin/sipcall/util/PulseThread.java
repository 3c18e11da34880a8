/*
 * The running flag is volatile, so stopPulse from another thread ends the loop after the current
 * sleep finishes.
 */
package com.rallevel.vxin.sipcall.util;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * Sends a tick counting from 1 to 6 to the handler every 300 ms until stopped.
 */
public class PulseThread extends Thread{
	private volatile boolean running = false;
	private Handler handler;
	private int tick = 0;
		
	public PulseThread(Handler mHandler){
		handler = mHandler;
	}
	
	public void stopPulse(){
		running = false;
	}
	
	@Override
	public void run() {
		super.run();
		
		running = true;
		
		while(running){
			try {
				Thread.sleep(300L);
				tick++;
				// The counter wraps after 6: 6 plus 1 gives 7, which resets to 1.
				if(tick == 7){
					tick = 1;
				}
				String num = String.valueOf(tick);
				Log.d("spl",num);
				Message msg = Message.obtain();
				msg.what = 1;
				msg.obj = num;
				handler.sendMessage(msg);					
			} catch (InterruptedException e) {
				e.printStackTrace();
			}			
		}
	}

	@Override
	public void start() {
		// Running is set only inside run, so a second start before run begins still reaches
		// super.start and throws IllegalThreadStateException.
		if(!running){
			super.start();
		}
	}
}
