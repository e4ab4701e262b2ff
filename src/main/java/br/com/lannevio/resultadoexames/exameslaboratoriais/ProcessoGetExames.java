/*
 * Fetches the user's exam list for a period from a configurable endpoint in the background. The
 * request carries the stored user's matricula and a date range from the period's start to today,
 * both formatted with DataHelper. The response is parsed with Jackson, and its data list is left
 * in the protected exames field. The task reports only whether the request and parse succeeded,
 * and it has no onPostExecute of its own, so subclasses read exames there.
 */
package br.com.lannevio.resultadoexames.exameslaboratoriais;

import android.content.Context;
import android.os.AsyncTask;

import br.com.lannevio.configuracao.ProcessoConfiguracao;
import br.com.lannevio.persistencia.dao.UsuarioDAO;
import br.com.lannevio.resultadoexames.selecionarperiodo.Periodo;
import br.com.lannevio.to.CriticaMensageriaTO;
import br.com.lannevio.to.UsuarioTO;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.RequestHelper;
import br.com.lannevio.util.RetornoMensageriaWS;
import br.com.zalvelio.common.date.DataHelper;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProcessoGetExames extends AsyncTask<Void, String, Boolean> {
    private final CustomizacaoCliente customizacaoCliente;
    private Context context;
    private Periodo periodo;
    private String servico;
    /**
     * Set only on success; it stays null after an IOException, when doInBackground returns false.
     */
    protected List<ExameTO> exames;

    public ProcessoGetExames(Context context, Periodo periodo, String servico) {
        customizacaoCliente = new CustomizacaoCliente(context);
        this.context = context;
        this.periodo = periodo;
        this.servico = servico;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        boolean resultado = false;
        TypeFactory typeFactory = ProcessoConfiguracao.mapper.getTypeFactory();
        JavaType type = typeFactory.constructParametricType(RetornoMensageriaWS.class, ExameTO.class, CriticaMensageriaTO.class);

        String url = customizacaoCliente.getUrlBaseResultadoExames() + servico;
        UsuarioTO usuarioTO = new UsuarioDAO(context).findUsuario();

        Map<String, String> headers = new HashMap<>();
        headers.put("chave_beneficiario", usuarioTO.getMatricula());
        headers.put("data_inicial", DataHelper.format(periodo.getDataInicio(), DataHelper.FormatoData.YYYYtcMMtcDD));
        // The end date is the current date at run time, not a value taken from periodo.
        headers.put("data_final", DataHelper.format(new Date(), DataHelper.FormatoData.YYYYtcMMtcDD));

        RequestHelper requestHelper = new RequestHelper(context);
        try {
            String json = requestHelper.get("ProcessoLoadEstado", url, headers);
            // The generic type built above makes getData return ExameTO items directly.
            RetornoMensageriaWS<ExameTO, CriticaMensageriaTO> parsed = ProcessoConfiguracao.mapper.readValue(json, type);
            exames = parsed.getData();
            resultado = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return resultado;
    }
}
