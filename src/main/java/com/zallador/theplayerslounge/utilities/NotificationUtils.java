/*
 * Builds and posts status-bar notifications through the system NotificationManager. The
 * five-argument overload assembles a notification that cancels itself when tapped, using the given
 * title, text, ticker and icon, then hands it to the three-argument overload. That overload posts
 * it under messageId, so posting again with the same id replaces the earlier notification.
 */
package com.zallador.theplayerslounge.utilities;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public final class NotificationUtils {

	public static void sendNotification(Context context, int messageId,
			int icon, String ticker, String sendToActivityTitle,
			String sendToActivityText) {
		Intent intent = new Intent();

		// messageId doubles as the request code, so each id gets its own PendingIntent for the
		// same empty Intent.
		PendingIntent contentIntent = PendingIntent.getActivity(context,
				messageId, intent, 0);

		Notification.Builder builder = new Notification.Builder(context)
				.setContentTitle(sendToActivityTitle)
				.setContentText(sendToActivityText).setTicker(ticker)
				.setSmallIcon(icon).setAutoCancel(true)
				.setContentIntent(contentIntent);
		Notification notification = builder.getNotification();

		sendNotification(context, messageId, notification);
	}

	public static void sendNotification(Context context, int messageId,
			Notification notification) {
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		manager.notify(messageId, notification);
	}
}
