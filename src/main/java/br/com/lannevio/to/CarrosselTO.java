/*
 * Carousel entry read from JSON, with both dates built by DateDeserializer and several snake_case
 * keys mapped onto fields. The no-argument constructor serves JSON creation. The two-argument
 * constructor builds a local entry that has only a functionality id and a banner resource, and
 * flags it as fake.
 */
package br.com.lannevio.to;

import br.com.lannevio.util.DateDeserializer;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.Serializable;
import java.util.Date;

/**
 * Unmapped JSON properties are ignored. id, titulo, imagem and ordem carry no JsonProperty, so
 * they match keys of their own names.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CarrosselTO implements Serializable {
    public static final String PARAM = "carrosselTOParam";
    public static final String PARAM_ID_REGISTRO = "idRegistroParam";

    private String id;
    @JsonProperty("data_fim")
    @JsonDeserialize(using = DateDeserializer.class)
    private Date dataFim;
    @JsonProperty("data_inicio")
    @JsonDeserialize(using = DateDeserializer.class)
    private Date dataInicio;
    private String titulo;
    @JsonProperty("id_registro")
    private String idRegistro;
    private String imagem;
    private Integer ordem;
    /**
     * The two-argument constructor sets this to true.
     */
    private boolean fake = false;

    @JsonProperty("id_carrossel")
    private String codigo;

    @JsonProperty("id_funcionalidade")
    private String idFuncionalidade;
    /**
     * Banner resource id given to the two-argument constructor, and the no-argument constructor
     * leaves it at 0.
     */
    private int resBanner;

    public CarrosselTO() {

    }

    /**
     * Leaves the dates, title, image and every other id null, so callers of a fake entry can rely
     * only on idFuncionalidade and resBanner.
     */
    public CarrosselTO(String idFuncionalidade, int resBanner) {
        this.idFuncionalidade = idFuncionalidade;
        this.resBanner = resBanner;
        this.fake = true;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Date getDataFim() {
        return dataFim;
    }

    public void setDataFim(Date dataFim) {
        this.dataFim = dataFim;
    }

    public Date getDataInicio() {
        return dataInicio;
    }

    public void setDataInicio(Date dataInicio) {
        this.dataInicio = dataInicio;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getIdRegistro() {
        return idRegistro;
    }

    public void setIdRegistro(String idRegistro) {
        this.idRegistro = idRegistro;
    }

    public String getImagem() {
        return imagem;
    }

    public void setImagem(String imagem) {
        this.imagem = imagem;
    }

    public String getIdFuncionalidade() {
        return idFuncionalidade;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public void setIdFuncionalidade(String idFuncionalidade) {
        this.idFuncionalidade = idFuncionalidade;
    }


    public boolean getFake() {
        return fake;
    }

    public int getResBanner() {
        return resBanner;
    }

    public Integer getOrdem() {
        return ordem;
    }

    public void setOrdem(Integer ordem) {
        this.ordem = ordem;
    }


}
