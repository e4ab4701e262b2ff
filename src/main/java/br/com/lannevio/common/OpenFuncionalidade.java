package br.com.lannevio.common;

import android.app.Activity;
import android.content.Intent;

import br.com.lannevio.contrato.selecionado.ContratoPrefs;
import br.com.lannevio.login.login.LoginActivity;
import br.com.lannevio.persistencia.dao.UsuarioAcessoDAO;
import br.com.lannevio.persistencia.dao.UsuarioDAO;
import br.com.lannevio.persistencia.po.UsuarioAcessoPO;
import br.com.lannevio.util.CustomizacaoCliente;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Pedido para abrir uma funcionalidade (de um banner, push ou mensagem), com os parametros que vao
 * como extras da tela aberta. Serializable para passar em intents.
 */
public class OpenFuncionalidade implements Serializable {

	private final FuncionalidadeTP funcionalidadeTP;
	private final HashMap<String, String> params;

	public OpenFuncionalidade(FuncionalidadeTP funcionalidadeTP, Map<String, String> params) {
		this.funcionalidadeTP = funcionalidadeTP;
		// Copied into a HashMap so the object stays Serializable and later changes to the caller's
		// map do not reach it. A null map becomes empty.
		this.params = params == null ? new HashMap<String, String>() : new HashMap<String, String>(params);
	}

	public FuncionalidadeTP getFuncionalidadeTP() {
		return funcionalidadeTP;
	}

	/**
	 * Abre a funcionalidade. Sem usuario logado, uma funcionalidade que pede login abre o login,
	 * que redireciona a ela depois. Com usuario, um registro de acesso sem permissao lanca
	 * SemPermissaoException. Funcionalidade nula ou sem tela nao faz nada.
	 */
	public void abre(Activity activity) throws SemPermissaoException {
		if (funcionalidadeTP == null || activity == null) {
			return;
		}
		CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(activity);
		// Logged in means a stored user exists.
		boolean logado = new UsuarioDAO(activity).findUsuario() != null;

		// The login screen is shown only when the client uses login and the feature asks for it.
		// Otherwise a logged-out user goes straight on without access checks.
		if (!logado && customizacaoCliente.getUtilizaLoginAsBoolean() && funcionalidadeTP.isNeedLogin(activity)) {
			Intent intent = new Intent(activity, LoginActivity.class);
			intent.putExtra(LoginActivity.PARAM_REDIRECT, funcionalidadeTP);
			activity.startActivity(intent);
			return;
		}

		if (logado) {
			UsuarioAcessoDAO acessoDAO = new UsuarioAcessoDAO(activity);
			UsuarioAcessoPO acessoPO;
			// With contract selection, access is looked up per selected contract and feature.
			if (customizacaoCliente.getUtilizacaSelecaoContratos()) {
				acessoPO = acessoDAO.findByFuncionalidadeContrato(ContratoPrefs.getCdContratoSelecionado(activity), funcionalidadeTP.getCodigo());
			} else {
				acessoPO = acessoDAO.findByFuncionalidade(funcionalidadeTP.getCodigo());
			}
			// Sem registro de acesso, o acesso e livre; so um registro sem permissao bloqueia.
			if (acessoPO != null && acessoPO.getUsuarioAcessoTO() != null && !acessoPO.getUsuarioAcessoTO().isHasPermissao()) {
				throw new SemPermissaoException(acessoPO.getUsuarioAcessoTO().getMsgBloqueio());
			}
		}

		// A screen class wins. A feature without one may run its initializer instead. With
		// neither, nothing happens.
		Class<?> clazz = funcionalidadeTP.getFuncionalidadeClazz(activity);
		if (clazz != null) {
			Intent intent = new Intent(activity, clazz);
			for (Map.Entry<String, String> param : params.entrySet()) {
				// Every param goes as a String extra under its own key.
				intent.putExtra(param.getKey(), param.getValue());
			}
			activity.startActivity(intent);
		} else if (funcionalidadeTP.getInicializadorFuncionalidade() != null) {
			funcionalidadeTP.getInicializadorFuncionalidade().inicializaFuncionalidade(activity);
		}
	}
}
