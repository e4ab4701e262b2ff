/*
 * Stores one EmergenciaTO in the default shared preferences as four string entries, reads it back,
 * and removes it. The funcionalidade entry is the presence marker: reading returns null when that
 * entry is absent, whatever the other three hold.
 */
package br.com.lannevio.configuracao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class EmergenciaPrefs {
	
	private static final String PREF_SOS_FUNCIONALIDADE = "pref_sos_funcionalidade";
	private static final String PREF_SOS_ORIENTACAO = "pref_sos_orientacao";
	private static final String PREF_SOS_TELEFONE = "pref_sos_telefone";
	private static final String PREF_SOS_ATUACAO = "pref_sos_atuacao";

	/**
	 * Returns null when funcionalidade is not stored. Otherwise it builds a TO in which each of
	 * the other fields is null if its key is missing.
	 */
	public static EmergenciaTO getEmergenciaTO(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String funcionalidade = prefs.getString(PREF_SOS_FUNCIONALIDADE, null);
		if (funcionalidade == null) {
			return null;
		}
		EmergenciaTO emergenciaTO = new EmergenciaTO();
		emergenciaTO.setFuncionalidade(funcionalidade);
		emergenciaTO.setOrientacao(prefs.getString(PREF_SOS_ORIENTACAO, null));
		emergenciaTO.setTelefone(prefs.getString(PREF_SOS_TELEFONE, null));
		emergenciaTO.setAtuacao(prefs.getString(PREF_SOS_ATUACAO, null));
		return emergenciaTO;
	}

	@SuppressLint("ApplySharedPref")
	public static void setEmergenciaTO(Context context, EmergenciaTO emergenciaTO) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PREF_SOS_FUNCIONALIDADE, emergenciaTO.getFuncionalidade());
		editor.putString(PREF_SOS_ORIENTACAO, emergenciaTO.getOrientacao());
		editor.putString(PREF_SOS_TELEFONE, emergenciaTO.getTelefone());
		editor.putString(PREF_SOS_ATUACAO, emergenciaTO.getAtuacao());
		editor.apply();
	}

	@SuppressLint("ApplySharedPref")
	public static void clear(Context context){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = prefs.edit();
		edit.remove(PREF_SOS_FUNCIONALIDADE);
		edit.remove(PREF_SOS_ORIENTACAO);
		edit.remove(PREF_SOS_TELEFONE);
		edit.remove(PREF_SOS_ATUACAO);
		edit.apply();
	}

}
