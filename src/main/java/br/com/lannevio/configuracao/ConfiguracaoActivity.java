/*
 * Settings screen inflated from the preferences XML resource, also serving as the shared catalogue
 * of preference keys and custom-key names used by other classes. It keeps the operator-code
 * entry's summary showing its stored value. The summary is set once in onCreate and then refreshed
 * by a change listener that exists only between onResume and onPause.
 */
package br.com.lannevio.configuracao;

import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import br.com.lannevio.util.AnalyticsHelper;

import com.bradebex.mobile.R;

public class ConfiguracaoActivity extends PreferenceActivity implements OnSharedPreferenceChangeListener {

	public static final String PREF_BOAS_VINDAS = "pref_msg_boas_vindas";
	public static final String PREF_ESTADO_TEMPO_ESPERA = "pref_estadoTempoEspera";
	public static final String PREF_FATOR_REDUCAO = "pref_fator_reducao";
	public static final String PREF_NOTIFICACAO = "pref_notify";
	public static final String PREF_ORDEM_TEMPO_ESPERA = "pref_ordemTempoEspera";
	public static final String PREF_ATENDIMENTO_TEMPO_ESPERA = "pref_atendimentoTempoEspera";
	public static final String PREF_TOKEN = "pref_reg_id";
	public static final String PREF_CACHE_CONTATOS = "pref_cache_contatos";
	public static final String PREF_PRIMEIRO_ACESSO_INBOX = "pref_primeiro_acesso_inbox";
	public static final String	PREF_LAST_LOGIN = "pref_last_login";
	public static final String PREF_CODIGO_OPERADORA = "pref_codigo_operadora";
	public static final String PREF_VERSAO_CONFIGURACAO = "pref_versao_configuracao";
	public static final String PREF_CONFIGURADO = "pref_configurado";
	public static final String PREF_INSTALLATION_TRACKED = "pref_install_tracked";

	/**
	 * Custom-key names rather than preference keys; for example, KEY_UPDATE_HISTORY is the
	 * Crashlytics key that ApplicationUpdateReceiver sets.
	 */
	public static final String KEY_USER = "userlogged";
	public static final String KEY_SCREEN = "screen";
	public static final String KEY_UPDATE_HISTORY = "updateHistory";
	public static final String KEY_CONFIG = "config";
	public static final String KEY_LAST_RESPONSE = "lastResponse";
	public static final String KEY_LAST_REQUEST  = "lastRequest";


	//Default values

    public static final Integer PREF_RESULTADO_DEFAULT = 20;

	@Override
	protected void onResume() {
	    super.onResume();
	    // registra um listener para atualizar o resumo do codigo de operadora
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onPause() {
	    super.onPause();
	    getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}
	
    @SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new AnalyticsHelper(this).trackScreen(R.string.configuracao);
		// Must run before findPreference, which finds entries only after the XML has been
		// inflated. The summary then shows the stored code, or an empty string if there is none.
		addPreferencesFromResource(R.xml.preferences);
		
		Preference pref = findPreference(PREF_CODIGO_OPERADORA);
		pref.setSummary(getPreferenceScreen().getSharedPreferences().getString(PREF_CODIGO_OPERADORA, ""));
	}
    
	@SuppressWarnings("deprecation")
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Only the operator-code key updates a summary; every other key is ignored.
		if (key.equals(PREF_CODIGO_OPERADORA)) {
			Preference pref = findPreference(key);
			pref.setSummary(sharedPreferences.getString(key, ""));
		}
		
	}
}
