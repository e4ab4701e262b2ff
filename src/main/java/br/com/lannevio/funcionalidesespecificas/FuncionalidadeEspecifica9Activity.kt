/*
 * Provides the fragment for feature 9, where the operator branches differ more than in features 7
 * and 8. One branch builds a publication list from a configured post type. Another parses the
 * logged-in family group's stored login JSON to pick one of two reflected fragments, and a third
 * loads one fragment by name. Some branches return early, so they skip the shared step at the end
 * that copies the intent extras into the fragment arguments.
 */
package br.com.lannevio.funcionalidesespecificas

import android.os.Bundle

import androidx.fragment.app.Fragment

import br.com.lannevio.ContainerFragActivity
import br.com.lannevio.common.FuncionalidadeTP
import br.com.lannevio.common.OperadoraTP
import br.com.lannevio.persistencia.dao.GrupoFamiliaDAO
import br.com.lannevio.publicacoes.ListPublicacaoFragment
import br.com.lannevio.publicacoes.model.TipoPostagem
import br.com.lannevio.util.CustomizacaoCliente
import br.com.lannevio.util.LogHelper

import org.json.JSONObject

class FuncionalidadeEspecifica9Activity : ContainerFragActivity() {
    private val customizacaoCliente = CustomizacaoCliente(this)
    override fun getActivityTitle(): String {
        return customizacaoCliente.getTituloFuncionalidade(FuncionalidadeTP.FUNCIONALIDADE_ESPECIFICA_9)
    }

    override fun getFragment(): Fragment {
        var fragment: Fragment
        val operadoraTP = OperadoraTP.parseByCodigo(customizacaoCliente.idOperadora)
        if (operadoraTP == null) {
            fragment = ServicoIndisponivelFragment()
            LogHelper.log("FuncEspecifica9", "operadoraTP nulo")
        } else {
            try {
                when (operadoraTP) {
                    OperadoraTP.CASSI -> fragment = Class.forName("br.com.lannevio.cassi.funcionalidadeespecifica.BemCassiFragment").newInstance() as Fragment
                    OperadoraTP.VALE -> {
                        val listPublicacaoFragment = ListPublicacaoFragment()
                        val tipoPostagem = TipoPostagem()
                        // The post type code arrives as a string, so toInt throws on non-numeric
                        // text; the catch below then shows the unavailable-service fragment.
                        val codigoPostagem = CustomizacaoCliente(context).getTipoPostagemFuncionalidadeExtra(FuncionalidadeTP.FUNCIONALIDADE_ESPECIFICA_9)
                        tipoPostagem.id = codigoPostagem.toInt()
                        val bundle = Bundle()
                        bundle.putSerializable("paramTipoPostagem", tipoPostagem)
                        listPublicacaoFragment.arguments = bundle
                        // This returns early, so the list fragment's arguments hold only
                        // paramTipoPostagem and never the intent extras.
                        return listPublicacaoFragment
                    }
                    OperadoraTP.CLINIPAM -> {
                        val grupoFamiliaDAO = GrupoFamiliaDAO(context)
                        val jsonRetornoLogin = grupoFamiliaDAO.findLogado().jsonRetornoLogin
                        // An invalid or missing login string fails here, and the catch turns that
                        // into the unavailable-service fragment.
                        val jsonObject = JSONObject(jsonRetornoLogin)
                        // Three conditions must all hold: the text contains drclinipam, its value
                        // is not the string "null", and the activity had no extras. For example, a
                        // value of "123" with no extras selects SelecionarUsuarioMosiaFrag, and
                        // the same login opened with extras goes to NovoDrClinipam.
                        if (jsonObject.toString().contains("drclinipam") && jsonObject.getString("drclinipam") != "null" && intent.extras == null) {
                            fragment = Class.forName("com.bradebex.mobile2.clinipam.funcionalidadeextra.selecionarusuario.SelecionarUsuarioMosiaFrag").newInstance() as Fragment
                        } else {
                            fragment = Class.forName("com.bradebex.mobile2.clinipam.funcionalidadeextra.NovoDrClinipam").newInstance() as Fragment
                            // This branch copies the extras itself and returns early, so the
                            // shared step below does not run for it.
                            fragment.arguments = this.intent.extras
                            return fragment
                        }
                    }
                    else -> fragment = ServicoIndisponivelFragment()
                }
            } catch (e: Exception) {
                fragment = ServicoIndisponivelFragment()
                LogHelper.log(e)
            }
        }
        // On the SelecionarUsuarioMosiaFrag path the extras were required to be null, so that
        // fragment ends up with null arguments.
        fragment.arguments = this.intent.extras
        return fragment
    }

}
