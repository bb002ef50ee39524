/*
 * Schedules periodic automatic readings by mapping the frequency chosen in Preferencias to
 * milliseconds and setting a repeating wake-up alarm that starts the reading service; the disabled
 * setting sets no alarm.
 */
package br.com.dalvemex.olhonorio.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import br.com.dalvemex.olhonorio.utils.Preferencias;

public class StartAlarmReceiver extends BroadcastReceiver {

	private Preferencias preferencias;

	@Override
	public void onReceive(Context context, Intent intent) {
		int interval = 0;

		preferencias = new Preferencias(context);

		/* Recuperando o valor da preferência */
		switch (preferencias.getPeriodicidadeLeitura()) {
		// Milliseconds per option, e.g. MEIA_HORA is 30 × 60 × 1000 = 1800000; DESABILITADO keeps
		// 0.
		case DESABILITADO:
			interval = 0;
			break;
		case MEIA_HORA:
			interval = 1800000;
			break;
		case HORA:
			interval = 3600000;
			break;
		case HORA_MEIA:
			interval = 5400000;
			break;
		}

		// This action differs from SERVICE_LEITURA, so MedicaoService reads without broadcasting
		// START_ALARM again.
		Intent aIntent = new Intent("br.com.dalvemex.olhonorio.service.SERVICE_LEITURA_AUTO");
		aIntent.setPackage(context.getPackageName());
		// FLAG_CANCEL_CURRENT cancels a pending intent left with the same action and request code
		// 0 before making a new one.
		PendingIntent pendingIntent = PendingIntent.getService(context, 0, aIntent,
			PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager alarm = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		/* Primeiro disparo em cinco minutos */
		long triggerTime = System.currentTimeMillis()
				+ 300000L;

		/* Definindo o alarme quanto o intervalo for maior que zero */
		if (interval > 0) {
			Log.i("START_ALARM_RECEIVER", "Iniciou o alarme");
			alarm.setInexactRepeating(AlarmManager.RTC_WAKEUP, triggerTime,
				interval, pendingIntent);
		}
	}
}
