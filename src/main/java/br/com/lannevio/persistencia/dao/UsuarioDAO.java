/*
 * Reads the current user and persists the whole login response through separate DAOs. It writes
 * the user, then family group members, the inbox sync date, feature accesses, card layouts and
 * contracts, in that order. Along the way it pre-caches card images with AQuery, announces the
 * login with a local broadcast and selects the first contract. When that contract has no logged-in
 * family member, it stops and starts an asynchronous logout that leads back to a login screen.
 * Otherwise it ends by saving the agent, extra info and last login name in default shared
 * preferences.
 */
package br.com.lannevio.persistencia.dao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.lannevio.androidlib.widget.AlertDialogFragment;
import br.com.lannevio.contrato.selecionado.ContratoPrefs;
import br.com.lannevio.login.LoginParsedTO;
import br.com.lannevio.login.ProcessoLogout;
import br.com.lannevio.login.UsuarioAcessoTO;
import br.com.lannevio.login.login.LoginActivity;
import br.com.lannevio.login.loginobrigatorio.LoginObrigatorioActivity;
import br.com.lannevio.persistencia.po.CarteirinhaLayoutPO;
import br.com.lannevio.persistencia.po.ContratoPO;
import br.com.lannevio.persistencia.po.GrupoFamiliaPO;
import br.com.lannevio.persistencia.po.SincronizacaoPO;
import br.com.lannevio.persistencia.po.UsuarioAcessoPO;
import br.com.lannevio.persistencia.po.UsuarioPO;
import br.com.lannevio.to.CarteirinhaLayoutTO;
import br.com.lannevio.to.ContratoTO;
import br.com.lannevio.to.GrupoFamiliaTO;
import br.com.lannevio.to.SincronizacaoTO;
import br.com.lannevio.to.UsuarioTO;
import br.com.lannevio.util.Actions;
import br.com.lannevio.util.AsynctaskHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.zalvelio.common.string.StringHelper;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

import java.util.List;

public class UsuarioDAO extends DAO<UsuarioPO> {

	public UsuarioDAO(Context context) {
		super(context, UsuarioPO.class);
	}

	/**
	 * With contract selection on, prefers the user whose matricula equals that of the logged-in
	 * family member of the selected contract. Otherwise it falls back to findFirst with a null
	 * selection and returns null when that finds nothing.
	 */
	public UsuarioTO findUsuario() {
		UsuarioPO usuarioPO = null;
		UsuarioTO usuarioTO = null;
		GrupoFamiliaDAO grupoFamiliaDAO = new GrupoFamiliaDAO(this.context);
		boolean usaSelecaoContrato = new CustomizacaoCliente(this.context).getUtilizacaSelecaoContratos();
		// Each missing piece drops to the fallback below instead of returning null: no selected
		// contract, no logged-in member, no matricula, or no user with that matricula.
		if (usaSelecaoContrato) {
			String cdContrato = ContratoPrefs.getCdContratoSelecionado(this.context);
			GrupoFamiliaTO grupoFamiliaTO = null;
			if (cdContrato != null) {
				grupoFamiliaTO = grupoFamiliaDAO.findLogadoByContrato(cdContrato);
			}

			if (grupoFamiliaTO != null && grupoFamiliaTO.getMatricula() != null) {
				List<UsuarioPO> ret = this.findBy("matricula=?", new String[] { grupoFamiliaTO.getMatricula() });
				if (ret.size() > 0) {
					usuarioPO = ret.get(0);
					return usuarioPO.getUsuarioTO();
				}
			}
		}

		usuarioPO = this.findFirst(null);
		if (usuarioPO != null) {
			usuarioTO = usuarioPO.getUsuarioTO();
		}

		return usuarioTO;
	}

	public void persisteLogin(LoginParsedTO loginParsedTO) {
		// Persistindo o usuario logado
		UsuarioPO usuarioPO = new UsuarioPO(loginParsedTO.getUsuarioLogado());
		this.create(usuarioPO);

		// enviando broadcast para avisar o login
		Intent intent = new Intent(Actions.getLoginAction());
		LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);

		GrupoFamiliaDAO grupoFamiliaDAO = new GrupoFamiliaDAO(this.context);
		GrupoFamiliaPO grupoFamiliaPO = null;
		String urlImagem = "";
		// One AQuery and one CustomizacaoCliente serve all image caching below. Each image URL is
		// the client's card base URL with the image name appended, and no separator is added
		// between them.
		AQuery query = new AQuery(this.context);
		CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(this.context);
		for (GrupoFamiliaTO grupoFamiliaTO : loginParsedTO.getGrupoList()) {
			// Blank image names are skipped, so no cache request is made for the bare base URL.
			if (StringHelper.isNotBlank(grupoFamiliaTO.getImagemCartao())) {
				// Cacheando a imagem frente do cartao
				urlImagem = customizacaoCliente.getUrlBaseCarteirinha() + grupoFamiliaTO.getImagemCartao();
				query.cache(urlImagem, -1);
			}
			if (StringHelper.isNotBlank(grupoFamiliaTO.getImagemCartaoVerso())) {
				// Cacheando a imagem verso do cartao
				urlImagem = customizacaoCliente.getUrlBaseCarteirinha() + grupoFamiliaTO.getImagemCartaoVerso();
				query.cache(urlImagem, -1);
			}
			grupoFamiliaPO = new GrupoFamiliaPO(grupoFamiliaTO);
			grupoFamiliaDAO.create(grupoFamiliaPO);
		}

		// The inbox sync date changes only when the login carries one. The whole sync record is
		// rewritten through update, which depends on the _id 1 row that SincronizacaoDAO.get
		// requires.
		if (loginParsedTO.getDate() != null) {
			SincronizacaoDAO sincronizacaoDAO = new SincronizacaoDAO(this.context);
			SincronizacaoTO sincronizacaoTO = sincronizacaoDAO.get();
			sincronizacaoTO.setInbox(loginParsedTO.getDate());
			sincronizacaoDAO.update(new SincronizacaoPO(sincronizacaoTO));
		}

		UsuarioAcessoDAO usuarioAcessoDAO = new UsuarioAcessoDAO(this.context);
		UsuarioAcessoPO usuarioAcessoPO = null;
		// The access list, the layout list and the contract list may each be absent from the
		// response; a null list is skipped.
		if (loginParsedTO.getUsuarioAcessoTOList() != null) {
			for (UsuarioAcessoTO usuarioAcessoTO : loginParsedTO.getUsuarioAcessoTOList()) {
				usuarioAcessoPO = new UsuarioAcessoPO(usuarioAcessoTO);
				usuarioAcessoDAO.create(usuarioAcessoPO);
			}
		}

		if (loginParsedTO.getCarteirinhaLayoutTOList() != null) {
			CarteirinhaLayoutDAO layoutDAO = new CarteirinhaLayoutDAO(this.context);
			CarteirinhaLayoutPO carteirinhaLayoutPO = null;
			List<CarteirinhaLayoutTO> listTO = loginParsedTO.getCarteirinhaLayoutTOList();
			// Each layout can carry up to three images (front, back and thumbnail), and each one
			// is cached only when its name is not blank.
			for (int i = 0; i < listTO.size(); i++) {
				CarteirinhaLayoutTO carteirinhaLayoutTO = listTO.get(i);
				if (StringHelper.isNotBlank(carteirinhaLayoutTO.getImagemFrente())) {
					// Cacheando a imagem frente
					urlImagem = customizacaoCliente.getUrlBaseCarteirinha() + carteirinhaLayoutTO.getImagemFrente();
					query.cache(urlImagem, -1);
				}
				if (StringHelper.isNotBlank(carteirinhaLayoutTO.getImagemVerso())) {
					// Cacheando a imagem verso
					urlImagem = customizacaoCliente.getUrlBaseCarteirinha() + carteirinhaLayoutTO.getImagemVerso();
					query.cache(urlImagem, -1);
				}
				if (StringHelper.isNotBlank(carteirinhaLayoutTO.getImagemMiniatura())) {
					// Cacheando a imagem tipo miniatura
					urlImagem = customizacaoCliente.getUrlBaseCarteirinha() + carteirinhaLayoutTO.getImagemMiniatura();
					query.cache(urlImagem, -1);
				}
				carteirinhaLayoutPO = new CarteirinhaLayoutPO(carteirinhaLayoutTO);
				layoutDAO.create(carteirinhaLayoutPO);
			}
		}

		if (loginParsedTO.getContratoTOList() != null) {
			ContratoDAO contratoDAO = new ContratoDAO(context);
			ContratoPO contratoPO = null;
			GrupoFamiliaTO grupoFamiliaTO = null;
			List<ContratoTO> contratos = loginParsedTO.getContratoTOList();
			// Every contract is stored in list order, but only the first one goes through the
			// selection step.
			for (int i = 0, size = contratos.size(); i < size; i++) {
				ContratoTO contrato = contratos.get(i);
				contratoPO = new ContratoPO(contrato);
				contratoDAO.create(contratoPO);

				// O primeiro contrato passa a ser o selecionado
				if (i == 0) {
					// The family groups saved above must include a logged-in member for this
					// contract, or the save stops here.
					grupoFamiliaTO = grupoFamiliaDAO.findLogadoByContrato(contrato.getCdContrato());
					if (grupoFamiliaTO == null) {
						this.executaProcessoLogout();
						// Returning here leaves the user, family groups, sync date, accesses,
						// layouts and this first contract already stored, and skips the preference
						// writes below.
						return;
					}
					ContratoPrefs.setContrato(this.context, contrato, grupoFamiliaTO);
				}
			}
		}

		// All preference edits go through one editor and are written together by apply, which
		// stores them asynchronously.
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
		SharedPreferences.Editor editor = preferences.edit();

		// An absent agent leaves any earlier agent value in place, while absent extra info removes
		// its key, so those two keys differ on a login without them.
		if(loginParsedTO.getAgente() != null) {
			editor.putString("Agente", loginParsedTO.getAgente().toJson());
		}

		if(loginParsedTO.getMosia() != null) {
			editor.putString("InfoMosia", loginParsedTO.getMosia().toString());
		} else {
			editor.remove("InfoMosia");
		}

		// Remembers the login name of the same logged-in user created at the start of the method.
		editor.putString("pref_last_login", loginParsedTO.getUsuarioLogado().getLogin());
		editor.apply();
	}

	/**
	 * Called only from persisteLogin when the first contract has no logged-in family member. The
	 * casts require the context to be a FragmentActivity, because both the activity to finish and
	 * the fragment manager for dialogs come from it.
	 */
	private void executaProcessoLogout() {
        try {
            final Activity activity = (Activity) this.context;
            final FragmentManager fm = ((FragmentActivity) this.context).getSupportFragmentManager();

            // The logout runs with an empty UsuarioTO array, and onPostExecute treats a false
            // result as an error.
            AsynctaskHelper.executeAsyncTask(new ProcessoLogout(fm, this.context) {
                @Override
                protected void onPostExecute(Boolean aBoolean) {
                    if (!isCancelled()) {

                        // Removes the loading dialog by its tag before showing anything else;
                        // commitAllowingStateLoss lets the transaction go through even after the
                        // activity has saved its state.
                        Fragment frag = fm.findFragmentByTag("DialogCarregando");
                        if (frag != null) {
                            fm.beginTransaction().remove(frag).commitAllowingStateLoss();
                        }

                        // Caso de erro
                        if (!aBoolean) {
                            // On failure, shows an information dialog with the search-error text
                            // and leaves the user on the current screen.
                            AlertDialogFragment fragment = AlertDialogFragment.newInstance(R.string.informacao,
                                    R.string.erro_na_busca);
                            fm.beginTransaction().add(fragment, "AlertDialogFragment").commitAllowingStateLoss();
                        } else { //Caso o login tenha chego ao final e não tenha achado o titular
                            Toast.makeText(UsuarioDAO.this.context, "Não foi possível realizar o login, usuário sem titular", Toast.LENGTH_LONG).show();

                            // Se n usar o obrigatório, começa a activity de login normal
                            final Intent i;
                            if (!this.customizacaoCliente.getUtilizaLoginObrigatorioAsBoolean()) {
                                i = new Intent(UsuarioDAO.this.context, LoginActivity.class);
                            } else {
                                i = new Intent(UsuarioDAO.this.context, LoginObrigatorioActivity.class);
                            }

                            // Finaliza a activity depois de 2 segundos, tempo para apresentar o toast
                            Handler h = new Handler();
                            h.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Starts the chosen login screen with the DAO's context and
                                    // then finishes the activity that held the failed login.
                                    UsuarioDAO.this.context.startActivity(i);
                                    activity.finish();
                                }
                            }, 2000);
                        }
                    }
                }
            }, new UsuarioTO[0]);
        } catch (Exception e) {
        }
    }
}
