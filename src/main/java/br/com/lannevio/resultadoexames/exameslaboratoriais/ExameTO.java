/*
 * Exam record that Jackson fills from JSON and that implements Parcelable for passing between
 * components. It holds a date, a title and description taken from differently named JSON keys, an
 * accession-style number, and the report fields: laudo, the laudado flag and four document
 * strings. ExamesLaboratoriaisAdapter reads the date, title, description and laudado to build each
 * row.
 */
package br.com.lannevio.resultadoexames.exameslaboratoriais;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.lannevio.util.DateDeserializer;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Date;

public class ExameTO implements Parcelable {

    /**
     * The date is parsed by the project's DateDeserializer rather than Jackson's default date
     * handling.
     */
    @JsonDeserialize(using = DateDeserializer.class)
    private Date data;

    /**
     * The JSON key "local" fills titulo, and "procedimentos" fills descricao below; the field
     * names do not match the keys.
     */
    @JsonProperty("local")
    private String titulo;

    @JsonProperty("procedimentos")
    private String descricao;

    private String acNumber;

    /**
     * Atributos utilizados para exibir o PDF contianedo o laudo do mesmo
     */
    private String laudo;
    /**
     * For non-laboratory exams, the adapter shows the PDF button only when this is true.
     */
    private boolean laudado;
    /**
     * These four fields have getters only, so outside the Parcel constructor this class offers no
     * way to set them.
     */
    private String docGuia;
    private String docIdDoCop;
    private String prontuario;
    private String docCarteira;

    public ExameTO() {

    }

    /**
     * Convenience constructor for the three displayed fields; the other strings stay null and
     * laudado stays false.
     */
    public ExameTO(Date data, String titulo, String descricao) {
        this.data = data;
        this.titulo = titulo;
        this.descricao = descricao;
    }

    /**
     * The read order must mirror writeToParcel field for field. The date travels as a
     * Serializable, and laudado as an int in which any value above zero means true.
     */
    protected ExameTO(Parcel in) {
        data = (Date) in.readSerializable();
        titulo = in.readString();
        descricao = in.readString();
        acNumber = in.readString();
        laudo = in.readString();
        laudado = in.readInt() > 0;
        docGuia = in.readString();
        docIdDoCop = in.readString();
        prontuario = in.readString();
        docCarteira = in.readString();
    }

    public static final Creator<ExameTO> CREATOR = new Creator<ExameTO>() {
        @Override
        public ExameTO createFromParcel(Parcel in) {
            return new ExameTO(in);
        }

        @Override
        public ExameTO[] newArray(int size) {
            return new ExameTO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(data);
        dest.writeString(titulo);
        dest.writeString(descricao);
        dest.writeString(acNumber);
        dest.writeString(laudo);
        // The boolean is written as 1 or 0, and the constructor above reads it back with a
        // greater-than-zero test.
        dest.writeInt(laudado ? 1 : 0);
        dest.writeString(docGuia);
        dest.writeString(docIdDoCop);
        dest.writeString(prontuario);
        dest.writeString(docCarteira);
    }

    public Date getData() {
        return data;
    }

    public void setData(Date data) {
        this.data = data;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getAcNumber() {
        return acNumber;
    }

    public void setAcNumber(String acNumber) {
        this.acNumber = acNumber;
    }

    public String getLaudo() {
        return laudo;
    }

    public void setLaudo(String laudo) {
        this.laudo = laudo;
    }

    public boolean isLaudado() {
        return laudado;
    }

    public void setLaudado(boolean laudado) {
        this.laudado = laudado;
    }

    public String getDocGuia() {
        return docGuia;
    }

    public void setDocGuia(String docGuia) {
        this.docGuia = docGuia;
    }

    public String getDocIdDoCop() {
        return docIdDoCop;
    }

    public String getProntuario() {
        return prontuario;
    }

    public String getDocCarteira() {
        return docCarteira;
    }
}
