/*
 * Holds one family-group member's registration and card data, and is handed between Android
 * components as a Parcelable while also being marked Serializable. Most fields are plain getter
 * and setter pairs. Several values are not stored as fields. They are read on demand from
 * jsonRetornoLogin, the raw login response, which a Jackson mapper parses again on every call.
 * writeToParcel and readFromParcel must list the fields in exactly the same order and with
 * matching write and read kinds, because a Parcel keeps values by position only. The Listable
 * label and isCompleto both depend on nome alone.
 */
package br.com.lannevio.to;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import br.com.lannevio.configuracao.ProcessoConfiguracao;
import br.com.lannevio.login.LoginTO;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.widget.ClickToSelectEditText;
import br.com.zalvelio.common.string.StringHelper;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.io.Serializable;
import java.util.Date;

/**
 * Parcelable works through CREATOR and the Parcel constructor, and Listable requires getLabel.
 */
public class GrupoFamiliaTO implements Parcelable, Serializable, ClickToSelectEditText.Listable {

    public static final String PARAM = "GrupoFamiliaTOParam";

    /**
     * Boxed, so it can be null; writeToParcel sends it with writeSerializable, which carries a
     * null as well as a value.
     */
    private Integer id;
    private String matricula;
    private String matriculaAntiga;
    private String nome;
    private String senha;
    private String plano;
    private String empresa;
    /**
     * Boxed Booleans that may be null, so they are parcelled with writeSerializable rather than as
     * ints.
     */
    private Boolean bloqueado;
    private Boolean titular;
    private String motivoBloqueio;
    private String telefone;
    private String email;
    private Date dtValidadeCarteirinha;
    private Date dtNascimento;
    private String nickname;
    private String nrViaCarteirinha;
    private String abrangenciaConvenio;
    private String acomodacaoConvenio;
    private String segmentoConvenio;
    private String imagemCartao;
    private String imagemCartaoVerso;
    /**
     * Raw JSON of the login response. getLoginTO, getMetaLoginDecoded, isTitular and the
     * getValue-based getters all parse this string each time they run, so it must hold valid JSON
     * before they are called.
     */
    private String jsonRetornoLogin;
    private String nrContrato;
    private String idPlano;
    private String tpCarteira;
    private String localizador;
    /**
     * Primitive like fgLogado below: it starts false, is parcelled as 1 or 0, and is read back as
     * true for any value above zero.
     */
    private boolean cartaoDesabilitado;
    private String uf;
    private String objetoIntegracao;
    private String seed;
    private String unimedContratada;
    private String convenioAnsContrada;
    private String layoutCartaoVirtual;
    private String nomeCartao;
    private String nomeSocialCartao;

    private boolean fgLogado;

    /**
     * Maps the whole login JSON onto a new LoginTO with the shared mapper from
     * ProcessoConfiguracao. A parse or mapping IOException is logged and null comes back, so each
     * call yields a fresh object or null, never a cached one.
     */
    public LoginTO getLoginTO() {
        try {
            return ProcessoConfiguracao.mapper.readValue(getJsonRetornoLogin(), LoginTO.class);
        } catch (IOException e) {
            LogHelper.log(e);
            return null;
        }
    }
    /**
     * Reads the META_LOGIN text field, Base64-decodes it with the DEFAULT flags and parses the
     * decoded bytes as a second JSON document. Returns null when META_LOGIN is absent or when
     * either parse throws an IOException, which is logged.
     */
    public JsonNode getMetaLoginDecoded() {
        try {
            JsonNode metaLogin = ProcessoConfiguracao.mapper.readTree(getJsonRetornoLogin()).get("META_LOGIN");
            if (metaLogin != null) {
                String decoded = new String(Base64.decode(metaLogin.asText(), Base64.DEFAULT));
                return ProcessoConfiguracao.mapper.readTree(decoded);
            }
        } catch (IOException e) {
            LogHelper.log(e);
        }
        return null;
    }

    @Override
    public String getLabel() {
        return getNome();
    }

    /**
     * Rebuilds the object from a Parcel written by writeToParcel; CREATOR calls this.
     */
    public GrupoFamiliaTO(Parcel in) {

        readFromParcel(in);
    }

    /**
     * Leaves every object field null and both primitive flags false.
     */
    public GrupoFamiliaTO() {

    }

    /**
     * Zero, because the Parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {

        return 0;
    }

    /**
     * Writes the fields in a fixed order that readFromParcel replays. A new field must be added at
     * the same position in both methods, or every later field is read from the wrong slot. The
     * order differs from the declaration order (nickname comes after uf); only the pairing with
     * readFromParcel matters. flags is not used.
     */
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeSerializable(this.id);
        dest.writeString(this.matricula);
        dest.writeString(this.matriculaAntiga);
        dest.writeString(this.nome);
        dest.writeString(this.senha);
        dest.writeString(this.plano);
        dest.writeString(this.empresa);
        dest.writeSerializable(this.bloqueado);
        dest.writeSerializable(this.titular);
        dest.writeString(this.motivoBloqueio);
        dest.writeString(this.telefone);
        dest.writeString(this.email);
        dest.writeSerializable(this.dtValidadeCarteirinha);
        dest.writeSerializable(this.dtNascimento);
        dest.writeString(this.nrViaCarteirinha);
        dest.writeString(this.abrangenciaConvenio);
        dest.writeString(this.acomodacaoConvenio);
        dest.writeString(this.segmentoConvenio);
        dest.writeString(this.imagemCartao);
        dest.writeString(this.imagemCartaoVerso);
        dest.writeString(this.jsonRetornoLogin);
        dest.writeString(this.nrContrato);
        dest.writeInt(this.fgLogado ? 1 : 0);
        dest.writeString(this.idPlano);
        dest.writeString(this.tpCarteira);
        dest.writeString(this.localizador);
        dest.writeInt(this.cartaoDesabilitado ? 1 : 0);
        dest.writeString(this.uf);
        dest.writeString(this.nickname);
        dest.writeString(this.objetoIntegracao);
        dest.writeString(this.seed);
        dest.writeString(this.unimedContratada);
        dest.writeString(this.convenioAnsContrada);
        dest.writeString(this.layoutCartaoVirtual);
        dest.writeString(this.nomeCartao);
        dest.writeString(this.nomeSocialCartao);

    }

    /**
     * Mirrors writeToParcel step for step. Each cast on readSerializable assumes its slot was
     * written as an Integer, Boolean or Date, and the two readInt calls turn 1 or 0 back into
     * booleans.
     */
    private void readFromParcel(Parcel in) {

        this.id = (Integer) in.readSerializable();
        this.matricula = in.readString();
        this.matriculaAntiga = in.readString();
        this.nome = in.readString();
        this.senha = in.readString();
        this.plano = in.readString();
        this.empresa = in.readString();
        this.bloqueado = (Boolean) in.readSerializable();
        this.titular = (Boolean) in.readSerializable();
        this.motivoBloqueio = in.readString();
        this.telefone = in.readString();
        this.email = in.readString();
        this.dtValidadeCarteirinha = (Date) in.readSerializable();
        this.dtNascimento = (Date) in.readSerializable();
        this.nrViaCarteirinha = in.readString();
        this.abrangenciaConvenio = in.readString();
        this.acomodacaoConvenio = in.readString();
        this.segmentoConvenio = in.readString();
        this.imagemCartao = in.readString();
        this.imagemCartaoVerso = in.readString();
        this.jsonRetornoLogin = in.readString();
        this.nrContrato = in.readString();
        this.fgLogado = in.readInt() > 0;
        this.idPlano = in.readString();
        this.tpCarteira = in.readString();
        this.localizador = in.readString();
        this.cartaoDesabilitado = in.readInt() > 0;
        this.uf = in.readString();
        this.nickname = in.readString();
        this.objetoIntegracao = in.readString();
        this.seed = in.readString();
        this.unimedContratada = in.readString();
        this.convenioAnsContrada = in.readString();
        this.layoutCartaoVirtual = in.readString();
        this.nomeCartao = in.readString();
        this.nomeSocialCartao = in.readString();

    }

    /**
     * Factory required by Parcelable. createFromParcel delegates to the Parcel constructor, and
     * newArray only allocates an array of nulls.
     */
    public static final Creator<GrupoFamiliaTO> CREATOR = new Creator<GrupoFamiliaTO>() {

        public GrupoFamiliaTO createFromParcel(Parcel in) {

            return new GrupoFamiliaTO(in);
        }

        public GrupoFamiliaTO[] newArray(int size) {

            return new GrupoFamiliaTO[size];
        }
    };

    public String getMatricula() {

        return matricula;
    }

    public void setMatricula(String matricula) {

        this.matricula = matricula;
    }

    public String getNome() {

        return nome;
    }

    public void setNome(String nome) {

        this.nome = nome;
    }

    /**
     * Treats the member as complete based on nome alone, via StringHelper.isNotBlank; no other
     * field is checked.
     */
    public boolean isCompleto() {

        return StringHelper.isNotBlank(this.nome);
    }

    public String getSenha() {

        return senha;
    }

    public void setSenha(String senha) {

        this.senha = senha;
    }

    public String getPlano() {

        return plano;
    }

    public void setPlano(String plano) {

        this.plano = plano;
    }

    public String getEmpresa() {

        return empresa;
    }

    public void setEmpresa(String empresa) {

        this.empresa = empresa;
    }

    public Boolean getTitular() {

        return titular;
    }

    public void setTitular(Boolean titular) {

        this.titular = titular;
    }

    public Boolean getBloqueado() {

        return bloqueado;
    }

    public void setBloqueado(Boolean bloqueado) {

        this.bloqueado = bloqueado;
    }

    public String getMotivoBloqueio() {

        return motivoBloqueio;
    }

    public void setMotivoBloqueio(String motivoBloqueio) {

        this.motivoBloqueio = motivoBloqueio;
    }

    public String getTelefone() {

        return telefone;
    }

    public void setTelefone(String telefone) {

        this.telefone = telefone;
    }

    public Integer getId() {

        return id;
    }

    public void setId(Integer id) {

        this.id = id;
    }

    public Date getDtValidadeCarteirinha() {

        return dtValidadeCarteirinha;
    }

    public boolean getFgLogado() {

        return fgLogado;
    }

    public void setFgLogado(boolean fgLogado) {

        this.fgLogado = fgLogado;
    }

    public void setDtValidadeCarteirinha(Date dtValidadeCarteirinha) {

        this.dtValidadeCarteirinha = dtValidadeCarteirinha;
    }

    public String getNrViaCarteirinha() {

        return nrViaCarteirinha;
    }

    public void setNrViaCarteirinha(String nrViaCarteirinha) {

        this.nrViaCarteirinha = nrViaCarteirinha;
    }

    public String getAbrangenciaConvenio() {

        return abrangenciaConvenio;
    }

    public void setAbrangenciaConvenio(String abrangenciaConvenio) {

        this.abrangenciaConvenio = abrangenciaConvenio;
    }

    public String getAcomodacaoConvenio() {

        return acomodacaoConvenio;
    }

    public void setAcomodacaoConvenio(String acomodacaoConvenio) {

        this.acomodacaoConvenio = acomodacaoConvenio;
    }

    public String getSegmentoConvenio() {

        return segmentoConvenio;
    }

    public void setSegmentoConvenio(String segmentoConvenio) {

        this.segmentoConvenio = segmentoConvenio;
    }

    public Date getDtNascimento() {

        return dtNascimento;
    }

    public void setDtNascimento(Date dtNascimento) {

        this.dtNascimento = dtNascimento;
    }

    public String getImagemCartao() {

        return imagemCartao;
    }

    public boolean isCartaoDesabilitado() {

        return cartaoDesabilitado;
    }

    public void setCartaoDesabilitado(boolean cartaoDesabilitado) {

        this.cartaoDesabilitado = cartaoDesabilitado;
    }

    /**
     * Reads CONV_ID from the login JSON rather than the idPlano field, so the two values are
     * independent. Parse errors reach the caller as IOException.
     */
    public String getIdPlanoJson() throws IOException {
        String jsonRetornoLogin = getJsonRetornoLogin();
        return getValue(CustomizacaoCliente.mapper.readTree(jsonRetornoLogin), "CONV_ID");
    }

    /**
     * Public form of the lookup below for any top-level key. It parses the login JSON with
     * CustomizacaoCliente.mapper on each call and lets an IOException propagate, unlike
     * getLoginTO, which logs and returns null.
     */
    public String getValue(String name) throws IOException {
        String jsonRetornoLogin = getJsonRetornoLogin();
        return getValue(CustomizacaoCliente.mapper.readTree(jsonRetornoLogin), name);
    }

    /**
     * Returns null when the key is absent or holds JSON null; otherwise returns the node's text,
     * trimmed. For {"CPF": " 123 "} the result is "123", and a number such as 42 comes back as
     * "42".
     */
    private static String getValue(JsonNode jsonNode, String name) {
        if (jsonNode.get(name) == null || jsonNode.get(name).isNull()) {
            return null;
        }
        return jsonNode.get(name).asText().trim();
    }

    public void setImagemCartao(String imagemCartao) {

        this.imagemCartao = imagemCartao;
    }

    public String getEmail() {

        return email;
    }

    public void setEmail(String email) {

        this.email = email;
    }

    public String getJsonRetornoLogin() {

        return jsonRetornoLogin;
    }

    public void setJsonRetornoLogin(String jsonRetornoLogin) {

        this.jsonRetornoLogin = jsonRetornoLogin;
    }

    public String getImagemCartaoVerso() {

        return imagemCartaoVerso;
    }

    public void setImagemCartaoVerso(String imagemCartaoVerso) {

        this.imagemCartaoVerso = imagemCartaoVerso;
    }

    public String getNrContrato() {

        return nrContrato;
    }

    public void setNrContrato(String nrContrato) {

        this.nrContrato = nrContrato;
    }

    public String getIdPlano() {

        return idPlano;
    }

    public void setIdPlano(String idPlano) {

        this.idPlano = idPlano;
    }

    public String getMatriculaAntiga() {

        return matriculaAntiga;
    }

    public void setMatriculaAntiga(String matriculaAntiga) {

        this.matriculaAntiga = matriculaAntiga;
    }

    public String getLocalizador() {

        return localizador;
    }

    public void setLocalizador(String localizador) {

        this.localizador = localizador;
    }

    /**
     * Parses the login JSON into a LoginTO and compares its TITULAR to S ignoring case, so "s" and
     * "S" give true and anything else gives false. The titular field is not consulted.
     */
    public boolean isTitular() {
        return "S".equalsIgnoreCase(getLoginTO().getTITULAR());
    }

    public String getTpCarteira() {

        return tpCarteira;
    }

    public void setTpCarteira(String tpCarteira) {

        this.tpCarteira = tpCarteira;
    }

    /**
     * Top-level REGISTRO_ANS value from the login JSON, trimmed, or null when the key is missing
     * or null.
     */
    public String getRegistroANS() throws IOException {
        String jsonRetornoLogin = getJsonRetornoLogin();
        return getValue(CustomizacaoCliente.mapper.readTree(jsonRetornoLogin), "REGISTRO_ANS");
    }

    /**
     * Top-level CPF value from the login JSON through getValue, trimmed, or null when the key is
     * missing or null.
     */
    public String getCpf() throws IOException {
        String jsonRetornoLogin = getJsonRetornoLogin();
        return getValue(CustomizacaoCliente.mapper.readTree(jsonRetornoLogin), "CPF");
    }

    public String getUf() {
        return uf;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUf(String uf) {
        this.uf = uf;
    }

    public String getObjetoIntegracao() {
        return objetoIntegracao;
    }

    public void setObjetoIntegracao(String objetoIntegracao) {
        this.objetoIntegracao = objetoIntegracao;
    }

    public String getSeed() {
        return seed;
    }

    public void setSeed(String seed) {
        this.seed = seed;
    }

    public String getUnimedContratada() {
        return unimedContratada;
    }

    public void setUnimedContratada(String unimedContratada) {
        this.unimedContratada = unimedContratada;
    }

    public String getConvenioAnsContrada() {
        return convenioAnsContrada;
    }

    public void setConvenioAnsContrada(String convenioAnsContrada) {
        this.convenioAnsContrada = convenioAnsContrada;
    }

    public String getLayoutCartaoVirtual() { return layoutCartaoVirtual; }

    public void setLayoutCartaoVirtual(String layoutCartaoVirtual) { this.layoutCartaoVirtual = layoutCartaoVirtual; }

    public String getNomeCartao() { return nomeCartao; }

    public void setNomeCartao(String nomeCartao) { this.nomeCartao = nomeCartao; }

    public String getNomeSocialCartao() { return nomeSocialCartao; }

    public void setNomeSocialCartao(String nomeSocialCartao) { this.nomeSocialCartao = nomeSocialCartao; }
}
