/*
 * Loads the plan list only when the logged-in family shares a single plan, then saves the plan
 * whose legacy code matches idPlanoLogin as the search criterion. The check runs in the background
 * before the parent's fetch; the save runs after the parent's own post-processing.
 */
package br.com.lannevio.login;

import android.content.Context;

import br.com.lannevio.guia.plano.ProcessoPlano;
import br.com.lannevio.persistencia.dao.GrupoFamiliaDAO;
import br.com.lannevio.persistencia.dao.PesquisaDAO;
import br.com.lannevio.persistencia.po.CriterioPesquisaPO;
import br.com.lannevio.to.CriterioPesquisaTO;
import br.com.lannevio.to.GrupoFamiliaTO;
import br.com.lannevio.to.PlanoTO;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.zalvelio.common.string.StringHelper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ProcessoPlanoLogin extends ProcessoPlano {

	private String idPlanoLogin;

	public ProcessoPlanoLogin(Context context, CustomizacaoCliente customizacaoCliente, String idPlanoLogin) {
		super(context, customizacaoCliente);
		this.idPlanoLogin = idPlanoLogin;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		// Distinct non-blank plan ids are collected: members with plans A, A and blank give the
		// set {A}, size 1, so the parent fetch runs, while A and B give size 2 and the task
		// returns false.
		List<GrupoFamiliaTO> grupoFamiliaTOs = new GrupoFamiliaDAO(context).findAtivosLogados();
		Set<String> idPlanos = new HashSet<>();
		for (int i = 0, max = grupoFamiliaTOs.size(); i < max; i++){
			GrupoFamiliaTO grupoFamiliaTO = grupoFamiliaTOs.get(i);
			String idPlano = grupoFamiliaTO.getIdPlano();
			if (StringHelper.isNotBlank(idPlano)){
				idPlanos.add(idPlano);
			}
		}

		if (idPlanos.size() == 1){
			return super.doInBackground(params);
		}
		return false;
	}

	@Override
	protected void onPostExecute(Boolean ret) {
		// The parent handles the result first; on success the inherited itens are scanned, only
		// the first match is saved, and nothing is saved when idPlanoLogin is null.
		super.onPostExecute(ret);
		if (ret){
			try{
				for (PlanoTO planoTO : itens) {
					if (idPlanoLogin != null && idPlanoLogin.equals(planoTO.getCodigo_legado())){
						CriterioPesquisaTO to = new CriterioPesquisaTO();
						to.setNmPlano(planoTO.getDescricao());
						to.setIdPlano(planoTO.getCodigo_legado());
						new PesquisaDAO(context).createOrUpdate(new CriterioPesquisaPO(to));
						break;
					}
				}
			}catch (Exception e){
				LogHelper.log(e);
			}

		}
	}
}
