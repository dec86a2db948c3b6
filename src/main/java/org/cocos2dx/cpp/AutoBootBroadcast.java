/*
 * Starts BgService, which sets up the daily reminder timers, each time a broadcast reaches this
 * receiver.
 */
package org.cocos2dx.cpp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AutoBootBroadcast extends BroadcastReceiver{
	@Override 
	public void onReceive(Context context, Intent intent) {
		Log.i("zl", "开机自启");
		Intent serviceIntent = new Intent(context,BgService.class);
		// If the service is already running, this only delivers it another start command.
		context.startService(serviceIntent);
	}
}
