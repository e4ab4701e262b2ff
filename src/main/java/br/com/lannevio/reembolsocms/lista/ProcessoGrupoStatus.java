/*
 * Loads everything the refund list needs in one background pass and keeps the parsed results for
 * callers to read through the getters. doInBackground checks connectivity, then calls in order:
 * configuration, terms acceptance, status list, the refund statement, the split of refunds into
 * their status groups, and the icon map. The split depends on both the status and statement
 * responses already being parsed, and the icon map on the status response. Any failure in the
 * chain is logged and ends with false, so callers see one boolean for offline and for error alike.
 */
package br.com.lannevio.reembolsocms.lista;

import android.content.Context;
import android.os.AsyncTask;

import br.com.lannevio.FragmentExtended;
import br.com.lannevio.configuracao.ProcessoConfiguracao;
import br.com.lannevio.persistencia.dao.GrupoFamiliaDAO;
import br.com.lannevio.reembolsocms.to.ConfiguracaoTO;
import br.com.lannevio.reembolsocms.to.ReembolsoTO;
import br.com.lannevio.reembolsocms.to.ReembolsoWrapper;
import br.com.lannevio.reembolsocms.to.TermosTO;
import br.com.lannevio.to.CriticaMensageriaTO;
import br.com.lannevio.to.CriticaTO;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.OfflineException;
import br.com.lannevio.util.RequestHelper;
import br.com.lannevio.util.RetornoListaComCriticaGenericWS;
import br.com.lannevio.util.RetornoMensageriaWS;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ProcessoGrupoStatus extends AsyncTask<String, String, Boolean> {

    private static final String TAG = "ProcessoGrupoStatus";

    private RetornoMensageriaWS<GrupoStatus, CriticaMensageriaTO> statusParsed;
    private RetornoMensageriaWS<ReembolsoWrapper, CriticaMensageriaTO> extratoParsed;
    private RetornoListaComCriticaGenericWS<ConfiguracaoTO, CriticaTO> configuracaoParsed;
    private RetornoListaComCriticaGenericWS<TermosTO, CriticaTO> termosParsed;

    private Context context;
    private CustomizacaoCliente customizacaoCliente;
    private ObjectMapper mapper;

    public ProcessoGrupoStatus (Context context) {
        this.context = context;
        customizacaoCliente = new CustomizacaoCliente (context);
        mapper = ProcessoConfiguracao.mapper;
    }

    public RetornoMensageriaWS<GrupoStatus, CriticaMensageriaTO> getGrupoStatus () {
        return statusParsed;
    }

    public RetornoMensageriaWS<ReembolsoWrapper, CriticaMensageriaTO> getExtratos () {
        return extratoParsed;
    }

    public RetornoListaComCriticaGenericWS<ConfiguracaoTO, CriticaTO> getConfiguracaoParsed () {
        return configuracaoParsed;
    }

    public RetornoListaComCriticaGenericWS<TermosTO, CriticaTO> getTermosParsed () {
        return termosParsed;
    }

    /**
     * Maps each status key to the ReembolsoST parsed from its icon value, and is handed to
     * ReembolsoST.setMapaCores.
     */
    private Map<String, ReembolsoST> mapIcones;

    @Override
    protected Boolean doInBackground (String... params) {

        try {
            // Thrown here, it is caught by the outer catch, which logs it and returns false.
            if (! FragmentExtended.isOnline (context)) {
                throw new OfflineException ();
            }

            try {

                // The start time is given to RequestHelper.fakeDelay after all calls finish.
                Date inicio = new Date ();
                getReembolsoConfiguracao ();
                consultaTermos ();
                getReembolsoStatus ();
                getReembolsoExtrato ();
                divideExtrato ();
                criaMapaIcones ();
                RequestHelper.fakeDelay (inicio);
                return true;
            } catch (Exception e) {
                LogHelper.log (e);

                throw new OfflineException ();
            }
        } catch (Exception e) {
            LogHelper.log (e);
            return false;
        }
    }

    /*Configuracao*/
    private void getReembolsoConfiguracao () throws IOException {
        JavaType typeInfo =
                mapper.getTypeFactory ().constructParametricType (RetornoListaComCriticaGenericWS.class, ConfiguracaoTO.class, CriticaTO
                        .class);

        // Configuration is loaded with no query parameters.
        Map<String, String> params = new HashMap<String, String> ();
        String url = customizacaoCliente.getUrlBaseReembolsoCMS () + "configuracao/carregar";
        RequestHelper requestHelper = new RequestHelper (context);
        String resposta = requestHelper.get (TAG, url, params);
        configuracaoParsed = mapper.readValue (resposta, typeInfo);
    }

    /*Status*/
    private void getReembolsoStatus () throws IOException {
        JavaType typeInfo =
                mapper.getTypeFactory ().constructParametricType (RetornoMensageriaWS.class, GrupoStatus.class, CriticaMensageriaTO.class);


        Map<String, String> params = new HashMap<String, String> ();
        String url = customizacaoCliente.getUrlBaseReembolsoCMS () + "status/listar";
        RequestHelper requestHelper = new RequestHelper (context);
        String resposta = requestHelper.get (TAG, url, params);
        statusParsed = mapper.readValue (resposta, typeInfo);
    }

    /*Consulta termos*/
    private void consultaTermos () throws IOException {
        JavaType typeInfo =
                mapper.getTypeFactory (). constructParametricType (RetornoListaComCriticaGenericWS.class, TermosTO.class, CriticaTO.class);


        Map<String,String> params = new HashMap<String,String>();
        GrupoFamiliaDAO gfDAO = new GrupoFamiliaDAO (context);
        // The logged-in member's registration number identifies whose term acceptance is checked.
        String matricula = gfDAO.findLogado ().getMatricula();
        params.put("matricula_beneficiario", matricula);


        String url = customizacaoCliente.getUrlBaseReembolsoCMS () + "termoUso/verificaAceiteTermoUso";
        RequestHelper requestHelper = new RequestHelper (context);
        String resposta = requestHelper.get(TAG, url, params);
        termosParsed = mapper.readValue (resposta, typeInfo);
    }

    /*Extrato*/
    private void getReembolsoExtrato () throws IOException {
        JavaType typeInfo =
                mapper.getTypeFactory ().constructParametricType (RetornoMensageriaWS.class, ReembolsoWrapper.class, CriticaMensageriaTO.class);


        Map<String, String> params = new HashMap<String, String> ();
        GrupoFamiliaDAO gfDAO = new GrupoFamiliaDAO (context);
        String matricula = gfDAO.findLogado ().getMatricula ();


        params.put ("matricula_beneficiario", matricula);
        // An empty status, an empty search text and a limit of 200 are sent with the registration
        // number, so at most 200 refunds come back across all statuses.
        params.put ("id_status_reembolso", "");
        params.put ("limit", "200");
        params.put ("busca", "");
        String url = customizacaoCliente.getUrlBaseReembolsoCMS () + "reembolso/listar";
        RequestHelper requestHelper = new RequestHelper (context);
        String resposta = requestHelper.get (TAG, url, params);
        extratoParsed = mapper.readValue (resposta, typeInfo);
    }

    /**
     * Builds a map from status key to group, then adds each refund to the group whose key equals
     * its status as text. If two groups share a key, the later one wins. Refunds whose status
     * matches no group are dropped. Example: a refund with status 5 goes into the group keyed "5".
     */
    private void divideExtrato () {
        List<ReembolsoTO> reembolsoTOList;
        List<GrupoStatus> listaStatus;
        Map<String, GrupoStatus> mapReembolso;
        mapReembolso = new HashMap<> ();
        listaStatus = statusParsed.getData ();
        for (int i = 0, sizei = listaStatus.size (); i < sizei; i ++) {
            GrupoStatus grupoStatus = listaStatus.get (i);
            mapReembolso.put (grupoStatus.getChaveStatus (), grupoStatus);
        }
        // Only the first wrapper in the statement response is read; an empty data list throws here
        // and makes the task return false.
        reembolsoTOList = extratoParsed.getData ().get (0).getListReembolsoTO ();
        for (int i = 0, sizei = reembolsoTOList.size (); i < sizei; i ++) {
            ReembolsoTO reembolsoTO = reembolsoTOList.get (i);
            GrupoStatus grupoStatus = mapReembolso.get (String.valueOf (reembolsoTO.getStatus ()));
            if (grupoStatus != null) {
                grupoStatus.getReembolsoListTO ().add (reembolsoTO);
            }
        }
    }

    /**
     * Replaces the icon map on every run and publishes it through ReembolsoST's static setter.
     */
    private void criaMapaIcones () {
        this.mapIcones = new HashMap<> ();

        for (GrupoStatus grupoStatus : statusParsed.getData ()) {
            ReembolsoST icone =  ReembolsoST.parse (grupoStatus.getIcone ());
            mapIcones.put (grupoStatus.getChaveStatus (),icone);
        }
        ReembolsoST.setMapaCores (this.mapIcones);
    }

}
