/*
 * Holds the state of one field of the registration-update form: the definition it was given (id,
 * name, label, group, class, type, editable and mandatory flags, and a list of
 * CampoObrigatorioTO), the TextInputEditText and TextInputLayout it is drawn in, and its current
 * value. The setters fill it while the form is built, and value changes as the field is filled in.
 * toString sends out only the id, name and value.
 */
package br.com.lannevio.atualizacaocadastral.to;

import br.com.lannevio.util.LogHelper;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * What the form holds for one field while it is filled in: the field's definition, its views and
 * the value typed or chosen. toString() gives the JSON object sent for the field.
 */
public class CadastroCampoRetorno {

    private String id;
    private String name;
    private String label;
    private String refBeneficiario;
    private String campoIdGrupo;
    private String classe;
    private String tipo;
    private String value;
    private boolean editable;
    private boolean mandatory;
    private List<CampoObrigatorioTO> camposOrigatorios;
    /**
     * These hold references to the field's views, so keeping this object beyond its screen also
     * keeps those views reachable.
     */
    private TextInputEditText input;
    private TextInputLayout inputLayout;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setRefBeneficiario(String refBeneficiario) {
        this.refBeneficiario = refBeneficiario;
    }

    public String getCampoIdGrupo() {
        return campoIdGrupo;
    }

    public void setCampoIdGrupo(String campoIdGrupo) {
        this.campoIdGrupo = campoIdGrupo;
    }

    public String getClasse() {
        return classe;
    }

    public void setClasse(String classe) {
        this.classe = classe;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    public List<CampoObrigatorioTO> getCamposOrigatorios() {
        return camposOrigatorios;
    }

    public void setCamposOrigatorios(List<CampoObrigatorioTO> camposOrigatorios) {
        this.camposOrigatorios = camposOrigatorios;
    }

    public TextInputEditText getInput() {
        return input;
    }

    public void setInput(TextInputEditText input) {
        this.input = input;
    }

    public TextInputLayout getInputLayout() {
        return inputLayout;
    }

    public void setInputLayout(TextInputLayout inputLayout) {
        this.inputLayout = inputLayout;
    }

    /**
     * The field as a JSON object with its id_campo, nome and valor; a null value goes as "".
     */
    @Override
    public String toString() {
        // JSONObject.put with a null value removes the key instead of storing it, so a null id or
        // name leaves id_campo or nome out of the text; only valor is guarded.
        JSONObject json = new JSONObject();
        try {
            json.put("id_campo", id);
            json.put("nome", name);
            // A null value becomes an empty string, so valor is always present in the output.
            json.put("valor", value != null ? value : "");
        } catch (JSONException e) {
            // The error is only logged, and whatever was put before it is still returned, so the
            // caller always gets a JSON string.
            LogHelper.log(e);
        }
        return json.toString();
    }
}
