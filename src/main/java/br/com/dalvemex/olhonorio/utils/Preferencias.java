/*
 * Reads the reading frequency from the default shared preferences, where the list preference
 * stores minutes as a string.
 */
package br.com.dalvemex.olhonorio.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Preferencias {

	private SharedPreferences preferences;

	public Preferencias(final Context context) {
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public EPeriodicidadeLeitura getPeriodicidadeLeitura() {
		EPeriodicidadeLeitura periodicidadeLeitura = null;
		// An unset key gives "0", so DESABILITADO, and a non-numeric string throws
		// NumberFormatException.
		int opcaoSelecionada = Integer.parseInt(preferences.getString(
			"listpref", "0"));

		switch (opcaoSelecionada) {
		case 0:
			periodicidadeLeitura = EPeriodicidadeLeitura.DESABILITADO;
			break;
		case 30:
			periodicidadeLeitura = EPeriodicidadeLeitura.MEIA_HORA;
			break;
		case 60:
			periodicidadeLeitura = EPeriodicidadeLeitura.HORA;
			break;
		case 90:
			periodicidadeLeitura = EPeriodicidadeLeitura.HORA_MEIA;
			break;
		// Any other number, e.g. 45, leaves the result null.
		default:
			break;
		}
		return periodicidadeLeitura;
	}
}
