/*
 * Keeps the currently selected contract in the default shared preferences as three string entries:
 * code, name and description. The code entry alone decides whether a selection exists. setContrato
 * writes all three entries and then sends a local broadcast so in-process receivers can react,
 * while clear removes them without broadcasting.
 */
package br.com.lannevio.contrato.selecionado;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.lannevio.to.ContratoTO;
import br.com.lannevio.to.GrupoFamiliaTO;
import br.com.lannevio.util.Actions;

public class ContratoPrefs {

	private static final String PREF_CODIGO_CONTRATO = "pref_codigo_contrato";
	private static final String PREF_NOME_CONTRATO = "pref_nome_contrato";
	private static final String PREF_DESCRICAO_CONTRATO = "pref_descricao_contrato";

	/**
	 * Returns null when no code is stored; otherwise it builds the object from the stored strings,
	 * where the name or description may still be null.
	 */
	public static ContratoSelecionadoTO getSelecionado(Context context){
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

		String codigoContrato = sharedPreferences.getString(PREF_CODIGO_CONTRATO, null);
		if(codigoContrato == null){
			return null;
		}
		ContratoSelecionadoTO contratoSelecionadoTO = new ContratoSelecionadoTO();
		contratoSelecionadoTO.setCdContrato(codigoContrato);
		contratoSelecionadoTO.setNome(sharedPreferences.getString(PREF_NOME_CONTRATO, null));
		contratoSelecionadoTO.setDescricao(sharedPreferences.getString(PREF_DESCRICAO_CONTRATO, null));

		return contratoSelecionadoTO;
	}

	public static String getCdContratoSelecionado(Context context){
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

		String codigoContrato = sharedPreferences.getString(PREF_CODIGO_CONTRATO, null);

		return codigoContrato;
	}

	public static void setContrato(Context context, ContratoTO contrato, GrupoFamiliaTO familia){
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		// The name comes from the family group and is stored as null when familia is null.
		editor.putString(PREF_NOME_CONTRATO, familia != null ? familia.getNome() : null);
		editor.putString(PREF_CODIGO_CONTRATO, contrato.getCdContrato());
		editor.putString(PREF_DESCRICAO_CONTRATO, contrato.getDescricao());
		// apply updates the in-memory preferences at once and writes to disk later, so broadcast
		// receivers and getCdContratoSelecionado already read the new values.
		editor.apply();

		Intent intent = new Intent(Actions.getContratoSelecionado());
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	public static void clear(Context context){
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.remove(PREF_NOME_CONTRATO);
		editor.remove(PREF_CODIGO_CONTRATO);
		editor.remove(PREF_DESCRICAO_CONTRATO);
		editor.apply();
	}
}
