/*
 * Runs the user login as an AsyncTask. onPreExecute shows a loading dialog. doInBackground posts
 * the credentials and device data to the login endpoint, maps the JSON reply through the nested
 * Jackson types into retorno, builds a LoginParsedTO with parseLogin, then fetches card layouts.
 * onPostExecute, back on the UI thread, reads the shared fields retorno and loginParsedTO and
 * picks one outcome: a retry dialog, the server's critique dialog, a password-change or
 * first-access screen, or saving the login and redirecting. Subclasses can change the request
 * parameters and hide or keep the loading dialog, but only by calling those hooks before the
 * matching callback runs.
 */
package br.com.lannevio.login;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import br.com.lannevio.Application;
import br.com.lannevio.androidlib.widget.AlertDialogFragment;
import br.com.lannevio.androidlib.widget.DialogCarregando;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.common.OperadoraTP;
import br.com.lannevio.configuracao.EmergenciaPrefs;
import br.com.lannevio.configuracao.EmergenciaTO;
import br.com.lannevio.configuracao.ProcessoConfiguracao;
import br.com.lannevio.contrato.selecionado.ContratoPrefs;
import br.com.lannevio.contrato.selecionado.ListContratoActivity;
import br.com.lannevio.dashboard.DashboardActivity;
import br.com.lannevio.lgpd.ProcessoConfirmaTermos;
import br.com.lannevio.lgpd.ProcessoRetornaUltimoTermoValido;
import br.com.lannevio.login.primeiroacesso.PrimeiroAcessoActivity;
import br.com.lannevio.login.trocarsenha.TrocarSenhaActivity;
import br.com.lannevio.persistencia.dao.CarteirinhaLayoutDAO;
import br.com.lannevio.persistencia.dao.SincronizacaoDAO;
import br.com.lannevio.persistencia.dao.UsuarioAcessoDAO;
import br.com.lannevio.persistencia.dao.UsuarioDAO;
import br.com.lannevio.persistencia.po.SincronizacaoPO;
import br.com.lannevio.persistencia.po.UsuarioAcessoPO;
import br.com.lannevio.to.AlertaTO;
import br.com.lannevio.to.CarteirinhaLayoutTO;
import br.com.lannevio.to.ContratoTO;
import br.com.lannevio.to.CooperativasTO;
import br.com.lannevio.to.CriticaMensageriaTO;
import br.com.lannevio.to.GrupoFamiliaTO;
import br.com.lannevio.to.SincronizacaoTO;
import br.com.lannevio.to.UsuarioTO;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.CarteirinhaHelper;
import br.com.lannevio.util.CodeKt;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.LoginPrefs;
import br.com.lannevio.util.RequestHelper;
import br.com.lannevio.util.RetornoListaComCriticaGenericWS;
import br.com.lannevio.util.RetornoMensageriaWS;
import br.com.lannevio.util.Serializer;
import br.com.zalvelio.common.date.DataHelper;
import br.com.zalvelio.common.string.StringHelper;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.bradebex.mobile.R;

import java.io.IOException;
import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Takes a single UsuarioTO holding login and password. The Boolean result is false on any
 * exception. It is also false when the server reports success but there are no beneficiaries or no
 * matching logged user. When the server status is false, the result is still true, so that
 * onPostExecute can show the server's critique.
 */
public class ProcessoLogin extends AsyncTask<UsuarioTO, String, Boolean> {

	private static final String TAG = "ProcessoLogin";
	public static final String TAG_MOSIA = "InfoMosia";

	/**
	 * Copy of the typed login, set in doInBackground and matched against each beneficiary's LOGIN
	 * in parseLogin.
	 */
	private String login;
	private UsuarioTO usuarioTO;
	/**
	 * Read once in onPreExecute, so setHideLoadDefault only has an effect before execute() is
	 * called.
	 */
	private boolean hideLoadDefault = false;
	/**
	 * When true at the end of a successful login, the loading dialog is left on screen.
	 * onPostExecute forces it back to false on any failure, so errors always remove the dialog.
	 */
	private boolean fecharDialog = false;
	protected FuncionalidadeTP funcionalidadeTP;
	protected FragmentManager fm;
	protected Activity activityExtended;
	/**
	 * Written in doInBackground and stays null if the request or the mapping threw. onPostExecute
	 * only reads it after checking that result is true.
	 */
	protected RetornoListaComCriticaGenericWS<RetornoLoginTO, AlertaTO> retorno;
	protected CustomizacaoCliente customizacaoCliente;
	/**
	 * Built by parseLogin and shared with onPostExecute, salvaERedireciona and doRedirecionar. It
	 * is also passed as an intent extra to the password-change and first-access screens.
	 */
	protected LoginParsedTO loginParsedTO;

	/**
	 * One element of the reply's data list; doInBackground and parseLogin only ever read the first
	 * element. Unknown JSON fields are ignored. acesso is a plain map of feature id to permission
	 * value, while acesso_v2 is a list of richer entries.
	 */
	@JsonIgnoreProperties(ignoreUnknown=true)
	public static class RetornoLoginTO implements Serializable {

		private ObjectNode[] beneficiarios;
		private ObjectNode acesso;
		@JsonProperty(value = "acesso_v2")
		private List<AcessoV2> acessoV2;
		private ObjectNode[] drclinipam;
		private Contrato[] contrato;
		private Carteirinha[] carteirinha;
		private Agente agente;
		private JsonNode mosia;


		public ObjectNode[] getBeneficiarios() {
			return beneficiarios;
		}

		public ObjectNode getAcesso() {
			return acesso;
		}

		public List<AcessoV2> getAcessoV2() {
			return acessoV2;
		}

		public ObjectNode[] getDrclinipam(){
			return drclinipam;
		}

		public Contrato[] getContrato(){
			return contrato;
		}

		public Carteirinha[] getCarteirinha(){
			return carteirinha;
		}

		public Agente getAgente() { return agente; }

		public JsonNode getMosia(){
			return mosia;
		}

	}

	/**
	 * Contact data mapped from upper-case JSON keys. toJson and fromJson each create a fresh
	 * ObjectMapper and return null on IOException, so callers have to handle null.
	 */
	@JsonIgnoreProperties(ignoreUnknown=true)
	public static class Agente implements Serializable{
		public static final String TAG = "Agente";

		@JsonProperty("NOME")
		private String nome;
		@JsonProperty("TELEFONE_1")
		private String telefone1;
		@JsonProperty("TELEFONE_2")
		private String telefone2;
		@JsonProperty("EMAIL")
		private String email;
		@JsonProperty("LINK_FOTO")
		private String imagem;
		@JsonProperty("TITULO_APRESENTACAO")
		private String tituloApresentacao;


		public String getNome() {
			return nome;
		}

		public String getTelefone1() {
			return telefone1;
		}

		public String getTelefone2() {
			return telefone2;
		}

		public String getEmail() {
			return email;
		}

		public String getImagem() {
			return imagem;
		}

		public String getTituloApresentacao() {
			return tituloApresentacao;
		}

		public void setNome(String value) {
			this.nome = value;
		}

		public void setTelefone1(String value) {
			this.telefone1 = value;
		}

		public void setTelefone2(String value) {
			this.telefone2 = value;
		}

		public void setEmail(String value) {
			this.email = value;
		}

		public void setImagem(String value) {
			this.imagem = value;
		}

		public void setTituloApresentacao(String value) {
			this.tituloApresentacao = value;
		}


		public String toJson() {
			ObjectMapper objectMapper = new ObjectMapper();
			try {
				return objectMapper.writeValueAsString(this);
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}

		public static Agente fromJson(String json) {
			ObjectMapper objectMapper = new ObjectMapper();
			try {
				return objectMapper.readValue(json, Agente.class);
			} catch (IOException e) {
				e.printStackTrace();
				return  null;
			}
		}

	}


	/**
	 * A contract from the reply; its status comes from the ATIVO key. Each contract may carry its
	 * own cards and access entries, and parseLogin tags those with the contract code.
	 */
	@JsonIgnoreProperties(ignoreUnknown=true)
	public static class Contrato implements Serializable {
		@JsonProperty("NOME")
		private String nome;
		@JsonProperty("CODIGO")
		private String codigo;
		@JsonProperty("ATIVO")
		private Integer status;
		private Carteirinha[] carteirinha;
		private ObjectNode acesso;

	@JsonProperty(value = "acesso_v2")
	private List<AcessoV2> acessoV2;

		public String getNome() {
			return nome;
		}

		public String getCodigo() {
			return codigo;
		}

		public Carteirinha[] getCarteirinha(){
			return carteirinha;
		}

		public ObjectNode getAcesso() {
			return acesso;
		}

		public Integer getStatus() {
			return status;
		}

		public List<AcessoV2> getAcessoV2() {
			return acessoV2;
		}
}



	/**
	 * Only NICKNAME is read. That nickname is the key later matched, ignoring case, against the
	 * layout service reply.
	 */
	@JsonIgnoreProperties(ignoreUnknown=true)
	public static class Carteirinha implements Serializable {
		@JsonProperty("NICKNAME")
		private String nome;

		public String getNome() {
			return nome;
		}
	}

	/**
	 * Maps snake_case keys to fields. RetornoLoginTO keeps its drclinipam entries as raw
	 * ObjectNode values rather than this type.
	 */
	@JsonIgnoreProperties(ignoreUnknown=true)
	public static class Drclinipam implements Serializable {
		@JsonProperty("caller_key")
		private String callerKey;
		private String carteirinha;
		@JsonProperty("chave_beneficiario")
		private String chaveBeneficiario;
		@JsonProperty("chave_contrato")
		private String chaveContrato;
		private String email;
		private String medico;
		private String name;
		private String nasc;
		private String phone;
		private String sexo;

		public String getCallerKey() {
			return callerKey;
		}
		public String getcarteirinha() {
			return carteirinha;
		}
		public String getchaveBeneficiario() {
			return chaveBeneficiario;
		}
		public String getchaveContrato() {
			return chaveContrato;
		}
		public String getemail() {
			return email;
		}
		public String getmedico() {
			return medico;
		}
		public String getname() {
			return name;
		}
		public String getnasc() {
			return nasc;
		}
		public String getphone() {
			return phone;
		}
		public String getsexo() {
			return sexo;
		}
	}

	/**
	 * An acesso greater than 0 grants permission. An ocultar of exactly 1 makes isOcultar true;
	 * any other value gives false.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class AcessoV2 implements Serializable {

		private int funcionalidade;
		private int acesso;
		@JsonProperty(value = "msg_bloqueio")
		private String msgBloqueio;
		private int ocultar;

		public int getFuncionalidade() {
			return funcionalidade;
		}

		public int getAcesso() {
			return acesso;
		}

		public String getMsgBloqueio() {
			return msgBloqueio;
		}

		public boolean isOcultar() {
			return ocultar == 1;
		}

		public int getOcultar() {
			return ocultar;
		}
	}

	protected void setHideLoadDefault() {
		hideLoadDefault = true;
	}

	/**
	 * CustomizacaoCliente is built once here and reused for every setting. A null funcionalidadeTP
	 * means redireciona starts nothing unless the contract list is shown.
	 */
	public ProcessoLogin(Activity activityExtended, FragmentManager fm,
			FuncionalidadeTP funcionalidadeTP) {
		this.activityExtended = activityExtended;
		this.fm = fm;
		this.funcionalidadeTP = funcionalidadeTP;
		this.customizacaoCliente = new CustomizacaoCliente(activityExtended);
	}

	@Override
	protected void onPreExecute() {
		// The tag "DialogCarregando" must match the lookup in onPostExecute.
		// commitAllowingStateLoss lets the commit go through even after the activity has saved its
		// state, instead of throwing.
		if (!hideLoadDefault) {
			DialogCarregando dialog = new DialogCarregando();
			fm.beginTransaction().add(dialog, "DialogCarregando")
					.commitAllowingStateLoss();
		}
	}

	@Override
	protected Boolean doInBackground(UsuarioTO... params) {
		// Starts false. Every early return and any exception caught below leave it false.
		Boolean result = false;
		String retornoJson = "";
		// Only the first argument is read. Calling execute() with no UsuarioTO throws here, before
		// the try, so neither the catch nor the finally runs.
		usuarioTO = params[0];
		try {
			Date now = new Date();

			// Builds the generic type RetornoListaComCriticaGenericWS<RetornoLoginTO, AlertaTO>,
			// so Jackson maps the data list elements to RetornoLoginTO instead of generic maps.
			final JavaType javaType = ProcessoConfiguracao.mapper.getTypeFactory()
					.constructParametricType(RetornoListaComCriticaGenericWS.class, RetornoLoginTO.class, AlertaTO.class);

			final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activityExtended);
			// The push registration id is null if it was never stored. It is then sent as LG_TOKEN
			// and also set as a Crashlytics key.
			String regId = sharedPreferences.getString("pref_reg_id", null);
			String codigoOperadora = customizacaoCliente.getIdOperadora();

			Map<String, String> parametros = new HashMap();

			login = usuarioTO.getLogin();
			// These custom keys attach the login and registration id to any crash report sent
			// afterwards.
			FirebaseCrashlytics.getInstance().setCustomKey("userlogged", login);
			FirebaseCrashlytics.getInstance().setCustomKey("pref_reg_id", regId);

			parametros.put("LG_TYPE", "1");
			parametros.put("LG_USR", login);
			parametros.put("LG_PSW", usuarioTO.getSenha());
			parametros.put("LG_SIGN", "");
			parametros.put("LG_CTSIGN", "");
			parametros.put("LG_TOKEN", regId);
			parametros.put("MSHASH", customizacaoCliente.getMsHash());
			parametros.put("id_operadora", codigoOperadora);
			// The terms-of-use setting is sent as "S" or "N".
			parametros.put("TERMO_USO", customizacaoCliente.getUtilizaTermoDeUsoAsBoolean() ? "S" : "N");
			parametros.put("plataforma", "1");
			parametros.put("plataforma_versao", String.valueOf(Build.VERSION.SDK_INT));
			parametros.put("device_tipo", String.valueOf(activityExtended.getResources().getInteger(R.integer.device_tipo)));
			parametros.put("token_chat", customizacaoCliente.getMosiaToken());

			// Hook for subclasses. The default adds operator-specific fields to the same map and
			// returns it.
			parametros = loginParametrosEspecificos(codigoOperadora, sharedPreferences, parametros);

			String urlLogin = customizacaoCliente.getUrlBaseLogin() + "acesso";
			RequestHelper requestHelper = new RequestHelper(activityExtended);
			// The raw body is kept in retornoJson so that the catch block can log exactly what the
			// server answered.
			retornoJson = requestHelper.post(TAG, urlLogin, parametros);
			retorno = ProcessoConfiguracao.mapper.readValue(retornoJson, javaType);


			// A success status with no data, an empty list, or an empty or missing beneficiaries
			// array returns false. For example, status true with data [] shows the retry dialog
			// instead of the critique dialog.
			if(retorno.getStatus() &&
                    (retorno.getData() == null || retorno.getData().isEmpty() ||
                            retorno.getData().get(0).getBeneficiarios() == null || retorno.getData().get(0).getBeneficiarios().length == 0)
            ){
                return result;
            }


			// parseLogin also records the login timestamp in LoginPrefs, even when the check below
			// then rejects the result.
			loginParsedTO = parseLogin(login);

			// Rejects the login when no beneficiary's LOGIN matched the typed login with a
			// non-blank LOGIN_CHAVE.
			if (retorno.getStatus() && loginParsedTO.getUsuarioLogado() == null) {
				LogHelper.log(TAG, "Não tem usuário logado");
				return result;
			}

            // Layouts are fetched only on a success status. An IOException from that call reaches
            // the catch and makes the result false.
            if (retorno.getStatus()) {
                getLayoutCarteirinha();
            }

			// gambi - simulando demora no backend
			RequestHelper.fakeDelay(now);

			// Also reached when the server status is false, so that onPostExecute can show the
			// server's critique.
			result = true;
		} catch (Exception e) {
			// The exception and the raw reply are logged, and result stays false.
			LogHelper.log(e);
			LogHelper.log(TAG, retornoJson);
		}finally {
            // Unimed NERS: busca os dados de emergência qualquer que seja o resultado do login
            try {
                String idOperadora = customizacaoCliente.getIdOperadora();
                // Runs on every exit from the try, including early returns and caught exceptions.
                // The emergency data is fetched with a GET and stored in EmergenciaPrefs only for
                // this operator code.
                if(OperadoraTP.UNIMED_NERS == OperadoraTP.parseByCodigo(idOperadora)){
                    CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(activityExtended);
                    JavaType javaTypeEmergencia = ProcessoConfiguracao.mapper.getTypeFactory()
                            .constructType(EmergenciaTO.class);

                    String url2 = customizacaoCliente.getUrlFuncEspecifica2();
                    RequestHelper requestHelper2 = new RequestHelper(activityExtended);
                    String json2 = requestHelper2.get(TAG, url2, new HashMap());
                    EmergenciaTO emergenciaTO = ProcessoConfiguracao.mapper.readValue(json2, javaTypeEmergencia);
                    EmergenciaPrefs.setEmergenciaTO(activityExtended, emergenciaTO);
                }
            }catch (Exception e){
                // Failures in the emergency fetch are only logged and never change the returned
                // result.
                LogHelper.log(e);
            }
        }

        return result;
	}

	/**
	 * Returns the same map it receives, after mutating it. A code that parseByCodigo does not
	 * resolve gives null, and then nothing is added.
	 */
	protected Map<String, String> loginParametrosEspecificos(String codigoOperadora, SharedPreferences sharedPreferences, Map<String, String> params) {
		OperadoraTP operadoraTP = OperadoraTP.parseByCodigo(codigoOperadora);
		if (operadoraTP != null) {
			switch (operadoraTP) {
				case SOMPO:
					try {
						// Reads a serialized list of consent group ids and re-encodes it as a JSON
						// array with Gson. For example, a stored list of 2 and 5 is sent as
						// gruposDePrivacidade = "[2,5]". Any failure is logged and the parameter
						// is left out.
						String gruposTexto = sharedPreferences.getString("prefOneTrustConsentimentoListGrupo", "");
						ArrayList<Integer> idsGrupos = (ArrayList<Integer>) Serializer.ObjectSerializer.deserialize(gruposTexto);
						Gson gson = new Gson();
						String gruposGson = gson.toJson(idsGrupos);
						params.put("gruposDePrivacidade", gruposGson);
					} catch (Exception e) {
						LogHelper.log(e);
					}
					break;
			}
		}
		return params;
	}

	/**
	 * Does nothing when parseLogin found no card layouts. Otherwise it asks the layout service for
	 * each distinct nickname and copies the answers into loginParsedTO's layout list.
	 */
	protected void getLayoutCarteirinha() throws IOException {
		if (loginParsedTO != null && loginParsedTO.getCarteirinhaLayoutTOList() != null && !loginParsedTO.getCarteirinhaLayoutTOList().isEmpty()) {

			final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activityExtended);
			String codigoOperadora = customizacaoCliente.getIdOperadora();
			String urlCarteirinha = customizacaoCliente.getUrlBaseCarteirinhaLyaout() + "listar";
			StringBuilder nicknames = new StringBuilder();
			Set<String> nomesCarteirinhas = new HashSet<>();
			for (CarteirinhaLayoutTO carteirinhaLayoutTO : loginParsedTO.getCarteirinhaLayoutTOList()) {
				// Set.add returns false for a repeat, so each nickname is sent once. For example,
				// A, B, A builds "A,B," and the trailing comma is trimmed to give "A,B".
				if (nomesCarteirinhas.add(carteirinhaLayoutTO.getNickname())) {
					nicknames.append(carteirinhaLayoutTO.getNickname());
					nicknames.append(",");
				}
			}
			if (nicknames.length() > 0) {
				nicknames.delete(nicknames.length() - 1, nicknames.length());
			}

			Map<String, String> carteirinhaParams = new HashMap<>();
			carteirinhaParams.put("id_operadora", codigoOperadora);
			carteirinhaParams.put("nicknames", nicknames.toString());

			// The portrait reduction factor is always saved under pref_fator_reducao. It is only
			// sent as reduz_carteirinha when it is greater than 0.
			float fatorReducao = CarteirinhaHelper.verificaPercentualReducaoDisplayCarteirinha(Application.getAppContext(), CarteirinhaHelper.PORTRAIT);
			sharedPreferences.edit().putFloat("pref_fator_reducao", fatorReducao).apply();

			if(fatorReducao > 0.0f) {
				carteirinhaParams.put("reduz_carteirinha", String.valueOf(fatorReducao));
			}

			RequestHelper carteirinhaHelper = new RequestHelper(activityExtended);
			String carteirinhas = carteirinhaHelper.get(TAG, urlCarteirinha, carteirinhaParams);

			final JavaType javaTypeCarteirinha = ProcessoConfiguracao.mapper.getTypeFactory()
					.constructParametricType(RetornoMensageriaWS.class, CarteirinhaLayoutTO.class, CriticaMensageriaTO.class);
			// The reply is mapped as RetornoMensageriaWS<CarteirinhaLayoutTO,
			// CriticaMensageriaTO>.
			RetornoMensageriaWS retornoCarteirinha = ProcessoConfiguracao.mapper.readValue(carteirinhas, javaTypeCarteirinha);

			if (retornoCarteirinha != null && retornoCarteirinha.getData() != null) {
				CarteirinhaLayoutDAO carteirinhaLayoutDAO = new CarteirinhaLayoutDAO(activityExtended);
				// Stored layouts are cleared only when the reply carries data. A reply without
				// data leaves the database untouched.
				carteirinhaLayoutDAO.removeAll();
				List<CarteirinhaLayoutTO> carteirinhaLayoutList = loginParsedTO.getCarteirinhaLayoutTOList();
				List<CarteirinhaLayoutTO> carteirinhaLayoutResposta = retornoCarteirinha.getData();
				// For each requested layout, fields are copied from the first reply entry whose
				// nickname matches ignoring case. Layouts that share a nickname all receive the
				// same HTML and images. Layouts with no match keep only nickname, contract and
				// order.
				for (int i = 0; i < carteirinhaLayoutList.size(); i++) {
					CarteirinhaLayoutTO layoutOriginal = carteirinhaLayoutList.get(i);
					for (int j = 0; j < carteirinhaLayoutResposta.size(); j++) {
						CarteirinhaLayoutTO layoutResposta = carteirinhaLayoutResposta.get(j);
						if (layoutOriginal.getNickname().equalsIgnoreCase(layoutResposta.getNickname())) {
							layoutOriginal.setHtmlFrente(layoutResposta.getHtmlFrente());
							layoutOriginal.setHtmlVerso(layoutResposta.getHtmlVerso());
							layoutOriginal.setImagemFrente(layoutResposta.getImagemFrente());
							layoutOriginal.setImagemVerso(layoutResposta.getImagemVerso());
							layoutOriginal.setImagemMiniatura(layoutResposta.getImagemMiniatura());
							layoutOriginal.setCorBackground(layoutResposta.getCorBackground());
							layoutOriginal.setNomeOperadora(layoutResposta.getNomeOperadora());
							layoutOriginal.setNomePlano(layoutResposta.getNomePlano());
							break;
						}
					}
				}
			}
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// A cancelled task returns at once and touches no dialog.
		if (isCancelled()) {
            return;
        }

        // Any failure resets fecharDialog, so the loading dialog is removed on every error
        // regardless of desabilitarFechamentoDialog.
        if (!result || !retorno.getStatus()){
            fecharDialog = false;
        }


        if (!fecharDialog) {
            Fragment fragment = fm.findFragmentByTag("DialogCarregando");
            if (fragment != null) {
                fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
        }


		// Exactly one branch runs: exception or empty data, then the server's critique, then
		// success.
		if (!result) {
			// se deu erro, mostra dialog de error confirm
			AlertDialogFragment retryDialog = AlertDialogFragment
					.newInstance(R.string.popup_retry_titulo, R.string.popup_retry_message);
			fm.beginTransaction().add(retryDialog, "AlertDialogFragment")
					.commitAllowingStateLoss();
		} else if (!retorno.getStatus()) {
			// se deu erro na crítica de negócio, mostra dialog
			AlertAndroid.showCriticaDialogCancelable(activityExtended,
					retorno.getCriticaList());
		} else {
			// se deu tudo certo, atualiza o timestamp da última conexão
			final SincronizacaoDAO sincronizacaoDAO = new SincronizacaoDAO(activityExtended);
			// Reads the stored sync record, updates it and writes it back before choosing the next
			// screen.
			final SincronizacaoTO sincronizacaoTO = sincronizacaoDAO.get();
			// seta a última inbox pra 0, fazendo a buscar vir do marco 0 (caixa de mensagem não atualiza no relogin)
			sincronizacaoTO.setInbox(new Date(0));
			final SincronizacaoPO sincronizacaoPO = new SincronizacaoPO(sincronizacaoTO);
			sincronizacaoDAO.update(sincronizacaoPO);

			// seta a hora que pode fazer o relogin!
            LoginPrefs.setCurrentTimestampRelogin(activityExtended);


			// Set by parseLogin only when the matched beneficiary has EXPIROU_SENHA "S". It is
			// checked before the first-access flag, so a password change takes precedence when
			// both are set.
			if (loginParsedTO.isPrecisaAlterarSenha()) {
				// Shared by both dialog variants. It opens the password-change screen with the
				// parsed login and redirect target, then finishes this activity. In the mandatory
				// case it does not persist the login here.
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(activityExtended, TrocarSenhaActivity.class);
						intent.putExtra("loginParsedPAram", loginParsedTO);
						intent.putExtra("login.redirect", funcionalidadeTP);
						activityExtended.startActivity(intent);
						activityExtended.finish();


						if (!customizacaoCliente.getTrocarSenhaLoginObrigatorio())
							new UsuarioDAO(activityExtended).persisteLogin(loginParsedTO);
					}
				};


				// Mandatory change shows a single confirm dialog. Optional change offers two
				// buttons, and keeping the current password goes straight to salvaERedireciona.
				if (customizacaoCliente.getTrocarSenhaLoginObrigatorio()) {
					AlertAndroid.showConfirmDialog(activityExtended, R.string.trocar_senha, customizacaoCliente.getTextoTrocaSenhaLogin(), listener);
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(activityExtended);
					builder.setPositiveButton(R.string.criar_nova_senha, listener);
					builder.setNegativeButton(R.string.manter_senha_atual, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							salvaERedireciona();
						}
					});
					builder.setMessage(customizacaoCliente.getTextoTrocaSenhaLogin());
					builder.setTitle(R.string.trocar_senha);
					AlertDialog dialog = builder.create();
					dialog.show();
				}

			}
			else {
				// The flag holds the PRIMEIRO_ACESSO value of the last beneficiary parseLogin
				// processed.
				if (loginParsedTO.isPrimeiroAcesso())
					AlertAndroid.showConfirmDialog(activityExtended, R.string.primeiro_acesso_title,
							R.string.primeiro_acesso_subtitle,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent intent = new Intent(activityExtended, PrimeiroAcessoActivity.class);
									intent.putExtra("loginParsedPAram", loginParsedTO);
									intent.putExtra("login.redirect", funcionalidadeTP);
									activityExtended.startActivity(intent);
									activityExtended.finish();
								}
							});
				else
					salvaERedireciona();
			}
		}
	}

	/**
	 * Must run before onPostExecute. It only matters on success, because failures reset the flag.
	 */
	protected void desabilitarFechamentoDialog() {
		fecharDialog = true;
	}

	/**
	 * Persists the login, then starts the plan task without waiting for it. usuarioLogado is
	 * non-null here, because doInBackground returns false on success status without a logged user.
	 */
	protected void salvaERedireciona() {
		new UsuarioDAO(activityExtended).persisteLogin(loginParsedTO);

		ProcessoPlanoLogin processoCarrencia = new ProcessoPlanoLogin(activityExtended, customizacaoCliente, loginParsedTO.getUsuarioLogado().getIdPlano());
		processoCarrencia.executeOnExecutor(THREAD_POOL_EXECUTOR);

		// With the terms setting on, the redirect happens only inside the confirm callback:
		// retrieve the last valid terms, confirm that version, then doRedirecionar.
		if (customizacaoCliente.getUtilizaLanneVioLgpd()) {
			new ProcessoRetornaUltimoTermoValido(activityExtended, fm, termoLgpdTO -> {
				new ProcessoConfirmaTermos(activityExtended, fm, termoLgpdTO.getVersao(), () -> {
					doRedirecionar();
				},true)
						.executeOnExecutor(THREAD_POOL_EXECUTOR);
			}, false)
					.executeOnExecutor(THREAD_POOL_EXECUTOR);

		} else {
			doRedirecionar();
		}
	}

	/**
	 * Shows the contract list only when contract selection is enabled and there are several
	 * contracts. It then finishes the login activity.
	 */
	private void doRedirecionar() {

		DashboardActivity.iDashboardVerificaNovosTermos = null; //força a consultar novo termo
		// For example, 2 contracts with selection on opens the list, while 1 contract, or
		// selection off, goes straight to the feature path.
		boolean temDireito = customizacaoCliente.getUtilizacaSelecaoContratos() && loginParsedTO.getContratoTOList().size() > 1;
		if(temDireito) {
			redireciona(true);
		} else{
			redireciona(false);
		}
		// The activity finishes even when redireciona started nothing.
		activityExtended.finish();
	}

	/**
	 * Public entry point that always skips the contract list.
	 */
	public void redireciona() {
		redireciona(false);
	}

	/**
	 * The list needs both the argument and the selection setting. Otherwise, with a null
	 * funcionalidadeTP, nothing is started.
	 */
	protected void redireciona(boolean mostrarTelaSelecaoContrato) {

		if(mostrarTelaSelecaoContrato && customizacaoCliente.getUtilizacaSelecaoContratos()) {
			Intent intent = new Intent(activityExtended, ListContratoActivity.class);
			intent.putExtra("login.redirect", funcionalidadeTP);
			activityExtended.startActivity(intent);
		}else
			if (funcionalidadeTP != null) {
			UsuarioAcessoDAO acessoDAO = new UsuarioAcessoDAO(activityExtended);
			UsuarioAcessoPO acessoPO = null;
			// With contract selection on, permission is looked up for the selected contract;
			// otherwise the feature's global record is used.
			if(customizacaoCliente.getUtilizacaSelecaoContratos()) {
				acessoPO = acessoDAO.findByFuncionalidadeContrato(ContratoPrefs.getCdContratoSelecionado(activityExtended), funcionalidadeTP.getCodigo());
			}else{
				acessoPO = acessoDAO.findByFuncionalidade(funcionalidadeTP.getCodigo());
			}
			// Access is denied only when a record exists and explicitly lacks permission. A
			// missing record is treated as allowed.
			if (acessoPO != null && acessoPO.getUsuarioAcessoTO() != null && !acessoPO.getUsuarioAcessoTO().isHasPermissao()) {

				String label = funcionalidadeTP != null ?  customizacaoCliente.getLabelDashboard(funcionalidadeTP) : "";

				String msgAcessoNegado = activityExtended.getString(R.string.acesso_negado);
				// A custom menu message, built from the dashboard label, replaces the default
				// denial text.
				if (CodeKt.isToUseCustomMessageMenu(activityExtended, funcionalidadeTP)) {
					msgAcessoNegado = CodeKt.customMessageMenu(activityExtended, label);
				}

				// A non-blank block message from the server takes priority over both the default
				// and the custom text.
				String msg = StringHelper.isNotBlank( acessoPO.getUsuarioAcessoTO().getMsgBloqueio()) ?  acessoPO.getUsuarioAcessoTO().getMsgBloqueio() : msgAcessoNegado;
				AlertAndroid.showCriticaDialog(activityExtended, msg);
			}
			else {

				// Prefers opening the feature's activity class. If there is none, it falls back to
				// the feature's initializer. With neither, nothing happens.
				if (funcionalidadeTP.getFuncionalidadeClazz(activityExtended) != null) {
					Intent intent = new Intent(activityExtended, funcionalidadeTP
							.getFuncionalidadeClazz(activityExtended));
					activityExtended.startActivity(intent);
				} else if (funcionalidadeTP.getInicializadorFuncionalidade() != null) {
					funcionalidadeTP.getInicializadorFuncionalidade().inicializaFuncionalidade(activityExtended);
				}

			}
		}



	}

	/**
	 * Builds a LoginParsedTO from the first data element: family members, the logged user, access
	 * rights, card layouts, contracts, agent and chat info. As side effects it writes a
	 * pending-update flag per CPF and the login time to preferences.
	 */
	protected LoginParsedTO parseLogin(String loginUsuario) {
		LoginParsedTO loginParsedTO = new LoginParsedTO();
		List<GrupoFamiliaTO> grupoList = new ArrayList<>();
		UsuarioTO usuarioTO = null;
		if (retorno.getData() != null && !retorno.getData().isEmpty() && retorno.getData().get(0).getBeneficiarios() != null) {
			for (ObjectNode node : retorno.getData().get(0).getBeneficiarios()) {
				// Overwritten on each pass, so the last beneficiary decides the first-access flag.
				loginParsedTO.setPrimeiroAcesso("S".equalsIgnoreCase(getValue(node, "PRIMEIRO_ACESSO")));
				GrupoFamiliaTO to = new GrupoFamiliaTO();
				to.setEmpresa(getValue(node, "EMP_ID"));
				to.setMatricula(getValue(node, "MATRI"));
				to.setMatriculaAntiga(getValue(node, "MATRICULA_SIS_ANTIGO"));
				to.setPlano(getValue(node, "CONV_DESC"));
				to.setNome(getValue(node, "NOME"));
				to.setTelefone(getValue(node, "TEL"));
				to.setMotivoBloqueio(getValue(node, "MOT_BLOQ"));
				to.setEmail(getValue(node, "EMAIL"));
				to.setIdPlano(getValue(node, "CONV_ID"));
				to.setImagemCartao(getValue(node,"CART_IMG"));
				to.setImagemCartaoVerso(getValue(node,"CART_IMG_VER"));
                to.setSegmentoConvenio(getValue(node,"CONV_SEGME"));
                to.setAbrangenciaConvenio(getValue(node,"CONV_ABRAN"));
                to.setAcomodacaoConvenio(getValue(node,"CONV_ACOMO"));
                to.setNrViaCarteirinha(getValue(node,"CART_VIA"));
				to.setNrContrato(getValue(node, "NUMERO_CONTRATO"));
				to.setUf(getValue(node, "UF"));

                to.setNickname(getValue(node,"NICKNAME"));

				// Blank dates are skipped. A parse failure is logged and the date is left unset,
				// without aborting the loop.
				final String dataNascimentoStr = getValue(node, "NASC");
				if (StringHelper.isNotBlank(dataNascimentoStr)) {
					try {
						to.setDtNascimento(DataHelper.parse(dataNascimentoStr, DataHelper.FormatoData.YYYYtcMMtcDD));
					} catch (ParseException e) {
						LogHelper.log(e);
					}
				}

				final String dataValidadeCarteirinhaStr = getValue(node, "CART_VALID");
				if (StringHelper.isNotBlank(dataValidadeCarteirinhaStr)) {
					try {
						to.setDtValidadeCarteirinha(DataHelper.parse(dataValidadeCarteirinhaStr, DataHelper.FormatoData.YYYYtcMMtcDD));
					} catch (ParseException e) {
						LogHelper.log(e);
					}
				}

				to.setBloqueado("S".equalsIgnoreCase(getValue(node, "USR_BLOQ")));
				to.setTitular("S".equalsIgnoreCase(getValue(node, "TITULAR")));

				// The full beneficiary JSON is kept as text for later use.
				to.setJsonRetornoLogin(node.toString());

				to.setIdPlano(getValue(node, "CONV_ID"));

				// Needs the exact string "true", unlike the "S" flags, which are compared ignoring
				// case.
				to.setCartaoDesabilitado("true".equals(getValue(node, "CART_DESABILITADO")));

				JsonNode integracaoNode = node.get("INTEGRACAO");
				if (integracaoNode != null) {
					to.setObjetoIntegracao(integracaoNode.toString());
				}


				grupoList.add(to);



				final String login = getValue(node, "LOGIN");
				final String senha = getValue(node, "LOGIN_CHAVE");

				// Every member gets its own LOGIN_CHAVE. Any member with a non-blank LOGIN is
				// marked fgLogado.
				to.setSenha(senha);

				if (StringHelper.isNotBlank(login)) {
					to.setFgLogado(true);

					// Logins are compared after both pass through filtraTextoENumero, ignoring
					// case. The usuarioTO == null check keeps the first matching member with a
					// non-blank key.
					if (StringHelper.filtraTextoENumero(login).equalsIgnoreCase(StringHelper.filtraTextoENumero(loginUsuario)) && StringHelper.isNotBlank(senha) && usuarioTO == null) {
						usuarioTO = new UsuarioTO();
						usuarioTO.setEmpresa(to.getEmpresa());
						usuarioTO.setMatricula(to.getMatricula());
						usuarioTO.setMatriculaAntiga(to.getMatriculaAntiga());
						usuarioTO.setPlano(to.getPlano());
						usuarioTO.setNome(to.getNome());
						usuarioTO.setLogin(login);
						usuarioTO.setSenha(senha);
						usuarioTO.setDtUltimaValidacao(new Date());
						usuarioTO.setIdPlano(to.getIdPlano());

						// EXPIROU_SENHA is read only for the matched member.
						final String expirouSenha = getValue(node, "EXPIROU_SENHA");
						if (expirouSenha != null && "S".equalsIgnoreCase(expirouSenha)) {
							loginParsedTO.setPrecisaAlterarSenha(true);
						}
					}
				} else {
					LogHelper.log(TAG, "Propriedade LOGIN vindo null do HUB");
				}

				final String localizador = getValue(node, "LOCALIZADOR");
				if(StringHelper.isNotBlank(localizador)){
					to.setLocalizador(localizador);
				}

				// The raw status is stored under the member's CPF as the preference key. getCpf
				// declares IOException, which is printed and skipped.
				final String statusAtualizacaoCadastral = getValue(node, "ATUALIZACAO_CADASTRAL_PENDENTE");
				if (StringHelper.isNotBlank(statusAtualizacaoCadastral)) {
					SharedPreferences.Editor sharedPreferencesEditor = PreferenceManager.getDefaultSharedPreferences(activityExtended).edit();
					try {
						sharedPreferencesEditor.putString(to.getCpf(), statusAtualizacaoCadastral);
					} catch (IOException e) {
						e.printStackTrace();
					}
					sharedPreferencesEditor.apply();
				}

				// Converted with a fresh ObjectMapper. When conversion yields an object, its card
				// and cooperative fields are copied onto the member.
				final JsonNode cooperativasJsonNode = node.get("cooperativas");
				if (cooperativasJsonNode != null) {
					ObjectMapper mapper = new ObjectMapper();
					CooperativasTO cooperativasTO = mapper.convertValue(cooperativasJsonNode, CooperativasTO.class);
					if (cooperativasTO != null) {
						to.setSeed(cooperativasTO.getSeed());
						to.setUnimedContratada(cooperativasTO.getUnimedContratada());
						to.setConvenioAnsContrada(cooperativasTO.getConvenioAnsContratada());
						to.setLayoutCartaoVirtual(cooperativasTO.getLayoutCartaoVirtual());
						to.setNomeCartao(cooperativasTO.getNomeCartao());
						to.setNomeSocialCartao(cooperativasTO.getNomeSocialCartao());
					}

				}
			}
		}

		List<CarteirinhaLayoutTO> carteirinhaLayoutList = new ArrayList<>();
		List<ContratoTO> contratoList = new ArrayList<>();
		List<UsuarioAcessoTO> acessoList = new ArrayList<>();
		if (retorno.getData() != null && !retorno.getData().isEmpty()) {

			// Top-level acesso_v2 entries are added first, and the plain acesso entries are
			// appended after them without removal.
			addUsuarioAcessoV2ToList(acessoList, retorno.getData().get(0).getAcessoV2(), null);
			ObjectNode acessos = retorno.getData().get(0).getAcesso();
			if (acessos != null) {
				Iterator<Map.Entry<String, JsonNode>> acessosItr = acessos.fields();
				while (acessosItr.hasNext()) {
					Map.Entry<String, JsonNode> acessoNode = acessosItr.next();
					try {
						int idFuncionalidade = Integer.parseInt(acessoNode.getKey());
						// asInt(1) returns 1 for a value it cannot read as a number, so only a
						// readable 0 or a negative number denies access. For example, "0" denies
						// and "abc" allows. A key that is not an integer throws, is logged, and
						// the entry is skipped.
						boolean hasPermissao = acessoNode.getValue().asInt(1) > 0;
						UsuarioAcessoTO usuarioAcessoTO = new UsuarioAcessoTO();
						usuarioAcessoTO.setHasPermissao(hasPermissao);
						usuarioAcessoTO.setIdFuncionalidade(idFuncionalidade);
						acessoList.add(usuarioAcessoTO);
					} catch (Exception e) {
						LogHelper.log(e);
					}
				}
			}

			Contrato[] contratos = retorno.getData().get(0).getContrato();
			if(contratos != null) {
				for (Contrato contrato : contratos) {
					ContratoTO to = new ContratoTO();
					to.setDescricao(contrato.getNome());
					to.setCdContrato(contrato.getCodigo());
					to.setStatus(contrato.getStatus());
					contratoList.add(to);

					Carteirinha[] carteirinhas = contrato.carteirinha;
					if(carteirinhas != null) {
						// The order restarts at 0 for each contract, so it ranks cards within
						// their own contract.
						int ord = 0;
						for (Carteirinha carteirinha : carteirinhas) {
							CarteirinhaLayoutTO carteirinhaLayoutTO = new CarteirinhaLayoutTO();
							carteirinhaLayoutTO.setNickname(carteirinha.getNome());
							carteirinhaLayoutTO.setContrato(contrato.getCodigo());
							carteirinhaLayoutTO.setOrdem(ord++);
							carteirinhaLayoutList.add(carteirinhaLayoutTO);

						}
					}

					ObjectNode acessoscontrato = contrato.getAcesso();
					if (acessoscontrato != null) {
						Iterator<Map.Entry<String, JsonNode>> contratosItr = acessoscontrato.fields();
						while (contratosItr.hasNext()) {
							Map.Entry<String, JsonNode> acessoNode = contratosItr.next();
							try {
								int idFuncionalidade = Integer.parseInt(acessoNode.getKey());
								boolean hasPermissao = acessoNode.getValue().asInt(1) > 0;
								UsuarioAcessoTO usuarioAcessoTO = new UsuarioAcessoTO();
								usuarioAcessoTO.setHasPermissao(hasPermissao);
								usuarioAcessoTO.setIdFuncionalidade(idFuncionalidade);
								usuarioAcessoTO.setCdContrato(contrato.getCodigo());
								acessoList.add(usuarioAcessoTO);
							} catch (Exception e) {
								LogHelper.log(e);
							}
						}
					}

					// Called after the plain entries of this contract, so a matching v2 entry can
					// replace one of them.
					addUsuarioAcessoV2ToList(acessoList, contrato.getAcessoV2(), contrato.getCodigo());
				}
			}
			Carteirinha[] carteirinhas = retorno.getData().get(0).getCarteirinha();
			if(carteirinhas != null) {
				// Top-level cards get no contract code, and their order also starts at 0.
				int ord = 0;
				for (Carteirinha carteirinha : carteirinhas) {
					CarteirinhaLayoutTO carteirinhaLayoutTO = new CarteirinhaLayoutTO();
					carteirinhaLayoutTO.setNickname(carteirinha.getNome());
					carteirinhaLayoutTO.setOrdem(ord++);
					carteirinhaLayoutList.add(carteirinhaLayoutTO);
				}
			}

			Agente agente = retorno.getData().get(0).getAgente();
			if(agente != null) {
				loginParsedTO.setAgente(agente);
			}



		}

		// Chat info is stored only when the reply carries it.
		if(retorno.getData() != null && !retorno.getData().isEmpty() && retorno.getData().get(0).mosia != null){
			loginParsedTO.setInfoMosia(retorno.getData().get(0).mosia);
		}

		loginParsedTO.setGrupoList(grupoList);
		loginParsedTO.setUsuarioLogado(usuarioTO);
		loginParsedTO.setUsuarioAcessoTOList(acessoList);
		loginParsedTO.setCarteirinhaLayoutTOList(carteirinhaLayoutList);
		loginParsedTO.setContratoTOList(contratoList);

		// The login time is recorded on every call, whatever the reply contained.
		LoginPrefs.setCurrentTimestampHoraLogin(activityExtended);

		return loginParsedTO;
	}

	/**
	 * For each entry it first removes whatever UsuarioAcessoTO.equals considers equal, then
	 * appends the new entry. A null cdContrato leaves the contract unset.
	 */
	private void addUsuarioAcessoV2ToList(List<UsuarioAcessoTO> acessoList, List<AcessoV2> acessos, String cdContrato) {
		if (acessos != null) {
			for (AcessoV2 acesso : acessos) {
				UsuarioAcessoTO usuarioAcessoTO = new UsuarioAcessoTO();
				usuarioAcessoTO.setIdFuncionalidade(acesso.getFuncionalidade());
				usuarioAcessoTO.setHasPermissao(acesso.getAcesso() > 0);
				usuarioAcessoTO.setMsgBloqueio(acesso.getMsgBloqueio());
				usuarioAcessoTO.setFgOcultar(acesso.isOcultar());
				if (cdContrato != null)
					usuarioAcessoTO.setCdContrato(cdContrato);
				acessoList.remove(usuarioAcessoTO);
				acessoList.add(usuarioAcessoTO);
			}
		}
	}

	/**
	 * Returns null for a missing key or a JSON null. Otherwise it returns trimmed text: " S "
	 * becomes "S", and the number 12 becomes "12".
	 */
	protected static String getValue(ObjectNode node, String property) {
		if (node.get(property) != null && !node.get(property).isNull()) {
			return node.get(property).asText().trim();
		}
		return null;
	}

	/**
	 * Static helper, independent of any task state, that builds the device and app parameter map
	 * for other requests.
	 */
	public static Map<String, String> getLoginParams(Context context, String localizador, boolean temUsuario) {

		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		String regId = sharedPreferences.getString("pref_reg_id", null);
		int versaoConfiguracao = sharedPreferences.getInt("pref_versao_configuracao", 0);
		CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(context);

		Map<String, String> params = new HashMap<>();
		params.put("mshash", customizacaoCliente.getMsHash());
		// msaction is "0" when a user exists and "1" otherwise.
		params.put("msaction", temUsuario ? "0" : "1");
		params.put("token", regId);
		// A null localizador is sent as an empty string. A configuration version that was never
		// stored is sent as 0.
		params.put("localizador", localizador == null ? "" : localizador);
		params.put("plataforma", "1");
		params.put("plataforma_versao", String.valueOf(android.os.Build.VERSION.SDK_INT));
		params.put("device_tipo", String.valueOf(context.getResources().getInteger(R.integer.device_tipo)));
		params.put("appVersion", String.valueOf(559));
		params.put("versao_app", "3.179.0");
		params.put("bundle", "br.com.lannevio.mutua");
		params.put("versao_configurador", String.valueOf(versaoConfiguracao));

		return params;
	}
}
