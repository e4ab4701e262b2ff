/*
 * Holds one consultation entry whose fields Jackson fills from JSON by their upper-case keys, plus
 * a list of PromocaoSaudeTO items and a separately stored user-selected one. Instances travel
 * between Android components as a Parcelable: writeToParcel flattens the fields and the CREATOR
 * rebuilds them through the protected Parcel constructor, which reads them back in the same order.
 * getPromocaoSaudeTOOld and hasPromocaoSaudeDisponivel both scan the same list, using each item's
 * isValid() to decide whether a promotion counts.
 */
package br.com.lannevio.to;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Unknown JSON keys are skipped instead of failing deserialization, so the server can add fields
 * without breaking this class.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EspecialidadeConsultaTO implements Parcelable, Serializable {

    public static final String PARAM = "EspecialidadeConsultaTO";
    /**
     * Android uses this creator to rebuild instances from a Parcel; each call delegates to the
     * protected constructor below.
     */
    public static final Creator<EspecialidadeConsultaTO> CREATOR = new Creator<EspecialidadeConsultaTO>() {
        @Override
        public EspecialidadeConsultaTO createFromParcel(Parcel in) {
            return new EspecialidadeConsultaTO(in);
        }

        @Override
        public EspecialidadeConsultaTO[] newArray(int size) {
            return new EspecialidadeConsultaTO[size];
        }
    };

    /**
     * Each field is bound to the JSON key in its annotation, not to the Java field name.
     */
    @JsonProperty("CBOS")
    private String cbos;
    @JsonProperty("CBOS_DESC")
    private String dsCbos;
    @JsonProperty("DESC")
    private String descricao;
    @JsonProperty("ID")
    private String id;
    @JsonProperty("PROC_ID")
    private String idProcedimento;
    @JsonProperty("PROC_DESC")
    private String dsProcedimento;
    @JsonProperty("ALERTA")
    private String alerta;

    @JsonProperty("PROMO_ITEM")
    private ArrayList<PromocaoSaudeTO> promocaoSaudeTOList;

    // Promoçao selecionada pelo usuário.
    private PromocaoSaudeTO promocaoSaudeTOSelecionado;

    /**
     * Jackson's default deserialization needs this no-argument constructor before it sets the
     * annotated fields.
     */
    public EspecialidadeConsultaTO() {
        super();
    }

    /**
     * Reads exactly the order writeToParcel writes: seven strings, then the list, then the
     * selected item. Changing the order or adding a field on one side only shifts values into the
     * wrong fields.
     */
    protected EspecialidadeConsultaTO(Parcel in) {
        cbos = in.readString();
        dsCbos = in.readString();
        descricao = in.readString();
        id = in.readString();
        idProcedimento = in.readString();
        dsProcedimento = in.readString();
        alerta = in.readString();
        // A list written as null comes back as null, not as an empty list.
        promocaoSaudeTOList = in.createTypedArrayList(PromocaoSaudeTO.CREATOR);
        // The PromocaoSaudeTO class loader is passed so the nested Parcelable's class can be found
        // when it is read.
        promocaoSaudeTOSelecionado = in.readParcelable(PromocaoSaudeTO.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cbos);
        dest.writeString(dsCbos);
        dest.writeString(descricao);
        dest.writeString(id);
        dest.writeString(idProcedimento);
        dest.writeString(dsProcedimento);
        dest.writeString(alerta);
        dest.writeTypedList(promocaoSaudeTOList);
        dest.writeParcelable(promocaoSaudeTOSelecionado, flags);
    }

    /**
     * Returns 0 because the written content carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Looks only at the first list element and returns it when valid, otherwise null. For the list
     * [invalid, valid] it returns null, while hasPromocaoSaudeDisponivel returns true.
     */
    public PromocaoSaudeTO getPromocaoSaudeTOOld() {
        if (promocaoSaudeTOList != null && !promocaoSaudeTOList.isEmpty()) {
            PromocaoSaudeTO to = promocaoSaudeTOList.get(0);
            if (to.isValid()) {
                return to;
            }
        }
        return null;
    }

    /**
     * Stops at the first item whose isValid() is true. It returns false for a null list, an empty
     * list or a list with no valid item.
     */
    public boolean hasPromocaoSaudeDisponivel() {
        if (promocaoSaudeTOList != null && !promocaoSaudeTOList.isEmpty()) {
            for (PromocaoSaudeTO to : promocaoSaudeTOList) {
                if (to.isValid()) {
                    return true;
                }
            }
        }
        return false;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getCbos() {
        return cbos;
    }

    public void setCbos(String cbos) {
        this.cbos = cbos;
    }

    public String getDsCbos() {
        return dsCbos;
    }

    public void setDsCbos(String dsCbos) {
        this.dsCbos = dsCbos;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdProcedimento() {
        return idProcedimento;
    }

    public void setIdProcedimento(String idProcedimento) {
        this.idProcedimento = idProcedimento;
    }

    /**
     * Returns the list held by this object, so any change a caller makes to it also changes this
     * instance.
     */
    public ArrayList<PromocaoSaudeTO> getPromocaoSaudeTOList() {
        return promocaoSaudeTOList;
    }

    public void setPromocaoSaudeTOList(ArrayList<PromocaoSaudeTO> promocaoSaudeTOList) {
        this.promocaoSaudeTOList = promocaoSaudeTOList;
    }

    public String getDsProcedimento() {
        return dsProcedimento;
    }

    public void setDsProcedimento(String dsProcedimento) {
        this.dsProcedimento = dsProcedimento;
    }

    public PromocaoSaudeTO getPromocaoSaudeTOSelecionado() {
        return promocaoSaudeTOSelecionado;
    }

    /**
     * Stored on its own, with no check that the item belongs to promocaoSaudeTOList.
     */
    public void setPromocaoSaudeTOSelecionado(PromocaoSaudeTO promocaoSaudeTOSelecionado) {
        this.promocaoSaudeTOSelecionado = promocaoSaudeTOSelecionado;
    }

    public String getAlerta() {
        return alerta;
    }

    public void setAlerta(String alerta) {
        this.alerta = alerta;
    }
}
