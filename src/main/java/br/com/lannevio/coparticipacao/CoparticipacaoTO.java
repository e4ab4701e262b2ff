/*
 * Jackson-deserialized, serializable model of a copay query result. It holds the queried period as
 * strings and a list of Competencia, each listing Beneficiario entries with their own
 * Coparticipacao items and totals, plus family-level totals. Every level ignores unknown JSON
 * properties, so extra server fields do not break parsing. The whole tree travels between screens
 * as a Serializable in a Bundle under PARAM, which is why each nested type also implements
 * Serializable.
 */
package br.com.lannevio.coparticipacao;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CoparticipacaoTO implements Serializable {

    /**
     * Bundle key shared by CoparticipacaoTabAdapter, which writes the TO, and the fragments that
     * read it back.
     */
    public static final String PARAM = "coparticipacaoTOParam";
    public static final String HALF_YEAR_VIEW_MODE = "half_year_view_mode";

    /**
     * Dates are kept as strings. CoparticipacaoFragment parses dataInicial with the YYYYtcMMtcDD
     * format to build its month label.
     */
    private String dataInicial;
    private String dataFinal;
    /**
     * May be null or empty. CoparticipacaoFragment checks both cases and reads only the first
     * element.
     */
    private List<Competencia> competencias;

    /**
     * These totals have getters but no setters. Jackson still fills them through the private
     * fields, because a visible getter makes the field usable as the property's mutator under its
     * default inference.
     */
    private Double valorCoparticipacaoFamilia;
    private Double valorServicoFamilia;
    private String alerta;
    private String responsavel;
    private Double valorCompetCopart;
    private Double valorCompetUtiliz;

    public String getDataInicial() {
        return dataInicial;
    }

    public String getDataFinal() {
        return dataFinal;
    }

    public List<Competencia> getCompetencias() {
        return competencias;
    }


    public Double getValorCoparticipacaoFamilia() {
        return valorCoparticipacaoFamilia;
    }

    public Double getValorServicoFamilia() {
        return valorServicoFamilia;
    }

    public String getAlerta() {
        return alerta;
    }

    public Double getValorCompetCopart() {
        return valorCompetCopart;
    }

    public Double getValorCompetUtiliz() {
        return valorCompetUtiliz;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Competencia implements Serializable{

        private String ano;
        private String mes;
        /**
         * Iterated by CoparticipacaoFragment for the first competencia.
         */
        private List<Beneficiario> beneficiarios;

        public List<Beneficiario> getBeneficiarios() {
            return beneficiarios;
        }
        public void setBeneficiarios(List<Beneficiario> beneficiarios) {
            this.beneficiarios = beneficiarios;
        }
        public String getMes() {
            return mes;
        }
        public void setMes(String mes) {
            this.mes = mes;
        }
        public String getAno() {
            return ano;
        }
        public void setAno(String ano) {
            this.ano = ano;
        }


    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Beneficiario implements Serializable{

        private String nome;
        private String matricula;
        /**
         * May be null. CoparticipacaoFragment skips beneficiaries whose list is null.
         */
        private List<Coparticipacao> coparticipacoes;


        /**
         * Copied into each CoparticipacaoListaTO so the adapter can show them in the beneficiary's
         * header.
         */
        private Double valorTotalCoparticipacao;
        private Double valorTotalProcedimentos;

        private Integer titular;

        /**
         * A second list using the same Coparticipacao item type. CoparticipacaoFragment reads only
         * coparticipacoes, never this one.
         */
        private List<Coparticipacao> utilizacoes;


        public List<Coparticipacao> getUtilizacoes() {
            return utilizacoes;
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

        public Double getValorTotalCoparticipacao() {
            return valorTotalCoparticipacao;
        }

        public Double getValorTotalProcedimentos() {
            return valorTotalProcedimentos;
        }

        public Integer getTitular() {
            return titular;
        }
        public void setTitular(Integer titular) {
            this.titular = titular;
        }


        public List<Coparticipacao> getCoparticipacoes() {
            return coparticipacoes;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Coparticipacao implements Serializable{

        private Double valorParticipacaoFinanceira;


        private String codigo;
        /**
         * Raw date string, parsed later by CoparticipacaoListaTO.getDataFormatada.
         */
        private String data;
        private String descricao;
        private String prestador;
        private String cpfCnpjPrestador;
        private String tipoServico;
        /**
         * Boxed so a missing quantity stays null. The adapter then shows an empty text instead of
         * a number.
         */
        private Double qtdExecutada;
        private Double valor;
        private Double valorProcedimento;


        public String getCpfCnpjPrestador() {
            return cpfCnpjPrestador;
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
        public Double getQtdExecutada() {
            return qtdExecutada;
        }

        public Double getValor() {
            return valor;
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

        public void setTipoServico(String tipoServico) {
            this.tipoServico = tipoServico;
        }
    }



}
