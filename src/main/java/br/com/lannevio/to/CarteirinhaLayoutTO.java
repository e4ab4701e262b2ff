/*
 * Serializable holder for one card layout read from JSON, with snake_case keys mapped onto
 * camelCase fields and any other properties ignored. It carries the front and back as HTML and as
 * image strings, a thumbnail, plan and operator names, a background color string and a contract.
 * It also has a nickname and an ordem, which carry no explicit JsonProperty name.
 */
package br.com.lannevio.to;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CarteirinhaLayoutTO implements Serializable{
    public static final String PARAM = "CarteirinhaTOParam";

    @JsonProperty("contrato")
    private String contrato;

    @JsonProperty("id_layout_carteirinha")
    private String idLayoutCarteirinha;

    /**
     * Without a JsonProperty, this matches a JSON key named nickname if one is present.
     */
    private String nickname;

    /**
     * Front and back are each carried twice, once as an HTML string and once as an image string.
     * Both are stored exactly as given, with no checks.
     */
    @JsonProperty("html_frente")
    private String htmlFrente;

    @JsonProperty("html_verso")
    private String htmlVerso;

    @JsonProperty("imagem_frente")
    private String imagemFrente;

    @JsonProperty("imagem_verso")
    private String imagemVerso;

    @JsonProperty("imagem_miniatura")
    private String imagemMiniatura;

    @JsonProperty("nome_plano")
    private String nomePlano;

    @JsonProperty("nome_operadora")
    private String nomeOperadora;

    /**
     * The JSON key cor_carteirinhabg differs from the field name, so renaming either side breaks
     * the mapping.
     */
    @JsonProperty("cor_carteirinhabg")
    private String corBackground;

    /**
     * Primitive int, so it is 0 until set and is never null. Like nickname, it has no explicit
     * JSON key.
     */
    private int ordem;

    public String getIdLayoutCarteirinha() {
        return idLayoutCarteirinha;
    }

    public void setIdLayoutCarteirinha(String idLayoutCarteirinha) {
        this.idLayoutCarteirinha = idLayoutCarteirinha;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHtmlFrente() {
        return htmlFrente;
    }

    public void setHtmlFrente(String htmlFrente) {
        this.htmlFrente = htmlFrente;
    }

    public String getHtmlVerso() {
        return htmlVerso;
    }

    public void setHtmlVerso(String htmlVerso) {
        this.htmlVerso = htmlVerso;
    }

    public String getImagemFrente() {
        return imagemFrente;
    }

    public void setImagemFrente(String imagemFrente) {
        this.imagemFrente = imagemFrente;
    }

    public String getImagemVerso() {
        return imagemVerso;
    }

    public void setImagemVerso(String imagemVerso) {
        this.imagemVerso = imagemVerso;
    }

    public String getImagemMiniatura() {
        return imagemMiniatura;
    }

    public void setImagemMiniatura(String imagemMiniatura) {
        this.imagemMiniatura = imagemMiniatura;
    }

    public String getNomePlano() {
        return nomePlano;
    }

    public void setNomePlano(String nomePlano) {
        this.nomePlano = nomePlano;
    }

    public String getNomeOperadora() {
        return nomeOperadora;
    }

    public void setNomeOperadora(String nomeOperadora) {
        this.nomeOperadora = nomeOperadora;
    }


    public int getOrdem() {
        return ordem;
    }

    public void setOrdem(int ordem) {
        this.ordem = ordem;
    }

    public String getCorBackground() {
        return corBackground;
    }

    public void setCorBackground(String corBackground) {
        this.corBackground = corBackground;
    }

    public String getContrato() {
        return contrato;
    }

    public void setContrato(String contrato) {
        this.contrato = contrato;
    }
}
