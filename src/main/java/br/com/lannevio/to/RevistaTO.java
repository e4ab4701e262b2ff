/*
 * Describes one downloadable publication. JSON fields map through @JsonProperty, with unknown
 * properties ignored, while desatualizado, downloaded, linkArquivoLocal and a few others carry no
 * annotation. The object travels between Android components as a Parcelable, and writeToParcel and
 * readFromParcel must list the fourteen fields in the same order. getDataInicialFormatada turns
 * the stored start date into display text.
 */
package br.com.lannevio.to;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.zalvelio.common.date.DataHelper;
import br.com.zalvelio.common.string.StringHelper;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RevistaTO implements Parcelable, Serializable {

    public static final String PARAM = "RevistaTOParam";

    public static final Parcelable.Creator<RevistaTO> CREATOR = new Parcelable.Creator<RevistaTO>() {
        public RevistaTO createFromParcel(Parcel in) {
            return new RevistaTO(in);
        }

        public RevistaTO[] newArray(int size) {
            return new RevistaTO[size];
        }

    };

    /**
     * Boxed so it can be null; it is parcelled with writeSerializable, which keeps a null as null.
     */
    private Integer idRevista;
    
    @JsonProperty("id_area_manuais")
    private String cdRevista;
    
    @JsonProperty("descricao")
    private String titulo;

    @JsonProperty("capa_url")
    private String linkCapa;

    @JsonProperty("arquivo_url")
    private String linkArquivo;

    @JsonProperty("arquivo_tamanho")
    private String tamanhoArquivo;

    private String descricaoTipo;

    private String idTipo;

    @JsonProperty("data_inicial")
    private String dataInicial;

    private String linkArquivoLocal;

    /**
     * Both default to false. They are parcelled as the ints 1 and 0 and read back as true for any
     * value above zero.
     */
    private boolean desatualizado = false;
    private boolean downloaded = false;

    @JsonProperty("file")
    private String nmArquivo;

    /**
     * Primitive, so a JSON document without this property leaves 0.
     */
    @JsonProperty("arquivo_versao")
    private int arquivoVersao;


    public RevistaTO() {
    }

    public RevistaTO(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the parcel layout. readFromParcel reads the same sequence,
        // so a new field must be added at the same position in both methods.
        dest.writeSerializable(idRevista);
        dest.writeString(cdRevista);
        dest.writeString(titulo);
        dest.writeString(linkCapa);
        dest.writeString(linkArquivo);
        dest.writeString(tamanhoArquivo);
        dest.writeString(descricaoTipo);
        dest.writeString(idTipo);
        dest.writeString(dataInicial);
        dest.writeString(linkArquivoLocal);
        dest.writeInt(this.desatualizado ? 1 : 0);
        dest.writeInt(this.downloaded ? 1 : 0);
        dest.writeString(nmArquivo);
        dest.writeInt(arquivoVersao);
    }

    private void readFromParcel(Parcel in) {
        // Cast back to Integer; readSerializable returns null when a null was written.
        idRevista = (Integer) in.readSerializable();
        cdRevista = in.readString();
        titulo = in.readString();
        linkCapa = in.readString();
        linkArquivo = in.readString();
        tamanhoArquivo = in.readString();
        descricaoTipo = in.readString();
        idTipo = in.readString();
        dataInicial = in.readString();
        linkArquivoLocal = in.readString();
        desatualizado = in.readInt() > 0;
        downloaded = in.readInt() > 0;
        // nmArquivo and arquivoVersao are read last, matching their position at the end of
        // writeToParcel.
        nmArquivo = in.readString();
        arquivoVersao = in.readInt();
    }

    /**
     * Returns null for blank text. Otherwise it parses the value with the YYYYtcMMtcDDHHmmss
     * pattern and reformats it through DataHelper.format. Any exception, not only a parse failure,
     * makes it return the stored text unchanged.
     */
    public String getDataInicialFormatada() {
        if (StringHelper.isBlank(dataInicial)) {
            return null;
        }
        try {
            return DataHelper.format(DataHelper.parse(dataInicial, DataHelper.FormatoData.YYYYtcMMtcDDHHmmss));
        } catch (Exception e) {
            return dataInicial;
        }
    }

    public Integer getIdRevista() {
        return (idRevista);
    }

    public void setIdRevista(Integer idRevista) {
        this.idRevista = idRevista;
    }

    public String getCdRevista() {
        return cdRevista;
    }

    public void setCdRevista(String cdRevista) {
        this.cdRevista = cdRevista;
    }

    public String getTitulo() {
        return (titulo);
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getLinkCapa() {
        return (linkCapa);
    }

    public void setLinkCapa(String linkCapa) {
        this.linkCapa = linkCapa;
    }

    public String getLinkArquivo() {
        return linkArquivo;
    }

    public void setLinkArquivo(String linkArquivo) {
        this.linkArquivo = linkArquivo;
    }

    public String getTamanhoArquivo() {
        return (tamanhoArquivo);
    }

    public void setTamanhoArquivo(String tamanhoArquivo) {
        this.tamanhoArquivo = tamanhoArquivo;
    }

    public String getDescricaoTipo() {
        return descricaoTipo;
    }

    public void setDescricaoTipo(String descricaoTipo) {
        this.descricaoTipo = descricaoTipo;
    }

    public String getIdTipo() {
        return idTipo;
    }

    public void setIdTipo(String idTipo) {
        this.idTipo = idTipo;
    }

    public String getDataInicial() {
        return dataInicial;
    }

    public void setDataInicial(String dataInicial) {
        this.dataInicial = dataInicial;
    }

    public String getLinkArquivoLocal() {
        return linkArquivoLocal;
    }

    public void setLinkArquivoLocal(String linkArquivoLocal) {
        this.linkArquivoLocal = linkArquivoLocal;
    }

    public boolean isDesatualizado() {
        return desatualizado;
    }

    public void setDesatualizado(boolean desatualizado) {
        this.desatualizado = desatualizado;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public String getNmArquivo() {
        return nmArquivo;
    }

    public void setNmArquivo(String nmArquivo) {
        this.nmArquivo = nmArquivo;
    }

    public int getArquivoVersao() {
        return arquivoVersao;
    }

    public void setArquivoVersao(int arquivoVersao) {
        this.arquivoVersao = arquivoVersao;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
