/*
 * Gathers what the login flow produces into one Serializable object, so it can travel between
 * screens as an Intent extra under PARAM. It only stores and returns values. Getters hand back the
 * stored references, so changing a returned list or Date changes this object. Every reference
 * field starts null, and both flags start false until their setters run.
 */
package br.com.lannevio.login;

import br.com.lannevio.to.CarteirinhaLayoutTO;
import br.com.lannevio.to.ContratoTO;
import br.com.lannevio.to.GrupoFamiliaTO;
import br.com.lannevio.to.UsuarioTO;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Classe básica com as informações após sucesso no Login.
 */
public class LoginParsedTO implements Serializable {

    //identifica o extra para ser transportado pela Intent.
    public static final String PARAM = "loginParsedPAram";

    /**
     * Lists are stored exactly as given, null included. Nothing here replaces a missing list with
     * an empty one.
     */
    private List<CarteirinhaLayoutTO> carteirinhaLayoutTOList;
    private List<ContratoTO> contratoTOList;

    private ProcessoLogin.Agente agente;

    /**
     * Kept as a raw Jackson tree rather than a typed object. It is written through setInfoMosia
     * but read through getMosia, so search for both names when tracing it.
     */
    private JsonNode mosia;

    private List<UsuarioAcessoTO> usuarioAcessoTOList;


    private List<GrupoFamiliaTO> grupoList;

    /**
     * Defaults to false, as primeiroAcesso does, so both read as false unless their setters are
     * called.
     */
    private boolean precisaAlterarSenha = false;

    private UsuarioTO usuarioLogado;

    //indica se é Primeiro Acesso.
    private boolean primeiroAcesso = false;

    /**
     * The same Date instance is stored and returned, with no copy made.
     */
    private Date date;

    public boolean isPrimeiroAcesso() {
        return primeiroAcesso;
    }

    public void setPrimeiroAcesso(boolean primeiroAcesso) {
        this.primeiroAcesso = primeiroAcesso;
    }

    public List<GrupoFamiliaTO> getGrupoList() {
        return grupoList;
    }

    public void setGrupoList(List<GrupoFamiliaTO> grupoList) {
        this.grupoList = grupoList;
    }

    public UsuarioTO getUsuarioLogado() {
        return usuarioLogado;
    }

    public void setUsuarioLogado(UsuarioTO usuarioLogado) {
        this.usuarioLogado = usuarioLogado;
    }

    public boolean isPrecisaAlterarSenha() {
        return precisaAlterarSenha;
    }

    public void setPrecisaAlterarSenha(boolean precisaAlterarSenha) {
        this.precisaAlterarSenha = precisaAlterarSenha;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public List<CarteirinhaLayoutTO> getCarteirinhaLayoutTOList() {
        return carteirinhaLayoutTOList;
    }

    public void setCarteirinhaLayoutTOList(List<CarteirinhaLayoutTO> carteirinhaLayoutTOList) {
        this.carteirinhaLayoutTOList = carteirinhaLayoutTOList;
    }

    public List<ContratoTO> getContratoTOList() {
        return contratoTOList;
    }

    public void setContratoTOList(List<ContratoTO> contratoTOList) {
        this.contratoTOList = contratoTOList;
    }

    public ProcessoLogin.Agente getAgente() {
        return agente;
    }

    public void setAgente(ProcessoLogin.Agente agente) {
        this.agente = agente;
    }

    public List<UsuarioAcessoTO> getUsuarioAcessoTOList() {
        return usuarioAcessoTOList;
    }

    public void setUsuarioAcessoTOList(List<UsuarioAcessoTO> usuarioAcessoTOList) {
        this.usuarioAcessoTOList = usuarioAcessoTOList;
    }

    public JsonNode getMosia() {
        return mosia;
    }

    public void setInfoMosia(JsonNode mosia) {
        this.mosia = mosia;
    }
}
