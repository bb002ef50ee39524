/*
 * Reports whether the device has an active network that is connected, as seen by
 * ConnectivityManager.
 */
package br.com.dalvemex.olhonorio.leitura;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Verifica o estado da conexão com a rede.
 */
public class NetworkUtils {

	/**
	 * Método para verificar se a rede ativa está conectada
	 * 
	 * @return true quando há conexão
	 */
	public static boolean hasInternetConnection(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// getActiveNetworkInfo gives null when there is no active network, and that case counts as
		// offline just like a network that is not yet connected.
		return info != null && info.isConnected();
	}
}
