/*
 * Builds and posts a notification with sound, vibration, lights and a tap action. Devices above
 * API 11 use NotificationCompat, and older ones fill Notification fields directly. A fixed id
 * means each call replaces the previous notification.
 */
package br.com.dalvemex.olhonorio.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import br.com.dalvemex.olhonorio.R;

public class NotificationUtils {

	@SuppressWarnings("deprecation")
	public static void enviaNotificacao(final Context context,
			final String contentTitle, final String tickerText,
			final String contentText, final PendingIntent pendingIntent) {

		Notification notification;
		Uri soundUri = RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

		// SDK_INT above 11 means API 12 or later, so API 11 itself takes the legacy branch.
		if (Build.VERSION.SDK_INT > 11) {
			// The vibration pattern {250, 250} waits 250 ms, then vibrates 250 ms, and the lights
			// blink 1000 ms on and 1000 ms off.
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
					.setContentTitle(contentTitle).setTicker(tickerText)
					.setContentText(contentText)
					.setSmallIcon(R.drawable.ic_launcher_notification)
					.setLargeIcon(
						BitmapFactory.decodeResource(context.getResources(),
							R.drawable.ic_launcher_notification))
					.setVibrate(new long[] { 250, 250 })
					.setLights(125000, 1000, 1000)
					.setContentIntent(pendingIntent).setSound(soundUri);

			notification = builder.build();
		} else {
			notification = new Notification();
			notification.setLatestEventInfo(context, contentTitle,
				contentText, pendingIntent);
			notification.vibrate = new long[] { 250, 250 };
			notification.sound = soundUri;
			notification.icon = R.drawable.ic_launcher_notification;
			notification.ledARGB = 125000;
			notification.ledOnMS = 1000;
			notification.ledOffMS = 1000;
		}

		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// With the fixed id ID_NOVA_LEITURA, a new reading replaces the earlier notification
		// instead of stacking beside it.
		notificationManager.notify(Configuracoes.ID_NOVA_LEITURA,
			notification);
	}
}
