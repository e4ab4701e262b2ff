/*
 * Hosts ListContratoFragment and decides what happens after a contract is picked. When the intent
 * extras carry no redirect feature, it just closes. When they carry one, it checks the stored
 * access record for that feature and the newly selected contract. It opens the feature's screen
 * when access is allowed and shows a denial dialog otherwise.
 */
package br.com.lannevio.contrato.selecionado;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.fragment.app.Fragment;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.persistencia.dao.UsuarioAcessoDAO;
import br.com.lannevio.persistencia.po.UsuarioAcessoPO;
import br.com.lannevio.to.ContratoTO;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.CodeKt;
import br.com.lannevio.util.CustomizacaoCliente;

import com.bradebex.mobile.R;

public class ListContratoActivity extends ContainerFragActivity implements ListContratoFragment.ContratoListener{

	@Override
	public String getActivityTitle() {
		return getString(R.string.selecione_um_contrato);
	}

	@Override
	public Fragment getFragment() {
		// Extras are forwarded as fragment arguments, with an empty bundle used when the intent
		// carries none.
		Bundle extras = getIntent().getExtras();
		if(extras == null){
			extras = new Bundle();
		}

		Fragment fragment = new ListContratoFragment();
		fragment.setArguments(extras);

		return fragment;
	}

	@Override
	public void onContratoSelected(ContratoTO contrato) {
		FuncionalidadeTP funcionalidade = null;

		if(getIntent().getExtras() != null){
			funcionalidade = (FuncionalidadeTP) getIntent().getExtras().getSerializable("login.redirect");
		}
		//Remove defaultPaciente ao alterar o contrato.
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		sharedPreferences.edit().putString("agendamentoOnlinePacienteDefault", null).apply();
		if(funcionalidade == null){
			finish();
		}else{
			// The fragment saves the tapped contract through ContratoPrefs before calling this
			// method, so this reads the contract just chosen.
			String codigoContrato = ContratoPrefs.getCdContratoSelecionado(this);

			UsuarioAcessoPO usuarioAcessoPO = new UsuarioAcessoDAO(this).findByFuncionalidadeContrato(codigoContrato, funcionalidade.getCodigo());
			// A missing record or missing access data counts as permitted; only an explicit
			// no-permission flag blocks access, and it leaves this activity open behind the
			// dialog.
			if(usuarioAcessoPO == null || usuarioAcessoPO.getUsuarioAcessoTO() == null || usuarioAcessoPO.getUsuarioAcessoTO().isHasPermissao()){
				startActivity(new Intent(this, funcionalidade.getFuncionalidadeClazz(this)));
				finish();
			}else{
				String labelDashboard = new CustomizacaoCliente(getContext()).getLabelDashboard(funcionalidade);
				String message = getString(R.string.acesso_negado);

				if(CodeKt.isToUseCustomMessageMenu(getContext(), funcionalidade)){
					message = CodeKt.customMessageMenu(getContext(), labelDashboard);
				}

				AlertAndroid.showCriticaDialog(getContext(), message);
			}
		}
	}
}
