/*
 * Background task that downloads the news categories from the CMS and replaces the local category
 * table with them. It reports true on success and false when any exception is thrown. The task's
 * Integer parameters are not read. The context, fragment manager and customization are protected
 * fields, so subclasses that replace doInBackground can reuse them.
 */
package br.com.lannevio.noticia;

import android.content.Context;
import android.os.AsyncTask;

import androidx.fragment.app.FragmentManager;

import br.com.lannevio.configuracao.ProcessoConfiguracao;
import br.com.lannevio.persistencia.dao.CategoriaNoticiaDAO;
import br.com.lannevio.persistencia.po.CategoriaNoticiaPO;
import br.com.lannevio.to.CriticaMensageriaTO;
import br.com.lannevio.to.noticia.Categoria;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.RequestHelper;
import br.com.lannevio.util.RetornoMensageriaWS;

import com.fasterxml.jackson.databind.JavaType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Carga das noticias no CMS. Por padrao baixa as categorias e troca as da tabela local, de onde a
 * lista, o detalhe e o filtro tiram os nomes; as telas que buscam outra coisa sobrescrevem
 * doInBackground.
 */
public class ProcessoLoadNoticia extends AsyncTask<Integer, String, Boolean> {

    private static final String TAG = "ProcessoLoadNoticia";

    protected final Context context;
    protected final FragmentManager fragmentManager;
    protected final CustomizacaoCliente customizacaoCliente;

    public ProcessoLoadNoticia(Context context, FragmentManager fragmentManager) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.customizacaoCliente = new CustomizacaoCliente(context);
    }

    @Override
    protected Boolean doInBackground(Integer... params) {
        try {
            // The request carries the operator id, the hash and platform "1" as query parameters.
            final Map<String, String> param = new HashMap<String, String>();
            param.put("cod_operadora", customizacaoCliente.getIdOperadora());
            param.put("mshash", customizacaoCliente.getMsHash());
            param.put("plataforma", "1");

            String url = customizacaoCliente.getUrlBaseCMS() + "get_categorias";
            String ret = new RequestHelper(context).get(TAG, url, param);

            // A parametric JavaType keeps both generic arguments, so Jackson builds Categoria
            // items and CriticaMensageriaTO critiques instead of plain maps.
            JavaType type = ProcessoConfiguracao.mapper.getTypeFactory().constructParametricType(
                    RetornoMensageriaWS.class, Categoria.class, CriticaMensageriaTO.class);
            RetornoMensageriaWS<Categoria, CriticaMensageriaTO> retorno = ProcessoConfiguracao.mapper.readValue(ret, type);

            // With no data the local table is left as it was and the task still returns true.
            if (retorno.getData() != null) {
                List<CategoriaNoticiaPO> categorias = new ArrayList<CategoriaNoticiaPO>();
                for (Categoria categoria : retorno.getData()) {
                    categorias.add(new CategoriaNoticiaPO(categoria));
                }
                CategoriaNoticiaDAO dao = new CategoriaNoticiaDAO(context);
                // Removing before inserting makes the table hold only the categories just
                // received, with no duplicates from an earlier load.
                dao.removeAll();
                dao.batchInsert(categorias);
            }
            return true;
        } catch (Exception e) {
            // Network, parse and database failures all end here and are reported only as false.
            LogHelper.log(e);
            return false;
        }
    }
}
