/*
 * Stores and restores the reimbursement configuration in the app's default SharedPreferences, one
 * key per ConfiguracaoTO field. get builds a new ConfiguracaoTO from whatever is stored, and set
 * writes every field back. Both methods must keep using the same key constants for a saved value
 * to be read again.
 */
package br.com.lannevio.reembolsocms;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import br.com.lannevio.reembolsocms.to.ConfiguracaoTO;

public class ConfiguracaoReembolsoPrefs {

    /**
     * Renaming any of these keys makes values already saved under the old name unreadable, and get
     * then returns the defaults.
     */
    private static final String PREF_LABEL_COPARTICIPACAO = "label_coparticipacao";
    private static final String PREF_LABEL_PRESTADOR_FORNECEDOR = "label_prestador_fornecedor";
    private static final String PREF_LABEL_USO_INDEVIDO = "label_uso_indevido";
    private static final String PREF_LABEL_VALOR_GLOSADO = "label_valor_glosado";
    private static final String PREF_LABEL_VALOR_REEMBOLSADO = "label_valor_reembolsado";
    private static final String PREF_LOCAL_OBRIGATORIO = "pref_local_obrigatorio";
    private static final String TEM_TERCEIRO_PASSO = "tem_terceiro_passo";
    private static final String PREF_MAXIMO_DESPESAS = "maximo_despesas";
    private static final String PREF_ALERTA_MAXIMO_DESPESAS = "alerta_maximo_despesas";
    private static final String PREF_TEXTO_APRESENTACAO_REEMBOLSO = "texto_apresentacao_reembolso";

    /**
     * Missing keys fall back to defaults: false for the required-location flag, 0 for the two int
     * fields and empty text for the rest. On first run every field therefore gets a default rather
     * than null.
     */
    public static ConfiguracaoTO get(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);

        ConfiguracaoTO configuracaoTO = new ConfiguracaoTO();
        configuracaoTO.setLocalPrestadorObrigatorio(sharedPref.getBoolean(PREF_LOCAL_OBRIGATORIO, false));
        configuracaoTO.setLabelCoparticipacao(sharedPref.getString(PREF_LABEL_COPARTICIPACAO, ""));
        configuracaoTO.setLabelPrestadorFornecedor(sharedPref.getString(PREF_LABEL_PRESTADOR_FORNECEDOR, ""));
        configuracaoTO.setLabelUsoIndevido(sharedPref.getString(PREF_LABEL_USO_INDEVIDO, ""));
        configuracaoTO.setLabelValorGlosado(sharedPref.getString(PREF_LABEL_VALOR_GLOSADO, ""));
        configuracaoTO.setLabelValorReembolsado(sharedPref.getString(PREF_LABEL_VALOR_REEMBOLSADO, ""));
        // getInt throws ClassCastException if this key was ever stored with a non-int type, so the
        // type written in set must stay int.
        configuracaoTO.setTerceiroPasso(sharedPref.getInt(TEM_TERCEIRO_PASSO, 0));
        configuracaoTO.setMaximoDespesas(sharedPref.getInt(PREF_MAXIMO_DESPESAS, 0));
        configuracaoTO.setAlertaMaximoDespesas(sharedPref.getString(PREF_ALERTA_MAXIMO_DESPESAS, ""));
        configuracaoTO.setTextoApresentacaoReembolso(sharedPref.getString(PREF_TEXTO_APRESENTACAO_REEMBOLSO, ""));

        return configuracaoTO;
    }

    public static void set(Context context, ConfiguracaoTO configuracaoTO) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(PREF_LOCAL_OBRIGATORIO, configuracaoTO.isLocalPrestadorObrigatorio());
        // Putting a null string removes the key, so a null label saved here reads back from get as
        // empty text.
        editor.putString(PREF_LABEL_COPARTICIPACAO, configuracaoTO.getLabelCoparticipacao());
        editor.putString(PREF_LABEL_PRESTADOR_FORNECEDOR, configuracaoTO.getLabelPrestadorFornecedor());
        editor.putString(PREF_LABEL_USO_INDEVIDO, configuracaoTO.getLabelUsoIndevido());
        editor.putString(PREF_LABEL_VALOR_GLOSADO, configuracaoTO.getLabelValorGlosado());
        editor.putString(PREF_LABEL_VALOR_REEMBOLSADO, configuracaoTO.getLabelValorReembolsado());
        editor.putInt(TEM_TERCEIRO_PASSO, configuracaoTO.getTerceiroPasso());
        editor.putInt(PREF_MAXIMO_DESPESAS, configuracaoTO.getMaximoDespesas());
        editor.putString(PREF_ALERTA_MAXIMO_DESPESAS, configuracaoTO.getAlertaMaximoDespesas());
        editor.putString(PREF_TEXTO_APRESENTACAO_REEMBOLSO, configuracaoTO.getTextoApresentacaoReembolso());
        // apply updates the in-memory preferences at once and writes to disk asynchronously, so a
        // get right after set already sees the new values.
        editor.apply();
    }
}
