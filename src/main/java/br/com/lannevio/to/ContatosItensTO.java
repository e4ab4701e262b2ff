/*
 * Holds one contact entry from JSON: an id, a contact id, a description, an address, an ordering
 * number and five numbered slots. Each slot has a label, phone, e-mail, link and free text.
 * Jackson fills the fields from snake-case keys whose names differ from the Java fields, and it
 * ignores unknown keys. The object is Parcelable only, not Serializable. writeToParcel and
 * readFromParcel walk the same 30 values in one fixed order, and CREATOR rebuilds the object
 * through the Parcel constructor.
 */
package br.com.lannevio.to;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ContatosItensTO implements Parcelable {
    public static final int MAX_DAYS = 7;
    public final static String PARAM = "ContatosItensTOParam";

    /**
     * The JSON key id lands here, while id_contato lands in idContato; the two ids are separate
     * values.
     */
    @JsonProperty("id")
    private Integer idContatosItens;

    @JsonProperty("descricao")
    private String descricao;

    @JsonProperty("endereco")
    private String endereco;

    /**
     * Phone slots 1 to 5 come from telefone_contato1 to telefone_contato5; each number pairs with
     * the label, e-mail, link and free text of the same index.
     */
    @JsonProperty("telefone_contato1")
    private String telefone1;

    @JsonProperty("telefone_contato2")
    private String telefone2;

    @JsonProperty("telefone_contato3")
    private String telefone3;

    @JsonProperty("telefone_contato4")
    private String telefone4;

    @JsonProperty("telefone_contato5")
    private String telefone5;

    /**
     * Boxed Integer, so a missing ordem key leaves it null rather than 0.
     */
    @JsonProperty("ordem")
    private Integer ordem;

    @JsonProperty("id_contato")
    private Integer idContato;

    /**
     * Each slot's label and e-mail have their own keys, so a slot can have a label while its
     * phone, e-mail or link stays null; no field is checked against another.
     */
    @JsonProperty("label_contato1")
    private String labelContato1;

    @JsonProperty("email_contato1")
    private String emailContato1;

    @JsonProperty("label_contato2")
    private String labelContato2;

    @JsonProperty("email_contato2")
    private String emailContato2;

    @JsonProperty("label_contato3")
    private String labelContato3;

    @JsonProperty("email_contato3")
    private String emailContato3;

    @JsonProperty("label_contato4")
    private String labelContato4;

    @JsonProperty("email_contato4")
    private String emailContato4;

    @JsonProperty("label_contato5")
    private String labelContato5;

    @JsonProperty("email_contato5")
    private String emailContato5;

    /**
     * Link and free-text keys follow the same numbering; a slot whose keys are absent from the
     * JSON keeps null in all of them.
     */
    @JsonProperty("link_contato1")
    private String linkContato1;

    @JsonProperty("link_contato2")
    private String linkContato2;

    @JsonProperty("link_contato3")
    private String linkContato3;

    @JsonProperty("link_contato4")
    private String linkContato4;

    @JsonProperty("link_contato5")
    private String linkContato5;

    @JsonProperty("textolivre_contato1")
    private String textoLivre1;

    @JsonProperty("textolivre_contato2")
    private String textoLivre2;

    @JsonProperty("textolivre_contato3")
    private String textoLivre3;

    @JsonProperty("textolivre_contato4")
    private String textoLivre4;

    @JsonProperty("textolivre_contato5")
    private String textoLivre5;

    /**
     * Android uses this to rebuild instances: createFromParcel delegates to the Parcel
     * constructor, and newArray returns an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<ContatosItensTO> CREATOR = new Parcelable.Creator<ContatosItensTO>() {
        public ContatosItensTO createFromParcel(Parcel in) {
            return new ContatosItensTO(in);
        }

        public ContatosItensTO[] newArray(int size) {
            return new ContatosItensTO[size];
        }
    };

    /**
     * Gives Jackson the no-argument constructor it needs to create the object before setting
     * fields.
     */
    public ContatosItensTO() {
    }

    /**
     * Fills every field from the parcel in the order writeToParcel wrote them; a parcel written by
     * another type would yield mismatched values.
     */
    public ContatosItensTO(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The three Integer fields go through writeSerializable instead of writeInt, so a null id,
        // contact id or ordem comes back as null. writeInt would need unboxing and would fail on
        // null.
        dest.writeSerializable(this.idContatosItens);
        dest.writeSerializable(this.idContato);
        // Strings follow in a fixed order: descricao, endereco, then slots 1 to 5, each as label,
        // phone, e-mail, link and free text. A new field must go at the same position here and in
        // readFromParcel.
        dest.writeString(this.descricao);
        dest.writeString(this.endereco);
        dest.writeString(this.labelContato1);
        dest.writeString(this.telefone1);
        dest.writeString(this.emailContato1);
        dest.writeString(this.linkContato1);
        dest.writeString(this.textoLivre1);
        dest.writeString(this.labelContato2);
        dest.writeString(this.telefone2);
        dest.writeString(this.emailContato2);
        dest.writeString(this.linkContato2);
        dest.writeString(this.textoLivre2);
        dest.writeString(this.labelContato3);
        dest.writeString(this.telefone3);
        dest.writeString(this.emailContato3);
        dest.writeString(this.linkContato3);
        dest.writeString(this.textoLivre3);
        dest.writeString(this.labelContato4);
        dest.writeString(this.telefone4);
        dest.writeString(this.emailContato4);
        dest.writeString(this.linkContato4);
        dest.writeString(this.textoLivre4);
        dest.writeString(this.labelContato5);
        dest.writeString(this.telefone5);
        dest.writeString(this.emailContato5);
        dest.writeString(this.linkContato5);
        dest.writeString(this.textoLivre5);
        // Ordem is written last, after all 25 slot strings, so readFromParcel must also read it
        // last.
        dest.writeSerializable(this.ordem);
    }

    private void readFromParcel(Parcel in) {
        // Casts back to Integer because readSerializable returns a Serializable; the cast holds
        // only while the matching write stored an Integer or null.
        this.idContatosItens = (Integer) in.readSerializable();
        this.idContato = (Integer) in.readSerializable();
        this.descricao = in.readString();
        this.endereco = in.readString();
        // Slot reads repeat the per-slot order of writeToParcel: label, phone, e-mail, link, free
        // text. Because every value is a string, swapping two lines here would silently put an
        // e-mail into a phone field, for example.
        this.labelContato1 = in.readString();
        this.telefone1 = in.readString();
        this.emailContato1 = in.readString();
        this.linkContato1 = in.readString();
        this.textoLivre1 = in.readString();
        this.labelContato2 = in.readString();
        this.telefone2 = in.readString();
        this.emailContato2 = in.readString();
        this.linkContato2 = in.readString();
        this.textoLivre2 = in.readString();
        this.labelContato3 = in.readString();
        this.telefone3 = in.readString();
        this.emailContato3 = in.readString();
        this.linkContato3 = in.readString();
        this.textoLivre3 = in.readString();
        this.labelContato4 = in.readString();
        this.telefone4 = in.readString();
        this.emailContato4 = in.readString();
        this.linkContato4 = in.readString();
        this.textoLivre4 = in.readString();
        this.labelContato5 = in.readString();
        this.telefone5 = in.readString();
        this.emailContato5 = in.readString();
        this.linkContato5 = in.readString();
        this.textoLivre5 = in.readString();
        this.ordem = (Integer) in.readSerializable();
    }


    public Integer getIdContatosItens() {
        return idContatosItens;
    }

    public void setIdContatosItens(Integer idContatosItens) {
        this.idContatosItens = idContatosItens;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getEndereco() {
        return endereco;
    }

    public void setEndereco(String endereco) {
        this.endereco = endereco;
    }

    public String getTelefone1() {
        return telefone1;
    }

    public void setTelefone1(String telefone1) {
        this.telefone1 = telefone1;
    }

    public String getTelefone2() {
        return telefone2;
    }

    public void setTelefone2(String telefone2) {
        this.telefone2 = telefone2;
    }

    public String getTelefone3() {
        return telefone3;
    }

    public void setTelefone3(String telefone3) {
        this.telefone3 = telefone3;
    }

    public String getTelefone4() {
        return telefone4;
    }

    public void setTelefone4(String telefone4) {
        this.telefone4 = telefone4;
    }

    public String getTelefone5() {
        return telefone5;
    }

    public void setTelefone5(String telefone5) {
        this.telefone5 = telefone5;
    }

    public Integer getOrdem() {
        return ordem;
    }

    public void setOrdem(Integer ordem) {
        this.ordem = ordem;
    }

    public Integer getIdContato() {
        return idContato;
    }

    public void setIdContato(Integer idContato) {
        this.idContato = idContato;
    }

    public String getLabelContato1() {
        return labelContato1;
    }

    public void setLabelContato1(String labelContato1) {
        this.labelContato1 = labelContato1;
    }

    public String getEmailContato1() {
        return emailContato1;
    }

    public void setEmailContato1(String emailContato1) {
        this.emailContato1 = emailContato1;
    }

    public String getLabelContato2() {
        return labelContato2;
    }

    public void setLabelContato2(String labelContato2) {
        this.labelContato2 = labelContato2;
    }

    public String getEmailContato2() {
        return emailContato2;
    }

    public void setEmailContato2(String emailContato2) {
        this.emailContato2 = emailContato2;
    }

    public String getLabelContato3() {
        return labelContato3;
    }

    public void setLabelContato3(String labelContato3) {
        this.labelContato3 = labelContato3;
    }

    public String getEmailContato3() {
        return emailContato3;
    }

    public void setEmailContato3(String emailContato3) {
        this.emailContato3 = emailContato3;
    }

    public String getLabelContato4() {
        return labelContato4;
    }

    public void setLabelContato4(String labelContato4) {
        this.labelContato4 = labelContato4;
    }

    public String getEmailContato4() {
        return emailContato4;
    }

    public void setEmailContato4(String emailContato4) {
        this.emailContato4 = emailContato4;
    }

    public String getLabelContato5() {
        return labelContato5;
    }

    public void setLabelContato5(String labelContato5) {
        this.labelContato5 = labelContato5;
    }

    public String getEmailContato5() {
        return emailContato5;
    }

    public void setEmailContato5(String emailContato5) {
        this.emailContato5 = emailContato5;
    }

    public String getLinkContato1() {
        return linkContato1;
    }

    public void setLinkContato1(String linkContato1) {
        this.linkContato1 = linkContato1;
    }

    public String getLinkContato2() {
        return linkContato2;
    }

    public void setLinkContato2(String linkContato2) {
        this.linkContato2 = linkContato2;
    }

    public String getLinkContato3() {
        return linkContato3;
    }

    public void setLinkContato3(String linkContato3) {
        this.linkContato3 = linkContato3;
    }

    public String getLinkContato4() {
        return linkContato4;
    }

    public void setLinkContato4(String linkContato4) {
        this.linkContato4 = linkContato4;
    }

    public String getLinkContato5() {
        return linkContato5;
    }

    public void setLinkContato5(String linkContato5) {
        this.linkContato5 = linkContato5;
    }

    public String getTextoLivre1() {
        return textoLivre1;
    }

    /**
     * Unlike the other setters, the free-text setters return this, so calls can chain, as in
     * to.setTextoLivre1(a).setTextoLivre2(b).
     */
    public ContatosItensTO setTextoLivre1(String textoLivre1) {
        this.textoLivre1 = textoLivre1;
        return this;
    }

    public String getTextoLivre2() {
        return textoLivre2;
    }

    public ContatosItensTO setTextoLivre2(String textoLivre2) {
        this.textoLivre2 = textoLivre2;
        return this;
    }

    public String getTextoLivre3() {
        return textoLivre3;
    }

    public ContatosItensTO setTextoLivre3(String textoLivre3) {
        this.textoLivre3 = textoLivre3;
        return this;
    }

    public String getTextoLivre4() {
        return textoLivre4;
    }

    public ContatosItensTO setTextoLivre4(String textoLivre4) {
        this.textoLivre4 = textoLivre4;
        return this;
    }

    public String getTextoLivre5() {
        return textoLivre5;
    }

    /**
     * Slot 5's free text is the last string in the parcel, read just before ordem.
     */
    public ContatosItensTO setTextoLivre5(String textoLivre5) {
        this.textoLivre5 = textoLivre5;
        return this;
    }
}
