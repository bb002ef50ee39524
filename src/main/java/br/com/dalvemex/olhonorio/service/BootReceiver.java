/*
 * Starts the reading service with the action that makes MedicaoService also broadcast START_ALARM,
 * whatever broadcast arrived.
 */
package br.com.dalvemex.olhonorio.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent aIntent = new Intent("br.com.dalvemex.olhonorio.service.SERVICE_LEITURA");
		// Restricts the implicit intent to this app's own package.
		aIntent.setPackage(context.getPackageName());
		context.startService(aIntent);
	}
}
