/*
 * Loads one provider's details through the service, using filters read from the fragment
 * arguments, then formats each field and pushes it into the view. loadInfos starts the request.
 * The success callback runs bindViews, and the failure callback shows an error message. Every view
 * call uses a safe call, so a null view receives nothing.
 */
package br.com.lannevio.guia.descredenciados.presenter.detalhes

import android.os.Bundle
import br.com.lannevio.guia.descredenciados.repository.to.FiltrosTO
import br.com.lannevio.guia.descredenciados.repository.to.PrestadorDetalhes
import br.com.lannevio.guia.descredenciados.service.DescredenciadosService
import com.bradebex.mobile.R
import java.text.SimpleDateFormat

class DescredenciadosDetalhesPresenter(var view: DescredenciadosDetalhesContract.View?, var arguments: Bundle?) : DescredenciadosDetalhesContract.Presenter {

    private val service = DescredenciadosService()
    /**
     * Read once at construction from the "filtros" key. If the key is missing or holds another
     * type, this stays null and is still passed to the service.
     */
    private var filtros: FiltrosTO? = arguments?.getSerializable("filtros") as? FiltrosTO
    private val onSuccess: (PrestadorDetalhes.Detalhes?) -> Unit = { detalhes ->
        bindViews(detalhes)
    }

    private val onFailure: (Throwable) -> Unit = {
        view?.showErro("Falha ao carregar informações")
    }

    override fun loadInfos() {
        service.detalhes(filtros, onSuccess, onFailure)
    }

    private fun bindViews(detalhes: PrestadorDetalhes.Detalhes?) {
        val header: String
        val headerColor: Int
        val titleStartPrest: String
        val startPrest: String
        // Dates print as zero-padded day/month/four-digit year.
        val format = SimpleDateFormat("dd/MM/yyyy")

        // A blocking date marks the provider as removed; otherwise it is the substitute
        if (detalhes?.dataBloqueio != null) {
            // Each label falls back to a fixed Portuguese literal when the view or its context is
            // null.
            header = view?.getContext()?.getString(R.string.prestador_descredenciado) ?: "PRESTADOR DESCREDENCIADO"
            headerColor = R.drawable.rounded_top_red
            titleStartPrest = view?.getContext()?.getString(R.string.label_termino_servico) ?: "Término prestação do serviço"
            startPrest = detalhes?.dataBloqueio?.let { format.format(it) } ?: ""
        } else {
            header = view?.getContext()?.getString(R.string.prestador_substituto) ?: "PRESTADOR SUBSTITUTO"
            headerColor = R.drawable.rounded_top_green
            titleStartPrest = view?.getContext()?.getString(R.string.label_inicio_prestacao_servico) ?: "Início da prestação do serviço"
            startPrest = detalhes?.dataInicioAtendimento?.let { format.format(it) } ?: ""
        }

        view?.setHeader(header, headerColor)
        view?.setNome(detalhes?.nome ?: "")
        view?.setEspecialidade(detalhes?.descricaoEspecialidades ?: "")
        view?.setTipoPrestador(detalhes?.descricaoTipoPrestador ?: "")
        view?.setCPForCNPJ(detalhes?.cpfCnpj ?: "")
        // The address block is skipped only when exibeEndereco is exactly "0". In that case the
        // view's address, neighbourhood and postcode fields are left untouched.
        if (detalhes?.exibeEndereco == null || detalhes?.exibeEndereco != "0") {
            // The suffix is added only when numero is non-blank; for example, endereco "Rua A"
            // with numero " " gives "Rua A", and with numero "10" gives "Rua A, 10".
            view?.setEndereco("${detalhes?.endereco}${if (detalhes?.numero?.trim().isNullOrEmpty()) "" else ", ${detalhes?.numero}"}")
            view?.setBairro(detalhes?.bairro ?: "")
            view?.setCEP(detalhes?.cep ?: "")
        }
        view?.setCidadeEstado("${detalhes?.nomeCidade}${if (detalhes?.idEstado?.trim().isNullOrEmpty()) "" else " - ${detalhes?.idEstado}"}")
        view?.setTelefone("${detalhes?.telefonePrimario}${if (detalhes?.telefoneSecundario?.trim().isNullOrEmpty()) "" else " / ${detalhes?.telefoneSecundario}"}")
        view?.setCRM(detalhes?.siglaConselhoRegional ?: "")
        view?.setNumConselhoRegionalUF("${detalhes?.numeroConselhoRegional}${if (detalhes?.ufConselhoRegional?.trim().isNullOrEmpty()) "" else " - ${detalhes?.ufConselhoRegional}"}")
        view?.setLabelDataPrestacaoServico(titleStartPrest)
        view?.setDataPrestacaoServico(startPrest)
        // Plan names are trimmed before sorting, so leading spaces do not affect the order. A null
        // plan list passes null to the view.
        view?.notifyDataChanged(detalhes?.planos?.map { it.trim() }?.sortedBy { it })
    }

}
