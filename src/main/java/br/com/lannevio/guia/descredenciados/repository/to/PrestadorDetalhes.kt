/*
 * Defines the Gson-mapped shape of a JSON response that carries one provider's details. The outer
 * PrestadorDetalhes holds the payload under the JSON key data, and the nested Detalhes receives
 * the flat provider record. Each @SerializedName ties a snake_case JSON key to a Kotlin property,
 * and unannotated properties use their own names as keys. Reading the record means going through
 * data first and then through each nullable property.
 */
package br.com.lannevio.guia.descredenciados.repository.to

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Wrapper for the top-level JSON object, whose only mapped key is data. If the response has no
 * data key or sets it to null, data stays null. Callers must therefore null-check it before
 * reading any detail.
 */
data class PrestadorDetalhes(
    var data: Detalhes?
) {

    /**
     * Flat provider record in which every property is nullable. Some Kotlin names differ from
     * their JSON keys: statusSocial is filled from status_georef, hashCode from hash_endereco, and
     * codigoSubstitutoEspecialidade from cod_sub_especialidade. Rename only the Kotlin side, or
     * the mapping breaks. exibeEndereco has no default, so Kotlin code creating a Detalhes must
     * pass it, and the class gets no no-arg constructor. Without one, Gson builds the object
     * without running the constructor, so the = null defaults are not applied and any key missing
     * from the JSON simply leaves its property null. The two Date properties are parsed by
     * whatever date handling the Gson instance has. planos expects planos_que_atendem to be a JSON
     * array of strings.
     */
    data class Detalhes(
        var id: String? = null,
        @SerializedName("id_operadora")
        var idOperadora: Int? = null,
        @SerializedName("id_especialidade")
        var idEspecialidades: String? = null,
        @SerializedName("id_subespecialidade")
        var idSubespecialidade: String? = null,
        @SerializedName("id_plano")
        var idPlano: String? = null,
        @SerializedName("id_tipoPrestador")
        var idTipoPrestador: String? = null,
        @SerializedName("codigo_legado")
        var codigoLegado: String? = null,
        var nome: String? = null,
        var sexo: String? = null,
        var endereco: String? = null,
        var numero: String? = null,
        var complemento: String? = null,
        var bairro: String? = null,
        @SerializedName("id_cidade")
        var idCidade: String? = null,
        @SerializedName("id_estado")
        var idEstado: String? = null,
        var cep: String? = null,
        @SerializedName("telefone_primario")
        var telefonePrimario: String? = null,
        @SerializedName("telefone_secundario")
        var telefoneSecundario: String? = null,
        var email: String? = null,
        @SerializedName("site_url")
        var siteURL: String? = null,
        @SerializedName("nome_logomarca")
        var nomeLogomarca: String? = null,
        @SerializedName("usuario_acesso")
        var usuarioAcesso: String? = null,
        @SerializedName("senha_acesso")
        var senhaAcesso: String? = null,
        @SerializedName("ip_ultimo_acesso")
        var ipUltimoAesso: String? = null,
        var latitude: String? = null,
        var longitude: String? = null,
        @SerializedName("status_maps")
        var statusMaps: String? = null,
        @SerializedName("key_maps")
        var keyMaps: String? = null,
        var distancia: String? = null,
        @SerializedName("cpf_cnpj")
        var cpfCnpj: String? = null,
        var prioridade: Int? = null,
        @SerializedName("sequencial_endereco")
        var sequencialEndereco: String? = null,
        @SerializedName("data_bloqueio")
        var dataBloqueio: Date? = null,
        @SerializedName("motivo_bloqueio")
        var motivoBloqueio: String? = null,
        @SerializedName("status_georef")
        var statusSocial: Int? = null,
        @SerializedName("razao_social")
        var razaoSocial: String? = null,
        @SerializedName("sigla_conselho_regional")
        var siglaConselhoRegional: String? = null,
        @SerializedName("uf_conselho_regional")
        var ufConselhoRegional: String? = null,
        @SerializedName("numero_conselho_regional")
        var numeroConselhoRegional: String? = null,
        var facebook: String? = null,
        var twitter: String? = null,
        var observacoes: String? = null,
        var acessibilidade: String? = null,
        @SerializedName("atend_24_horas")
        var atende24Horas: String? = null,
        @SerializedName("detalhe_acessibilidade")
        var detalheAcessibilidade: String? = null,
        @SerializedName("hash_endereco")
        var hashCode: String? = null,
        @SerializedName("nome_responsavel_tecnico")
        var nomeResponsavelTecnico: String? = null,
        @SerializedName("link_agenda_online")
        var linkAgendaOnline: String? = null,
        @SerializedName("secao_resultado")
        var secaoResultado: Int? = null,
        @SerializedName("regime_atendimento")
        var regimeAtendimento: String? = null,
        var empresa: String? = null,
        @SerializedName("cpf_cnpj_subst")
        var cpfCnpjSubstituto: String? = null,
        @SerializedName("id_especialidade_subst")
        var idEspecialidadeSubstituto: String? = null,
        @SerializedName("id_tipoprestador_subst")
        var idTipoPrestadorSubstituto: String? = null,
        @SerializedName("sequencial_endereco_subst")
        var sequencialEnderecoSubstituto: Int? = null,
        @SerializedName("tipo_estabelecimento")
        var tipoEstabelecimento: String? = null,
        @SerializedName("data_inicio_atendimento")
        var dataInicioAtendimento: Date? = null,
        @SerializedName("mensagem_alerta")
        var mensagemAlerta: String? = null,
        @SerializedName("cod_sub_especialidade")
        var codigoSubstitutoEspecialidade: String? = null,
        @SerializedName("descricao_especialidade")
        var descricaoEspecialidades: String? = null,
        @SerializedName("nome_cidade")
        var nomeCidade: String? = null,
        @SerializedName("descricao_tipo_prestador")
        var descricaoTipoPrestador: String? = null,
        @SerializedName("planos_que_atendem")
        var planos: List<String>? = null,
        @SerializedName("exibe_endereco")
        var exibeEndereco: String?
    )
}
