/*
 * Holds a user's identifiers, name, password, plan, company and family group, plus a
 * last-validation date, and carries them between Android components as a Parcelable. writeToParcel
 * and readFromParcel together define the parcel layout. isCompleto is the only derived value and
 * reports whether nome is filled.
 */
package br.com.lannevio.to;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.zalvelio.common.string.StringHelper;

import java.io.Serializable;
import java.util.Date;

public class UsuarioTO implements Parcelable, Serializable {

    public static final String PARAM = "UsuarioTO";

    public static final Parcelable.Creator<UsuarioTO> CREATOR = new Parcelable.Creator<UsuarioTO>() {
        public UsuarioTO createFromParcel(Parcel in) {
            return new UsuarioTO(in);
        }

        public UsuarioTO[] newArray(int size) {
            return new UsuarioTO[size];
        }

    };

    /**
     * Boxed so that a missing id survives parcelling, since writeSerializable writes a null and
     * readSerializable returns it.
     */
    private Integer id;
    private String matricula;
    private String matriculaAntiga;
    private String nome;
    private String senha;
    private String plano;
    private String idPlano;
    private String empresa;
    private String grupoFamiliar;
    private String login;

    /**
     * Parcelled through writeSerializable, so a null stays null and a non-null Date is serialized
     * whole.
     */
    private Date dtUltimaValidacao;

    public UsuarioTO(Parcel in) {
        readFromParcel(in);
    }

    public UsuarioTO() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match readFromParcel exactly. idPlano and matriculaAntiga come last, after the date,
        // so appending new fields at the end keeps the layout consistent.
        dest.writeSerializable(id);
        dest.writeString(matricula);
        dest.writeString(nome);
        dest.writeString(senha);
        dest.writeString(plano);
        dest.writeString(empresa);
        dest.writeString(grupoFamiliar);
        dest.writeString(login);
        dest.writeSerializable(dtUltimaValidacao);
        dest.writeString(idPlano);
        dest.writeString(matriculaAntiga);
    }

    private void readFromParcel(Parcel in) {
        // Reads the same eleven values in the same order that writeToParcel writes them. A
        // mismatch would shift every later field, for example putting the matricula value into
        // nome.
        id = (Integer) in.readSerializable();
        matricula = in.readString();
        nome = in.readString();
        senha = in.readString();
        plano = in.readString();
        empresa = in.readString();
        grupoFamiliar = in.readString();
        login = in.readString();
        dtUltimaValidacao = (Date) in.readSerializable();
        idPlano = in.readString();
        matriculaAntiga = in.readString();
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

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
     * True when StringHelper reports nome as not blank, so an object that holds only matricula and
     * login counts as incomplete.
     */
    public boolean isCompleto() {
        return StringHelper.isNotBlank(nome);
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

    public String getGrupoFamiliar() {
        return grupoFamiliar;
    }

    public void setGrupoFamiliar(String grupoFamiliar) {
        this.grupoFamiliar = grupoFamiliar;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public Date getDtUltimaValidacao() {
        return dtUltimaValidacao;
    }

    public void setDtUltimaValidacao(Date dtUltimaValidacao) {
        this.dtUltimaValidacao = dtUltimaValidacao;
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
}
