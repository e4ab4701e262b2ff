/*
 * Maps one JSON configuration object onto a flat holder that Jackson fills through the
 * @JsonProperty annotations, skipping keys it does not declare. Nearly every setting stays the raw
 * String from the payload, whether its key reads as a domain, screen text, numbered feature label,
 * switch, color or password rule, so whoever calls each getter interprets it. Four color getters
 * run Color.parseColor on a hex string, and three of them cache the result in an @JsonIgnore
 * Integer. The nested MenuDashboardWrapper and DashboardItem types carry the dashboard menu, where
 * an item whose tipo is "grupo" holds child items.
 */
package br.com.lannevio.to;

import android.graphics.Color;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Unknown keys in the payload are dropped instead of failing deserialization, so the server may
 * add keys without breaking loading. The flip side is that a typo in one of the annotation strings
 * below raises no error and leaves that field at its default: null for objects, 0 for int. This
 * annotation applies to this class only, not to the nested menu types at the end.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConfiguracaoTO {

    /**
     * Each labelfunc_N key holds the label text for feature number N. The numbers are neither
     * contiguous nor sorted, and the block continues further down, so search by key rather than by
     * position. Jackson writes the private field directly through the annotation, so no setter is
     * needed; exposing another N takes only a new annotated field and a getter.
     */
    @JsonProperty("labelfunc_18")
    private String labelfunc18;

    @JsonProperty("labelfunc_59")
    private String labelfunc59;

    @JsonProperty("labelfunc_57")
    private String labelfunc57;

    /**
     * The dominio* keys are camelCase, unlike most of the snake_case keys in this class. None of
     * these strings is checked, trimmed or normalised here. An absent key leaves null and any text
     * that arrives is returned as is, so callers that build addresses from them must cope with
     * null.
     */
    @JsonProperty("dominioReembolsoComprovante")
    private String dominioReembolsoComprovante;

    @JsonProperty("labelfunc_55")
    private String labelfunc55;

    @JsonProperty("labelfunc_56")
    private String labelfunc56;

    @JsonProperty("labelfunc_13")
    private String labelfunc13;

    @JsonProperty("labelfunc_10")
    private String labelfunc10;

    @JsonProperty("labelfunc_11")
    private String labelfunc11;

    @JsonProperty("labelfunc_76")
    private String labelfunc76;

    @JsonProperty("labelfunc_16")
    private String labelfunc16;

    @JsonProperty("labelfunc_14")
    private String labelfunc14;

    @JsonProperty("labelfunc_22")
    private String labelfunc22;

    @JsonProperty("labelfunc_21")
    private String labelfunc21;

    @JsonProperty("labelfunc_20")
    private String labelfunc20;

    @JsonProperty("labelfunc_24")
    private String labelfunc24;

    @JsonProperty("labelfunc_38")
    private String labelfunc38;

    @JsonProperty("labelfunc_39")
    private String labelfunc39;

    @JsonProperty("labelfunc_4")
    private String labelfunc4;

    @JsonProperty("labelfunc_5")
    private String labelfunc5;

    @JsonProperty("dominioReembolsoExtrato")
    private String dominioReembolsoExtrato;

    @JsonProperty("dominioDescredenciados")
    private String dominioDescredenciados;

    /**
     * Received as plain text and returned unchanged by its getter. Nothing in this class masks,
     * decodes or validates it, and like every other String here it is null when the payload omits
     * the key.
     */
    @JsonProperty("mosia_token_integracao_crm")
    private String mosiaTokenIntegracaoCrm;

    @JsonProperty("mosia_api_logout")
    private String mosiaApiLogout;

    /**
     * These two keys match their field names exactly, but the annotation is still what binds them.
     * Renaming the field is harmless, while editing the annotation string changes which JSON key
     * is read.
     */
    @JsonProperty("urlLoginNovoUsuario")
    private String urlLoginNovoUsuario;

    @JsonProperty("urlLoginEsqueciSenha")
    private String urlLoginEsqueciSenha;

    @JsonProperty("dominio")
    private String dominio;

    @JsonProperty("dominioAgendamento")
    private String dominioAgendamento;

    @JsonProperty("dominioArquivos")
    private String dominioArquivos;

    @JsonProperty("dominioMensageria")
    private String dominioMensageria;

    @JsonProperty("dominioMosia")
    private String dominioMosia;

    /**
     * The key mosia_web_url lands in a field named mosiaUrl. Several fields in this class do not
     * echo their key, so grep for the annotation string when tracing where a payload value ends
     * up.
     */
    @JsonProperty("mosia_web_url")
    private String mosiaUrl;

    @JsonProperty("mosia_token")
    private String mosiaToken;

    @JsonProperty("dominioReembolso")
    private String dominioReembolso;

    @JsonProperty("dominioReembolsoCms")
    private String dominioReembolsoCms;

    @JsonProperty("dominioReembolsoUpload")
    private String dominioReembolsoUpload;

    @JsonProperty("dominioCoparticipacao")
    private String dominioCoparticipacao;

    @JsonProperty("dominioCMS")
    private String dominioCMS;

    @JsonProperty("dominioLogin")
    private String dominioLogin;

    @JsonProperty("dominioAtualizarCadastro")
    private String dominioAtualizarCadastro;

    @JsonProperty("dominioCarteirinha")
    private String dominioCarteirinha;

    @JsonProperty("dominioBoleto")
    private String dominioBoleto;

    @JsonProperty("dominioUtilidades")
    private String dominioUtilidades;

    @JsonProperty("dominioDeclaracao")
    private String dominioDeclaracao;

    @JsonProperty("dominioCarteirinhaLayout")
    private String dominioCarteirinhaLayout;

    @JsonProperty("dominioTempoEspera")
    private String dominioTempoEspera;

    /**
     * Read from endereco_cep_url even though the field and its getter use the dominio prefix. Only
     * a change to the annotation string changes which key is read.
     */
    @JsonProperty("endereco_cep_url")
    private String dominioCep;

    @JsonProperty("dominioSegundaViaCartao")
    private String dominioSegundaViaCartao;

    /**
     * These identity and key strings come straight from the payload and are exposed only through
     * getters, with no default when the key is missing.
     */
    @JsonProperty("operadora")
    private String operadora;

    @JsonProperty("mshash")
    private String mshash;

    @JsonProperty("app_name")
    private String appName;

    @JsonProperty("chave_mestre")
    private String chaveMestre;

    @JsonProperty("google_api_key")
    private String googleApiKey;

    /**
     * Kept as text; which values select which style is decided wherever getStatusBarEstilo is
     * consumed, not in this class.
     */
    @JsonProperty("status_bar_estilo")
    private String statusBarEstilo;

    /**
     * A String, not a number, so any comparison against a running version must parse it first. A
     * non-numeric value surfaces only as an error at that later parse, not while the object is
     * loaded.
     */
    @JsonProperty("versao_minima_android")
    private String versaoMinimaAndroid;

    @JsonProperty("parse_app_id")
    private String parseAppId;

    @JsonProperty("parse_client_id")
    private String parseClientId;

    @JsonProperty("google_analytics_id")
    private String googleAnalyticsId;

    /**
     * Unlike its neighbours this is a primitive int, so a missing key leaves 0. A value that
     * Jackson cannot read as a number, such as "v2", rejects the whole payload rather than only
     * this field.
     */
    @JsonProperty("versao")
    private int versao;

    /**
     * The singular key funcionalidade feeds this plural field. The empty ArrayList initialiser
     * means a payload without the key still yields an empty list rather than null. For example,
     * "funcionalidade": [1, 4, 30] gives the list [1, 4, 30], so contains(30) is true and
     * contains(2) is false.
     */
    @JsonProperty("funcionalidade")
    private List<Integer> funcionalidades = new ArrayList<>();

    /**
     * The tx_* keys carry text settings. Each is null when absent, and this class never supplies a
     * fallback, so the consuming code decides what to show in that case.
     */
    @JsonProperty("tx_regiao_busca")
    private String txRegiaoBusca;

    @JsonProperty("tx_plano_busca")
    private String txPlanoBusca;

    @JsonProperty("tx_subplano_busca")
    private String txSubplanoBusca;

    @JsonProperty("tx_outros_planos_busca")
    private String txOutrosPlanosBusca;

    @JsonProperty("tx_tipoprestador_busca")
    private String txTipoprestadorBusca;

    @JsonProperty("tx_especialidade_busca")
    private String txEspecialidadeBusca;

    @JsonProperty("tx_nome_busca")
    private String txNomeBusca;

    @JsonProperty("tx_resultado_busca")
    private String txResultadoBusca;

    @JsonProperty("tx_nome_section_operadora")
    private String txNomeSectionOperadora;

    @JsonProperty("tx_texto_inicial_facebook")
    private String txTextoInicialFacebook;

    @JsonProperty("tx_texto_inicial_twitter")
    private String txTextoInicialTwitter;

    /**
     * Switches such as this one are Strings, not booleans. Jackson turns a scalar into its text,
     * so a JSON true arrives as "true" and a JSON 1 arrives as "1". Callers must compare against
     * the exact text the server sends, and null means the key was absent.
     */
    @JsonProperty("mostra_data_rede_credenciada")
    private String mostraDataRedeCredenciada;

    @JsonProperty("tx_ag_referencia")
    private String txAgReferencia;

    @JsonProperty("tx_ag_paciente")
    private String txAgPaciente;

    @JsonProperty("tx_ag_especialidade")
    private String txAgEspecialidade;

    @JsonProperty("tx_ag_local")
    private String txAgLocal;

    @JsonProperty("tx_ag_nome")
    private String txAgNome;

    @JsonProperty("tx_login_mensagem")
    private String txLoginMensagem;

    @JsonProperty("tx_meus_agendamentos")
    private String txMeusAgendamentos;

    @JsonProperty("tx_novo_agendamento")
    private String txNovoAgendamento;

    @JsonProperty("tx_login_texto_login")
    private String txLoginTextoLogin;

    /**
     * texto_login and tx_login_texto_login are separate keys read into separate fields. textoLogin
     * is one of the few fields with a public setter, so its loaded value may be replaced
     * afterwards.
     */
    @JsonProperty("texto_login")
    private String textoLogin;

    /**
     * The key tx_login_cabecalho_novousuario feeds a field named textoCabecalhoNovoUsuario; the
     * field prefix does not follow the key.
     */
    @JsonProperty("tx_login_cabecalho_novousuario")
    private String textoCabecalhoNovoUsuario;

    @JsonProperty("utiliza_filtro_padrao_coparticipacao")
    private String utilizaFiltroPadraoCoparticipacao;

    @JsonProperty("tx_redefinir_senha_mensagem")
    private String txRedefinirSenhaMensagem;

    @JsonProperty("tx_login_texto_senha")
    private String txLoginTextoSenha;

    @JsonProperty("email_suporte")
    private String emailSuporte;

    /**
     * This is the second block of labelfunc_N keys. Together with the first block and
     * labelfunc_76, these are the label numbers this class reads.
     */
    @JsonProperty("labelfunc_0")
    private String labelfunc0;

    @JsonProperty("labelfunc_1")
    private String labelfunc1;

    @JsonProperty("labelfunc_2")
    private String labelfunc2;

    @JsonProperty("labelfunc_3")
    private String labelfunc3;

    @JsonProperty("labelfunc_6")
    private String labelfunc6;

    @JsonProperty("labelfunc_7")
    private String labelfunc7;

    @JsonProperty("labelfunc_8")
    private String labelfunc8;

    @JsonProperty("labelfunc_9")
    private String labelfunc9;

    /**
     * The numbers 30 to 34, 49 to 53 and 61 to 63 here are the same thirteen numbers used by the
     * func_N_tipo_post, func_N_semlogin and func_N_url keys further down. Each of those numbers
     * therefore appears with a label, a post type, a no-login switch and a URL key.
     */
    @JsonProperty("labelfunc_30")
    private String labelfunc30;

    @JsonProperty("labelfunc_31")
    private String labelfunc31;

    @JsonProperty("labelfunc_32")
    private String labelfunc32;

    @JsonProperty("labelfunc_33")
    private String labelfunc33;

    @JsonProperty("labelfunc_34")
    private String labelfunc34;

    @JsonProperty("labelfunc_35")
    private String labelfunc35;

    @JsonProperty("labelfunc_36")
    private String labelfunc36;

    @JsonProperty("labelfunc_43")
    private String labelfunc43;

    @JsonProperty("labelfunc_46")
    private String labelfunc46;

    @JsonProperty("labelfunc_48")
    private String labelfunc48;

    @JsonProperty("labelfunc_50")
    private String labelfunc50;

    @JsonProperty("labelfunc_51")
    private String labelfunc51;

    @JsonProperty("labelfunc_52")
    private String labelfunc52;

    @JsonProperty("labelfunc_53")
    private String labelfunc53;

    @JsonProperty("labelfunc_61")
    private String labelfunc61;

    @JsonProperty("labelfunc_62")
    private String labelfunc62;

    @JsonProperty("labelfunc_63")
    private String labelfunc63;

    @JsonProperty("labelfunc_49")
    private String labelfunc49;

    /**
     * From here, several login texts are read from keys whose wording differs from the field name,
     * such as tx_login_texto_esqueci_senha into txEsqueciMinhaSenhaBotao. Trace these values by
     * their annotation string.
     */
    @JsonProperty("tx_login_texto_esqueci_senha")
    private String txEsqueciMinhaSenhaBotao;

    @JsonProperty("tx_login_titulo_esqueci_senha")
    private String txEsqueciMinhaSenhaTitulo;

    @JsonProperty("tx_login_titulo_trocar_senha")
    private String txTrocarSenhaTitulo;

    @JsonProperty("tx_login_titulo_resetar_senha")
    private String txResetarSenhaTitulo;

    @JsonProperty("tx_login_texto_trocar_senha")
    private String txTrocarSenhaBotao;

    @JsonProperty("tx_login_text_esqueci_cartao")
    private String txLoginEsqueciCartao;

    /**
     * These login switches are text like the others. Two of them have different names from their
     * keys: filtra_planos feeds utilizaFiltroPlanos, and login_recuperacao feeds
     * utilizaRecuparacaoSenha.
     */
    @JsonProperty("utiliza_login")
    private String utilizaLogin;

    @JsonProperty("filtra_planos")
    private String utilizaFiltroPlanos;

    @JsonProperty("utiliza_troca_senha")
    private String utilizaTrocaSenha;

    @JsonProperty("utiliza_resetar_senha")
    private String utilizaResetarSenha;

    @JsonProperty("login_recuperacao")
    private String utilizaRecuparacaoSenha;

    @JsonProperty("esconde_botao_lembrar_trocar_senha")
    private String escondeBotaoLembrarTrocarSenha;

    @JsonProperty("tx_login_titulo_novousuario")
    private String txCadastraUsuarioTitulo;

    @JsonProperty("tx_login_texto_novousuario")
    private String txCadastraUsuario;

    @JsonProperty("login_cadastra_novousuario")
    private String utilizaCadastroUsuario;

    @JsonProperty("login_recupera_cartao")
    private String utilizaRecuperaCartao;

    /**
     * This is the only nested object among the settings. It is null when the payload has no
     * menu_dashboard key; when present, its shape is given by MenuDashboardWrapper below.
     */
    @JsonProperty("menu_dashboard")
    private MenuDashboardWrapper menuDashboard;

    @JsonProperty("utiliza_secao_priorizacao_rede")
    private String utilizaSecaoPriorizacaoRede;

    @JsonProperty("utiliza_agrupamento_especialidade")
    private String utilizaAgrupamentoEspecalidade;

    @JsonProperty("utiliza_multi_operadora")
    private String utilizaMultiOperadora;

    @JsonProperty("boleto_download_link_estruturado")
    private String boletoDownloadLinkEstruturado;

    /**
     * Declared as a String, so the payload value must be JSON text even if that text itself
     * describes a list. Any splitting or decoding of it happens outside this class.
     */
    @JsonProperty("multi_operadora_array")
    private String multiOperadoraArray;

    @JsonProperty("multi_operadora_label")
    private String multiOperadoraLabel;

    @JsonProperty("utiliza_exportar_extrato_coparticipacao")
    private String utilizaExportarExtratoCoparticipacao;

    @JsonProperty("utiliza_exportar_extrato_utilizacao")
    private String utilizaExportarExtratoUtilizacao;

    @JsonProperty("tx_subespecialidade")
    private String txSubespecialidade;

    @JsonProperty("tx_titulo_recuperar_matricula")
    private String txTituloRecuperarMatricula;

    @JsonProperty("tx_label_recuperar_cartao")
    private String txLabelRecuperarCartao;

    @JsonProperty("tx_medicamento_obs")
    private String txMedicamentoObs;

    @JsonProperty("tx_orient_botao_emergencia")
    private String txOrientBotaoEmergencia;

    @JsonProperty("tx_titulo_emergencia")
    private String txTituloEmergencia;

    @JsonProperty("tx_subtitulo_emergencia")
    private String txSubtituloEmergencia;

    @JsonProperty("tx_titulo_alerta")
    private String txTituloAlerta;

    @JsonProperty("tx_botao_ligar_emergencia")
    private String txBotaoLigarEmergencia;

    @JsonProperty("tx_sub_titulo_revista_empty")
    private String txSubtituloRevistaEmpty;

    /**
     * The txt_detalhes_rede_* keys feed tx* fields with different wording: info becomes
     * txMaisInformacao, horario becomes txHorarioAtendimento, and so on.
     */
    @JsonProperty("txt_detalhes_rede_info")
    private String txMaisInformacao;

    @JsonProperty("utiliza_legenda_resultado")
    private String utilizaLegendaResultado;

    @JsonProperty("tx_titulo_legenda_qualificacao")
    private String txTituloLegendaQualificacao;

    @JsonProperty("txt_detalhes_rede_horario")
    private String txHorarioAtendimento;

    @JsonProperty("txt_detalhes_rede_equipe")
    private String txEquipeAtendimento;

    @JsonProperty("txt_detalhes_rede_especialidades")
    private String txOutrasEspecialidades;

    /**
     * The mostra_* keys here feed fields named utiliza*, so the field prefix does not tell which
     * key was read.
     */
    @JsonProperty("mostra_endereco_especialidade")
    private String utilizaEnderecoEspecialidade;

    @JsonProperty("mostra_email_prestador")
    private String utilizaEmailPrestador;

    @JsonProperty("trocar_senha_login_obrigatorio")
    private String trocarSenhaLoginObrigatorio;

    @JsonProperty("tx_trocar_senha_login")
    private String txTrocarSenhaLogin;

    /**
     * The key is plural and the field singular; the message text shown with it comes from the
     * separate key tx_bloqueia_mensagem.
     */
    @JsonProperty("bloqueia_funcionalidades")
    private String bloqueiaFuncionalidade;

    @JsonProperty("tx_bloqueia_mensagem")
    private String txBloqueiaMensagem;

    /**
     * Both demo values are ordinary Strings with getters and get no special handling in this
     * class.
     */
    @JsonProperty("demo_usr")
    private String demoUsr;

    @JsonProperty("demo_psw")
    private String demoPsw;

    /**
     * Color string for the dashboard labels, parsed lazily by getFontColorLabelDashboardAsInt into
     * the cache field just below. It must be in a form Color.parseColor accepts, such as #RRGGBB,
     * #AARRGGBB or a color name it knows. Its format is not checked at load time.
     */
    @JsonProperty("cor_func_label")
    private String fontColorLabelDashboard;

    @JsonIgnore
    private Integer fontColorLabelDashboardAsInt;

    /**
     * Unlike the other parsed colors, this one has no cache; getBackgroundColorCarteirinhaInteger
     * parses it on every call.
     */
    @JsonProperty("cor_carteirinhabg")
    private String backgroundCarteirinha;

    /**
     * The key cor_link_acao is the source of fontColorTheme and, through getFontColorThemeInteger,
     * of the cached fontColorThemeInteger.
     */
    @JsonProperty("cor_link_acao")
    private String fontColorTheme;

    /**
     * This color and the next are only returned as Strings, so callers parse them themselves. The
     * key cor_tint feeds fontColorTituloAbaActionbar.
     */
    @JsonProperty("cor_navbar_texto")
    private String fontColorTituloActionbar;

    @JsonProperty("cor_tint")
    private String fontColorTituloAbaActionbar;

    /**
     * Cache for fontColorTheme, filled by the first getFontColorThemeInteger call that finds a
     * non-null source.
     */
    @JsonIgnore
    private Integer fontColorThemeInteger;

    /**
     * Source for the cancel-button color. When it is absent,
     * getFontColorButtonCancelarAgendamentoInteger falls back to a built-in color rather than
     * returning null.
     */
    @JsonProperty("cor_botao_cancelar_agendamento")
    private String fontColorBotaoCancelarAgendamento;

    /**
     * Filled only by getFontColorButtonCancelarAgendamentoInteger. The plain getter
     * getFontColorBotaoCancelarAgendamentoAsInt returns this field as is, so it reads null until
     * the computing method has run once.
     */
    @JsonIgnore
    private Integer fontColorBotaoCancelarAgendamentoAsInt;

    @JsonProperty("tx_componente_cadastral_informacao_cliente")
    private String txComponenteCadastralInformacaoCliente;

    @JsonProperty("tx_componente_cadastral_informacao_cliente_cliente")
    private String txComponenteCadastralCliente;

    @JsonProperty("login_mascara")
    private String loginMascara;
    @JsonProperty("exibe_logo_mobile_saude")
    private String exibeLogoLanneVio;

    @JsonProperty("login_obrigatorio")
    private String loginObrigatorio;

    @JsonProperty("baixar_pdf_autorizacao")
    private String utilizaBaixarGuiaAutorizacao;

    /**
     * The carterinha_* keys are spelled as they stand in the payload. All four values in this
     * group arrive and leave as raw Strings.
     */
    @JsonProperty("carterinha_mascara_frente")
    private String carterinhaMascaraFrente;

    @JsonProperty("carterinha_mascara_verso")
    private String carterinhaMascaraVerso;

    @JsonProperty("carterinha_numero_mascara")
    private String carterinhaNumeroMascara;
    @JsonProperty("carterinha_numero_campo")
    private String carterinhaNumeroCampo;


    /**
     * The login_obrigatorio_* background and color settings are returned as unparsed Strings,
     * unlike the cached colors. A caller that needs a color int must run Color.parseColor itself,
     * which throws IllegalArgumentException on text it does not recognise.
     */
    @JsonProperty("login_obrigatorio_bg")
    private String loginObrigatorioBg;
    @JsonProperty("login_obrigatorio_bg_primeiro_acesso")
    private String loginObrigatorioBgPrimeiroAcesso;
    @JsonProperty("login_obrigatorio_bg_visitante")
    private String loginObrigatorioBgVisitante;

    @JsonProperty("login_obrigatorio_cor_tx_botao")
    private String loginObrigatorioCorTxBotao;
    @JsonProperty("login_obrigatorio_cor_esqueci_senha")
    private String loginObrigatorioCorEsqueciSenha;
    @JsonProperty("login_obrigatorio_cor_esqueci_cartao")
    private String loginObrigatorioCorEsqueciCartao;
    @JsonProperty("login_obrigatorio_cor_primeiro_acesso")
    private String loginObrigatorioCorPrimeiroAcesso;
    @JsonProperty("login_obrigatorio_cor_visitante")
    private String loginObrigatorioCorVisitante;
    @JsonProperty("login_obrigatorio_cor_disclaimer")
    private String loginObrigatorioCorDisclaimer;

    @JsonProperty("login_obrigatorio_tx_disclaimer")
    private String loginObrigatorioTxDisclaimer;
    @JsonProperty("login_obrigatorio_tx_visitante")
    private String loginObrigatorioTxVisitante;

    /**
     * Both of these switches are plain text that callers compare themselves. The key
     * login_maiusculas_minusculas feeds loginMaiusculasMinusculas.
     */
    @JsonProperty("login_obrigatorio_habilitar_visitante")
    private String loginObrigatorioHabilitarVisitante;
    @JsonProperty("login_maiusculas_minusculas")
    private String loginMaiusculasMinusculas;
    @JsonProperty("tx_componente_cadastral_anexo")
    private String labelAnexoComponenteCadastral;

    /**
     * Label texts read from keys whose prefixes differ from the field names, for example
     * label_data_detalhe_reembolso into labelDataPagamentoReembolso.
     */
    @JsonProperty("tx_coparticipacao_label_datapagamento")
    private String labelCoparticipacaoDataPagamento;
    @JsonProperty("label_data_detalhe_reembolso")
    private String labelDataPagamentoReembolso;

    @JsonProperty("componente_cadastral_url_anexo")
    private String urlAnexoComponenteCadastral;

    @JsonProperty("tx_coparticipacao_titulo_competencia")
    private String textoCoparticipacaoTituloCompetencia;

    /**
     * Tab switches for two screens, kept as text like every other switch here.
     */
    @JsonProperty("utiliza_aba_coparticipacao")
    private String utilizaAbaCoparticipacao;

    @JsonProperty("utiliza_aba_utilizacao")
    private String utilizaAbaUtilizacao;

    /**
     * The prestador_info_* keys feed fields prefixed utiliza, and their getters keep that prefix,
     * for example getUtilizaHorarioAtendimento.
     */
    @JsonProperty("prestador_info_horario")
    private String utilizaHorarioAtendimento;

    @JsonProperty("prestador_info_equipe")
    private String utilizaEquipeAtendimento;

    @JsonProperty("prestador_info_especialidades")
    private String utilizaInfoEspecialidades;

    @JsonProperty("prestador_info_outros_planos")
    private String utilizaInfoOutrosPlanos;

    @JsonProperty("prestador_info_mais_informacoes")
    private String utilizaInfoMaisInformacoes;

    @JsonProperty("utiliza_comprovante_boleto")
    private String utilizaComprovanteBoleto;

    @JsonProperty("exibe_linha_digitavel_boleto")
    private String exibeLinhaDigitavelBoleto;

    /**
     * Read from the key utiliza_pinss into utilizaComponenteCadastral;
     * getUtilizaComponenteCadastral is the accessor for it.
     */
    @JsonProperty("utiliza_pinss")
    private String utilizaComponenteCadastral;

    @JsonProperty("utiliza_extrato_dentro_boleto")
    private String utilizaExtratoDentroBoleto;

    @JsonProperty("label_2_via_boleto")
    private String label2ViaBoleto;

    @JsonProperty("label_extrato_boleto")
    private String labelExtratoBoleto;

    @JsonProperty("label_comprovante_boleto")
    private String labelComprovanteBoleto;

    @JsonProperty("utiliza_biometria_facial")
    private String utilizaBiometriaFacial;

    @JsonProperty("dominioBiometriaFacial")
    private String dominioBiometriaFacial;

    /**
     * Login input switches. The key login_somente_numero feeds utilizaSomenteNumeroNoLogin. Like
     * every switch here, neither value is interpreted in this class.
     */
    @JsonProperty("remove_mascara_envio_login")
    private String removeMascaraEnvioLogin;

    @JsonProperty("login_somente_numero")
    private String utilizaSomenteNumeroNoLogin;

    @JsonProperty("campo_login_epharma")
    private String campoLoginEPharma;

    @JsonProperty("campo_senha_epharma")
    private String campoSenhaEPharma;

    /**
     * Four related terms-of-use keys: a switch, a checkbox label, a link label and a URL. All are
     * Strings, and none is validated.
     */
    @JsonProperty("utiliza_termo_de_uso")
    private String utilizaTermoDeUso;
    @JsonProperty("label_check_termo_de_uso")
    private String labelCheckTermoDeUso;
    @JsonProperty("label_link_termo_de_uso")
    private String labelLinkTermoDeUso;
    @JsonProperty("termo_de_uso_url")
    private String urlTermoDeUso;

    /**
     * The coparticipacao_* and exibir_valor_* keys feed fields named utilizaValor*, so the field
     * names do not repeat the keys.
     */
    @JsonProperty("coparticipacao_total_secao")
    private String utilizaValorHeaderCoparticipacao;

    @JsonProperty("exibir_valor_item_coparticipacao")
    private String utilizaValorItemCoparticipacao;

    @JsonProperty("coparticipacao_total_servico")
    private String utilizaValorServicoHeaderCoparticipacao;

    @JsonProperty("coparticipacao_rodape_total_servico")
    private String utilizaValorServicoRodapeCoparticipacao;

    /**
     * Scheduling switches. Here too the keys begin with agendamento while the fields begin with
     * utiliza.
     */
    @JsonProperty("agendamento_concluir_fecha_tela")
    private String utilizaFechaTelaConcluirAgendamento;

    @JsonProperty("exibe_protocolo_reembolso")
    private String exibeProtocoloReembolso;

    @JsonProperty("agendamento_utiliza_ws_paciente")
    private String utilizaWSPacienteAgendamento;

    @JsonProperty("func_30_numero")
    private String telefoneEmergenciaAmafresp;

    @JsonProperty("tx_numero_emergencia")
    private String txNumeroEmergencia;

    /**
     * The func_N_tipo_post keys are numbered by feature, but the fields count up from 1. The
     * mapping is 30→Extra1, 31→Extra2, 32→Extra3, 33→Extra4, 34→Extra5, 49→Extra6, 50→Extra7,
     * 51→Extra8, 52→Extra9, 53→Extra10, 61→Extra11, 62→Extra12 and 63→Extra13. For example, Extra6
     * holds func_49_tipo_post, not func_6.
     */
    @JsonProperty("func_30_tipo_post")
    private String funcionalidadeExtra1TipoPost;

    @JsonProperty("func_31_tipo_post")
    private String funcionalidadeExtra2TipoPost;

    @JsonProperty("func_32_tipo_post")
    private String funcionalidadeExtra3TipoPost;

    @JsonProperty("func_33_tipo_post")
    private String funcionalidadeExtra4TipoPost;

    @JsonProperty("func_34_tipo_post")
    private String funcionalidadeExtra5TipoPost;

    @JsonProperty("func_49_tipo_post")
    private String funcionalidadeExtra6TipoPost;

    @JsonProperty("func_50_tipo_post")
    private String funcionalidadeExtra7TipoPost;

    @JsonProperty("func_51_tipo_post")
    private String funcionalidadeExtra8TipoPost;

    @JsonProperty("func_52_tipo_post")
    private String funcionalidadeExtra9TipoPost;

    @JsonProperty("func_53_tipo_post")
    private String funcionalidadeExtra10TipoPost;

    @JsonProperty("func_61_tipo_post")
    private String funcionalidadeExtra11TipoPost;

    @JsonProperty("func_62_tipo_post")
    private String funcionalidadeExtra12TipoPost;

    @JsonProperty("func_63_tipo_post")
    private String funcionalidadeExtra13TipoPost;

    @JsonProperty("utiliza_extrato_reembolso")
    private String utilizaExtratoReembolso;

    /**
     * These rede_* and tx_rede_* values are Strings passed through unchanged by their getters.
     */
    @JsonProperty("rede_link_web")
    private String redeLinkWeb;
    @JsonProperty("rede_package")
    private String redePackage;
    @JsonProperty("rede_googleplay")
    private String redeGooglePlay;

    @JsonProperty("tx_rede_apresentacao")
    private String txRedeApresentacao;
    @JsonProperty("tx_rede_label_button")
    private String txRedeLabelButton;

    @JsonProperty("tx_footer_parametros_rede_credenciada")
    private String txFooterParametrosRedeCredenciada;

    /**
     * Here the field suffix repeats the key number directly, so naoUtilizaLoginFunc49 holds
     * func_49_semlogin; there is no renumbering as in the tipo_post fields.
     */
    @JsonProperty("func_30_semlogin")
    private String naoUtilizaLoginFunc30;

    @JsonProperty("func_31_semlogin")
    private String naoUtilizaLoginFunc31;

    @JsonProperty("func_32_semlogin")
    private String naoUtilizaLoginFunc32;

    @JsonProperty("func_33_semlogin")
    private String naoUtilizaLoginFunc33;

    @JsonProperty("func_34_semlogin")
    private String naoUtilizaLoginFunc34;

    @JsonProperty("func_49_semlogin")
    private String naoUtilizaLoginFunc49;

    @JsonProperty("func_50_semlogin")
    private String naoUtilizaLoginFunc50;

    @JsonProperty("func_51_semlogin")
    private String naoUtilizaLoginFunc51;

    @JsonProperty("func_52_semlogin")
    private String naoUtilizaLoginFunc52;

    @JsonProperty("func_53_semlogin")
    private String naoUtilizaLoginFunc53;

    @JsonProperty("func_61_semlogin")
    private String naoUtilizaLoginFunc61;

    @JsonProperty("func_62_semlogin")
    private String naoUtilizaLoginFunc62;

    @JsonProperty("func_63_semlogin")
    private String naoUtilizaLoginFunc63;

    /**
     * Card token settings, including duration, length and seed, arrive as Strings. Callers that
     * need numbers parse them, so a bad value shows up there rather than during loading.
     */
    @JsonProperty("cartao_unimed_utiliza_token")
    private String cartaoUnimedUtilizaToken;

    @JsonProperty("cartao_unimed_token_duracao")
    private String cartaoUnimedTokenDuracao;

    @JsonProperty("cartao_unimed_token_tamanho")
    private String cartaoUnimedTokenTamanho;

    @JsonProperty("cartao_unimed_token_seed")
    private String cartaoUnimedTokenSeed;

    /**
     * As with the semlogin fields, the suffix equals the key number: urlFunc61 holds func_61_url.
     */
    @JsonProperty("func_30_url")
    private String urlFunc30;

    @JsonProperty("func_31_url")
    private String urlFunc31;

    @JsonProperty("func_32_url")
    private String urlFunc32;

    @JsonProperty("func_33_url")
    private String urlFunc33;

    @JsonProperty("func_34_url")
    private String urlFunc34;

    @JsonProperty("func_49_url")
    private String urlFunc49;

    @JsonProperty("func_50_url")
    private String urlFunc50;

    @JsonProperty("func_51_url")
    private String urlFunc51;

    @JsonProperty("func_52_url")
    private String urlFunc52;

    @JsonProperty("func_53_url")
    private String urlFunc53;

    @JsonProperty("func_61_url")
    private String urlFunc61;

    @JsonProperty("func_62_url")
    private String urlFunc62;

    @JsonProperty("func_63_url")
    private String urlFunc63;

    /**
     * Section titles kept as plain text.
     */
    @JsonProperty("tx_secao_meusplanos")
    private String txSecaoMeusPlanos;
    @JsonProperty("tx_secao_outrosplanos")
    private String txSecaoOutrosPlanos;
    /**
     * A text switch, read like the others. The key recuperacao_senha_cpf_nascimento matches its
     * field name.
     */
    @JsonProperty("recuperacao_senha_cpf_nascimento")
    private String recuperacaoSenhaCpfNascimento;

    /**
     * The first of five extra_url_param keys; params 2 to 5 are declared further down, and all are
     * Strings.
     */
    @JsonProperty("extra_url_param1")
    private String extraUrlParam1;

    @JsonProperty("tx_prestador_agendamento_tela_vazia_texto")
    private String txEmptyLabelPrestador;

    @JsonProperty("tx_alarme_tela_vazia_texto")
    private String txEmptyLabelAlarme;

    @JsonProperty("tx_alarme_tela_vazia_titulo")
    private String txEmptyTituloAlarme;

    /**
     * The password rule settings are Strings, including tamanho_maximo_senha and
     * tamanho_minimo_senha. Nothing in this class turns them into numbers or checks that the
     * minimum does not exceed the maximum, so whoever reads them must do both.
     */
    @JsonProperty("valida_letra_maiuscula_senha")
    private String validaLetraMaiusculaSenha;

    @JsonProperty("valida_numero_senha")
    private String validaNumeroSenha;

    @JsonProperty("valida_letra_minuscula_senha")
    private String validaLetraMinusculaSenha;

    @JsonProperty("valida_caracter_especial_senha")
    private String validaCaracterEspecialSenha;

    @JsonProperty("tamanho_maximo_senha")
    private String tamanhoMaximoSenha;

    @JsonProperty("tamanho_minimo_senha")
    private String tamanhoMinimoSenha;

    @JsonProperty("cadastro_valida_senha_especial")
    private String cadastroValidaSenhaEspecial;

    /**
     * Scheduling texts. Several of their getters drop the tx prefix, for example
     * getConfirmacaoAgendamento returns txConfirmacaoAgendamento.
     */
    @JsonProperty("tx_confirmacao_agendamento")
    private String txConfirmacaoAgendamento;

    @JsonProperty("tx_agendamento_confirmacao_dados")
    private String txAgendamentoConfirmacaoDados;

    @JsonProperty("tx_agendamento_empty_view")
    private String txAgendamentoEmptyView;

    @JsonProperty("tx_agendamento_sucesso")
    private String txAgendamentoSucesso;

    @JsonProperty("tx_titulo_info_agendamento")
    private String txTituloInfoAgendamento;

    @JsonProperty("tx_cancela_agendamento_btn")
    private String txCancelaAgendamentoBtn;

    @JsonProperty("txt_titulo_confirmar_dados_agendamento")
    private String txtTituloConfirmarDadosAgendamento;

    @JsonProperty("tx_nao_aceito_lgpd_mobile_saude")
    private String txNaoAceitoLgpdLanneVio;

    @JsonProperty("inbox_mostra_filtro_mensagem_direta")
    private String utilizaFiltraMensagemDiretaInbox;

    @JsonProperty("mostra_botao_limpar")
    private String utilizaBotaoLimpar;

    /**
     * The HTML is stored verbatim from the sobre_html key and returned as is.
     */
    @JsonProperty("sobre_html")
    private String htmlSobre;

    @JsonProperty("oculta_secao_sem_registros_resultado_guia")
    private String ocultaSecaoSemRegistrosResultadoGuia;

    /**
     * There are two relogin period keys, realizar_relogin_a_cada and
     * realizar_relogin_a_cada_em_minutos, and both are Strings. Their getters are named
     * getPeriodoRelogin and getPeriodoReloginMinutos, dropping the Obrigatorio of the field names.
     */
    @JsonProperty("realizar_relogin_a_cada")
    private String periodoReloginObrigatorio;
    @JsonProperty("realizar_relogin_a_cada_em_minutos")
    private String periodoReloginObrigatorioMinutos;

    @JsonProperty("atualizacao_cadastral_requer_relogin")
    private String atualizacaoCadastralRequerRelogin;

    /**
     * A date kept as text; this class fixes no format for it and does not parse it.
     */
    @JsonProperty("data_minima_relogin_obrigatorio")
    private String dataMinimaReloginObrigatorio;

    @JsonProperty("texto_tabela_referencia_copart")
    private String txTabelaReferencialValores;

    @JsonProperty("link_tabela_referencia_copart")
    private String urlTabelaReferencialValores;

    @JsonProperty("exibe_busca_avancada_guia")
    private String exibeBuscaAvancadaGuia;

    @JsonProperty("forcar_abrir_chrome")
    private String forcaAbrirChrome;

    @JsonProperty("tx_coparticipacao_tela_vazia_texto")
    private String txEmptyLabelCoparticipacao;

    @JsonProperty("tx_prescricao_tela_vazia_texto")
    private String txEmptyLabelPrescricao;

    @JsonProperty("tx_prescricao_tela_vazia_titulo")
    private String txEmptyTituloPrescricao;

    @JsonProperty("tx_declaracao_tela_vazia_texto")
    private String txEmptyLabelDeclaracao;

    @JsonProperty("utiliza_historico_reembolso")
    private String utilizaHistoricoReembolso;

    /**
     * An Integer, so a missing key yields null, not 0. Unboxing the getter's result into an int at
     * a call site throws NullPointerException when the payload omitted it.
     */
    @JsonProperty("coparticipacao_ano_limite_extrato")
    private Integer coparticipacaoAnoLimiteExtrato;

    @JsonProperty("utiliza_coparticipacao_rn389")
    private String utilizaCoparticipacaoRn389;

    @JsonProperty("dominioAutorizacao")
    private String dominioAutorizacao;

    /**
     * The contract selection switch, title and description are Strings; the description field is
     * spelled descricaoSelecaoContato as it stands.
     */
    @JsonProperty("utiliza_selecao_contratos")
    private String utilizaSelecaoContrato;

    @JsonProperty("dominioSolicitacaoAutorizacao")
    private String dominioSolicitacaoAutorizacao;

    @JsonProperty("tx_contrato_selecao_titulo")
    private String tituloSelecaoContrato;

    @JsonProperty("tx_contrato_selecao_descricao")
    private String descricaoSelecaoContato;

    @JsonProperty("rede_descredenciada_url")
    private String urlRedeDescredenciada;

    /**
     * The card token switch and its duration, length and algorithm arrive as Strings, like the
     * earlier token group.
     */
    @JsonProperty("ativa_token_cartao_virtual")
    private String ativaTokenCartaoVirtual;

    @JsonProperty("cartao_token_duracao")
    private String cartaoTokenDuracao;

    @JsonProperty("cartao_token_tamanho")
    private String cartaoTokenTamanho;

    @JsonProperty("cartao_token_algorithm")
    private String cartaoTokenAlgorithm;

    @JsonProperty("cartao_unimed_algorithm")
    private String cartaoUnimedAlgorithm;

    @JsonProperty("cartao_token_disclaimer_offline")
    private String cartaoTokenDisclaimeOffline;

    /**
     * More dominio* keys, read the same way as the first group: unchecked text, null when absent.
     */
    @JsonProperty("dominioUrls")
    private String dominioUrls;

    @JsonProperty("dominioBeep")
    private String dominioBeep;

    @JsonProperty("agendamento_online_nome_telefone_obrigatorio")
    private String agendamentoOnlineNomeTelefoneObrigatorio;

    @JsonProperty("amazon_bucket")
    private String amazonBucket;

    /**
     * The carteirinha_qrcode_* keys feed campoQrCode and campoQrCodeFormato. Both are raw text,
     * and nothing here builds a code from them.
     */
    @JsonProperty("carteirinha_qrcode_campos_login")
    private String campoQrCode;

    @JsonProperty("carteirinha_qrcode_formato")
    private String campoQrCodeFormato;

    @JsonProperty("dominioEmergencia")
    private String dominioEmergencia;

    @JsonProperty("dominioExtratoReembolso")
    private String dominioExtratoReembolso;

    /**
     * The key read here does not begin with dominio, unlike the field name, so search the payload
     * by the annotation string.
     */
    @JsonProperty("hub_cassi_url_jwt")
    private String dominioGerarToken;

    @JsonProperty("dominioLgpdEspecifico")
    private String dominioLgpdEspecifico;

    @JsonProperty("dominioLgpdEspecificoGrupos")
    private String dominioLgpdEspecificoGrupos;

    @JsonProperty("exibe_atalho_contato_pinss")
    private String exibeAtalhoContatoPinss;

    @JsonProperty("exibe_login_overlay")
    private String exibeLoginOverlay;

    @JsonProperty("exibe_rodape_listagem_boleto")
    private String exibeRodapeListagemBoleto;

    @JsonProperty("extra_url_param2")
    private String extraUrlParam2;

    @JsonProperty("extra_url_param3")
    private String extraUrlParam3;

    @JsonProperty("extra_url_param4")
    private String extraUrlParam4;

    @JsonProperty("extra_url_param5")
    private String extraUrlParam5;

    /**
     * The key inverter_segmented_coparticipacao feeds inverterAbasCoparticipacao, which is a text
     * switch like the others.
     */
    @JsonProperty("inverter_segmented_coparticipacao")
    private String inverterAbasCoparticipacao;

    @JsonProperty("label_ajuda_critica")
    private String labelAjudaCritica;

    @JsonProperty("label_checkbox_termos_uso_geral")
    private String labelCheckboxTermosUsoGeral;

    @JsonProperty("label_detalhe_boleto")
    private String labelDetalheBoleto;

    /**
     * The tx_convite_login_inbox_* keys feed fields prefixed label, a different prefix from the
     * key's.
     */
    @JsonProperty("tx_convite_login_inbox_texto")
    private String labelTextoConvite;

    @JsonProperty("tx_convite_login_inbox_titulo")
    private String labelTituloConvite;

    @JsonProperty("local_agendamento_obrigatorio")
    private String localAgendamentoObrigatorio;

    @JsonProperty("login_obrigatorio_cor_check_termo_uso")
    private String loginObrigatorioCorCheckTermoUso;

    @JsonProperty("login_obrigatorio_cor_input")
    private String loginObrigatorioCorInput;

    @JsonProperty("login_obrigatorio_cor_tx_input")
    private String loginObrigatorioCorTxInput;

    @JsonProperty("login_obrigatorio_cor_label_termo_uso")
    private String loginObrigatorioCorTxTermoUso;

    @JsonProperty("mosia_poolid")
    private String mosiaPoolId;

    @JsonProperty("ocultar_numero_contrato_benef")
    private String ocultarNumeroContratoBenef;

    @JsonProperty("atualizacao_cadastral_seleciona_beneficiario")
    private String permiteSelecaoBeneficiarioAtualizacaoCadastral;

    /**
     * A number of seconds carried as a String; any numeric use needs parsing by the caller.
     */
    @JsonProperty("tempo_segundos_verif_lgpd_especif")
    private String tempoSegVerifLgpdEspecif;

    @JsonProperty("txt_botao_login")
    private String txtBotaoLogin;

    @JsonProperty("txt_botoes_telas_recuperar_senha_cadastro")
    private String txtBotoesTelasRecuperarSenhaCadastro;

    @JsonProperty("tx_orientativo_rodape_mobile_saude_lgpd")
    private String txtOrientativoRodapeLanneVioLgpd;

    @JsonProperty("txt_relatar_erro_email_termos_uso_geral")
    private String txtRelatarErroEmailTermosUsoGeral;

    @JsonProperty("txt_titulo_botao_termos_uso_geral")
    private String txtTituloBotaoTermosUsoInconsistencia;

    @JsonProperty("dominioResultadoExame")
    private String urlDominioResultadoExame;

    @JsonProperty("url_mobile_saude_lgpd")
    private String urlLanneVioLgpd;

    @JsonProperty("url_pagina_termos_uso_geral")
    private String urlPaginaTermosUsoGeral;

    /**
     * These two are primitive ints, unlike the String switches: a missing key reads 0, and callers
     * compare numbers. Their accessors further down omit the get prefix.
     */
    @JsonProperty("utiliza_exames_laboratoriais")
    private int utilizaExamesLaboratoriais;

    @JsonProperty("utiliza_exames_por_imagem")
    private int utilizaExamesPorImagem;

    @JsonProperty("utiliza_extrato_boleto")
    private String utilizaExtratoBoleto;

    @JsonProperty("utiliza_mobile_saude_lgpd")
    private String utilizaLanneVioLgpd;

    /**
     * This accessor pair sits above the field it wraps, which Java allows. The setter lets code
     * replace the value after loading.
     */
    public String getCarteirinhaValidadeDiaria() {
        return carteirinhaValidadeDiaria;
    }

    public void setCarteirinhaValidadeDiaria(String carteirinhaValidadeDiaria) {
        this.carteirinhaValidadeDiaria = carteirinhaValidadeDiaria;
    }

    /**
     * Read from carteirinha_validade_diaria; null when the key is absent.
     */
    @JsonProperty("carteirinha_validade_diaria")
    private String carteirinhaValidadeDiaria;


    /**
     * Lazily turns fontColorTheme into an Android color int. The first call with a non-null source
     * parses and caches the result, and later calls skip the parse. For example, with "#336699"
     * the first call stores and returns 0xFF336699, because parseColor adds full alpha to
     * six-digit input. Without a source it returns null on every call. An unparseable source
     * throws IllegalArgumentException on every call, because the cache is assigned only after a
     * successful parse.
     */
    public Integer getFontColorThemeInteger() {
        if (fontColorThemeInteger == null && fontColorTheme != null) {
            fontColorThemeInteger = Color.parseColor(fontColorTheme);
        }
        return fontColorThemeInteger;
    }

    /**
     * Uses the same lazy caching but never returns null. When the payload has no
     * cor_botao_cancelar_agendamento, the built-in "#D31117" is parsed instead, giving 0xFFD31117.
     * A first call also fills the cache that getFontColorBotaoCancelarAgendamentoAsInt reads.
     */
    public Integer getFontColorButtonCancelarAgendamentoInteger() {
        if (fontColorBotaoCancelarAgendamentoAsInt == null) {
            if (fontColorBotaoCancelarAgendamento != null) {
                fontColorBotaoCancelarAgendamentoAsInt = Color.parseColor(fontColorBotaoCancelarAgendamento);
            } else {
                // This built-in color is used only when the source key is absent. Whatever is
                // cached first stays for the life of the object.
                fontColorBotaoCancelarAgendamentoAsInt = Color.parseColor("#D31117");
            }
        }
        return fontColorBotaoCancelarAgendamentoAsInt;
    }

    /**
     * Parses on every call and caches nothing, so repeated calls repeat the work; returns null
     * when the key is absent. For example, "#80FFFFFF" gives 0x80FFFFFF, keeping the given alpha.
     * Unparseable text throws IllegalArgumentException.
     */
    public Integer getBackgroundColorCarteirinhaInteger(){
        if (backgroundCarteirinha != null) {
            return Color.parseColor(backgroundCarteirinha);
        }
        return null;
    }

    /**
     * Parses cor_func_label lazily, with the same cache rules as getFontColorThemeInteger: null
     * without a source, and cached after the first successful parse.
     */
    public Integer getFontColorLabelDashboardAsInt() {
        if (fontColorLabelDashboardAsInt == null && fontColorLabelDashboard != null) {
            fontColorLabelDashboardAsInt = Color.parseColor(fontColorLabelDashboard);
        }
        return fontColorLabelDashboardAsInt;
    }

    /**
     * May return null when the key was absent; see the field.
     */
    public Integer getCoparticipacaoAnoLimiteExtrato() {
        return coparticipacaoAnoLimiteExtrato;
    }

    /**
     * Returns 0 when the payload had no versao key.
     */
    public int getVersao() {
        return versao;
    }

    /**
     * @return the dominio
     */
    public String getDominio() {
        return dominio;
    }

    /**
     * @return the dominioAgendamento
     */
    public String getDominioAgendamento() {
        return dominioAgendamento;
    }

    /**
     * Apart from the int and list accessors, the getters from here down return the stored field
     * unchanged, with no copy, trim, default or parse. A missing key therefore reaches the caller
     * as null.
     */
    public String getDominioArquivos() {
        return dominioArquivos;
    }

    public String getDominioMensageria() {
        return dominioMensageria;
    }

    public String getDominioMosia() {
        return dominioMosia;
    }

    public String getDominioReembolso() {
        return dominioReembolso;
    }

    public String getDominioReembolsoUpload() {
        return dominioReembolsoUpload;
    }

    public String getDominioCoparticipacao() {
        return dominioCoparticipacao;
    }

    public String getDominioCMS() {
        return dominioCMS;
    }

    public String getDominioLogin() {
        return dominioLogin;
    }

    public String getDominioAtualizarCadastro() {
        return dominioAtualizarCadastro;
    }

    public String getDominioCarteirinha() {
        return dominioCarteirinha;
    }

    public String getDominioBoleto() {
        return dominioBoleto;
    }

    public String getDominioUtilidades() {
        return dominioUtilidades;
    }

    public String getDominioDeclaracao() {
        return dominioDeclaracao;
    }

    public String getDominioCarteirinhaLayout() {
        return dominioCarteirinhaLayout;
    }

    public String getDominioTempoEspera() {
        return dominioTempoEspera;
    }

    public String getDominioCep() {
        return dominioCep;
    }

    public String getDominioSegundaViaCartao() {
        return dominioSegundaViaCartao;
    }

    /**
     * @return the operadora
     */
    public String getOperadora() {
        return operadora;
    }

    /**
     * @return the chaveMestre
     */
    public String getChaveMestre() {
        return chaveMestre;
    }

    /**
     * @return the appName
     */
    public String getAppName() {
        return appName;
    }

    /**
     * @return the googleApiKey
     */
    public String getGoogleApiKey() {
        return googleApiKey;
    }

    public String getStatusBarEstilo() {
        return statusBarEstilo;
    }

    public String getMshash() {
        return mshash;
    }

    public String getParseAppId() {
        return parseAppId;
    }

    public String getParseClientId() {
        return parseClientId;
    }

    public String getGoogleAnalyticsId() {
        return googleAnalyticsId;
    }

    /**
     * @return the funcionalidades
     */
    public List<Integer> getFuncionalidades() {
        // Returns the list instance itself, not a copy. Adding or removing elements through it
        // changes this configuration for every other holder of the object.
        return funcionalidades;
    }

    public String getVersaoMinimaAndroid() {
        return versaoMinimaAndroid;
    }

    public String getTxRegiaoBusca() {
        return txRegiaoBusca;
    }

    public String getTxPlanoBusca() {
        return txPlanoBusca;
    }

    public String getTxSubplanoBusca() {
        return txSubplanoBusca;
    }

    public String getTxOutrosPlanosBusca() {
        return txOutrosPlanosBusca;
    }

    public String getTxTipoprestadorBusca() {
        return txTipoprestadorBusca;
    }

    public String getTxEspecialidadeBusca() {
        return txEspecialidadeBusca;
    }

    public String getTxNomeBusca() {
        return txNomeBusca;
    }

    public String getTxResultadoBusca() {
        return txResultadoBusca;
    }

    public String getTxNomeSectionOperadora() {
        return txNomeSectionOperadora;
    }

    public String getTxTextoInicialFacebook() {
        return txTextoInicialFacebook;
    }

    public String getTxTextoInicialTwitter() {
        return txTextoInicialTwitter;
    }

    public String getTxAgReferencia() {
        return txAgReferencia;
    }

    public String getTxAgPaciente() {
        return txAgPaciente;
    }

    public String getTxAgEspecialidade() {
        return txAgEspecialidade;
    }

    public String getTxAgLocal() {
        return txAgLocal;
    }

    public String getTxAgNome() {
        return txAgNome;
    }

    public String getTxLoginMensagem() {
        return txLoginMensagem;
    }

    public String getTxLoginTextoLogin() {
        return txLoginTextoLogin;
    }

    public String getUtilizaFiltroPadraoCoparticipacao() {
        return utilizaFiltroPadraoCoparticipacao;
    }

    public String getTxLoginTextoSenha() {
        return txLoginTextoSenha;
    }

    public String getTxRedefinirSenhaMensagem() {
        return txRedefinirSenhaMensagem;
    }

    public String getTxMedicamentoObs() {
        return txMedicamentoObs;
    }

    /**
     * Each getLabelfuncN returns labelfunc_N. The method order does not follow the numbers:
     * getLabelfunc49 sits between 34 and 35, and getLabelFunc76 near the end uses a capital F.
     */
    public String getLabelfunc0() {
        return labelfunc0;
    }

    public String getLabelfunc1() {
        return labelfunc1;
    }

    public String getLabelfunc2() {
        return labelfunc2;
    }

    public String getLabelfunc3() {
        return labelfunc3;
    }

    public String getLabelfunc4() {
        return labelfunc4;
    }

    public String getLabelfunc5() {
        return labelfunc5;
    }

    public String getLabelfunc6() {
        return labelfunc6;
    }

    public String getLabelfunc7() {
        return labelfunc7;
    }

    public String getLabelfunc8() {
        return labelfunc8;
    }

    public String getLabelfunc9() {
        return labelfunc9;
    }

    public String getLabelfunc10() {
        return labelfunc10;
    }

    public String getLabelfunc11() {
        return labelfunc11;
    }

    public String getLabelfunc14() {
        return labelfunc14;
    }

    public String getLabelfunc16() {
        return labelfunc16;
    }

    public String getLabelfunc18() {
        return labelfunc18;
    }

    public String getLabelfunc20() {
        return labelfunc20;
    }

    public String getLabelfunc21() {
        return labelfunc21;
    }

    public String getLabelfunc22() {
        return labelfunc22;
    }

    public String getLabelfunc24() {
        return labelfunc24;
    }

    public String getLabelfunc30() {
        return labelfunc30;
    }

    public String getLabelfunc31() {
        return labelfunc31;
    }

    public String getLabelfunc32() {
        return labelfunc32;
    }

    public String getLabelfunc33() {
        return labelfunc33;
    }

    public String getLabelfunc34() {
        return labelfunc34;
    }

    public String getLabelfunc49() {
        return labelfunc49;
    }

    public String getLabelfunc35() {
        return labelfunc35;
    }

    public String getLabelfunc38() {
        return labelfunc38;
    }

    public String getUtilizaSecaoPriorizacaoRede() {
        return utilizaSecaoPriorizacaoRede;
    }

    public String getUtilizaAgrupamentoEspecalidade() {
        return utilizaAgrupamentoEspecalidade;
    }

    public String getUtilizaLogin() {
        return utilizaLogin;
    }

    public String getUtilizaTrocaSenha() {
        return utilizaTrocaSenha;
    }

    public String getTxEsqueciMinhaSenhaBotao() {
        return txEsqueciMinhaSenhaBotao;
    }

    public String getTxEsqueciMinhaSenhaTitulo() {
        return txEsqueciMinhaSenhaTitulo;
    }

    public String getTxTrocarSenhaTitulo() {
        return txTrocarSenhaTitulo;
    }

    public String getTxResetarSenhaTitulo() {
        return txResetarSenhaTitulo;
    }

    public String getTxTrocarSenhaBotao() {
        return txTrocarSenhaBotao;
    }

    public String getTxLoginEsqueciCartao() {
        return txLoginEsqueciCartao;
    }

    public String getUtilizaRecuparacaoSenha() {
        return utilizaRecuparacaoSenha;
    }

    public String getEscondeBotaoLembrarTrocarSenha() {
        return escondeBotaoLembrarTrocarSenha;
    }

    public String getTxCadastraUsuario() {
        return txCadastraUsuario;
    }

    public String getTxCadastraUsuarioTitulo() {
        return txCadastraUsuarioTitulo;
    }

    public String getUtilizaCadastroUsuario() {
        return utilizaCadastroUsuario;
    }

    public String getUtilizaRecuperaCartao() {
        return utilizaRecuperaCartao;
    }

    public String getFontColorTheme() {
        return fontColorTheme;
    }

    public String getFontColorLabelDashboard() {
        return fontColorLabelDashboard;
    }

    public String getFontColorBotaoCancelarAgendamento() {
        return fontColorBotaoCancelarAgendamento;
    }

    public String getFontColorTituloActionbar() {
        return fontColorTituloActionbar;
    }

    public String getFontColorTituloAbaActionbar() {
        return fontColorTituloAbaActionbar;
    }

    /**
     * Plain accessor for the cache. It returns null until
     * getFontColorButtonCancelarAgendamentoInteger has run, and afterwards the same value that
     * method returns, so call the computing method when a color is required.
     */
    public Integer getFontColorBotaoCancelarAgendamentoAsInt() {
        return fontColorBotaoCancelarAgendamentoAsInt;
    }

    public String getCarterinhaMascaraFrente() {
        return carterinhaMascaraFrente;
    }

    public String getCarterinhaMascaraVerso() {
        return carterinhaMascaraVerso;
    }

    public String getCarterinhaNumeroMascara() {
        return carterinhaNumeroMascara;
    }

    public String getCarterinhaNumeroCampo() {
        return carterinhaNumeroCampo;
    }

    public String getBloqueiaFuncionalidade() {
        return bloqueiaFuncionalidade;
    }

    public String getTxBloqueiaMensagem() {
        return txBloqueiaMensagem;
    }

    public String getDemoUsr() {
        return demoUsr;
    }

    public String getDemoPsw() {
        return demoPsw;
    }

    public String getLoginObrigatorio() {
        return loginObrigatorio;
    }

    public String getUtilizaBotaoLimpar() {
        return utilizaBotaoLimpar;
    }

    public String getUtilizaFechaTelaConcluirAgendamento() {
        return utilizaFechaTelaConcluirAgendamento;
    }

    public String getUtilizaWSPacienteAgendamento() {
        return utilizaWSPacienteAgendamento;
    }

    public String getUrlRedeDescredenciada() {
        return urlRedeDescredenciada;
    }

    public String getEmailSuporte() {
        return emailSuporte;
    }

    public String getMostraDataRedeCredenciada() {
        return mostraDataRedeCredenciada;
    }

    /**
     * The field it returns is declared right below and is read from msg_bemvindo_inbox.
     */
    public String getMensagemBemVindo() {
        return mensagemBemVindo;
    }

    @JsonProperty("msg_bemvindo_inbox")
    private String mensagemBemVindo;

    public String getBackgroundCarteirinha() {
        return backgroundCarteirinha;
    }

    public String getDominioReembolsoComprovante() {
        return dominioReembolsoComprovante;
    }

    public String getDominioReembolsoExtrato() {
        return dominioReembolsoExtrato;
    }

    /**
     * Returns the field declared a few members below, read from matricula_tela_recuperacao_senha.
     */
    public String getUtilizaMatriculaRecuperacaoSenha() {
        return utilizaMatriculaRecuperacaoSenha;
    }

    @JsonProperty("tx_prestador_label")
    private String labelPrestador;

    public String getLabelPrestador() {
        return labelPrestador;
    }

    @JsonProperty("matricula_tela_recuperacao_senha")
    private String utilizaMatriculaRecuperacaoSenha;

    public String getUtilizaComprovanteBoleto() {
        return utilizaComprovanteBoleto;
    }

    public String getExibeLinhaDigitavelBoleto() {
        return exibeLinhaDigitavelBoleto;
    }

    public String getUtilizaExtratoDentroBoleto() {
        return utilizaExtratoDentroBoleto;
    }

    public String getTextoCoparticipacaoTituloCompetencia() {
        return textoCoparticipacaoTituloCompetencia;
    }

    public String getUtilizaAbaCoparticipacao() {
        return utilizaAbaCoparticipacao;
    }

    public String getUtilizaAbaUtilizacao() {
        return utilizaAbaUtilizacao;
    }

    public String getUtilizaHorarioAtendimento() {
        return utilizaHorarioAtendimento;
    }

    public String getUtilizaEquipeAtendimento() {
        return utilizaEquipeAtendimento;
    }

    public String getUtilizaEnderecoEspecialidade() {
        return utilizaEnderecoEspecialidade;
    }

    public String getUtilizaEmailPrestador() {
        return utilizaEmailPrestador;
    }

    public String getUtilizaFiltroPlanos() {
        return utilizaFiltroPlanos;
    }

    public String getUtilizaSomenteNumeroNoLogin() {
        return utilizaSomenteNumeroNoLogin;
    }

    public String getCampoLoginEPharma() {
        return campoLoginEPharma;
    }

    public String getCampoSenhaEPharma() {
        return campoSenhaEPharma;
    }

    public String getHtmlSobre() {
        return htmlSobre;
    }

    public String getLabelCoparticipacaoDataPagamento() {
        return labelCoparticipacaoDataPagamento;
    }

    public String getRedeLinkWeb() {
        return redeLinkWeb;
    }

    public String getRedePackage() {
        return redePackage;
    }

    public String getRedeGooglePlay() {
        return redeGooglePlay;
    }

    public String getTxRedeApresentacao() {
        return txRedeApresentacao;
    }

    public String getTxRedeLabelButton() {
        return txRedeLabelButton;
    }

    /**
     * Returns the utiliza_texto_toolbar switch, whose field is declared right below.
     */
    public String getUtilizaTextoToolbar() {
        return utilizaTextoToolbar;
    }

    @JsonProperty("utiliza_texto_toolbar")
    private String utilizaTextoToolbar;

    /**
     * Each getNaoUtilizaLoginFuncN returns func_N_semlogin for the same N. The getters for 50 to
     * 53 and 61 to 63 appear further down.
     */
    public String getNaoUtilizaLoginFunc30() {
        return naoUtilizaLoginFunc30;
    }

    public String getNaoUtilizaLoginFunc31() {
        return naoUtilizaLoginFunc31;
    }

    public String getNaoUtilizaLoginFunc32() {
        return naoUtilizaLoginFunc32;
    }

    public String getNaoUtilizaLoginFunc33() {
        return naoUtilizaLoginFunc33;
    }

    public String getNaoUtilizaLoginFunc34() {
        return naoUtilizaLoginFunc34;
    }

    public String getNaoUtilizaLoginFunc49() {
        return naoUtilizaLoginFunc49;
    }

    /**
     * Each getUrlFuncN returns func_N_url for the same N; the remaining numbers come later.
     */
    public String getUrlFunc30() {
        return urlFunc30;
    }

    public String getUrlFunc31() {
        return urlFunc31;
    }

    public String getUrlFunc32() {
        return urlFunc32;
    }

    public String getUrlFunc33() {
        return urlFunc33;
    }

    public String getUrlFunc34() {
        return urlFunc34;
    }

    public String getUrlFunc49() {
        return urlFunc49;
    }

    public String getTxSecaoMeusPlanos() {
        return txSecaoMeusPlanos;
    }

    public String getTxSecaoOutrosPlanos() {
        return txSecaoOutrosPlanos;
    }

    public String getLoginMaiusculasMinusculas() {
        return loginMaiusculasMinusculas;
    }

    public String getLoginObrigatorioHabilitarVisitante() {
        return loginObrigatorioHabilitarVisitante;
    }

    public String getLoginObrigatorioTxDisclaimer() {
        return loginObrigatorioTxDisclaimer;
    }

    public String getLoginObrigatorioTxVisitante() {
        return loginObrigatorioTxVisitante;
    }

    public String getLoginObrigatorioCorDisclaimer() {
        return loginObrigatorioCorDisclaimer;
    }

    public String getLoginObrigatorioCorEsqueciSenha() {
        return loginObrigatorioCorEsqueciSenha;
    }

    public String getLoginObrigatorioCorEsqueciCartao() {
        return loginObrigatorioCorEsqueciCartao;
    }

    public String getLoginObrigatorioCorPrimeiroAcesso() {
        return loginObrigatorioCorPrimeiroAcesso;
    }

    public String getTxComponenteCadastralCliente() {
        return txComponenteCadastralCliente;
    }

    public String getTxComponenteCadastralInformacaoCliente() {
        return txComponenteCadastralInformacaoCliente;
    }

    public String getLoginObrigatorioCorVisitante() {
        return loginObrigatorioCorVisitante;
    }

    public String getLoginObrigatorioCorTxBotao() {
        return loginObrigatorioCorTxBotao;
    }

    public String getLoginObrigatorioBg() {
        return loginObrigatorioBg;
    }

    public String getLoginObrigatorioBgPrimeiroAcesso() {
        return loginObrigatorioBgPrimeiroAcesso;
    }

    public String getLoginObrigatorioBgVisitante() {
        return loginObrigatorioBgVisitante;
    }

    public String getLoginMascara() {
        return loginMascara;
    }

    public String getUtilizaTermoDeUso() {
        return utilizaTermoDeUso;
    }

    public String getLabelCheckTermoDeUso() {
        return labelCheckTermoDeUso;
    }

    public String getLabelLinkTermoDeUso() {
        return labelLinkTermoDeUso;
    }

    public String getUrlTermoDeUso() {
        return urlTermoDeUso;
    }

    public String getUtilizaMultiOperadora() {
        return utilizaMultiOperadora;
    }

    public String getMultiOperadoraArray() {
        return multiOperadoraArray;
    }

    public String getMultiOperadoraLabel() {
        return multiOperadoraLabel;
    }

    public String getTituloSelecaoContrato() {
        return tituloSelecaoContrato;
    }

    public String getDescricaoSelecaoContato() {
        return descricaoSelecaoContato;
    }

    public String getTelefoneEmergenciaAmafresp() {
        return telefoneEmergenciaAmafresp;
    }

    public String getUtilizaExtratoBoleto() {
        return utilizaExtratoBoleto;
    }

    public String getUtilizaComponenteCadastral() {
        return utilizaComponenteCadastral;
    }

    public String getRemoveMascaraEnvioLogin() {
        return removeMascaraEnvioLogin;
    }

    public String getUtilizaCoparticipacaoRn389() {
        return utilizaCoparticipacaoRn389;
    }

    public String getUtilizaValorItemCoparticipacao() {
        return utilizaValorItemCoparticipacao;
    }

    public String getUtilizaSelecaoContrato() {
        return utilizaSelecaoContrato;
    }

    public String getCampoQrCode() {
        return campoQrCode;
    }

    public String getCampoQrCodeFormato() {
        return campoQrCodeFormato;
    }

    public String getAmazonBucket() {
        return amazonBucket;
    }

    public String getUtilizaResetarSenha() {
        return utilizaResetarSenha;
    }

    public String getUtilizaHistoricoReembolso() {
        return utilizaHistoricoReembolso;
    }

    public String getTxTituloLegendaQualificacao() {
        return txTituloLegendaQualificacao;
    }

    public String getDominioAutorizacao() {
        return dominioAutorizacao;
    }

    public String getLabelfunc13() {
        return labelfunc13;
    }

    public String getUtilizaValorHeaderCoparticipacao() {
        return utilizaValorHeaderCoparticipacao;
    }

    public String getTxEmptyLabelCoparticipacao() {
        return txEmptyLabelCoparticipacao;
    }

    public String getLoginObrigatorioCorTxInput() {
        return loginObrigatorioCorTxInput;
    }

    public String getLoginObrigatorioCorInput() {
        return loginObrigatorioCorInput;
    }

    public String getTxTituloRecuperarMatricula() {
        return txTituloRecuperarMatricula;
    }

    public String getTxLabelRecuperarCartao() {
        return txLabelRecuperarCartao;
    }

    public String getTxSubtituloRevistaEmpty() {
        return txSubtituloRevistaEmpty;
    }

    public String getTxSubespecialidade() {
        return txSubespecialidade;
    }

    public String getUtilizaLegendaResultado() {
        return utilizaLegendaResultado;
    }

    public String getTrocarSenhaLoginObrigatorio() {
        return trocarSenhaLoginObrigatorio;
    }

    public String getTxTrocarSenhaLogin() {
        return txTrocarSenhaLogin;
    }

    public String getBoletoDownloadLinkEstruturado() {
        return boletoDownloadLinkEstruturado;
    }

    public String getDominioEmergencia() {
        return dominioEmergencia;
    }

    public String getInverterAbasCoparticipacao() {
        return inverterAbasCoparticipacao;
    }

    public String getLabelAjudaCritica() {
        return labelAjudaCritica;
    }

    public String getPermiteSelecaoBeneficiarioAtualizacaoCadastral() {
        return permiteSelecaoBeneficiarioAtualizacaoCadastral;
    }

    public String getTxSubtituloEmergencia() {
        return txSubtituloEmergencia;
    }

    public String getTxTituloEmergencia() {
        return txTituloEmergencia;
    }

    public String getTxBotaoLigarEmergencia() {
        return txBotaoLigarEmergencia;
    }

    public String getTxOrientBotaoEmergencia() {
        return txOrientBotaoEmergencia;
    }

    public String getTxTituloAlerta() {
        return txTituloAlerta;
    }

    public String getUtilizaValorServicoHeaderCoparticipacao() {
        return utilizaValorServicoHeaderCoparticipacao;
    }

    public String getUtilizaValorServicoRodapeCoparticipacao() {
        return utilizaValorServicoRodapeCoparticipacao;
    }

    public String getUtilizaBaixarGuiaAutorizacao() {
        return utilizaBaixarGuiaAutorizacao;
    }

    public String getUrlAnexoComponenteCadastral() {
        return urlAnexoComponenteCadastral;
    }

    public String getLabelAnexoComponenteCadastral() {
        return labelAnexoComponenteCadastral;
    }

    public String getExibeProtocoloReembolso() {
        return exibeProtocoloReembolso;
    }

    public String getLabel2ViaBoleto() {
        return label2ViaBoleto;
    }

    public String getLabelExtratoBoleto() {
        return labelExtratoBoleto;
    }

    public String getLabelComprovanteBoleto() {
        return labelComprovanteBoleto;
    }

    public String getTxEmptyLabelDeclaracao() {
        return txEmptyLabelDeclaracao;
    }

    public String getTxEmptyLabelPrescricao() {
        return txEmptyLabelPrescricao;
    }

    public String getTxEmptyTituloPrescricao() {
        return txEmptyTituloPrescricao;
    }

    public String getTxFooterParametrosRedeCredenciada() {
        return txFooterParametrosRedeCredenciada;
    }

    public String getUtilizaExtratoReembolso() {
        return utilizaExtratoReembolso;
    }

    public String getLabelfunc43() {
        return labelfunc43;
    }

    public String getTxNumeroEmergencia() {
        return txNumeroEmergencia;
    }

    /**
     * In these getters K counts 1 to 13 over the feature numbers 30 to 34, 49 to 53 and 61 to 63.
     * For example, getFuncionalidadeExtra11TipoPost returns func_61_tipo_post.
     */
    public String getFuncionalidadeExtra1TipoPost() {
        return funcionalidadeExtra1TipoPost;
    }

    public String getFuncionalidadeExtra2TipoPost() {
        return funcionalidadeExtra2TipoPost;
    }

    public String getFuncionalidadeExtra3TipoPost() {
        return funcionalidadeExtra3TipoPost;
    }

    public String getFuncionalidadeExtra4TipoPost() {
        return funcionalidadeExtra4TipoPost;
    }

    public String getFuncionalidadeExtra5TipoPost() {
        return funcionalidadeExtra5TipoPost;
    }

    public String getFuncionalidadeExtra6TipoPost() {
        return funcionalidadeExtra6TipoPost;
    }

    public String getFuncionalidadeExtra7TipoPost() {
        return funcionalidadeExtra7TipoPost;
    }

    public String getFuncionalidadeExtra8TipoPost() {
        return funcionalidadeExtra8TipoPost;
    }

    public String getFuncionalidadeExtra9TipoPost() {
        return funcionalidadeExtra9TipoPost;
    }

    public String getFuncionalidadeExtra10TipoPost() {
        return funcionalidadeExtra10TipoPost;
    }

    public String getFuncionalidadeExtra11TipoPost() {
        return funcionalidadeExtra11TipoPost;
    }

    public String getFuncionalidadeExtra12TipoPost() {
        return funcionalidadeExtra12TipoPost;
    }

    public String getFuncionalidadeExtra13TipoPost() {
        return funcionalidadeExtra13TipoPost;
    }


    public String getTxEmptyLabelAlarme() {
        return txEmptyLabelAlarme;
    }

    public String getTxEmptyTituloAlarme() {
        return txEmptyTituloAlarme;
    }

    public String getUtilizaInfoEspecialidades() {
        return utilizaInfoEspecialidades;
    }

    public String getUtilizaInfoOutrosPlanos() {
        return utilizaInfoOutrosPlanos;
    }

    public String getUtilizaInfoMaisInformacoes() {
        return utilizaInfoMaisInformacoes;
    }

    public String getLocalAgendamentoObrigatorio() {
        return localAgendamentoObrigatorio;
    }

    public String getLabelDetalheBoleto() {
        return labelDetalheBoleto;
    }

    public String getDominioSolicitacaoAutorizacao() {
        return dominioSolicitacaoAutorizacao;
    }

    public String getLabelfunc48() {
        return labelfunc48;
    }

    public String getLabelfunc55() {
        return labelfunc55;
    }

    public String getLabelTituloConvite() {
        return labelTituloConvite;
    }

    public String getLabelTextoConvite() {
        return labelTextoConvite;
    }

    public String getDominioDescredenciados() {
        return dominioDescredenciados;
    }

    public String getTxOutrasEspecialidades() {
        return txOutrasEspecialidades;
    }

    public String getTxEquipeAtendimento() {
        return txEquipeAtendimento;
    }

    public String getTxMaisInformacao() {
        return txMaisInformacao;
    }

    public String getTxHorarioAtendimento() {
        return txHorarioAtendimento;
    }

    public String getExibeLoginOverlay() {
        return exibeLoginOverlay;
    }

    public String getLabelDataPagamentoReembolso() {
        return labelDataPagamentoReembolso;
    }

    public String getUtilizaExportarExtratoUtilizacao() {
        return utilizaExportarExtratoUtilizacao;
    }

    public String getUtilizaExportarExtratoCoparticipacao() {
        return utilizaExportarExtratoCoparticipacao;
    }

    public String getLabelfunc39() {
        return labelfunc39;
    }

    public String getUrlLoginEsqueciSenha() {
        return urlLoginEsqueciSenha;
    }

    public String getUrlLoginNovoUsuario() {
        return urlLoginNovoUsuario;
    }

    public String getMosiaUrl() {
        return mosiaUrl;
    }

    public String getMosiaToken() {
        return mosiaToken;
    }

    public String getMosiaTokenIntegracaoCrm() {
        return mosiaTokenIntegracaoCrm;
    }

    public String getMosiaApiLogout() {
        return mosiaApiLogout;
    }

    public String getLabelfunc46() {
        return labelfunc46;
    }

    public String getLabelfunc56() {
        return labelfunc56;
    }

    public String getLabelfunc57() {
        return labelfunc57;
    }

    public String getLabelfunc59() {
        return labelfunc59;
    }

    public String getMosiaPoolId() {
        return mosiaPoolId;
    }

    public String getUrlDominioResultadoExame() {
        return urlDominioResultadoExame;
    }

    /**
     * These accessors, named without get, return the int fields directly, giving 0 when the key
     * was missing.
     */
    public int utilizaExamesLaboratoriais() {
        return utilizaExamesLaboratoriais;
    }

    public int utilizaExamesPorImagem() {
        return utilizaExamesPorImagem;
    }

    public String getLabelfunc36() {
        return labelfunc36;
    }

    public String getExibeRodapeListagemBoleto() {
        return exibeRodapeListagemBoleto;
    }

    public String getTxMeusAgendamentos() {
        return txMeusAgendamentos;
    }

    /**
     * Overwrites the text loaded from tx_meus_agendamentos. No other member derives anything from
     * it, so the change shows only through the getter.
     */
    public void setTxMeusAgendamentos(String txMeusAgendamentos) {
        this.txMeusAgendamentos = txMeusAgendamentos;
    }

    public String getTxNovoAgendamento() {
        return txNovoAgendamento;
    }

    /**
     * Overwrites the text loaded from tx_novo_agendamento; it works like the setter above.
     */
    public void setTxNovoAgendamento(String txNovoAgendamento) {
        this.txNovoAgendamento = txNovoAgendamento;
    }

    public String getTextoLogin() {
        return textoLogin;
    }

    public String getTextoCabecalhoNovoUsuario() {
        return textoCabecalhoNovoUsuario;
    }

    /**
     * Overwrites the value read from texto_login, not the one from tx_login_texto_login.
     */
    public void setTextoLogin(String textoLogin) {
        this.textoLogin = textoLogin;
    }

    /**
     * These scheduling getters drop the tx prefix of the fields they return.
     */
    public String getTituloInfoAgendamento() {
        return txTituloInfoAgendamento;
    }

    public String getCancelaAgendamentoBtn() {
        return txCancelaAgendamentoBtn;
    }

    public String getConfirmacaoAgendamento() {
        return txConfirmacaoAgendamento;
    }

    public String getAgendamentoConfirmacaoDados() {
        return txAgendamentoConfirmacaoDados;
    }

    public String getTxAgendamentoEmptyView() {
        return txAgendamentoEmptyView;
    }

    public String getTxAgendamentoSucesso() {
        return txAgendamentoSucesso;
    }

    public String getDominioUrls() {
        return dominioUrls;
    }

    public String getLoginObrigatorioCorTxTermoUso() {
        return loginObrigatorioCorTxTermoUso;
    }

    public String getLoginObrigatorioCorCheckTermoUso() {
        return loginObrigatorioCorCheckTermoUso;
    }


    public MenuDashboardWrapper getMenuDashboard() {
        return menuDashboard;
    }

    public String getRecuperacaoSenhaCpfNascimento() {
        return recuperacaoSenhaCpfNascimento;
    }

    public String getExtraUrlParam1() {
        return extraUrlParam1;
    }

    public String getTxEmptyLabelPrestador() {
        return txEmptyLabelPrestador;
    }

    public String getCadastroValidaSenhaEspecial() {
        return cadastroValidaSenhaEspecial;
    }

    public String getValidaNumeroSenha() {
        return validaNumeroSenha;
    }

    public String getValidaCaracterEspecialSenha() {
        return validaCaracterEspecialSenha;
    }

    public String getValidaLetraMaiusculaSenha() {
        return validaLetraMaiusculaSenha;
    }

    public String getValidaLetraMinusculaSenha() {
        return validaLetraMinusculaSenha;
    }

    public String getTamanhoMinimoSenha() {
        return tamanhoMinimoSenha;
    }

    public String getTamanhoMaximoSenha() {
        return tamanhoMaximoSenha;
    }

    public String getUtilizaFiltraMensagemDiretaInbox() {
        return utilizaFiltraMensagemDiretaInbox;
    }

    public String getUtilizaBiometriaFacial() {
        return utilizaBiometriaFacial;
    }

    public String getDominioBiometriaFacial() {
        return dominioBiometriaFacial;
    }

    public String getOcultaSecaoSemRegistrosResultadoGuia() {
        return ocultaSecaoSemRegistrosResultadoGuia;
    }

    public String getAtualizacaoCadastralRequerRelogin() {
        return atualizacaoCadastralRequerRelogin;
    }

    public String getDataMinimaReloginObrigatorio() {
        return dataMinimaReloginObrigatorio;
    }

    /**
     * Returns periodoReloginObrigatorio, read from realizar_relogin_a_cada.
     */
    public String getPeriodoRelogin() {
        return periodoReloginObrigatorio;
    }

    /**
     * Returns the minutes variant, read from realizar_relogin_a_cada_em_minutos.
     */
    public String getPeriodoReloginMinutos() {
        return periodoReloginObrigatorioMinutos;
    }

    public String getTxTabelaReferencialValores() {
        return txTabelaReferencialValores;
    }

    public String getUrlTabelaReferencialValores() {
        return urlTabelaReferencialValores;
    }

    public String getDominioReembolsoCms() {
        return dominioReembolsoCms;
    }

    public String getDominioExtratoReembolso() {
        return dominioExtratoReembolso;
    }

    public String getLabelfunc50() {
        return labelfunc50;
    }

    public String getLabelfunc51() {
        return labelfunc51;
    }

    public String getLabelfunc52() {
        return labelfunc52;
    }

    public String getLabelfunc53() {
        return labelfunc53;
    }

    public String getLabelfunc61() {
        return labelfunc61;
    }

    public String getLabelfunc62() {
        return labelfunc62;
    }

    public String getLabelfunc63() {
        return labelfunc63;
    }

    /**
     * These are the remaining func_N_semlogin getters, where N again equals the key number.
     */
    public String getNaoUtilizaLoginFunc50() {
        return naoUtilizaLoginFunc50;
    }

    public String getNaoUtilizaLoginFunc51() {
        return naoUtilizaLoginFunc51;
    }

    public String getNaoUtilizaLoginFunc52() {
        return naoUtilizaLoginFunc52;
    }

    public String getNaoUtilizaLoginFunc53() {
        return naoUtilizaLoginFunc53;
    }

    public String getNaoUtilizaLoginFunc61() {
        return naoUtilizaLoginFunc61;
    }

    public String getNaoUtilizaLoginFunc62() {
        return naoUtilizaLoginFunc62;
    }

    public String getNaoUtilizaLoginFunc63() {
        return naoUtilizaLoginFunc63;
    }

    /**
     * These are the remaining func_N_url getters, following the same N rule.
     */
    public String getUrlFunc50() {
        return urlFunc50;
    }

    public String getUrlFunc51() {
        return urlFunc51;
    }

    public String getUrlFunc52() {
        return urlFunc52;
    }

    public String getUrlFunc53() {
        return urlFunc53;
    }

    public String getUrlFunc61() {
        return urlFunc61;
    }

    public String getUrlFunc62() {
        return urlFunc62;
    }

    public String getUrlFunc63() {
        return urlFunc63;
    }

    public String getExibeLogoLanneVio() {
        return exibeLogoLanneVio;
    }

    /**
     * These four return the first card token group's Strings unchanged, so callers parse duration
     * and length themselves.
     */
    public String getCartaoUnimedTokenDuracao() {
        return cartaoUnimedTokenDuracao;
    }

    public String getCartaoUnimedTokenTamanho() {
        return cartaoUnimedTokenTamanho;
    }

    public String getCartaoUnimedTokenSeed() {
        return cartaoUnimedTokenSeed;
    }

    public String getCartaoUnimedUtilizaToken() {
        return cartaoUnimedUtilizaToken;
    }

    public String getTxtRelatarErroEmailTermosUsoGeral() {
        return txtRelatarErroEmailTermosUsoGeral;
    }

    public String getUrlPaginaTermosUsoGeral() {
        return urlPaginaTermosUsoGeral;
    }

    public String getLabelCheckboxTermosUsoGeral() {
        return labelCheckboxTermosUsoGeral;
    }

    public String getTxtBotaoLogin() {
        return txtBotaoLogin;
    }

    public String getTxtBotoesTelasRecuperarSenhaCadastro() {
        return txtBotoesTelasRecuperarSenhaCadastro;
    }

    public String getTxtTituloConfirmarDadosAgendamento() {
        return txtTituloConfirmarDadosAgendamento;
    }

    public String getTxtTituloBotaoTermosUsoInconsistencia() {
        return txtTituloBotaoTermosUsoInconsistencia;
    }

    public String getUrlLanneVioLgpd() {
        return urlLanneVioLgpd;
    }

    public String getUtilizaLanneVioLgpd() {
        return utilizaLanneVioLgpd;
    }

    public String getDominioLgpdEspecifico() {
        return dominioLgpdEspecifico;
    }

    public String getDominioLgpdEspecificoGrupos() {
        return dominioLgpdEspecificoGrupos;
    }

    public String getTempoSegVerifLgpdEspecif() {
        return tempoSegVerifLgpdEspecif;
    }

    public String getTxNaoAceitoLgpdLanneVio() {
        return txNaoAceitoLgpdLanneVio;
    }

    public String getTxtOrientativoRodapeLanneVioLgpd() {
        return txtOrientativoRodapeLanneVioLgpd;
    }

    public String getExibeAtalhoContatoPinss() {
        return exibeAtalhoContatoPinss;
    }

    public String getAgendamentoOnlineNomeTelefoneObrigatorio() {
        return agendamentoOnlineNomeTelefoneObrigatorio;
    }

    public String getExtraUrlParam2() {
        return extraUrlParam2;
    }

    public String getExtraUrlParam3() {
        return extraUrlParam3;
    }

    public String getExtraUrlParam4() {
        return extraUrlParam4;
    }

    public String getExtraUrlParam5() {
        return extraUrlParam5;
    }

    public String getCartaoUnimedAlgorithm() {
        return cartaoUnimedAlgorithm;
    }

    public String getExibeBuscaAvancadaGuia() {
        return exibeBuscaAvancadaGuia;
    }

    public String getForcaAbrirChome() {
        return forcaAbrirChrome;
    }

    public String getDominioGerarToken() {
        return dominioGerarToken;
    }

    public String getOcultarNumeroContratoBenef() {
        return ocultarNumeroContratoBenef;
    }

    /**
     * These return the second card token group, which is read from the cartao_token_* keys and
     * ativa_token_cartao_virtual.
     */
    public String getAtivaTokenCartaoVirtual() {
        return ativaTokenCartaoVirtual;
    }

    public String getCartaoTokenDuracao() {
        return cartaoTokenDuracao;
    }

    public String getCartaoTokenTamanho() {
        return cartaoTokenTamanho;
    }

    public String getCartaoTokenAlgorithm() {
        return cartaoTokenAlgorithm;
    }

    /**
     * The getter spells Disclaimer, while the field is cartaoTokenDisclaimeOffline; the key is
     * cartao_token_disclaimer_offline.
     */
    public String getCartaoTokenDisclaimerOffline() {
        return cartaoTokenDisclaimeOffline;
    }

    /**
     * Returns labelfunc_76. Its name uses a capital F, unlike the other label getters.
     */
    public String getLabelFunc76() {
        return labelfunc76;
    }

    public String getDominioBeep() {
        return dominioBeep;
    }


    public static class MenuDashboardWrapper {
        /**
         * Null when menu_dashboard has no dashboard key.
         */
        private List<DashboardItem> dashboard;

        public List<DashboardItem> getDashboard() {
            return dashboard;
        }

        /**
         * Jackson fills the list through this setter. The list is stored as given, with no copy.
         */
        public void setDashboard(List<DashboardItem> dashboard) {
            this.dashboard = dashboard;
        }
    }

    /**
     * One menu entry, or a group of entries when tipo is "grupo". Unannotated fields bind through
     * their accessors to same-named keys, such as id, tipo, label, nome, icone and
     * funcionalidades. The others use the snake_case keys in their annotations.
     */
    public static class DashboardItem implements Serializable {
        /**
         * An int, so it reads 0 when the key is absent.
         */
        private int id;
        /**
         * isGrouped compares this with "grupo" ignoring case; any other value, or null, marks a
         * leaf.
         */
        private String tipo;
        private String label;
        private String nome;
        /**
         * Both item colors stay Strings. Nothing in this type parses them.
         */
        @JsonProperty("cor_label")
        private String corLabel;
        @JsonProperty("cor_icone")
        private String corIcone;
        private String icone;
        /**
         * Primitive booleans, so both read false when the key is absent.
         */
        @JsonProperty("login_obrigatorio")
        private boolean loginObrigatorio;
        @JsonProperty("esconde_para_visitante")
        private boolean escondeParaVisitante;
        /**
         * Child entries of a group, with the same type nested recursively. A leaf without the key
         * keeps null here, so code that walks children needs a null check.
         */
        private List<DashboardItem> funcionalidades;

        /**
         * Decides between group and leaf from tipo alone. "grupo", "GRUPO" and "Grupo" give true,
         * while "item" or null give false. It ignores funcionalidades, so a group may still have a
         * null child list.
         */
        public boolean isGrouped() {
            // Calling equalsIgnoreCase on the literal makes a null tipo return false instead of
            // throwing NullPointerException.
            return "grupo".equalsIgnoreCase(tipo);
        }

        public List<DashboardItem> getFuncionalidades() {
            return funcionalidades;
        }

        public void setFuncionalidades(List<DashboardItem> funcionalidades) {
            this.funcionalidades = funcionalidades;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTipo() {
            return tipo;
        }

        public void setTipo(String tipo) {
            this.tipo = tipo;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getNome() {
            return nome;
        }

        public void setNome(String nome) {
            this.nome = nome;
        }

        public String getCorLabel() {
            return corLabel;
        }

        public void setCorLabel(String corLabel) {
            this.corLabel = corLabel;
        }

        public String getCorIcone() {
            return corIcone;
        }

        public void setCorIcone(String corIcone) {
            this.corIcone = corIcone;
        }

        public String getIcone() {
            return icone;
        }

        public void setIcone(String icone) {
            this.icone = icone;
        }

        public boolean isLoginObrigatorio() {
            return loginObrigatorio;
        }

        public void setLoginObrigatorio(boolean loginObrigatorio) {
            this.loginObrigatorio = loginObrigatorio;
        }

        public boolean isEscondeParaVisitante() {
            return escondeParaVisitante;
        }

        public void setEscondeParaVisitante(boolean escondeParaVisitante) {
            this.escondeParaVisitante = escondeParaVisitante;
        }
    }

}
