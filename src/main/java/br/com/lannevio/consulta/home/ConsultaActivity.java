/*
 * Hosts the appointments home screen. It picks the fragment to show from the customer's configured
 * operator code, and takes its title from the dashboard label of the scheduling feature. onCreate
 * stores the operator id before calling super.onCreate, so the id is already set if the container
 * asks for the fragment during creation. getFragment maps the operator to a fragment: most
 * variants are loaded by fully qualified class name through reflection, with the shared
 * ConsultaFiatFrag as the fallback. The intent extras are always passed on as the chosen
 * fragment's arguments.
 */
package br.com.lannevio.consulta.home;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.common.OperadoraTP;
import br.com.lannevio.consulta.home.fiat.ConsultaFiatFrag;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;

public class ConsultaActivity extends ContainerFragActivity {

    private static final String TAG = "HubConsulta";

    private String idOperadora;

    public static final String PACIENTE_DEFAULT_PARAM = "agendamentoOnlinePacienteDefault";

    @Override
    public void onCreate(Bundle savedInstanceState) {

        CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(this);
        // Set before super.onCreate so getFragment can read it if it is called during that call.
        idOperadora = customizacaoCliente.getIdOperadora();
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getActivityTitle() {

        String stringActivity = getTitleForActivity();

        return stringActivity;
    }

    /**
     * Finds the AGENDAMENTO entry in the dashboard feature list and returns the label configured
     * for it.
     */
    private String getTitleForActivity() {

        CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(this);
        int posicao = customizacaoCliente.getFuncionalidadeListDashboard().indexOf(FuncionalidadeTP.AGENDAMENTO);
        FuncionalidadeTP funcionalidadeTP = customizacaoCliente.getFuncionalidadeListDashboard().get(posicao);
        String label = customizacaoCliente.getLabelDashboard(funcionalidadeTP);
        return label;
    }

    @Override
    public Fragment getFragment() {

        Fragment f;
        // parseByCodigo can yield null, which is handled below by falling back to the default
        // fragment.
        OperadoraTP operadora = OperadoraTP.parseByCodigo(idOperadora);

        Bundle args = getIntent().getExtras();
        // getExtras returns null when the intent has no extras; an empty bundle keeps the
        // arguments non-null for the fragment.
        if (args == null) {
            args = new Bundle();
        }

        // An unrecognised or missing operator code gets the same fragment as FIAT and the default
        // case.
        if (operadora == null) {
            f = new ConsultaFiatFrag();
        } else {
            switch (operadora) {
                case FIAT:
                    f = new ConsultaFiatFrag();
                    break;
                case SAO_BERNARDO:
                case UNIMED_VS:
                case DOCTOR_CLIN:
                case SMILE:
                case CENTRO_CLINICO_GAUCHO:
                case SAMP:
                case HUMANA:
                case UNIMED_NERS:
                case SMILEMOBI:
                case SANTARITA:
                case MEDPLAN:
                case IDEALSAUDE:
                case COMPESASAUDE:
                case OESTESAUDE:
                case PASA:
                case VALE:
                case CRUZAZUL:
                case PBASSIST:
                case SANTACASAMARINGA:
                case AMEPLANSAUDE:
                case GUIAMEDICAMENTOVEGA:
                case INTERBRASIL:
                case SAUDEPAS:
                case BANESCAIXA:
                    // All of these operators share one fragment class loaded by name. The class
                    // needs a public no-argument constructor for newInstance to work.
                    try {
                        f = (Fragment) Class.forName("br.com.lannevio.saobernardo.consulta.ConsultaSaoBernardoFrag")
                                .newInstance();
                    } catch (Exception e) {
                        LogHelper.log(e);
                        // A missing class, a failed instantiation or a class that is not a
                        // Fragment is logged and rethrown unchecked, which aborts screen creation.
                        throw new RuntimeException("Classe não encontrada");
                    }
                    break;
                // Each case from here on loads its own fragment class by name, with the same
                // log-and-throw handling.
                case CEMIG:
                    try {
                        f = (Fragment) Class.forName("com.bradebex.mobile2.cemig.consulta.home.ConsultaCemigFrag")
                                .newInstance();
                    } catch (Exception e) {
                        LogHelper.log(e);
                        throw new RuntimeException("Classe não encontrada");
                    }
                    break;
                case CLINIPAM:
                    try {
                        f = (Fragment) Class.forName("com.bradebex.mobile2.clinipam.consulta.MarcadasFrag")
                                .newInstance();

                    } catch (Exception e) {
                        LogHelper.log(e);
                        throw new RuntimeException("Classe não encontrada");
                    }
                    break;
                case FATIMA:
                    try {
                        f = (Fragment) Class.forName("br.com.lannevio.fatima.consulta.ConsultaFatimaFrag")
                                .newInstance();
                    } catch (Exception e) {
                        LogHelper.log(e);
                        throw new RuntimeException("Classe não encontrada");
                    }
                    break;
                case MARCO:
                    try {
                        f = (Fragment) Class.forName("br.com.lannevio.marcosaude.consulta.ConsultaMarcosaudeFrag")
                                .newInstance();
                    } catch (Exception e) {
                        LogHelper.log(e);
                        throw new RuntimeException("Classe não encontrada");
                    }
                    break;
                case PARANA_CLINICAS:
                    try {
                        f = (Fragment) Class.forName("br.com.lannevio.paranaclinicas.consulta.ConsultaParanaClinicasFrag")
                                .newInstance();
                    } catch (Exception e) {
                        LogHelper.log(e);
                        throw new RuntimeException("Classe não encontrada");
                    }
                    break;
                case UNIMED_SUL_CAPIXABA:
                    try {
                        f = (Fragment) Class.forName("br.com.lannevio.unimedsc.consulta.ConsultaUnimedSCFrag")
                                .newInstance();
                    } catch (Exception e) {
                        LogHelper.log(e);
                        throw new RuntimeException("Classe não encontrada");
                    }
                    break;
                // Operators not listed above use the shared fragment.
                default:
                    f = new ConsultaFiatFrag();
            }
        }

        // The same arguments reach whichever fragment was chosen, including reflectively created
        // ones.
        f.setArguments(args);

        return f;
    }
}
