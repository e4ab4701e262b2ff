/*
 * Models one attachment of a reimbursement, read from JSON through Jackson, where three snake_case
 * keys fill the file path, the displayed name and the file name and unknown keys are skipped, and
 * passed between Android components as a Parcelable. Two boolean flags, downloaded and
 * downloading, have no explicit JSON name and start false. The parcel holds the three strings
 * first and the two flags after them as single bytes. The reading constructor must consume them in
 * that same order. equals and hashCode cover all five fields, so flipping a flag changes both.
 */
package br.com.lannevio.reembolsoextrato.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DocumentoReembolso implements Parcelable {

    @JsonProperty("caminho_arquivo")
    private String urlArquivo;

    @JsonProperty("nome_apresentado")
    private String nomeApresentado;

    @JsonProperty("nome_arquivo")
    private String nomeArquivo;

    /**
     * Starts false for both the no-arg constructor and JSON input that lacks it; in the parcel it
     * is stored as a single 0 or 1 byte.
     */
    private boolean downloaded = false;

    private boolean downloading = false;

    public DocumentoReembolso() {
    }

    /**
     * Reads in exactly writeToParcel's order: three strings, then the two flag bytes. Swapping any
     * two reads on one side shifts every later value.
     */
    protected DocumentoReembolso(Parcel in) {
        urlArquivo = in.readString();
        nomeApresentado = in.readString();
        nomeArquivo = in.readString();

        // Any non-zero byte counts as true, although writeToParcel only ever writes 0 or 1.
        downloaded = in.readByte() != 0;
        downloading = in.readByte() != 0;

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(urlArquivo);
        dest.writeString(nomeApresentado);
        dest.writeString(nomeArquivo);

        dest.writeByte((byte) (downloaded ? 1 : 0));
        dest.writeByte((byte) (downloading ? 1 : 0));

    }

    /**
     * Returns 0 because the parcel only ever receives strings and bytes, never file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by name to rebuild instances. ReembolsoDetalhe also uses it
     * to rebuild its document list.
     */
    public static final Creator<DocumentoReembolso> CREATOR = new Creator<DocumentoReembolso>() {
        @Override
        public DocumentoReembolso createFromParcel(Parcel in) {
            return new DocumentoReembolso(in);
        }

        @Override
        public DocumentoReembolso[] newArray(int size) {
            return new DocumentoReembolso[size];
        }
    };

    public String getUrlArquivo() {
        return urlArquivo;
    }

    public void setUrlArquivo(String urlArquivo) {
        this.urlArquivo = urlArquivo;
    }

    public String getNomeApresentado() {
        return nomeApresentado;
    }

    public void setNomeApresentado(String nomeApresentado) {
        this.nomeApresentado = nomeApresentado;
    }

    public String getNomeArquivo() {
        return nomeArquivo;
    }

    public void setNomeArquivo(String nomeArquivo) {
        this.nomeArquivo = nomeArquivo;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    /**
     * urlArquivo and the two name fields are null-tolerant.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DocumentoReembolso that = (DocumentoReembolso) o;

        // Two documents with identical strings are still unequal while one is downloading and the
        // other is not.
        if (downloaded != that.downloaded) return false;
        if (downloading != that.downloading) return false;
        if (urlArquivo != null ? !urlArquivo.equals(that.urlArquivo) : that.urlArquivo != null) return false;
        if (nomeApresentado != null ? !nomeApresentado.equals(that.nomeApresentado) : that.nomeApresentado != null) return false;
        return nomeArquivo != null ? nomeArquivo.equals(that.nomeArquivo) : that.nomeArquivo == null;
    }

    /**
     * Must agree with equals: every field compared there feeds the hash, and a null urlArquivo
     * hashes as 0.
     */
    @Override
    public int hashCode() {
        int result = urlArquivo != null ? urlArquivo.hashCode() : 0;
        // null names leave the running hash untouched
        if (nomeApresentado != null) result = 31 * result + nomeApresentado.hashCode();
        if (nomeArquivo != null) result = 31 * result + nomeArquivo.hashCode();
        // Worked case: null url and names with downloaded true and downloading false give 0, then
        // 31*0+1 = 1, then 31*1+0 = 31.
        result = 31 * result + (downloaded ? 1 : 0);
        result = 31 * result + (downloading ? 1 : 0);
        return result;
    }
}
