/*
 * List adapter for a settings menu. It builds an array of item-type codes from client
 * customization flags, the login state, and whether a logged family-group session exists. Each row
 * shows only a title from getResTitulo, with the second text line hidden. fillItens runs on
 * construction and again on each setLogado call, which then calls notifyDataSetChanged so the list
 * redraws.
 */
package br.com.lannevio.configuracao;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.IntDef;

import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.persistencia.dao.GrupoFamiliaDAO;
import br.com.lannevio.to.GrupoFamiliaTO;
import br.com.lannevio.util.CustomizacaoCliente;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

class PreferenciaAdapter extends BaseAdapter {

    /**
     * Item-type codes stored in lista. PreferenciaTP restricts annotated ints to this set at
     * compile time through lint checks.
     */
    public static final int COMPONENTE = 5;
	public static final int OPERADORA = 1;
	public static final int SOBRE = 2;
	public static final int RELATAR = 3;
	public static final int TROCAR_SENHA = 4;
	public static final int LOG_CONSULTA = 6;
	public static final int BIOMETRIA_FACIAL =7;
	public static final int LGPD =8;
	public static final int LGPD_TERCEIROS =9;
	public static final int COOKIES_PRIVACIDADE =10;
	public static final int LIMPAR_CACHE_ONETRUST =11;
	private CustomizacaoCliente customizacaoCliente;

	@Retention(RetentionPolicy.SOURCE)
	@IntDef({OPERADORA, SOBRE, RELATAR, TROCAR_SENHA,COMPONENTE,LOG_CONSULTA,BIOMETRIA_FACIAL,LGPD,LGPD_TERCEIROS,COOKIES_PRIVACIDADE,LIMPAR_CACHE_ONETRUST})
	public @interface PreferenciaTP{}
	
	
	private int[] lista;
	private Context context;
	
	/**
	 * Starts false, so the password-change item is absent until setLogado(true) is called.
	 */
	private boolean logado;
	
	public PreferenciaAdapter(Context context) {
		super();
		this.context = context;
		customizacaoCliente = new CustomizacaoCliente(context);
		fillItens();
	}

	/**
	 * Works in two passes: the first counts options to size the array and the second fills it.
	 * Each condition in the second pass must match its counterpart in the first, or the array will
	 * be the wrong size. The base count of 2 covers SOBRE and RELATAR. For example, with login and
	 * biometrics enabled, the user logged in and no other flags, the count is 2+1+1=4: SOBRE,
	 * RELATAR, TROCAR_SENHA, BIOMETRIA_FACIAL.
	 */
	private void fillItens() {
		GrupoFamiliaDAO dao = new GrupoFamiliaDAO(context);
		// Queried once per fill; a null result drops both LGPD items.
		GrupoFamiliaTO sessionGrupoFamiliaTO = dao.findLogado();
		int opcoes = 2;
		if(customizacaoCliente.getUtilizaLoginAsBoolean() && customizacaoCliente.getUtilizaComponenteCadastralAsBoolean()){
			opcoes++;
		}
		if (logado && customizacaoCliente.getUtilizaLoginAsBoolean()) {
			opcoes++;
		}

		if(customizacaoCliente.getUtilizaLoginAsBoolean() && customizacaoCliente.getUtilizaBiometriaFacial()){
			opcoes++;
		}

		if (customizacaoCliente.getUtilizaLanneVioLgpd() &&  sessionGrupoFamiliaTO != null) {
			opcoes++;
		}

		if (customizacaoCliente.getUtilizaLgpdEspecifico() && sessionGrupoFamiliaTO != null) {
			opcoes++;
		}

		lista = new int[opcoes];


		int p =0;


		if(customizacaoCliente.getUtilizaLoginAsBoolean() && customizacaoCliente.getUtilizaComponenteCadastralAsBoolean()){
            lista[p] =COMPONENTE;
            p++;
		}


		// SOBRE and RELATAR are always present and come right after COMPONENTE when it is
		// included.
		lista[p] = SOBRE;
		p++;
		lista[p] = RELATAR;
		p++;

		if (logado && customizacaoCliente.getUtilizaLoginAsBoolean()) {
			lista[p] = TROCAR_SENHA;
			p++;
		}



        if(customizacaoCliente.getUtilizaLoginAsBoolean() && customizacaoCliente.getUtilizaBiometriaFacial()){
            lista[p] = BIOMETRIA_FACIAL;
            p++;
        }

		if (customizacaoCliente.getUtilizaLanneVioLgpd() &&  sessionGrupoFamiliaTO != null) {
			lista[p]=  LGPD;
			p++;
		}

		if (customizacaoCliente.getUtilizaLgpdEspecifico() &&  sessionGrupoFamiliaTO != null) {
			// Always the last slot, so p is not advanced.
			lista[p]=  LGPD_TERCEIROS;
		}
	}
	
	/**
	 * Rebuilds the list for the new login state before notifying observers, so getCount and
	 * getItem already reflect it.
	 */
	public void setLogado(boolean logado) {
		this.logado = logado;
		fillItens();
		notifyDataSetChanged();
	}

    /**
     * Maps an item code to its display title. TROCAR_SENHA and COMPONENTE take their labels from
     * client customization, the other codes from string resources, and an unknown code falls back
     * to the app name. A new CustomizacaoCliente is created on each call.
     */
    public static String getResTitulo(Context context, @PreferenciaTP int tp) {
	    CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(context);
		switch (tp) {
		case SOBRE:
			return context.getString(R.string.sobre);
		case OPERADORA:
			return context.getString(R.string.operadora_longa_distancia);
		case RELATAR:
			return context.getString(R.string.relatar_erro);
		case TROCAR_SENHA:
		    return customizacaoCliente.getBotaoTrocarSenha();
		case COMPONENTE:
            return customizacaoCliente.getLabelDashboard(FuncionalidadeTP.COMPONENTE_CADASTRAL);
		case LOG_CONSULTA:
		    return context.getString(R.string.log_consulta);
		case BIOMETRIA_FACIAL:
			return context.getString(R.string.biometria);
		case LGPD:
			return context.getString(R.string.lgpd);
		case LGPD_TERCEIROS:
			return context.getString(R.string.lgpd_terceiros);
		case COOKIES_PRIVACIDADE:
			return context.getString(R.string.onetrust_cookies_privacidade);
		case LIMPAR_CACHE_ONETRUST:
			return context.getString(R.string.limpar_cache_onetrust);
		default:
			return context.getString(R.string.app_name);
		}
	}

	@Override
	public int getCount() {
		return lista.length;
	}

	@Override
	public Integer getItem(int position) {
		return lista[position];
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids change whenever fillItens reorders the items.
		return position;
	}
	
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		View applyView = view;
		// Inflates a row only when no recycled view is passed in.
		if (applyView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			applyView = inflater.inflate(R.layout.ly_item_listagem_2_linhas_invertido, null);
		}
		@PreferenciaTP int tp = getItem(position);

		AQuery aq = new AQuery(applyView);
		aq
		.id(R.id.textView1).text(getResTitulo(context, tp));
		// Items have only a title, so the second text line is hidden on every row, including
		// recycled ones.
		aq.id(R.id.textView2).visibility(View.GONE);
		return applyView;
	}

}
