/*
 * Opens the third operator-specific feature. The title and operator code come from a customisation
 * built with this activity. getFragment maps the operator to a fragment loaded by class name or,
 * for two operators, to a publication list created directly with a post type from customisation.
 * Exceptions are logged, and a fragment still null afterwards becomes ServicoIndisponivelFragment.
 */
package br.com.lannevio.funcionalidesespecificas;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.common.OperadoraTP;
import br.com.lannevio.publicacoes.ListPublicacaoFragment;
import br.com.lannevio.publicacoes.model.TipoPostagem;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;

public class FuncionalidadeEspecifica3Activity extends ContainerFragActivity {

	private CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(this);

	@Override
	public String getActivityTitle() {
		return customizacaoCliente.
				getTituloFuncionalidade(FuncionalidadeTP.FUNCIONALIDADE_ESPECIFICA_3);
	}

	@Override
	public Fragment getFragment() {
		Fragment fragment = null;

		OperadoraTP operadoraTP = OperadoraTP.parseByCodigo(customizacaoCliente.getIdOperadora());

		if (operadoraTP != null) {
			try {
				switch (operadoraTP) {
					case UNIMED_NERS:
						fragment = (Fragment) Class.forName("br.com.lannevio.unimed.ners.faturadigital.FaturaDigitalFragment").newInstance();
						break;
					case CABESP:
						fragment = (Fragment) Class.forName("br.com.lannevio.funcionalidadeextra.ReembolsoFragment").newInstance();
						break;
					case METRUS:
						fragment = (Fragment) Class.forName("br.com.lannevio.emprestimo.presenter.main.EmprestimoMainFragment").newInstance();
						break;
					// Two operators share this case. The post type id is parsed from customisation
					// text before the arguments bundle is built, so a parse failure leaves the
					// list fragment returned without arguments.
					case CAMARJ:
					case PASA:
						fragment = new ListPublicacaoFragment();

						TipoPostagem tipoPostagem = new TipoPostagem();

						// A local customisation from getContext() hides the field of the same name
						// within this case.
						CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(getContext());

						tipoPostagem.setId(Integer.parseInt(customizacaoCliente.getTipoPostagemFuncionalidadeExtra(FuncionalidadeTP.FUNCIONALIDADE_ESPECIFICA_3)));

						Bundle bundle = new Bundle();
						bundle.putSerializable("paramTipoPostagem", tipoPostagem);
						fragment.setArguments(bundle);

						break;
					case UNIMED_SUL_CAPIXABA:
						// Class names here are resolved at runtime; a class that is missing or is
						// not a Fragment throws before assignment, and the catch leaves fragment
						// null.
						fragment = (Fragment) Class.forName("br.com.lannevio.fiat.funcionalidadeespecifica.ListVoucherFragment").newInstance();
						break;
					case FIAT:
						fragment = (Fragment) Class.forName("br.com.lannevio.fiat.funcionalidadeplanodecuidados.equipeaps.EquipeApsFragment").newInstance();
						break;
					case NOSSA_SAUDE:
						fragment = (Fragment) Class.forName("br.com.lannevio.nossasaude.funcionalidadeespecifica.RedePrevidentFragment").newInstance();
						break;
					case CLINIPAM:
						fragment = (Fragment) Class.forName("com.bradebex.mobile2.clinipam.funcionalidadeextra.SimuladorCoparticipacao").newInstance();
						break;
					default:
						fragment = new ServicoIndisponivelFragment();
						break;
				}
			} catch (Exception e) {
				LogHelper.log(e);
			}

		}

		if (fragment == null) {
			fragment = new ServicoIndisponivelFragment();
		}

		return fragment;
	}

}
