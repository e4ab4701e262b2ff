/*
 * Fetches the logged-in member's authorization protocols in the background. doInBackground checks
 * connectivity and builds the query from the operator id, the client hash and the member returned
 * by GrupoFamiliaDAO.findLogado. It then calls get_protocolos and parses the reply with the shared
 * ProcessoConfiguracao mapper. The protocols of the first wrapper in the reply are stored in
 * itens. The class defines no onPostExecute, so a subclass such as the list fragment's Processo
 * reads itens and the Boolean result on the UI thread.
 */
package br.com.lannevio.solicitacaoautorizacao.lista;

import android.content.Context;
import android.os.AsyncTask;

import br.com.lannevio.FragmentExtended;
import br.com.lannevio.configuracao.ProcessoConfiguracao;
import br.com.lannevio.persistencia.dao.GrupoFamiliaDAO;
import br.com.lannevio.solicitacaoautorizacao.to.ProtocoloTO;
import br.com.lannevio.solicitacaoautorizacao.to.ProtocoloWrapper;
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

public class ProtocoloListProcesso extends AsyncTask<Void, String, Boolean>
{
    private   static final String TAG = "ProtocoloListProcesso";

    /**
     * Starts as an empty list and is replaced by the first wrapper's list object only when the
     * reply holds at least one wrapper.
     */
    protected List<ProtocoloTO> itens = new ArrayList<>();
    private RetornoMensageriaWS<ProtocoloWrapper, CriticaMensageriaTO> retornoWS;
    protected final Context context;

    /**
     * Set to the exception message on failure; it stays null when the task fails because it is
     * offline or because the reply or its data is null.
     */
    protected String msg;
    private final CustomizacaoCliente customizacaoCliente;
    private final String idOperadora;

    public ProtocoloListProcesso(final Context context,final CustomizacaoCliente customizacaoCliente,final String idOperadora)
    {
        this.context = context;
        this.customizacaoCliente=customizacaoCliente;
        this.idOperadora=idOperadora;
    }

    @Override
    protected Boolean doInBackground(Void... nothing)
    {
        try
        {
            if (!FragmentExtended.isOnline(context))
            {
                return false;
            }

            Date dtInicio = new Date();

            ObjectMapper mapper = ProcessoConfiguracao.mapper;
            JavaType type = mapper.getTypeFactory().constructParametricType(RetornoMensageriaWS.class, ProtocoloWrapper.class, CriticaMensageriaTO.class);

            String strData;

            Map<String, String> parameters = new HashMap<>();
            parameters.put("id_operadora", idOperadora);
            parameters.put("mshash", customizacaoCliente.getMsHash());
            parameters.put("matricula",new GrupoFamiliaDAO(context).findLogado().getMatricula());
            // tipo is "t" when findLogado reports isTitular and "d" otherwise; the DAO is queried
            // separately for each parameter.
            parameters.put("tipo",new GrupoFamiliaDAO(context).findLogado().isTitular()? "t" : "d");
            parameters.put("num_itens","100");

            String url = customizacaoCliente.getUrlBaseSolicitacaoAutorizacao() + "formulario/get_protocolos";

            strData = new RequestHelper(context).get(TAG,url, parameters);

            retornoWS = mapper.readValue(strData, type);

            if(retornoWS==null)
                return false;
            if(retornoWS.getData()==null)
                return false;

            // Only the first wrapper is used; an empty data list leaves itens empty and still
            // counts as success.
            if(retornoWS.getData().size()>0)
            {
                itens=retornoWS.getData().get(0).getListProtocoloTO();
            }

            // fakeDelay receives the start time and runs only on the success path.
            RequestHelper.fakeDelay(dtInicio);

        }
        catch (Exception e)
        {
            // Any exception, including one thrown while building the parameters, during the
            // request or while parsing, is logged, its message is kept in msg and the task reports
            // false.
            LogHelper.log(e);
            msg = e.getMessage();
            return false;
        }

        return true;
    }

}
