/*
 * Holds the operator's registration, address, contact and social-network data as plain strings,
 * with one getter and one setter per field and no checks or conversions, so each value is returned
 * exactly as it was stored and stays null until set. Two derived reads work on top of those
 * fields. getDsEndereco1 builds the first address line from street, number and complement, and
 * hasSocial reports whether at least one of the six social links is non-blank. The object keeps no
 * other state, so its methods can be called in any order.
 */
package br.com.lannevio.to;

import br.com.zalvelio.common.string.StringHelper;

/**
 * The operator's own record from operadoras.php, kept in the local operadora table. JSONUtils
 * fills the fields by their names, so each field is named as its JSON key.
 */
public class OperadoraTO {
    /**
     * Every field is a String, including the numeric-looking ones such as cnpj, cep and numero. A
     * leading zero or a mask therefore stays exactly as it was received, because nothing here
     * parses or reformats it.
     */
    private String descricao;
    private String nome_fantasia;
    private String razao_social;
    private String cnpj;
    private String ans;
    private String inscricao_estadual;
    private String endereco;
    private String numero;
    private String complemento;
    private String bairro;
    private String nome_cidade;
    private String nome_estado;
    private String cep;
    /**
     * site_url and link_share are ordinary links and are not among the links that hasSocial
     * checks. A record with only these two filled in still gives false there.
     */
    private String site_url;
    private String link_share;
    private String email;
    private String email_inconsistencias;
    private String horario_atendimento;
    private String telefone_primario;
    private String link_facebook;
    private String link_google_plus;
    private String link_twitter;
    private String link_linkedin;
    private String link_instagram;
    private String link_youtube;

    /**
     * The accessors keep the underscore of their field, as in getNome_fantasia and
     * setNome_fantasia, so each property name matches its field name and JSON key. Renaming either
     * side alone breaks that match.
     */
    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getNome_fantasia() {
        return nome_fantasia;
    }

    public void setNome_fantasia(String nome_fantasia) {
        this.nome_fantasia = nome_fantasia;
    }

    public String getRazao_social() {
        return razao_social;
    }

    public void setRazao_social(String razao_social) {
        this.razao_social = razao_social;
    }

    public String getCnpj() {
        return cnpj;
    }

    public void setCnpj(String cnpj) {
        this.cnpj = cnpj;
    }

    public String getAns() {
        return ans;
    }

    public void setAns(String ans) {
        this.ans = ans;
    }

    public String getInscricao_estadual() {
        return inscricao_estadual;
    }

    public void setInscricao_estadual(String inscricao_estadual) {
        this.inscricao_estadual = inscricao_estadual;
    }

    public String getEndereco() {
        return endereco;
    }

    public void setEndereco(String endereco) {
        this.endereco = endereco;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public String getComplemento() {
        return complemento;
    }

    public void setComplemento(String complemento) {
        this.complemento = complemento;
    }

    public String getBairro() {
        return bairro;
    }

    public void setBairro(String bairro) {
        this.bairro = bairro;
    }

    public String getNome_cidade() {
        return nome_cidade;
    }

    public void setNome_cidade(String nome_cidade) {
        this.nome_cidade = nome_cidade;
    }

    public String getNome_estado() {
        return nome_estado;
    }

    public void setNome_estado(String nome_estado) {
        this.nome_estado = nome_estado;
    }

    public String getCep() {
        return cep;
    }

    public void setCep(String cep) {
        this.cep = cep;
    }

    public String getSite_url() {
        return site_url;
    }

    public void setSite_url(String site_url) {
        this.site_url = site_url;
    }

    public String getLink_share() {
        return link_share;
    }

    public void setLink_share(String link_share) {
        this.link_share = link_share;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail_inconsistencias() {
        return email_inconsistencias;
    }

    public void setEmail_inconsistencias(String email_inconsistencias) {
        this.email_inconsistencias = email_inconsistencias;
    }

    public String getHorario_atendimento() {
        return horario_atendimento;
    }

    public void setHorario_atendimento(String horario_atendimento) {
        this.horario_atendimento = horario_atendimento;
    }

    public String getTelefone_primario() {
        return telefone_primario;
    }

    public void setTelefone_primario(String telefone_primario) {
        this.telefone_primario = telefone_primario;
    }

    public String getLink_facebook() {
        return link_facebook;
    }

    public void setLink_facebook(String link_facebook) {
        this.link_facebook = link_facebook;
    }

    public String getLink_google_plus() {
        return link_google_plus;
    }

    public void setLink_google_plus(String link_google_plus) {
        this.link_google_plus = link_google_plus;
    }

    public String getLink_twitter() {
        return link_twitter;
    }

    public void setLink_twitter(String link_twitter) {
        this.link_twitter = link_twitter;
    }

    public String getLink_linkedin() {
        return link_linkedin;
    }

    public void setLink_linkedin(String link_linkedin) {
        this.link_linkedin = link_linkedin;
    }

    public String getLink_instagram() {
        return link_instagram;
    }

    public void setLink_instagram(String link_instagram) {
        this.link_instagram = link_instagram;
    }

    public String getLink_youtube() {
        return link_youtube;
    }

    public void setLink_youtube(String link_youtube) {
        this.link_youtube = link_youtube;
    }

    /**
     * Street, number and complement joined by ", ", leaving out the blank ones.
     */
    public String getDsEndereco1() {
        // The argument order fixes the order of the output, always street, then number, then
        // complement. Bairro, city, state and cep are not part of this line.
        return StringHelper.mergeSeparator(", ", endereco, numero, complemento);
    }

    /**
     * True when any of the social network links is filled in.
     */
    public boolean hasSocial() {
        // Only the six social links are tested, and the || chain stops at the first non-blank one.
        // For example, a record with only link_instagram filled in returns true without checking
        // link_youtube, and a record whose links are all null or blank returns false.
        return StringHelper.isNotBlank(link_facebook) || StringHelper.isNotBlank(link_google_plus)
                || StringHelper.isNotBlank(link_twitter) || StringHelper.isNotBlank(link_linkedin)
                || StringHelper.isNotBlank(link_instagram) || StringHelper.isNotBlank(link_youtube);
    }
}
