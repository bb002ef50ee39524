/*
 * Reading-frequency choices, mapped from stored minutes 0, 30, 60 and 90.
 */
package br.com.dalvemex.olhonorio.utils;

public enum EPeriodicidadeLeitura {
	DESABILITADO, MEIA_HORA, HORA, HORA_MEIA;
}
