/*
 * Holds one publication as read from JSON by Jackson, plus the code and error fields. Snake-case
 * JSON keys map to fields through JsonProperty, dates go through DateDeserializer, and the list
 * fields start empty. Because the class is Serializable, an instance can travel between screens as
 * an intent extra under PARAM. That only works if every non-null nested object is Serializable
 * too.
 */
package br.com.lannevio.publicacoes;

import br.com.lannevio.noticia.NoticiaTP;
import br.com.lannevio.to.noticia.Autor;
import br.com.lannevio.to.noticia.Categoria;
import br.com.lannevio.to.noticia.GaleriaArquivo;
import br.com.lannevio.to.noticia.GaleriaFoto;
import br.com.lannevio.to.noticia.Podcast;
import br.com.lannevio.to.noticia.Tag;
import br.com.lannevio.to.noticia.Video;
import br.com.lannevio.util.DateDeserializer;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Representa uma publicação
 */
public class PublicacaoTO implements Serializable {

    /**
     * Intent extra key under which the list screen hands an item to DetalhePublicacaoActivity.
     */
    public static final String PARAM = "publicacaoTOParam";

    /**
     * Has no annotation, so it is bound by the JSON key "code", and error by "error".
     */
    private Integer code;
    private String error;

    protected Integer id;
    protected String titulo;
    protected String conteudo;
    protected String sumario;

    /**
     * Bound by the plain key "data", unlike the two dates below; the list row hides its date view
     * when this is null.
     */
    @JsonDeserialize(using = DateDeserializer.class)
    protected Date data;
    @JsonProperty("data_validade")
    @JsonDeserialize(using = DateDeserializer.class)
    protected Date dataValidade;
    @JsonProperty("data_publicacao")
    @JsonDeserialize(using = DateDeserializer.class)
    protected Date dataPublicacao;

    /**
     * Format code that getNoticiaTP resolves into a NoticiaTP.
     */
    protected Integer formato;
    @JsonProperty("cod_operadora")
    protected Integer codOperadora;

    /**
     * Relative or full photo path; the list row combines it with the CMS base URL and skips it
     * when blank.
     */
    @JsonProperty("foto_principal_url")
    protected String fotoPrincipalUrl;

    @JsonProperty("permalink")
    protected String permalink;

    @JsonProperty("post_tipo_id")
    protected Integer postTipoId;

    /**
     * Starting empty means a JSON object without this key still gives a list that the row adapter
     * loops over without a null check.
     */
    @JsonProperty("categorias")
    protected List<Categoria> categorias = new ArrayList<>();

    /**
     * The same empty default applies to this field and each list below it when its key is absent.
     */
    @JsonProperty("tags")
    private List<Tag> tags = new ArrayList<>();

    @JsonProperty("podcast")
    private Podcast podcast;

    @JsonProperty("video")
    private Video video;

    @JsonProperty("autor")
    private Autor autor;

    @JsonProperty("galeria_fotos")
    private List<GaleriaFoto> galeriaFotos = new ArrayList<>();

    @JsonProperty("galeria_arquivos")
    private List<GaleriaArquivo> galeriaArquivos = new ArrayList<>();

    /**
     * Names sent by the server under "categorias_nomes". There is no setter, so Jackson fills the
     * private field through this annotation.
     */
    @JsonProperty("categorias_nomes")
    private List<String> categoriaList = new ArrayList<>();

    /**
     * Jackson needs this no-argument constructor to create the instance before filling its fields.
     */
    public PublicacaoTO() {

    }

    /**
     * The lookup runs on each call with the current formato; nothing is stored.
     */
    public NoticiaTP getNoticiaTP() {
        return NoticiaTP.getByCodigo(this.formato);
    }

    /*
     Getters e setter
     */

    public Integer getId() {
        return id;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getConteudo() {
        return conteudo;
    }

    public String getSumario() {
        return sumario;
    }

    public Date getData() {
        return data;
    }

    public Date getDataValidade() {
        return dataValidade;
    }

    public Date getDataPublicacao() {
        return dataPublicacao;
    }

    public Integer getFormato() {
        return formato;
    }

    public Integer getCodOperadora() {
        return codOperadora;
    }

    public String getFotoPrincipalUrl() {
        return fotoPrincipalUrl;
    }

    public String getPermalink() {
        return permalink;
    }

    public Integer getPostTipoId() {
        return postTipoId;
    }

    public List<Categoria> getCategorias() {
        return categorias;
    }

    /**
     * Assigns the given list itself, so later changes made by the caller show through this object.
     */
    public void setCategorias(List<Categoria> categorias) {
        this.categorias = categorias;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public void setConteudo(String conteudo) {
        this.conteudo = conteudo;
    }

    public void setSumario(String sumario) {
        this.sumario = sumario;
    }

    public void setData(Date data) {
        this.data = data;
    }

    public void setDataValidade(Date dataValidade) {
        this.dataValidade = dataValidade;
    }

    public void setDataPublicacao(Date dataPublicacao) {
        this.dataPublicacao = dataPublicacao;
    }

    public void setFormato(Integer formato) {
        this.formato = formato;
    }

    public void setCodOperadora(Integer codOperadora) {
        this.codOperadora = codOperadora;
    }

    public void setFotoPrincipalUrl(String fotoPrincipalUrl) {
        this.fotoPrincipalUrl = fotoPrincipalUrl;
    }

    public void setPermalink(String permalink) {
        this.permalink = permalink;
    }

    public void setPostTipoId(Integer postTipoId) {
        this.postTipoId = postTipoId;
    }

    public Podcast getPodcast() {
        return podcast;
    }

    public void setPodcast(Podcast podcast) {
        this.podcast = podcast;
    }

    public Video getVideo() {
        return video;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    public Autor getAutor() {
        return autor;
    }

    public void setAutor(Autor autor) {
        this.autor = autor;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    public List<GaleriaFoto> getGaleriaFotos() {
        return galeriaFotos;
    }

    public void setGaleriaFotos(List<GaleriaFoto> galeriaFotos) {
        this.galeriaFotos = galeriaFotos;
    }

    public List<GaleriaArquivo> getGaleriaArquivos() {
        return galeriaArquivos;
    }

    public void setGaleriaArquivos(List<GaleriaArquivo> galeriaArquivos) {
        this.galeriaArquivos = galeriaArquivos;
    }

    /**
     * Returns the held list, so callers that change it change this object.
     */
    public List<String> getCategoriaList() {

        return categoriaList;
    }


    /**
     * Returns the response's code field, kept apart from the publication data above.
     */
    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
