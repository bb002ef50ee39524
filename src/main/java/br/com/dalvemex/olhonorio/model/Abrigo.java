/*
 * Holds one shelter record with no setters, and stores the active flag as an int that it exposes
 * as a boolean.
 */
package br.com.dalvemex.olhonorio.model;

/**
 * Um abrigo para as enchentes: nome, endereço, bairro, cidade, telefone e se está ativo (1) ou
 * não (0).
 */
public class Abrigo {
	/**
	 * _id is stored, but no getter here exposes it.
	 */
	private Long _id;
	private String nome;
	private String endereco;
	private String bairro;
	private String cidade;
	private String telefone;
	private int ativo;

	/**
	 * Construtor da classe para definir os valores
	 */
	public Abrigo(Long _id, String nome, String endereco, String bairro,
			String cidade, String telefone, int ativo) {
		this._id = _id;
		this.nome = nome;
		this.endereco = endereco;
		this.bairro = bairro;
		this.cidade = cidade;
		this.telefone = telefone;
		this.ativo = ativo;
	}

	public String getNome() {
		return nome;
	}

	public String getEndereco() {
		return endereco;
	}

	public String getBairro() {
		return bairro;
	}

	public String getCidade() {
		return cidade;
	}

	public String getTelefone() {
		return telefone;
	}

	public boolean isAtivo() {
		// Only 1 counts as active, so 0 and every other value give false.
		return ativo == 1;
	}
}
