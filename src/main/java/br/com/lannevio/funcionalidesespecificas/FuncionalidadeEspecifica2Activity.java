/*
 * Opens the second operator-specific feature. The title comes from client customisation, and
 * getFragment maps the configured operator to a fragment, mostly loaded by class name through
 * reflection. Two cases build fragments directly: one hands a patient fragment the class of the
 * screen to open next, and the other gives a publication list a post type read from customisation.
 * Exceptions are logged, and if fragment is still null afterwards, ServicoIndisponivelFragment is
 * returned instead.
 */
package br.com.lannevio.funcionalidesespecificas;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.common.OperadoraTP;
import br.com.lannevio.consulta.paciente.PacienteActivity;
import br.com.lannevio.publicacoes.ListPublicacaoFragment;
import br.com.lannevio.publicacoes.model.TipoPostagem;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;

public class FuncionalidadeEspecifica2Activity extends ContainerFragActivity {

	@Override
	public String getActivityTitle() {
		return new CustomizacaoCliente(this).
		getTituloFuncionalidade(FuncionalidadeTP.FUNCIONALIDADE_ESPECIFICA_2);
	}

	@Override
	public Fragment getFragment() {

		Fragment fragment = null;

		// A fresh customisation is built from getContext() rather than kept in a field; a null
		// operator skips the switch.
		OperadoraTP operadoraTP = OperadoraTP.parseByCodigo(new CustomizacaoCliente(getContext()).getIdOperadora());

		if (operadoraTP != null) {
			try {
				switch (operadoraTP) {
				case METRUS:
					fragment = (Fragment) Class.forName("br.com.lannevio.agrupamentos.presenter.AgrupamentoSaudeFragment").newInstance();
					break;
				case PASA:
					fragment = (Fragment) Class.forName("br.com.lannevio.funcionalidadesespecificas.psicologiaviva.PsicologiaVivaFrag").newInstance();
					break;
				case CABESP:
					fragment = (Fragment) Class.forName("br.com.lannevio.funcionalidadeextra.AutorizacoesFragment").newInstance();
					break;
				case UNIMED_SUL_CAPIXABA:
					// The next screen travels as a Class object under "paramNextScreen". If that
					// class cannot be loaded, the catch is reached with this fragment already
					// created and no arguments set, and that fragment is returned.
					fragment = new PacienteActivity.Frag();

					Bundle bundle = new Bundle();
					bundle.putSerializable("paramNextScreen", Class.forName("br.com.lannevio.funcionalidadesespecificas.token.AutenticadorActivity"));
					fragment.setArguments(bundle);
					break;
				case CASSI:
					fragment = (Fragment) Class.forName("br.com.lannevio.cassi.funcionalidadeespecifica.ContribuicoesFragment").newInstance();
					break;
				case CAMARJ:
					Bundle args = new Bundle();

					// Created directly, not through reflection. The post type id is parsed from
					// customisation text, so a parse failure leaves this fragment returned without
					// arguments.
					fragment = new ListPublicacaoFragment();

					TipoPostagem tipoPostagem = new TipoPostagem();

					CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(getContext());

					tipoPostagem.setId(Integer.parseInt(customizacaoCliente.getTipoPostagemFuncionalidadeExtra(FuncionalidadeTP.FUNCIONALIDADE_ESPECIFICA_2)));

					args.putSerializable("paramTipoPostagem", tipoPostagem);

					fragment.setArguments(args);
					break;
				case FIAT:
					fragment = (Fragment) Class.forName("br.com.lannevio.fiat.funcionalidadeplanodecuidados.PlanoDeCuidados").newInstance();
					break;
				case UNIMED_PELOTAS:
					fragment = (Fragment) Class.forName("br.com.lannevio.unimedpelotas.funcionalidadeextra.ResultadoExame").newInstance();
					break;
				case CLINIPAM:
					fragment = (Fragment) Class.forName("com.bradebex.mobile2.clinipam.funcionalidadeextra.ResultadoExames").newInstance();
					break;
				case SOMPO:
					fragment = (Fragment) Class.forName("br.com.lannevio.funcionalidadeextra.reembolsorn.ReembolsoRNFragment").newInstance();
					break;
				case SMILE:
					fragment = (Fragment) Class.forName("br.com.lannevio.smile.funcionalidadeextra.geolife.GeoLifeFragment").newInstance();
					break;
				case SMILEMOBI:
					fragment = (Fragment) Class.forName("br.com.lannevio.especifico.ChatFragment").newInstance();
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
