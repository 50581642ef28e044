/*
 * Starts MyLimeService whenever this receiver gets a broadcast, storing the service Intent in
 * Sirklet_Main.ServiceIntent.
 */
package com.vallarel.sirklet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vallarel.sirklet.services.MyLimeService;

public class AutoStart extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent intent) {
		Sirklet_Main.ServiceIntent = new Intent(context, MyLimeService.class);
		context.startService(Sirklet_Main.ServiceIntent);
	}
}
