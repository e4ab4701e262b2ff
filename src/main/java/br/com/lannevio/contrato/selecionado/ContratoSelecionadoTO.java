package br.com.lannevio.contrato.selecionado;

import br.com.lannevio.to.ContratoTO;

/**
 * The contract chosen by the user, as kept in the preferences: the contract plus the name of the
 * family member it was chosen for.
 */
public class ContratoSelecionadoTO extends ContratoTO {

	/**
	 * Name of the family member the contract was chosen for; ContratoTO has no such field.
	 */
	private String nome;

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}
}
