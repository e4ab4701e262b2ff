/*
 * Runs off the UI thread to fetch two things from the same base URL: the operator's update
 * configuration, then the logged-in member's protocol list. Each response is parsed by the shared
 * Jackson mapper into a RetornoMensageriaWS envelope. Results are left in the protected fields
 * itens, configuracao and msg for code that runs after the task finishes. It returns true only
 * when both envelopes and their data lists come back non-null. Being offline, a null envelope or
 * any exception gives false.
 */
package br.com.lannevio.atualizacaocadastral.lista;

import android.content.Context;
import android.os.AsyncTask;

import br.com.lannevio.FragmentExtended;
import br.com.lannevio.atualizacaocadastral.to.ConfiguracaoAtualizacaoTO;
import br.com.lannevio.atualizacaocadastral.to.ProtocoloTO;
import br.com.lannevio.atualizacaocadastral.to.ProtocoloWrapper;
import br.com.lannevio.configuracao.ProcessoConfiguracao;
import br.com.lannevio.persistencia.dao.GrupoFamiliaDAO;
import br.com.lannevio.to.CriticaMensageriaTO;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.RequestHelper;
import br.com.lannevio.util.RetornoMensageriaWS;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProtocoloListProcesso extends AsyncTask<Void, String, Boolean> {
    private static final String TAG = "ProtocoloListProcesso";

    // input
    protected final Context context;
    private final CustomizacaoCliente customizacaoCliente;
    private final String idOperadora;

    // output
    protected List<ProtocoloTO> itens = new ArrayList<ProtocoloTO>();
    /**
     * Stays null unless the configuration data list has at least one element.
     */
    protected ConfiguracaoAtualizacaoTO configuracao;
    private RetornoMensageriaWS<ProtocoloWrapper, CriticaMensageriaTO> retornoWS;
    private RetornoMensageriaWS<ConfiguracaoAtualizacaoTO, CriticaMensageriaTO> retornoConfiguracaoWS;
    /**
     * Set only when an exception is caught; the offline exit and the null-data exits leave it
     * null.
     */
    protected String msg;

    public ProtocoloListProcesso(Context context, CustomizacaoCliente customizacaoCliente, String idOperadora) {
        this.context = context;
        this.customizacaoCliente = customizacaoCliente;
        this.idOperadora = idOperadora;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            if (!FragmentExtended.isOnline(context)) return false;
            Date date = new Date();

            ObjectMapper mapper = ProcessoConfiguracao.mapper;
            // One map serves both requests. The configuration call goes out while the map is still
            // empty, and the protocol keys are added only after it, so moving those puts earlier
            // would send them with the first request too.
            Map<String, String> mapParam = new HashMap<String, String>();

            // configuracao
            JavaType configuracaoType = mapper.getTypeFactory().constructParametricType(RetornoMensageriaWS.class, ConfiguracaoAtualizacaoTO.class, CriticaMensageriaTO.class);
            String urlConfiguracao = customizacaoCliente.getUrlAtualizacaoCadastral() + "formulario/get_operadora_configuracoes";
            retornoConfiguracaoWS = mapper.readValue(new RequestHelper(context).get(TAG, urlConfiguracao, mapParam), configuracaoType);

            // protocolo
            mapParam.put("id_operadora", idOperadora);
            mapParam.put("mshash", customizacaoCliente.getMsHash());

            JavaType listProtocoloTOType = mapper.getTypeFactory().constructParametricType(RetornoMensageriaWS.class, ProtocoloWrapper.class, CriticaMensageriaTO.class);
            // If findLogado() returns null, this dereference throws, and the catch turns the run
            // into false with msg set from the exception.
            mapParam.put("matricula", (new GrupoFamiliaDAO(context)).findLogado().getMatricula());
            // Sends "t" when the logged member is the holder and "d" otherwise.
            mapParam.put("tipo", (new GrupoFamiliaDAO(context)).findLogado().isTitular()?"t":"d");
            mapParam.put("num_itens", "100");
            String url = customizacaoCliente.getUrlAtualizacaoCadastral() + "formulario/get_protocolos";
            retornoWS = mapper.readValue(new RequestHelper(context).get(TAG, url, mapParam), listProtocoloTOType);

            // Both requests have already run before either envelope is checked, so a missing
            // configuration is only detected after the protocol call.
            if (retornoConfiguracaoWS == null || retornoConfiguracaoWS.getData() == null)
                return false;

            if (retornoWS == null || retornoWS.getData() == null)
                return false;

            if (retornoConfiguracaoWS.getData().size() > 0)
                this.configuracao = retornoConfiguracaoWS.getData().get(0);


            // Only the first wrapper is read. An empty data list keeps the initial empty list, but
            // a wrapper without "item" leaves itens null.
            if(retornoWS.getData().size()>0)
                itens = retornoWS.getData().get(0).getListProtocoloTO();

            RequestHelper.fakeDelay(date);

            return true;
        } catch (Exception e) {
            LogHelper.log(e);
            msg = e.getMessage();
        }
        return false;
    }
}
