/*
 * Carries one provider record parsed from JSON by Gson, with each annotated property read from the
 * snake_case key in its @SerializedName and the rest from keys matching their own names.
 */
package br.com.lannevio.guia.descredenciados.repository.to

import com.google.gson.annotations.SerializedName

import java.util.Date

/**
 * All properties are nullable, so absent keys stay null; estado is filled from the id_estado key,
 * and exibeEndereco is kept as the raw String.
 */
data class Prestador (var id : String?,
                      var nome : String?,
                      @SerializedName("descricao_especialidade") var descricaoEspecialidade : String?,
                      var endereco : String?,
                      var numero : String?,
                      var complemento : String?,
                      var bairro : String?,
                      @SerializedName("nome_cidade") var nomeCidade : String?,
                      @SerializedName("id_estado") var estado : String?,
                      var cep : String?,
                      @SerializedName("telefone_primario") var telefonePrimario : String?,
                      @SerializedName("telefone_secundario") var telefoneSecundario : String?,
                      @SerializedName("data_bloqueio") var dataBloqueio : Date?,
                      @SerializedName("descricao_tipo_prestador") var descricaoTipoPrestador : String?,
                      @SerializedName("data_inicio_atendimento") var dataInicio : Date?,
                      @SerializedName("exibe_endereco") var exibeEndereco : String?)
