/*
 * Opens the first operator-specific feature. The title comes from client customisation, and
 * getFragment picks a fragment for the configured operator. Most fragments are loaded by class
 * name through reflection and built with their no-argument constructor; some receive the launching
 * intent's extras, and one receives a bundle naming a publication post type. Exceptions are
 * logged. Whenever fragment is still null afterwards, because the operator is unknown or a failure
 * came before assignment, ServicoIndisponivelFragment is used, so getFragment never returns null.
 */
package br.com.lannevio.funcionalidesespecificas;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.common.OperadoraTP;
import br.com.lannevio.publicacoes.model.TipoPostagem;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;

public class FuncionalidadeEspecifica1Activity extends ContainerFragActivity {

	final CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shows the up arrow in the action bar; onSupportNavigateUp answers it by finishing this
		// activity rather than navigating to a parent.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onSupportNavigateUp() {
		finish();
		return true;
	}

	@Override
	public String getActivityTitle() {
		return customizacaoCliente.getTituloFuncionalidade(FuncionalidadeTP.FUNCIONALIDADE_ESPECIFICA_1);
	}

	@Override
	public Fragment getFragment() {
		Fragment fragment = null;

		// The operator code from client customisation is mapped to an enum constant; a null result
		// skips the switch and reaches the fallback below.
		OperadoraTP operadoraTP = OperadoraTP.parseByCodigo(customizacaoCliente.getIdOperadora());

		if (operadoraTP != null) {
			try {
				switch (operadoraTP) {
					case SOMPO:
						fragment = (Fragment) Class.forName("br.com.lannevio.funcionalidadeextra.reembolsoextrato.lista.ReembolsoFrag").newInstance();

						break;

					case CASSI:
						fragment = (Fragment) Class.forName("br.com.lannevio.cassi.funcionalidadeespecifica.EleicoesFragment").newInstance();
						break;
					case CABESP:
						fragment = (Fragment) Class.forName("br.com.lannevio.funcionalidadeextra.RecadastramentoFragment").newInstance();
						break;
					case UNIMED_SERGIPE:
						fragment = (Fragment) Class.forName("br.com.lannevio.unimedsergipe.funcionalidadeextra.ResultadoExameFragment").newInstance();
						break;
					case UNIMED_PELOTAS:
						fragment = (Fragment) Class.forName("br.com.lannevio.unimedpelotas.funcionalidadeextra.MarcacaoConsulta").newInstance();
						break;
					case UNIMED_NERS:
						fragment = (Fragment) Class.forName("br.com.lannevio.unimed.ners.exame.ResultadoExameFragment").newInstance();
						// These fragments get the launching intent's extras unchanged as their
						// arguments.
						fragment.setArguments(getIntent().getExtras());
						break;
					case UNIMED_SJC:
						fragment = (Fragment) Class.forName("br.com.lannevio.funcionalidadesespecificas.PerfilSaudeFragment").newInstance();
						fragment.setArguments(getIntent().getExtras());
						break;
					case VALE:
					case PASA:
						fragment = (Fragment) Class.forName("br.com.lannevio.vale.funcionalidadesespecificas.EmergenciaFragment").newInstance();
						break;
					case METRUS:
						Bundle args = new Bundle();

						fragment = (Fragment) Class.forName("br.com.lannevio.publicacoes.ListPublicacaoFragment").newInstance();

						TipoPostagem tipoPostagem = new TipoPostagem();

						// Builds a separate customisation from getContext(), which hides the field
						// of the same name inside this case.
						CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(getContext());

						// The post type id is read from customisation as text and parsed. The
						// fragment already exists at this point, so a parse failure reaches the
						// catch and that fragment is returned without arguments.
						tipoPostagem.setId(Integer.parseInt(customizacaoCliente.getTipoPostagemFuncionalidadeExtra(FuncionalidadeTP.FUNCIONALIDADE_ESPECIFICA_1)));

						args.putSerializable("paramTipoPostagem", tipoPostagem);

						fragment.setArguments(args);
						break;
					case FIAT:
						fragment = (Fragment) Class.forName("br.com.lannevio.fiat.funcionalidadeespecifica.ListExtratoCobrancaFragment").newInstance();
						break;
					case PARANA_CLINICAS:
						fragment = (Fragment) Class.forName("br.com.lannevio.paranaclinicas.funcionalidadeextra.CoparticipacaoTabFragment").newInstance();
						break;
					case CLINIPAM:
						fragment = (Fragment) Class.forName("com.bradebex.mobile2.clinipam.funcionalidadeextra.AbrirDrClinipamOnline").newInstance();
						break;
					case SMILE:
						fragment = (Fragment) Class.forName("br.com.lannevio.smile.funcionalidadeextra.Chat").newInstance();
						break;
					case SMILEMOBI:
						fragment = (Fragment) Class.forName("br.com.lannevio.especifico.GeoLifeFragment").newInstance();
						break;
					case AFRAFEP:
						fragment = (Fragment) Class.forName("com.bradebex.mobile2.funcionalidadesespecificas.agendamento.AgendamentoFrag").newInstance();
						break;
					case SAMP:
						fragment = (Fragment) Class.forName("br.com.lannevio.checkinagil.CheckInAgilFragment").newInstance();
						break;
					case S1SAUDE:
						fragment = (Fragment) Class.forName("br.com.lannevio.s1saude.telemedicina.ui.WebViewTelemedicinaActivity").newInstance();
						break;
					default:
						// Operators with no fragment for this feature get the unavailable-service
						// screen directly.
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
