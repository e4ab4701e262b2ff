/*
 * Flat, serializable row model that pairs one Coparticipacao with the Beneficiario it belongs to.
 * It lets the list adapter group rows by matricula and show per-beneficiary totals without walking
 * a nested structure. The two-argument constructor copies every field from both sources, so the
 * beneficiary's name, matricula and totals are repeated in each of that beneficiary's rows.
 */
package br.com.lannevio.coparticipacao;

import br.com.lannevio.coparticipacao.CoparticipacaoTO.Beneficiario;
import br.com.lannevio.coparticipacao.CoparticipacaoTO.Coparticipacao;
import br.com.zalvelio.common.date.DataHelper;

import java.io.Serializable;
import java.text.ParseException;

public class CoparticipacaoListaTO implements Serializable{



    /**
     * Beneficiary-level totals, shown in the list header. They have no setters and are filled only
     * by the two-argument constructor.
     */
    private Double valorTotalProcedimentos;
    private Double valorTotalCoparticipacao;

    private String nome;
	private String matricula;
	private String codigo;
	private String data;
	private String descricao;
	private String prestador;
    /**
     * Read-only after construction; it has a getter but no setter.
     */
    private String cpfCnpjPrestador;
	private String tipoServico;
	private Double qtdExecutada;
	private Double valor;
	private Double valorParticipacaoFinanceira;
	private Double valorProcedimento;




    /**
     * Leaves every field null. getDataFormatada then returns an empty string, and getHeaderId in
     * the adapter receives a null matricula.
     */
    public CoparticipacaoListaTO() {

	}

    /**
     * Parses data with the YYYYtcMMtcDD format and reformats it with DataHelper's default output
     * format. An unparseable value is returned as is, and a null date gives an empty string.
     */
    public String getDataFormatada(){

        if(this.data != null) {
            try {
                return DataHelper.format(DataHelper.parse(this.data, DataHelper.FormatoData.YYYYtcMMtcDD));
            } catch (ParseException e) {
                return this.data;
            }
        }

        return "";
    }

    /**
     * Both arguments are dereferenced at once, so neither may be null.
     */
    public CoparticipacaoListaTO(Beneficiario beneficiario, Coparticipacao coparticipacao){
        this.nome = beneficiario.getNome();
        this.matricula = beneficiario.getMatricula();
        this.valorTotalCoparticipacao = beneficiario.getValorTotalCoparticipacao();
        this.valorTotalProcedimentos = beneficiario.getValorTotalProcedimentos();

        this.codigo = coparticipacao.getCodigo();
        // Kept as the raw string. Formatting is deferred to getDataFormatada.
        this.data = coparticipacao.getData();
        this.descricao = coparticipacao.getDescricao();
        this.prestador = coparticipacao.getPrestador();
        this.cpfCnpjPrestador = coparticipacao.getCpfCnpjPrestador();
        this.tipoServico = coparticipacao.getTipoServico();
        this.qtdExecutada = coparticipacao.getQtdExecutada();
        // The copay value, which the fragment sums into its footer. valorProcedimento is the
        // separate service value shown per row.
        this.valor = coparticipacao.getValor();
        this.valorParticipacaoFinanceira = coparticipacao.getValorParticipacaoFinanceira();
        this.valorProcedimento = coparticipacao.getValorProcedimento();

    }

    public String getNome() {
        return nome;
    }
    public void setNome(String nome) {
        this.nome = nome;
    }
    public String getMatricula() {
        return matricula;
    }
    public void setMatricula(String matricula) {
        this.matricula = matricula;
    }
	public String getCodigo() {
		return codigo;
	}
	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}
	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}
	public String getDescricao() {
		return descricao;
	}
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	public String getPrestador() {
		return prestador;
	}
	public void setPrestador(String prestador) {
		this.prestador = prestador;
	}
	public String getTipoServico() {
		return tipoServico;
	}
	public void setTipoServico(String tipoServico) {
		this.tipoServico = tipoServico;
	}
	public Double getQtdExecutada() {
		return qtdExecutada;
	}
	public void setQtdExecutada(Double qtdExecutada) {
		this.qtdExecutada = qtdExecutada;
	}
	public Double getValor() {
		return valor;
	}

    public String getCpfCnpjPrestador() {
        return cpfCnpjPrestador;
    }

    public void setValor(Double valor) {
		this.valor = valor;
	}
	public Double getValorParticipacaoFinanceira() {
		return valorParticipacaoFinanceira;
	}
	public void setValorParticipacaoFinanceira(Double valorParticipacaoFinanceira) {
		this.valorParticipacaoFinanceira = valorParticipacaoFinanceira;
	}
	public Double getValorProcedimento() {
		return valorProcedimento;
	}
	public void setValorProcedimento(Double valorProcedimento) {
		this.valorProcedimento = valorProcedimento;
	}

    public Double getValorTotalProcedimentos() {
        return valorTotalProcedimentos;
    }


    public Double getValorTotalCoparticipacao() {
        return valorTotalCoparticipacao;
    }
}
