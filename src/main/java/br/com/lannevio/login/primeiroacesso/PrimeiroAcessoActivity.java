/*
 * Picks the first-access screen to show for the configured operator. onCreate reads the client
 * configuration and operator code before super.onCreate, so both are ready when the title and
 * fragment are requested. getFragment first checks for an external new-user URL. If one is
 * configured, it opens that URL through ChromeClientHelper with the action-bar color, finishes the
 * activity and returns null. Otherwise it maps the code to an OperadoraTP and uses a switch to
 * choose a fragment. A few fragments are constructed directly from this package and the rest are
 * loaded by class name through reflection. Each chosen fragment receives the intent extras.
 */
package br.com.lannevio.login.primeiroacesso;

import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.androidlib.ChromeClientHelper;
import br.com.lannevio.common.OperadoraTP;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.zalvelio.common.string.StringHelper;

import com.bradebex.mobile.R;

public class PrimeiroAcessoActivity extends ContainerFragActivity {

	/**
	 * Raw operator code from the client configuration; it is only parsed later, in getFragment.
	 */
	private String idOperadora;
	private CustomizacaoCliente customizacaoCliente;

	@Override
	public String getActivityTitle() {
		// Depends on onCreate having already assigned customizacaoCliente. The title text comes
		// from the client configuration, not from a string resource.
		return customizacaoCliente.getTituloPrimeiroAcesso();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Both fields are assigned before super.onCreate, so they are already set when the base
		// class runs its own creation logic.
		customizacaoCliente = new CustomizacaoCliente(this);
		idOperadora = customizacaoCliente.getIdOperadora();
		super.onCreate(savedInstanceState);
	}

	@Override
	public Fragment getFragment() {

		// A non-blank configured URL replaces the native flow entirely, and the operator switch
		// below never runs.
		if (StringHelper.isNotBlank(customizacaoCliente.getUrlLoginNovoUsuario())) {
			ChromeClientHelper chromeClientHelper = new ChromeClientHelper(this);
			chromeClientHelper.withUrl(customizacaoCliente.getUrlLoginNovoUsuario());
			chromeClientHelper.withColor(ContextCompat.getColor(this, R.color.action_bar_background_color));
			chromeClientHelper.open();
			// The activity closes itself while the external page opens, and the caller gets a null
			// fragment in this branch.
			finish();
			return null;
		}

		// Starts null. Every path below either assigns a fragment or throws.
		Fragment fragment = null;
		OperadoraTP ope = OperadoraTP.parseByCodigo(idOperadora);

		// A null parse result gets the same default form as any operator that has no dedicated
		// case.
		if (ope == null) {
			fragment = new PrimeiroAcessoFragFiat();
		} else {
			try {
				// Cases that share a fragment are stacked so they fall through to one assignment.
				// For example, the seven constants near the end all load the same generic
				// PrimeiroAcessoFragEspecifico class.
				switch (ope) {
				case VALE:
                case PASA:
					// Fragments built with new come from this package, so they need no reflection.
					fragment = new PrimeiroAcessoFragVale();
					break;
				case AMAFRESP:
					fragment = new PrimeiroAcessoFragAmafresp();
					break;
				case ABERTTA:
					// Reflection loads a class by its fully qualified name, so the class need not
					// be on this module's compile path. newInstance needs an accessible
					// no-argument constructor, and the cast fails if the class is not a Fragment.
					// Each of these failures is caught below.
					fragment = (Fragment) Class.forName(
							"br.com.lannevio.arcelormittalabeb.login.primeiroacesso.PrimeiroAcessoFragAbeb").newInstance();
					break;
				case SERPRO:
					fragment = (Fragment) Class.forName("br.com.lannevio.login.primeiroacesso.PrimeiroAcessoFragSerpro")
							.newInstance();
					break;
				case MAPFRE:
					fragment = new PrimeiroAcessoFragMapfre();
					break;
				case UNIMED_SJC:
					fragment = (Fragment) Class.forName("br.com.lannevio.unimedsjc.login.PrimeiroAcessoFragUnimedSJC")
							.newInstance();
					break;
				case UNIMED_VS:
					fragment = (Fragment) Class.forName("com.bradebex.mobile2.unimedvs.login.PrimeiroAcessoFragUnimedVS")
							.newInstance();
					break;
				case SAO_BERNARDO:
					fragment = (Fragment) Class.forName(
                            "br.com.lannevio.saobernardo.login.PrimeiroAcessoSaoBernardo2")
							.newInstance();
					break;

				case UNIMED_SUL_CAPIXABA:
					fragment = (Fragment) Class.forName("br.com.lannevio.unimedsc.login.PrimeiroAcessoFragUnimedSC")
							.newInstance();
					break;
				case SMILE:
					fragment = (Fragment) Class.forName("com.bradebex.mobile2.smile.login.PrimeiroAcessoFragSmile")
							.newInstance();
					break;
				case APPAI:
					fragment = (Fragment) Class.forName("com.bradebex.mobile2.login.primeiroacesso.PrimeiroAcessoFragAppai")
							.newInstance();
					break;
				case DIVICOM:
					fragment = (Fragment) Class.forName("br.com.lannevio.divicom.login.PrimeiroAcessoFragDivicom")
							.newInstance();
					break;
				case DIVICOM_EMPRESA:
					fragment = (Fragment) Class.forName("br.com.lannevio.divicomempresas.login.PrimeiroAcessoFragDivicom")
							.newInstance();
					break;
				case UNIMED_SERGIPE:
					fragment = (Fragment) Class
							.forName("com.bradebex.mobile2.unimedsergipe.login.PrimeiroAcessoFragUnimedSergipe")
							.newInstance();
					break;
                case PARANA_CLINICAS:
                    fragment = (Fragment) Class.forName("br.com.lannevio.login.primeiroacesso.PrimeiroAcessoFragParanaClinicas")
                            .newInstance();
                    break;
				case UNIMED_JP:
					// This name and the one in the stacked generic cases further down are the same
					// class, in a different package from the one loaded for the next case.
					fragment = (Fragment) Class.forName("br.com.lannevio.login.PrimeiroAcessoFragEspecifico")
							.newInstance();
					break;
                case DOCTOR_CLIN:
                    // This name sits in a different package from the PrimeiroAcessoFragEspecifico
                    // loaded elsewhere in this switch, so it refers to a separate class.
                    fragment = (Fragment) Class.forName("br.com.lannevio.login.primeiroacesso.PrimeiroAcessoFragEspecifico")
                            .newInstance();
                    break;
				case UNIMED_NERS:
					fragment = (Fragment) Class.forName("br.com.lannevio.unimed.ners.login.PrimeiroAcessoNersFragParte1")
							.newInstance();
					break;

                case CASSI:
                    fragment = (Fragment) Class.forName("br.com.lannevio.cassi.login.PrimeiroAcessoFragCassi")
                            .newInstance();
                    break;

                case MOBILE_SAUDE:
                case BENEFICIARIO_COOPERATIVA:
                case TOTVS:
				case BENNER:
				case TOTVS_COOPERATIVAS:
				case BENNER_COOPERATIVAS:
				case VIP:
					fragment = (Fragment) Class.forName("br.com.lannevio.login.PrimeiroAcessoFragEspecifico")
							.newInstance();
					break;
				case NOSSA_SAUDE:
					fragment = (Fragment) Class.forName("br.com.lannevio.nossasaude.login.PrimeiroAcessoFragNossa")
							.newInstance();
					break;

				case CAMED:
					fragment = (Fragment) Class.forName("br.com.lannevio.login.PrimeiroAcessoFragCamed").newInstance();
					break;
                case CABESP:
                    fragment = (Fragment) Class.forName("br.com.lannevio.login.PrimeiroAcessoFragCabesp").newInstance();
                    break;
                case METRUS:
                    fragment = (Fragment) Class.forName("br.com.lannevio.login.PrimeiroAcessoFragMetrus").newInstance();
                    break;
                case CLINIPAMDENTAL:
                    fragment = (Fragment) Class.forName(
                            "br.com.lannevio.clinipamdental.login.PrimeiroAcessoFragClinipamDental").newInstance();
                    break;
                case CASU:
                    fragment = (Fragment) Class.forName("br.com.lannevio.casu.primeiroacesso.PrimeiroAcessoFragCasu")
                            .newInstance();
                    break;
                case UNIMED_JIPARANA:
                    fragment = (Fragment) Class
                            .forName("br.com.lannevio.primeiroacesso.FragPrimeiroAcessoUnimedJiparana")
                            .newInstance();
                    break;
                case CENTRO_CLINICO_GAUCHO:
                    fragment = (Fragment) Class
                            .forName("br.com.lannevio.ccg.login.PrimeiroAcessoCCG").newInstance();
                    break;
                case UNIMED_ALTO_DA_SERRA:
                    fragment = (Fragment) Class.forName("br.com.lannevio.unimedaltodaserra.login.PrimeiroAcessoUnimedAS")
                            .newInstance();
                    break;
                case APAS_BAURU:
                    fragment = (Fragment) Class.forName("br.com.lannevio.apasbauru.login.PrimeiroAcessoApas")
                            .newInstance();
                    break;
                case FUNSSEST:
                    fragment = (Fragment) Class.forName("br.com.lannevio.funssest.login.primeiroacesso.PrimeiroAcessoFragFunssest")
                            .newInstance();
                    break;
                case ARCELOR_MITTAL_TUBARAO:
                    fragment = (Fragment) Class.forName("br.com.lannevio.arcelormittaltubarao.login.primeiroacesso.PrimeiroAcessoFragArcelorMittalTubarao")
                            .newInstance();
                    break;
                case S1SAUDE:
                    fragment = (Fragment) Class
                            .forName("br.com.lannevio.login.PrimeiroAcessoFragS1Saude").newInstance();
                    break;
                case SEPACO:
                    fragment = (Fragment) Class
                            .forName("br.com.lannevio.sepaco.login.PrimeiroAcessoFragSepaco").newInstance();
                    break;
                case UNIMED_PCRS:
                    fragment = (Fragment) Class
                            .forName("br.com.lannevio.login.PrimeiroAcessoUnimedPCRS").newInstance();
                    break;
                case SEPACO_SAUDE:
                    fragment = (Fragment) Class
                            .forName("br.com.lannevio.login.PrimeiroAcessoFragSepacoSaude").newInstance();
                    break;
                case CLINIPAM:
                    fragment = (Fragment) Class
                            .forName("br.com.lannevio.clinipam.login.PrimeiroAcessoFragClinipam").newInstance();
                    break;
                case SSI_SAUDE:
                    fragment = (Fragment) Class
                            .forName("br.com.lannevio.login.PrimeiroAcessoFragSSISaude").newInstance();
                    break;
                case SAMP:
                    // Reuses the default form class but passes true to its boolean constructor.
                    fragment = new PrimeiroAcessoFragFiat(true);
                    break;
				case QUALISAUDE:
					fragment = (Fragment) Class
							.forName("br.com.lannevio.qualisaude.login.PrimeiroAcessoQualisaude").newInstance();
					break;
				case BACENSAUDE:
					fragment = (Fragment) Class
							.forName("br.com.lannevio.primeiroacesso.PrimeiroAcessoFragBacen").newInstance();
					break;
				case ATIVIA:
					fragment = (Fragment) Class
							.forName("br.com.lannevio.primeiroacesso.PrimeiroAcessoFragAtivia").newInstance();
					break;
				case IDEALSAUDE:
					fragment = (Fragment) Class
							.forName("br.com.lannevio.primeiroacesso.PrimeiroAcessoIdealSaudeFrag").newInstance();
					break;
				case COMPESASAUDE:
					fragment = (Fragment) Class
							.forName("br.com.lannevio.login.PrimeiroAcessoCompesaSaude").newInstance();
					break;
				case PBASSIST:
					fragment = (Fragment) Class
							.forName("br.com.lannevio.login.primeiroacesso.PrimeiroAcessoFragPbAssist").newInstance();
					break;
                case FUNDAFFEMG:
                    fragment = (Fragment) Class
                            .forName("br.com.lannevio.login.primeiroacesso.PrimeiroAcessoFragFundaffemg").newInstance();
                    break;
                case CRUZAZUL:
                    fragment = (Fragment) Class
                            .forName("br.com.lannevio.login.PrimeiroAcessoCruzAzulSaude").newInstance();
                    break;
				case SANTACASAMARINGA:
					fragment = (Fragment) Class
							.forName("br.com.lannevio.login.PrimeiroAcessoSantacasamaringa").newInstance();
					break;
				case AMEPLANSAUDE:
					fragment = (Fragment) Class
							.forName("br.com.lannevio.login.PrimeiroAcessoFragAmeplansaude").newInstance();
					break;
				case CEMERU:
					fragment = (Fragment) Class
							.forName("br.com.lannevio.login.PrimeiroAcessoCemeru").newInstance();
					break;
				case INTERBRASIL:
					fragment = (Fragment) Class
							.forName("br.com.lannevio.login.PrimeiroAcessoFragInterbrasil").newInstance();
					break;
                case SAUDEPAS:
                    fragment = (Fragment) Class
                            .forName("br.com.lannevio.login.PrimeiroAcessoSaudePas").newInstance();
                    break;
				case BANESCAIXA:
					fragment = (Fragment) Class
							.forName("br.com.lannevio.login.PrimeiroAcessoBanescaixa").newInstance();
					break;
				default:
					// Any operator without its own case gets the default form.
					fragment = new PrimeiroAcessoFragFiat();
					break;
				}

			} catch (Exception e) {
				// Every reflection failure (class not found, constructor not accessible, failed
				// cast) is logged and then rethrown unchecked. The activity therefore fails loudly
				// instead of showing no form.
				LogHelper.log(e);
				throw new RuntimeException("Classe não encontrada");
			}
		}

		// Only reached on the native path, where fragment is never null. Forwarding the extras
		// lets the chosen form read the arguments the activity was launched with.
		fragment.setArguments(getIntent().getExtras());
		return fragment;
	}

}
