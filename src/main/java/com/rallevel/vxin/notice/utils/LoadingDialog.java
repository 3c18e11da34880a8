/*
 * A borderless AlertDialog that shows a looping frame animation from a given layout without
 * dimming the screen behind it.
 */
package com.rallevel.vxin.notice.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.clock.scf.xin.R;

public class LoadingDialog extends AlertDialog{
	private int layoutRes; 
	private LayoutInflater inflater = null; 
	
	public LoadingDialog(Context context,int theme, int layoutRes) {
		super(context,theme);
		this.layoutRes=layoutRes;
		 inflater = LayoutInflater.from(context);  
	}
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 
		
		// The layout must contain a RelativeLayout with id dialog_view and an ImageView iv_loading
		// whose background is an AnimationDrawable, or the casts fail.
		View linearLayout = inflater.inflate(layoutRes, null);  
		RelativeLayout layout=(RelativeLayout) linearLayout.findViewById(R.id.dialog_view);
		ImageView loadingImage=(ImageView) linearLayout.findViewById(R.id.iv_loading);
		AnimationDrawable animationDrawable=(AnimationDrawable) loadingImage.getBackground();
		animationDrawable.start();
		
		setContentView(layout);
		Window window = getWindow(); 
		
		WindowManager.LayoutParams windowManagerParams = window.getAttributes(); 
		// Full opacity with zero dim keeps the content behind visible, and clearing the decor
		// view's background removes the window's own frame around the layout.
		windowManagerParams.alpha = 1; 
		windowManagerParams.dimAmount = 0f; //去背景遮盖  
		window.setAttributes(windowManagerParams);
		window.getDecorView().setBackgroundResource(0);
	} 
	
	
	
	
}
