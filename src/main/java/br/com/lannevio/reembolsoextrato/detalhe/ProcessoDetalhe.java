/*
 * Fetches one reimbursement's detail from the web service in the background. doInBackground builds
 * the request from the reimbursement key and the client's operator id, sends a GET to the detail
 * endpoint and parses the JSON into a RetornoListaComCriticaWS of ReembolsoDetalhe. Subclasses
 * read that result through getRetornoWS once the task finishes. The task returns true only when
 * the response was parsed; offline or on any exception it returns false, and the result stays
 * null.
 */
package br.com.lannevio.reembolsoextrato.detalhe;

import android.content.Context;
import android.os.AsyncTask;

import br.com.lannevio.FragmentExtended;
import br.com.lannevio.configuracao.ProcessoConfiguracao;
import br.com.lannevio.reembolsoextrato.model.Reembolso;
import br.com.lannevio.reembolsoextrato.model.ReembolsoDetalhe;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.RequestHelper;
import br.com.lannevio.util.RetornoListaComCriticaWS;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.Map;

public abstract class ProcessoDetalhe extends AsyncTask<Reembolso, String, Boolean> {

    /**
     * Written on the background thread and read in onPostExecute once the task completes.
     */
    private RetornoListaComCriticaWS<ReembolsoDetalhe> retornoWS;
    private Context context;
    private CustomizacaoCliente customizacaoCliente;

    public ProcessoDetalhe(Context context) {
        this.context = context;
        this.customizacaoCliente = new CustomizacaoCliente(context);
    }

    @Override
    protected Boolean doInBackground(Reembolso... params) {
        // Only the first parameter is used.
        Reembolso reembolso = params[0];

        try {
            if (FragmentExtended.isOnline(context)) {
                ObjectMapper mapper = ProcessoConfiguracao.mapper;
                // A parametric type lets Jackson build ReembolsoDetalhe objects inside the generic
                // wrapper instead of plain maps.
                JavaType javaType = mapper.getTypeFactory().constructParametricType(RetornoListaComCriticaWS.class, ReembolsoDetalhe.class);
                Map<String, String> parameters = new HashMap<>();
                parameters.put("chave_reembolso", reembolso.getChaveReembolso());
                parameters.put("id_operadora", customizacaoCliente.getIdOperadora());
                // The endpoint is the client's base URL with "detalhe_reembolso" appended.
                String urlWS = customizacaoCliente.getUrlBaseExtratoReembolso() + "detalhe_reembolso";
                RequestHelper requestHelper = new RequestHelper(context);
                String response = requestHelper.get("ProcessoExtratoReembItens", urlWS, parameters);
                retornoWS = mapper.readValue(response, javaType);
                return true;
            }
        } catch (Exception e) {
            LogHelper.log(e);
        }
        return false;
    }

    public RetornoListaComCriticaWS<ReembolsoDetalhe> getRetornoWS() {
        return retornoWS;
    }
}
