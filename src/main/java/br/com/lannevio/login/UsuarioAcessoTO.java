/*
 * Serializable transfer object that pairs a contract code and a functionality id with an access
 * flag, an optional message and a hide flag. Equality and hashing use only cdContrato and
 * idFuncionalidade. Two instances for the same pair therefore act as the same map key or set
 * member, whatever their flags or message.
 */
package br.com.lannevio.login;

import java.io.Serializable;
import java.util.Objects;

public class UsuarioAcessoTO implements Serializable {

    private String cdContrato;

    private int idFuncionalidade;

    private boolean hasPermissao;

    private String msgBloqueio;

    /**
     * Neither constructor sets this field, so it stays false until setFgOcultar is called.
     */
    private boolean fgOcultar = false;

    public UsuarioAcessoTO() {

    }

    /**
     * Leaves msgBloqueio null and fgOcultar false.
     */
    public UsuarioAcessoTO(String cdContrato, int idFuncionalidade, boolean hasPermissao) {
        this.cdContrato = cdContrato;
        this.idFuncionalidade = idFuncionalidade;
        this.hasPermissao = hasPermissao;
    }

    public String getCdContrato() {
        return cdContrato;
    }

    public void setCdContrato(String cdContrato) {
        this.cdContrato = cdContrato;
    }

    public int getIdFuncionalidade() {
        return idFuncionalidade;
    }

    public void setIdFuncionalidade(int idFuncionalidade) {
        this.idFuncionalidade = idFuncionalidade;
    }

    public boolean isHasPermissao() {
        return hasPermissao;
    }

    public void setHasPermissao(boolean hasPermissao) {
        this.hasPermissao = hasPermissao;
    }

    public String getMsgBloqueio() {
        return msgBloqueio;
    }

    public void setMsgBloqueio(String msgBloqueio) {
        this.msgBloqueio = msgBloqueio;
    }

    public boolean isFgOcultar() {
        return fgOcultar;
    }

    public void setFgOcultar(boolean fgOcultar) {
        this.fgOcultar = fgOcultar;
    }

    /**
     * Uses getClass rather than instanceof, so a subclass instance never equals a UsuarioAcessoTO.
     * Objects.equals lets two null cdContrato values match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        UsuarioAcessoTO that = (UsuarioAcessoTO) o;
        return idFuncionalidade == that.idFuncionalidade &&
                Objects.equals(cdContrato, that.cdContrato);
    }

    /**
     * Hashes exactly the two fields compared in equals. Changing either one after the object is
     * stored in a HashSet or HashMap leaves it under its old hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(cdContrato, idFuncionalidade);
    }
}
