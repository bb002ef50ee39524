package br.com.dalvemex.olhonorio.model;

/**
 * One measurement: when it was taken, in epoch milliseconds, and the value read.
 */
public class Medicao {
	private Long _id;
	private Long dataHoraMedicao;
	private double medicao;

	/**
	 * Construtor da classe para definir os valores
	 * 
	 * @param dataHoraMedicao
	 * @param medicao
	 */
	public Medicao(Long dataHoraMedicao, double medicao) {
		this.dataHoraMedicao = dataHoraMedicao;
		this.medicao = medicao;
	}

	/**
	 * @return id
	 */
	public Long get_id() {
		return _id;
	}

	/**
	 * Método Gets
	 * 
	 * @return
	 */
	public Long getDataHoraMedicao() {
		return dataHoraMedicao;
	}

	public double getMedicao() {
		return medicao;
	}
}
