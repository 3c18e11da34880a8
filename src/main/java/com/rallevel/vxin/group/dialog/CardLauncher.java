/*
 * Opens the card detail screen for a call record through a lazily created shared instance that
 * keeps the context it was first built with.
 */
package com.rallevel.vxin.group.dialog;

import android.content.Context;
import android.content.Intent;

import com.a.a.a.contact.CallRecord;
import com.rallevel.vxin.contacts.activity.CardShowActivity;

public class CardLauncher {
	private Context context;
	private static CardLauncher instance;
	
	public CardLauncher(Context context) {
		this.context = context;
	}
	
	/**
	 * Later calls return the first instance and ignore their context argument.
	 */
	public static CardLauncher getInstance(Context context) {
		if (instance == null) {
			instance = new CardLauncher(context);
		}
		return instance;
	}
	
	public void openCardDetail(CallRecord callEntity) {
		Intent openCardIntent = new Intent(context, CardShowActivity.class);
		openCardIntent.putExtra("compayContact", callEntity);
		openCardIntent.putExtra("cardType", "common");
		context.startActivity(openCardIntent);
	}
}
