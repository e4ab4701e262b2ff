/*
 * Picks the password-recovery screen for the operator configured in CustomizacaoCliente and hosts
 * it in a container activity. getActivityTitle builds the customization object and supplies the
 * title. getFragment then either opens the configured forgot-password URL in an external page and
 * finishes, or chooses a fragment: a reset screen, an operator-specific screen loaded by class
 * name, or a fallback. The nested Frag, used as one fallback, picks a RecuperaSenhaOperadora
 * delegate that builds its whole view and receives its onDestroy. The intent extras, including the
 * matricula, reach the chosen fragment as its arguments, and any failure to load a class by name
 * ends in a RuntimeException.
 */
package br.com.lannevio.login.recuperarsenha;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import br.com.lannevio.ActivityExtended;
import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.FragmentExtended;
import br.com.lannevio.androidlib.ChromeClientHelper;
import br.com.lannevio.common.OperadoraTP;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.zalvelio.common.string.StringHelper;

import com.bradebex.mobile.R;

/**
 * Both overrides share the customizacaoCliente field. getFragment returns null only on the
 * external URL path and a fragment otherwise.
 */
public class RecuperarSenhaActivity extends ContainerFragActivity {

    /**
     * Intent extra key for the matricula. getFragment copies every extra into the fragment
     * arguments, so Frag.onCreate reads it back with this same key and hands it to the delegates
     * that accept one.
     */
    public final static String PARAM_MATRICULA = "paramMatricula";


    /**
     * Created in getActivityTitle and replaced by a fresh instance in getFragment once the
     * external URL check has passed. Both instances are built from this activity.
     */
    private CustomizacaoCliente customizacaoCliente;

    /**
     * Builds the customization object before returning the title, which is what makes the field
     * usable at the start of getFragment.
     */
    @Override
    public String getActivityTitle() {
        customizacaoCliente = new CustomizacaoCliente(this);
        return customizacaoCliente.getTituloLembrarSenha();
    }

    /**
     * Precedence is the external URL first, then the reset branch, then the per-operator class,
     * then the fallback. Every path except the URL one returns a fragment whose arguments are this
     * intent's extras.
     */
    @Override
    public Fragment getFragment() {

        // Dereferences the field assigned in getActivityTitle, so that method must have run first
        // or this line throws a NullPointerException. A non-blank URL wins over every operator
        // setting below.
        if (StringHelper.isNotBlank(customizacaoCliente.getUrlLoginEsqueciSenha())) {
            final ChromeClientHelper client = new ChromeClientHelper(this);
            client.withUrl(customizacaoCliente.getUrlLoginEsqueciSenha());
            // The color comes from the app's action bar background resource, resolved against this
            // activity before it is handed to the helper.
            client.withColor(ContextCompat.getColor(this, R.color.action_bar_background_color));
            client.open();
            // The activity ends right after the page is opened, and the null return tells the
            // caller there is no fragment to show. Nothing below runs on this path.
            finish();

            return null;
        }


        // From here on the fragment choice reads this fresh instance, not the one built for the
        // title.
        customizacaoCliente = new CustomizacaoCliente(this);

        // Turns the configured operator id into an enum value. When it yields null, both switches
        // are skipped and the fallback at the end decides.
        final OperadoraTP tp = OperadoraTP.parseByCodigo(customizacaoCliente.getIdOperadora());
        // Stays null until some case sets it; the null test at the end is what routes unmatched
        // operators to the fallback.
        Fragment frag = null;

        if (tp != null) {

            // Telas específicas de cada operadora são carregadas pelo nome da classe
            if (customizacaoCliente.getUtilizaResetarSenha()) {
                // Only the two operators listed here have their own reset screen. Every other
                // operator reaches the default and gets the shared ResetarSenha below.
                switch (tp) {

                    case CLINIPAM:
                        try {
                            // Class.newInstance needs a public no-argument constructor. The catch
                            // covers a missing class, a failed instantiation and a failed cast to
                            // Fragment, and turns all of them into one unchecked exception, which
                            // stops the activity instead of falling back.
                            frag = (Fragment) Class.forName("br.com.lannevio.clinipam.login.ResetarSenhaFragClinipam").newInstance();
                        } catch (Exception e) {
                            LogHelper.log(e);
                            // The new exception carries only this fixed message; the original
                            // error survives only in what LogHelper.log records.
                            throw new RuntimeException("Classe não encontrada");
                        }
                        break;

                    case CLINIPAMDENTAL:
                        try {
                            frag = (Fragment) Class.forName("br.com.lannevio.clinipamdental.login.ResetarSenhaFragClinipamDental").newInstance();
                        } catch (Exception e) {
                            LogHelper.log(e);
                            throw new RuntimeException("Classe não encontrada");
                        }
                        break;

                    default:
                        break;
                }

                // Guarantees a fragment whenever reset is enabled, so the
                // RecuperaSenhaCPFNascimento and Frag fallbacks never apply in this branch. For
                // example, with reset on, EVIDA gets ResetarSenha, not RecuperaSenhaEvida.
                if(frag == null){
                    frag = new ResetarSenha();
                }

                // Sets the title again from the instance created in getFragment; only the reset
                // branch does this.
                setTitle(customizacaoCliente.getTituloLembrarSenha());
            } else {
                // With reset off, each listed operator loads its own fragment by fully qualified
                // name, using the same catch-and-rethrow pattern. EVIDA loads RecuperaSenhaEvida.
                // An operator not listed here, such as APPAI, hits default, leaves frag null and
                // ends in the fallback, where Frag may later pick RecuperaSenhaAppai.
                switch (tp) {
                    // These six operators fall through to one shared case, and all of them get the
                    // RecuperaSenhaEspecifico class.
                    case MOBILE_SAUDE:
                    case TOTVS:
                    case BENEFICIARIO_COOPERATIVA:

                    case BENNER:
                    case TOTVS_COOPERATIVAS:
                    case BENNER_COOPERATIVAS:
                        try {
                            // The class name is a plain string, so renaming or moving the target
                            // class must be mirrored here. The compiler does not check it, and a
                            // mismatch only shows up at runtime as the RuntimeException below.
                            frag = (Fragment) Class.forName("br.com.lannevio.login.RecuperaSenhaEspecifico").newInstance();
                        } catch (Exception e) {
                            LogHelper.log(e);
                            throw new RuntimeException("Classe não encontrada");
                        }
                        break;

                    case UNIMED_NERS:
                        try {
                            frag = (Fragment) Class.forName("br.com.lannevio.unimed.ners.login.RecuperaSenhaNers").newInstance();
                        } catch (Exception e) {
                            LogHelper.log(e);
                            throw new RuntimeException("Classe não encontrada");
                        }
                        break;

                    case UNIMED_ALTO_DA_SERRA:
                        try {
                            frag = (Fragment) Class.forName("br.com.lannevio.unimedaltodaserra.login.RecuperaSenhaUnimedAS").newInstance();
                        } catch (Exception e) {
                            LogHelper.log(e);
                            throw new RuntimeException("Classe não encontrada");
                        }
                        break;

                    case ALIANCA:
                        try {
                            // Names need not share this app's package root; any class reachable
                            // from this class's loader can be loaded.
                            frag = (Fragment) Class.forName("com.bradebex.mobile2.login.RecuperaSenhaAlianca").newInstance();
                        } catch (Exception e) {
                            LogHelper.log(e);
                            throw new RuntimeException("Classe não encontrada");

                        }
                        break;

                    case FUNSSEST:
                        try {
                            frag = (Fragment) Class.forName("br.com.lannevio.funssest.login.recuperarsenha.RecuperaSenhaFunssest").newInstance();
                        } catch (Exception e) {
                            LogHelper.log(e);
                            throw new RuntimeException("Classe não encontrada");
                        }
                        break;

                    case APAS_BAURU:
                        try {
                            frag = (Fragment) Class.forName("br.com.lannevio.apasbauru.login.RecuperaSenhaApas").newInstance();
                        } catch (Exception e) {
                            LogHelper.log(e);
                            throw new RuntimeException("Classe não encontrada");
                        }
                        break;

                    case ARCELOR_MITTAL_TUBARAO:
                        try {
                            frag = (Fragment) Class.forName("br.com.lannevio.arcelormittaltubarao.login.recuperarsenha.RecuperaSenhaArcelorMIttalTubarao").newInstance();
                        } catch (Exception e) {
                            LogHelper.log(e);
                            throw new RuntimeException("Classe não encontrada");
                        }
                        break;

                    case CAMED:
                        try {
                            frag = (Fragment) Class.forName("br.com.lannevio.login.RecuperaSenhaCamed").newInstance();
                        } catch (Exception e) {
                            LogHelper.log(e);
                            throw new RuntimeException("Classe não encontrada");
                        }
                        break;

                    case EVIDA:
                        try {
                            frag = (Fragment) Class.forName("br.com.lannevio.evida.login.RecuperaSenhaEvida").newInstance();
                        } catch (Exception e) {
                            LogHelper.log(e);
                            throw new RuntimeException("Classe não encontrada");
                        }
                        break;

                    case ASSEFAZ:
                        try {
                            frag = (Fragment) Class.forName("br.com.lannevio.assefaz.login.RecuperaSenhaAssefaz").newInstance();
                        } catch (Exception e) {
                            LogHelper.log(e);
                            throw new RuntimeException("Classe não encontrada");
                        }
                        break;

                    case CABESP:
                        try {
                            frag = (Fragment) Class.forName("br.com.lannevio.login.RecuperaSenhaCabesp").newInstance();
                        } catch (Exception e) {
                            LogHelper.log(e);
                            throw new RuntimeException("Classe não encontrada");
                        }
                        break;

                    case SAO_BERNARDO:
                        try {
                            frag = (Fragment) Class.forName("br.com.lannevio.saobernardo.login.ReiniciarSenhaSaoBernardo").newInstance();
                        } catch (Exception e) {
                            LogHelper.log(e);
                            throw new RuntimeException("Classe não encontrada");
                        }
                        break;
                    case METRUS:
                        try {
                            frag = (Fragment) Class.forName("br.com.lannevio.login.RecuperaSenhaMetrus").newInstance();
                        } catch (Exception e) {
                            LogHelper.log(e);
                            throw new RuntimeException("Classe não encontrada");
                        }
                        break;
                    case SMILE:
                        try {
                            frag = (Fragment) Class.forName("com.bradebex.mobile2.smile.login.RecuperaSenhaSmile").newInstance();
                        } catch (Exception e) {
                            LogHelper.log(e);
                            throw new RuntimeException("Classe não encontrada");
                        }
                        break;
                    case PROASA:
                        try {
                            frag = (Fragment) Class.forName("br.com.lannevio.login.ReiniciarSenhaProasa").newInstance();
                        } catch (Exception e) {
                            LogHelper.log(e);
                            throw new RuntimeException("Classe não encontrada");
                        }
                        break;

                    case QUALISAUDE:
                        try {
                            frag = (Fragment) Class.forName("br.com.lannevio.qualisaude.login.PrimeiroAcessoQualisaude").newInstance();
                        } catch (Exception e) {
                            LogHelper.log(e);
                            throw new RuntimeException("Classe não encontrada");
                        }
                        break;

                    case S1SAUDE:
                        try {
                            frag = (Fragment) Class.forName("br.com.lannevio.login.RecuperaSenhaS1Saude").newInstance();
                        } catch (Exception e) {
                            LogHelper.log(e);
                            throw new RuntimeException("Classe não encontrada");
                        }
                        break;

                    case BACENSAUDE:
                        try {
                            frag = (Fragment) Class.forName("br.com.lannevio.recuperarsenha.RecuperaSenhaFragBacen").newInstance();
                        } catch (Exception e) {
                            LogHelper.log(e);
                            throw new RuntimeException("Classe não encontrada");
                        }
                        break;

                    case MEDPLAN:
                        try {
                            frag = (Fragment) Class.forName("br.com.lannevio.recuperarsenha.RecuperaSenhaFragMedplan").newInstance();
                        } catch (Exception e) {
                            LogHelper.log(e);
                            throw new RuntimeException("Classe não encontrada");
                        }
                        break;

                    case HUMANA:
                        try {
                            frag = (Fragment) Class.forName("br.com.lannevio.recuperarsenha.RecuperaSenhaFragHumana").newInstance();
                        } catch (Exception e) {
                            LogHelper.log(e);
                            throw new RuntimeException("Classe não encontrada");
                        }
                        break;

                    case SAMP:
                        try {
                            frag = (Fragment) Class.forName("br.com.lannevio.login.recuperarsenha.RecuperaSenhaSamp").newInstance();
                        } catch (Exception e) {
                            LogHelper.log(e);
                            throw new RuntimeException("Classe não encontrada");
                        }
                        break;

                    case SANTARITA:
                        try {
                            frag = (Fragment) Class.forName("br.com.lannevio.login.recuperarsenha.RecuperaSenhaSantaRita").newInstance();
                        } catch (Exception e) {
                            LogHelper.log(e);
                            throw new RuntimeException("Classe não encontrada");
                        }
                        break;

                    case FAECES:
                        try {
                            frag = (Fragment) Class.forName("br.com.lannevio.login.recuperarsenha.RecuperaSenhaFaeces").newInstance();
                        } catch (Exception e) {
                            LogHelper.log(e);
                            throw new RuntimeException("Classe não encontrada");
                        }
                        break;

                    case ATIVIA:
                        try {
                            frag = (Fragment) Class.forName("br.com.lannevio.login.recuperarsenha.RecuperarSenhaAtivia").newInstance();
                        } catch (Exception e) {
                            LogHelper.log(e);
                            throw new RuntimeException("Classe não encontrada");
                        }
                        break;

                    case IDEALSAUDE:
                        try {
                            frag = (Fragment) Class.forName("br.com.lannevio.recuperarsenha.RecuperarSenhaIdealSaude").newInstance();
                        } catch (Exception e) {
                            LogHelper.log(e);
                            throw new RuntimeException("Classe não encontrada");
                        }
                        break;

                    case COMPESASAUDE:
                        try {
                            frag = (Fragment) Class.forName("br.com.lannevio.login.ReiniciarSenhaCompesaSaude").newInstance();
                        } catch (Exception e) {
                            LogHelper.log(e);
                            throw new RuntimeException("Classe não encontrada");
                        }
                        break;

                    case OESTESAUDE:
                        try {
                            frag = (Fragment) Class.forName("br.com.lannevio.recuperarsenha.ReiniciarSenhaOesteSaude").newInstance();
                        } catch (Exception e) {
                            LogHelper.log(e);
                            throw new RuntimeException("Classe não encontrada");
                        }
                        break;

                    case ELETROS:
                        try {
                            frag = (Fragment) Class.forName("br.com.lannevio.recuperarsenha.ReiniciarSenhaEletrosSaude").newInstance();
                        } catch (Exception e) {
                            LogHelper.log(e);
                            throw new RuntimeException("Classe não encontrada");
                        }
                        break;

                    case PBASSIST:
                        try {
                            frag = (Fragment) Class.forName("br.com.lannevio.login.recuperarsenha.ReiniciarSenhaPbAssist").newInstance();
                        } catch (Exception e) {
                            LogHelper.log(e);
                            throw new RuntimeException("Classe não encontrada");
                        }
                        break;

                    case FUNDAFFEMG:
                        try {
                            frag = (Fragment) Class.forName("br.com.lannevio.login.recuperarsenha.ReiniciarSenhaFundaffemg").newInstance();
                        } catch (Exception e) {
                            LogHelper.log(e);
                            throw new RuntimeException("Classe não encontrada");
                        }
                        break;

                    case CRUZAZUL:
                        try {
                            frag = (Fragment) Class.forName("br.com.lannevio.login.RecuperarSenhaCruzAzulSaude").newInstance();
                        } catch (Exception e) {
                            LogHelper.log(e);
                            throw new RuntimeException("Classe não encontrada");
                        }
                        break;

                    case CASU:
                        try {
                            frag = (Fragment) Class.forName("br.com.lannevio.casu.recuperarsenha.ReiniciarSenhaCasu").newInstance();
                        } catch (Exception e) {
                            LogHelper.log(e);
                            throw new RuntimeException("Classe não encontrada");
                        }
                        break;

                    case SANTACASAMARINGA:
                        try {
                            frag = (Fragment) Class.forName("br.com.lannevio.login.RecuperarSenhaSantacasamaringa").newInstance();
                        } catch (Exception e) {
                            LogHelper.log(e);
                            throw new RuntimeException("Classe não encontrada");
                        }
                        break;

                    case AMEPLANSAUDE:
                        try {
                            frag = (Fragment) Class.forName("br.com.lannevio.login.ReiniciarSenhaAmeplansaude").newInstance();
                        } catch (Exception e) {
                            LogHelper.log(e);
                            throw new RuntimeException("Classe não encontrada");
                        }
                        break;

                    case SSI_SAUDE:
                        try {
                            frag = (Fragment) Class.forName("br.com.lannevio.login.RecuperarSenhaSSISaude").newInstance();
                        } catch (Exception e) {
                            LogHelper.log(e);
                            throw new RuntimeException("Classe não encontrada");
                        }
                        break;

                    case FIOSAUDE:
                        try {
                            frag = (Fragment) Class.forName("br.com.lannevio.fiosaude.login.reiniciarSenha.ReiniciarSenhaFioSaude").newInstance();
                        } catch (Exception e) {
                            LogHelper.log(e);
                            throw new RuntimeException("Classe não encontrada");
                        }
                        break;

                    case CEMERU:
                        try {
                            frag = (Fragment) Class.forName("br.com.lannevio.login.RecuperarSenhaCemeru").newInstance();
                        } catch (Exception e) {
                            LogHelper.log(e);
                            throw new RuntimeException("Classe não encontrada");
                        }
                        break;

                    case INTERBRASIL:
                        try {
                            frag = (Fragment) Class.forName("br.com.lannevio.login.RecuperaSenhaInterbrasil").newInstance();
                        } catch (Exception e) {
                            LogHelper.log(e);
                            throw new RuntimeException("Classe não encontrada");
                        }
                        break;

                    case SAUDEPAS:
                        try {
                            frag = (Fragment) Class.forName("br.com.lannevio.login.ReiniciarSenhaSaudePas").newInstance();
                        } catch (Exception e) {
                            LogHelper.log(e);
                            throw new RuntimeException("Classe não encontrada");
                        }
                        break;

                    case BANESCAIXA:
                        try {
                            frag = (Fragment) Class.forName("br.com.lannevio.login.ReiniciarSenhaBanescaixa").newInstance();
                        } catch (Exception e) {
                            LogHelper.log(e);
                            throw new RuntimeException("Classe não encontrada");
                        }
                        break;

                    // Unlisted operators keep frag null and are handled by the fallback below.
                    default:
                        break;
                }
            }
        }

        // Reached when the operator is unknown, or when reset is off and the operator is unlisted.
        // The customization flag chooses between RecuperaSenhaCPFNascimento and the nested Frag,
        // which then picks a delegate per operator itself.
        if (frag == null) {
            if (customizacaoCliente.getRecuperacaoSenhaCPFNascimento()) {
                frag = new RecuperaSenhaCPFNascimento();
            } else {
                frag = new Frag();
            }
        }

        // Forwards every intent extra, including PARAM_MATRICULA. When the intent has no extras
        // the arguments are null, which Frag.onCreate checks for.
        frag.setArguments(getIntent().getExtras());

        return frag;
    }

    /**
     * Default fragment that does not build its own layout. It picks a RecuperaSenhaOperadora for
     * the operator, returns the view that delegate creates and forwards onDestroy to it.
     */
    public static class Frag extends FragmentExtended {


        /**
         * Set once in onCreate; onCreateView parses it again to pick the delegate.
         */
        private String idOperadora;
        private CustomizacaoCliente customizacaoCliente;

        /**
         * Held by this fragment from onCreateView until onDestroy; null before onCreateView has
         * run.
         */
        private RecuperaSenhaOperadora recuperaSenha;

        /**
         * Stays null when there are no arguments or no matricula extra, because Bundle.getString
         * returns null for a missing key. Delegates that take the matricula then receive null.
         */
        private String matricula;

        private View viewPrincipal;


        /**
         * Runs before onCreateView, so the customization, operator id and matricula are ready when
         * the delegate is chosen.
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            customizacaoCliente = new CustomizacaoCliente(getActivity());
            idOperadora = customizacaoCliente.getIdOperadora();

            if (getArguments() != null) {

                matricula = getArguments().getString(PARAM_MATRICULA);
            }

        }


        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Each delegate is built with the hosting activity as an ActivityExtended, so this
            // fragment must be hosted by such an activity. The direct constructors throw
            // ClassCastException otherwise.
            final OperadoraTP tp = OperadoraTP.parseByCodigo(idOperadora);
            // Cleared so that the check after the switch sees only a delegate chosen in this call.
            recuperaSenha = null;

            if (tp != null) {
                switch (tp) {

                    case APPAI:
                        // Direct constructors like this one take the matricula as their last
                        // argument.
                        recuperaSenha = new RecuperaSenhaAppai((ActivityExtended) getActivity(), idOperadora, customizacaoCliente, matricula);
                        break;

                    case DIVICOM:
                        recuperaSenha = new RecuperaSenhaDivicom((ActivityExtended) getActivity(), idOperadora, customizacaoCliente, matricula);
                        break;

                    case VOAM:
                        recuperaSenha = new RecuperaSenhaVoam((ActivityExtended) getActivity(), idOperadora, customizacaoCliente, matricula);
                        break;

                    case FIAT:
                        recuperaSenha = new RecuperaSenhaFiat((ActivityExtended) getActivity(), idOperadora, customizacaoCliente, matricula);
                        break;

                    // VALE, PASA and UNIMED_PCRS share RecuperaSenhaVale, built with the
                    // matricula.
                    case VALE:
                    case PASA:
                    case UNIMED_PCRS: {
                        recuperaSenha = new RecuperaSenhaVale((ActivityExtended) getActivity(), idOperadora, customizacaoCliente, matricula);
                    }
                    break;

                    case CABERJ:
                        recuperaSenha = new RecuperaSenhaCaberj((ActivityExtended) getActivity(), idOperadora, customizacaoCliente, matricula);
                        break;

                    // These three operators share RecuperaSenhaMapfre, built without the
                    // matricula.
                    case MAPFRE:
                    case SERPRO:
                    case ABERTTA:
                        recuperaSenha = new RecuperaSenhaMapfre((ActivityExtended) getActivity(), idOperadora, customizacaoCliente);
                        break;

                    case UNIMED_VS: {
                        try {
                            // getConstructor needs a public constructor with exactly these
                            // parameter types. getActivity() is passed uncast, so newInstance
                            // throws IllegalArgumentException if the activity is not an
                            // ActivityExtended. The catch turns that, a missing class or a missing
                            // constructor into the RuntimeException.
                            recuperaSenha = (RecuperaSenhaOperadora) Class.forName("com.bradebex.mobile2.unimedvs.login.RecuperaSenhaUnimedVS")
                                    .getConstructor(ActivityExtended.class, String.class, CustomizacaoCliente.class)
                                    .newInstance(getActivity(), idOperadora, customizacaoCliente);
                        } catch (Exception e) {
                            LogHelper.log(e);
                            throw new RuntimeException("Classe não encontrada");
                        }
                    }
                    break;

                    case SOMPO: {
                        try {
                            recuperaSenha = (RecuperaSenhaOperadora) Class.forName("br.com.lannevio.login.RecuperaSenhaSompo")
                                    .getConstructor(ActivityExtended.class, String.class, CustomizacaoCliente.class)
                                    .newInstance(getActivity(), idOperadora, customizacaoCliente);
                        } catch (Exception e) {
                            LogHelper.log(e);
                            throw new RuntimeException("Classe não encontrada");
                        }
                    }
                    break;

                    case CASSI: {
                        try {
                            recuperaSenha = (RecuperaSenhaOperadora) Class.forName("br.com.lannevio.cassi.login.RecuperaSenhaCassi")
                                    .getConstructor(ActivityExtended.class, String.class, CustomizacaoCliente.class)
                                    .newInstance(getActivity(), idOperadora, customizacaoCliente);
                        } catch (Exception e) {
                            LogHelper.log(e);
                            throw new RuntimeException("Classe não encontrada");
                        }
                    }
                    break;

                    case AMAFRESP: {
                        // Built directly without the matricula, like the PARANA_CLINICAS case
                        // below.
                        recuperaSenha = new RecuperaSenhaAmafresp((ActivityExtended) getActivity(), idOperadora, customizacaoCliente);
                    }
                    break;

                    case PARANA_CLINICAS: {
                        recuperaSenha = new RecuperaSenhaParanaClinicas((ActivityExtended) getActivity(), idOperadora, customizacaoCliente);
                    }
                    break;

                    case DOCTOR_CLIN: {
                        try {
                            // Unlike the other reflective cases, this one asks for a fourth String
                            // parameter and passes the matricula, which may be null.
                            recuperaSenha = (RecuperaSenhaOperadora) Class.forName("br.com.lannevio.login.recuperarsenha.RecuperaSenhaDoctorClin")
                                    .getConstructor(ActivityExtended.class, String.class, CustomizacaoCliente.class, String.class)
                                    .newInstance(getActivity(), idOperadora, customizacaoCliente, matricula);
                        } catch (Exception e) {
                            LogHelper.log(e);
                            throw new RuntimeException("Classe não encontrada");
                        }
                    }
                    break;

                    default:
                        break;
                }
            }

            // Operators without a case, and an unknown id, end here with
            // RecuperaSenhaPorDocumentoNascimento, so a delegate always exists before the view is
            // built.
            if (recuperaSenha == null) {
                recuperaSenha = new RecuperaSenhaPorDocumentoNascimento((ActivityExtended) getActivity(), idOperadora,customizacaoCliente, matricula);
            }

            // The delegate inflates and returns the whole screen; this fragment keeps it in
            // viewPrincipal and returns it unchanged.
            viewPrincipal = recuperaSenha.onCreate(inflater, container, savedInstanceState);

            return viewPrincipal;
        }


        @Override
        public void onDestroy() {

            // super.onDestroy runs first, and then the delegate is told.
            super.onDestroy();

            // The delegate is null if onCreateView never ran or threw before assigning it; this
            // guard avoids a NullPointerException then.
            if (recuperaSenha != null) {
                recuperaSenha.onDestroy();
            }
        }
    }

}
