/*
 * Shared constants for the web-service read, the notification threshold and notifications.
 */
package br.com.dalvemex.olhonorio.utils;

public class Configuracoes {

	public static final String TAG_VALOR_MEDICAO = "vlr_nivel";
	public static final String TAG_SERVICE_MEDICAO = "SERVICE_MEDICAO";
	public static final String VALOR_MEDICAO_SRV = "VALOR_MEDICAO_SRV";
	public static final String TAG_DATA_MEDICAO = "data";

	/**
	 * Readings at or above this value trigger a notification, while any positive reading is
	 * stored.
	 */
	public static final double COTA_MINIMA = 6.5;

	/**
	 * The system property olhonorio.webservice overrides the built-in address.
	 */
	public static final String WEBSERVICE_ADDRESS = System.getProperty("olhonorio.webservice", "http://ceops.furb.br/restrito/SisCeops/controllers/controller_pg.php?action=tabela_dados&cd_estacao=7332");

	public static final int INTERVALO_PADRAO = 65 * 60 * 1000; /* 65 min */

	/**
	 * Used as both the connect timeout and the socket read timeout.
	 */
	public static final int TIMEOUT_CONEXAO = 15000; /* 15s */

	public static final int ID_NOVA_LEITURA = 12345;

	public static final int NOTIFICATION_COLOR = 136;
}
