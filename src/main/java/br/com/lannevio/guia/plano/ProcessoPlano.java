/*
 * Background task that fetches the plans of one operator from the planos.php service and parses
 * them into PlanoTO items kept in itens. The request is built from the operator id and the stored
 * user's company. When plan filtering is on, it also carries the plan ids of the active family
 * group and of the user. When login is used and a user exists, the result is regrouped into the
 * user's own plans and the rest, each under a header entry. On any exception doInBackground stores
 * the message in msg and returns false, and subclasses read itens and msg in onPostExecute.
 */
package br.com.lannevio.guia.plano;

import android.content.Context;
import android.os.AsyncTask;

import br.com.lannevio.androidlib.JSONUtils;
import br.com.lannevio.persistencia.dao.GrupoFamiliaDAO;
import br.com.lannevio.persistencia.dao.UsuarioDAO;
import br.com.lannevio.to.GrupoFamiliaTO;
import br.com.lannevio.to.PlanoTO;
import br.com.lannevio.to.UsuarioTO;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.RequestHelper;
import br.com.zalvelio.common.string.StringHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProcessoPlano extends AsyncTask<Void, String, Boolean> {

    private static final String TAG = "ProcessoPlano";

    protected List<PlanoTO> itens = new ArrayList<PlanoTO>();
    protected String msg;
    protected final Context context;
    private final CustomizacaoCliente customizacaoCliente;
    private final String idOperadora;

    public ProcessoPlano(Context context, CustomizacaoCliente customizacaoCliente) {
        this.context = context;
        this.customizacaoCliente = customizacaoCliente;
        // Without an explicit id, the operator from the customization settings is used.
        this.idOperadora = customizacaoCliente.getIdOperadora();
    }

    public ProcessoPlano(Context context, CustomizacaoCliente customizacaoCliente, String idOperadora) {
        this.context = context;
        this.customizacaoCliente = customizacaoCliente;
        this.idOperadora = idOperadora;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            Map<String, String> parametros = new HashMap<String, String>();
            parametros.put("id_operadoras", idOperadora);

            UsuarioTO usuario = new UsuarioDAO(context).findUsuario();
            // Holds the plan ids from findAtivosLogados and the user's plan id. These are used
            // only to pick out the user's own plans when regrouping and are not sent with the
            // request.
            Set<String> idsPlanos = new HashSet<String>();
            List<GrupoFamiliaTO> ativos = new GrupoFamiliaDAO(context).findAtivosLogados();
            String planoTemp;
            for (int i = 0, t = ativos.size(); i < t; i++) {
                planoTemp = ativos.get(i).getIdPlano();
                if (StringHelper.isNotBlank(planoTemp)) {
                    idsPlanos.add(planoTemp);
                }
            }

            if (usuario != null) {
                idsPlanos.add(usuario.getIdPlano());
                if (StringHelper.isNotBlank(usuario.getEmpresa())) {
                    parametros.put("empresa", usuario.getEmpresa());
                }
                if (customizacaoCliente.getUtilizaFiltroPlanos()) {
                    ativos = new GrupoFamiliaDAO(context).findAtivo();
                    GrupoFamiliaTO grupoFamilia;
                    int it = 0;
                    for (int i = 0, t = ativos.size(); i < t; i++) {
                        grupoFamilia = ativos.get(i);
                        // containsValue checks every value in the map, including id_operadoras and
                        // empresa, so a plan id equal to either of them is skipped as well.
                        // Example: group plans A, A, B give planos[0]=A and planos[1]=B.
                        if (StringHelper.isNotBlank(grupoFamilia.getIdPlano()) && !parametros.containsValue(grupoFamilia.getIdPlano())) {
                            parametros.put("planos[" + it + "]", grupoFamilia.getIdPlano());
                            it++;
                        }
                    }
                    // The user's plan goes at the next free index, for example planos[2] after the
                    // two above, unless it was already added.
                    if (!parametros.containsValue(usuario.getIdPlano())) {
                        parametros.put("planos[" + it + "]", usuario.getIdPlano());
                    }
                }
            }

            String urlPlanos = customizacaoCliente.getUrlBaseServicos() + "planos.php";
            RequestHelper conn = new RequestHelper(context);
            // The whole URL, base included, is lower-cased, while parameter values are sent as
            // built.
            String json = conn.get(TAG, urlPlanos.toLowerCase(), parametros);
            JSONObject jo = new JSONObject(json);
            // The response must be an object with a planos array. A missing key or invalid JSON
            // throws, and the task returns false.
            JSONArray ja = jo.getJSONArray("planos");
            JSONObject subJo;
            PlanoTO plano;
            for (int i = 0, t = ja.length(); i < t; i++) {
                subJo = ja.getJSONObject(i);
                plano = new PlanoTO();
                JSONUtils.parseJsonObjectToObject(subJo, plano);
                itens.add(plano);
            }
            // groups the user's own plans into a separate section
            if (customizacaoCliente.getUtilizaLoginAsBoolean() && usuario != null) {
                List<PlanoTO> outros = new ArrayList<>();
                List<PlanoTO> meus = new ArrayList<>();
                for (int i = 0, t = itens.size(); i < t; i++) {
                    plano = itens.get(i);
                    if (idsPlanos.contains(plano.getCodigo_legado())) {
                        meus.add(plano);
                    } else {
                        outros.add(plano);
                    }
                }
                // If none of the plans are the user's, itens stays the flat list with no headers.
                // Otherwise the list becomes a "my plans" header and those plans, followed, if any
                // plans remain, by an "other plans" header and the rest.
                if (!meus.isEmpty()) {
                    itens = new ArrayList<>();
                    itens.add(new PlanoTO(customizacaoCliente.getTituloSecaoMeusPlanos()));
                    itens.addAll(meus);
                    if (!outros.isEmpty()) {
                        itens.add(new PlanoTO(customizacaoCliente.getTituloSecaoOutrosPlanos()));
                        itens.addAll(outros);
                    }
                }

            }
        } catch (Exception e) {
            LogHelper.log(e);
            msg = e.getMessage();
            return false;
        }
        return true;
    }
}
