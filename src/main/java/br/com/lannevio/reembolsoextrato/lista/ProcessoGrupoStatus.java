/*
 * Background task that fetches the reimbursement statuses for the configured operator and the
 * logged-in user's reimbursement statement, parsing each JSON reply into a RetornoMensageriaWS.
 * doInBackground first checks connectivity, then runs the status request, the statement request
 * and the icon-map build, in that order. The icon map reads the parsed statuses, so it has to come
 * after them. Any failure is logged and the task returns false, while true means all three steps
 * finished. Subclasses read the results through the two getters.
 */
package br.com.lannevio.reembolsoextrato.lista;

import android.content.Context;
import android.os.AsyncTask;

import br.com.lannevio.FragmentExtended;
import br.com.lannevio.configuracao.ProcessoConfiguracao;
import br.com.lannevio.login.LoginTO;
import br.com.lannevio.persistencia.dao.GrupoFamiliaDAO;
import br.com.lannevio.persistencia.dao.UsuarioDAO;
import br.com.lannevio.reembolsoextrato.model.GrupoStatus;
import br.com.lannevio.reembolsoextrato.model.PeriodoFiltro;
import br.com.lannevio.reembolsoextrato.model.Reembolso;
import br.com.lannevio.reembolsoextrato.model.ReembolsoST;
import br.com.lannevio.to.CriticaMensageriaTO;
import br.com.lannevio.to.GrupoFamiliaTO;
import br.com.lannevio.to.UsuarioTO;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.OfflineException;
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

public abstract class ProcessoGrupoStatus extends AsyncTask<String, String, Boolean> {

    private static final String TAG = "ProcessoGrupoStatus";
    /**
     * Supplies the start and end dates that bound the statement request.
     */
    private final PeriodoFiltro periodoFiltro;

    private CustomizacaoCliente customizacaoCliente;
    /**
     * Both stay null until their own request parses. A failed status request leaves both of them
     * null.
     */
    private RetornoMensageriaWS<GrupoStatus, CriticaMensageriaTO> statusParsed;
    private RetornoMensageriaWS<Reembolso, CriticaMensageriaTO> extratoParsed;
    /**
     * Maps each status key to its parsed icon, built from the status reply.
     */
    private Map<String, ReembolsoST> mapIcones;
    private Context context;

    public ProcessoGrupoStatus(Context context, PeriodoFiltro periodoFiltro) {
        this.context = context;
        this.customizacaoCliente = new CustomizacaoCliente(context);
        this.periodoFiltro = periodoFiltro;
    }

    public RetornoMensageriaWS<GrupoStatus, CriticaMensageriaTO> getGrupoStatus() {
        return statusParsed;
    }

    public RetornoMensageriaWS<Reembolso, CriticaMensageriaTO> getExtratos() {
        return extratoParsed;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            if (!FragmentExtended.isOnline(context))
                throw new OfflineException();

            // Exceptions from the requests are logged here, turned into an OfflineException, and
            // caught by the outer block, which logs again and returns false. The caller therefore
            // sees a network failure and a parse failure the same way.
            try {
                getReembolsoStatus();
                getReembolsoExtrato();
                criaMapaIcones();
                return true;
            } catch (Exception e) {
                LogHelper.log(e);
                throw new OfflineException();
            }
        } catch (Exception e) {
            LogHelper.log(e);
            return false;
        }
    }

    private void getReembolsoStatus() throws IOException {

        // Builds the generic type RetornoMensageriaWS<GrupoStatus, CriticaMensageriaTO> so that
        // Jackson can give the data items their real type. Passing a plain class would lose the
        // element type.
        TypeFactory typeFactory = ProcessoConfiguracao.mapper.getTypeFactory();
        JavaType javaType = typeFactory.constructParametricType(RetornoMensageriaWS.class, GrupoStatus.class, CriticaMensageriaTO.class);

        Map<String, String> params = new HashMap();
        params.put("id_operadora", customizacaoCliente.getIdOperadora());

        // The endpoint name is appended directly to the configured base URL, so any separator has
        // to be part of the base.
        String urlString = customizacaoCliente.getUrlBaseExtratoReembolso() + "status_reembolso";

        RequestHelper httpHelper = new RequestHelper(context);
        String ret = httpHelper.get(TAG, urlString,  params);

        statusParsed = ProcessoConfiguracao.mapper.readValue(ret, javaType);
    }

    private void getReembolsoExtrato() throws IOException {

        TypeFactory typeFactory = ProcessoConfiguracao.mapper.getTypeFactory();
        JavaType javaType = typeFactory.constructParametricType(RetornoMensageriaWS.class, Reembolso.class, CriticaMensageriaTO.class);

        Map<String, String> params = new HashMap();
        String idOperadora = customizacaoCliente.getIdOperadora();
        UsuarioTO user = new UsuarioDAO(context).findUsuario();

        params.put("id_operadora", idOperadora);
        params.put("matricula", user.getMatricula());

        // The beneficiary key comes from the login JSON stored with the logged family group. It is
        // sent only when such a group is found; otherwise the request goes without it.
        GrupoFamiliaTO pb = new GrupoFamiliaDAO(context).findLogado();
        if(pb != null) {
            String jsonRetornoLogin = pb.getJsonRetornoLogin();
            LoginTO loginTO = ProcessoConfiguracao.mapper.readValue(jsonRetornoLogin, LoginTO.class);
            params.put("chave_beneficiario", loginTO.getID_SISTEMA_INTERNO());
        }

        //ini
        Date ini = periodoFiltro.getDtIniCalculada(context);
        // Each date bound is sent only when the filter yields one, so an open period omits
        // data_inicial, data_final or both.
        if(ini != null)
            params.put("data_inicial", DataHelper.format(ini, DataHelper.FormatoData.YYYYtcMMtcDD));

        Date fim = periodoFiltro.getDtFimCalculada();
        if(fim != null)
            params.put("data_final" , DataHelper.format(fim, DataHelper.FormatoData.YYYYtcMMtcDD));

        String urlString = customizacaoCliente.getUrlBaseExtratoReembolso() + "extrato_reembolso";

        RequestHelper httpHelper = new RequestHelper(context);
        String ret = httpHelper.get(TAG, urlString,  params);

        extratoParsed = ProcessoConfiguracao.mapper.readValue(ret, javaType);
    }

    private void divideExtrato() {
        Map<String, GrupoStatus> map = new HashMap<>();

        //preenche mapa de status
        for(GrupoStatus gs : statusParsed.getData()) {
            map.put(gs.getChaveStatus(), gs);
        }

        // divide o extrato
        for(Reembolso r : extratoParsed.getData()) {
            GrupoStatus gs = map.get(r.getStatusId());
            if(gs != null) {
                gs.getReembolsoListTO().add(r);
            }
        }
    }

    private void criaMapaIcones() {
        mapIcones = new HashMap<>();
        // A status response without a data list leaves the map empty, so its critique can be shown.
        if (statusParsed == null || statusParsed.getData() == null) return;
        for(GrupoStatus gs : statusParsed.getData()) {
            // When two statuses share a key, the icon parsed last is the one kept.
            ReembolsoST reembolsoST = ReembolsoST.parse(gs.getIcone());
            mapIcones.put(gs.getChaveStatus(), reembolsoST);
        }
    }
}
