/*
 * Builds and posts one notification from the constructor; tapping it opens AppActivity the way the
 * launcher would.
 */
package org.cocos2dx.cpp;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.gamesraysss.egame.R;

public class NotifiManager {

	private Context context;

	public NotifiManager(Context context, String tickerText, String title,
			String content, Long when) {
		this.context = context;  
		System.out.println(context);
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		System.out.println(mNotificationManager);
		Notification notification = new Notification(R.drawable.icon,
				tickerText, when);

		// The notification disappears from the shade once the user taps it.
		notification.flags = Notification.FLAG_AUTO_CANCEL;

		Intent notificationIntent = new Intent(context, AppActivity.class);
		notificationIntent.setAction(Intent.ACTION_MAIN);  
		notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		// NEW_TASK is needed to start an activity from a non-activity context such as the service;
		// with MAIN and LAUNCHER, an existing task is brought forward.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, 0);
		notification.setLatestEventInfo(context, title, content, contentIntent);

		// With a fixed id, each new notification replaces any earlier one still showing instead of
		// stacking.
		final int HELLO_ID = 0;
		mNotificationManager.notify(HELLO_ID, notification);
	}
}
