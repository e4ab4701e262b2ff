/*
 * Exposes per-client customization (screen texts, feature flags, colors, service base URLs and
 * token settings) read from a configuration JSON kept in the local database. ConfiguracaoDAO
 * supplies the JSON, Jackson binds it into a ConfiguracaoTO held in a static field, and a second
 * pass over the same JSON fills a static map of per-functionality label colors that every instance
 * shares. The one-argument constructor loads this state when it is still empty, the two-argument
 * constructor replaces it, and refreshConfiguracao reloads it. Most getters dereference it
 * directly, so one of these must run first. Each getter returns the configured value or a
 * resource, literal or flag default, with flags stored as "1" and "0".
 */
package br.com.lannevio.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.util.SparseArray;

import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.common.OperadoraTP;
import br.com.lannevio.persistencia.dao.ConfiguracaoDAO;
import br.com.lannevio.persistencia.dao.UsuarioDAO;
import br.com.lannevio.persistencia.po.ConfiguracaoPO;
import br.com.lannevio.to.ConfiguracaoTO;
import br.com.lannevio.to.OperadoraGuiaTO;
import br.com.lannevio.to.UsuarioTO;
import br.com.zalvelio.common.string.StringHelper;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.bradebex.mobile.R;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Instances are light views: each holds only a Context for string resources and database access,
 * while the parsed configuration lives in static fields. Every instance therefore reads the same
 * data, and a reload through any path is seen by all of them.
 */
public class CustomizacaoCliente {

    /**
     * Values a login-case setting can take, compared against the result of getLoginCase. "1" here
     * has the same text as SIM_AS_STRING, but the two constant sets serve different checks.
     */
    public static final String MAIUSCULAS = "1";
    public static final String MINUSCULAS = "2";
    /**
     * Configuration flags arrive as strings, and the checks below compare them against these two
     * texts. Any other text, such as "true", falls into each getter's default branch: false for
     * opt-in flags and true for opt-out flags.
     */
    private static final String NAO_AS_STRING = "0";
    private static final String SIM_AS_STRING = "1";
    private final Context context;
    /**
     * Static and shared, and null until the first load. The one-argument constructor fills it only
     * when it is null, the two-argument constructor overwrites it, and refreshConfiguracao always
     * reloads it. A failed parse installs an empty ConfiguracaoTO, so after any load attempt
     * getters see an object with null fields rather than a null reference.
     */
    private static ConfiguracaoTO configuracaoTO;
    /**
     * Shared Jackson mapper, used both for typed binding and for tree reading. It is public and
     * non-final, so other classes can reach it or reassign it.
     */
    public static ObjectMapper mapper = new ObjectMapper();
    /**
     * Maps a functionality code to raw color text taken from keys of the form
     * cor_func_label_<code>. It stays null until a successful parse, and its values are turned
     * into colors only when getCorLabelDashboard reads them.
     */
    private static SparseArray<String> coresLabelFuncionalidade;

    /**
     * Replaces the shared configuration for every instance with the given object. The label color
     * map is neither rebuilt nor cleared here, so it keeps whatever an earlier load left, which
     * may be null.
     */
    public CustomizacaoCliente(Context context, ConfiguracaoTO configuracaoTO) {
        this.context = context;
        CustomizacaoCliente.configuracaoTO = configuracaoTO;
    }

    /**
     * Only a construction that finds the static configuration null touches the database. Later
     * constructions reuse the cached object even if the stored JSON has changed since, so picking
     * up changes needs refreshConfiguracao.
     */
    public CustomizacaoCliente(Context context) {
        this.context = context;
        if (configuracaoTO == null) {
            try {
                ConfiguracaoPO configuracaoPO = new ConfiguracaoDAO(context).get();
                // Binding runs before the color parse. When readValue throws, the color map is not
                // rebuilt and the catch installs an empty configuration.
                configuracaoTO = mapper.readValue(configuracaoPO.getJson(), ConfiguracaoTO.class);
                // The same JSON is read again as a tree because the per-functionality color keys
                // are looked up by built names rather than through ConfiguracaoTO fields.
                parseCoresLabelFuncionalidades(configuracaoPO.getJson());
            } catch (Exception e) {
                LogHelper.log(e);
                // The empty object keeps getters from dereferencing null, and every field then
                // takes its default. For example, getUtilizaLoginAsBoolean gives false and
                // getUtilizaAbaCoparticipacaoAsBoolean gives true.
                configuracaoTO = new ConfiguracaoTO();
            }
        }
    }

    /**
     * Reloads without checking the cache. The DAO read sits outside the try, so an exception
     * thrown by get() itself reaches the caller. A null PO or unreadable JSON instead raises
     * inside the try and ends in the empty-configuration fallback.
     */
    public static void refreshConfiguracao(Context context) {
        ConfiguracaoPO configuracaoPO = new ConfiguracaoDAO(context).get();
        // A local mapper is used for binding, while parseCoresLabelFuncionalidades below still
        // uses the shared static one.
        ObjectMapper mapper = new ObjectMapper();
        try {
            configuracaoTO = mapper.readValue(configuracaoPO.getJson(), ConfiguracaoTO.class);
            parseCoresLabelFuncionalidades(configuracaoPO.getJson());
        } catch (Exception e) {
            LogHelper.log(e);
            configuracaoTO = new ConfiguracaoTO();
        }
    }

    /**
     * Builds a fresh map on each call, so codes removed from the configuration do not linger. It
     * iterates every FuncionalidadeTP and probes the key "cor_func_label_" plus the code; for
     * example, code 4 reads "cor_func_label_4". The map is assigned before readTree, so JSON that
     * cannot be read leaves it empty rather than null, and the IOException goes to the caller.
     */
    private static void parseCoresLabelFuncionalidades(String json) throws IOException {
        coresLabelFuncionalidade = new SparseArray<>();
        JsonNode node = mapper.readTree(json);
        for (FuncionalidadeTP tp : FuncionalidadeTP.values()) {
            JsonNode jsonNode = node.get("cor_func_label_" + tp.getCodigo());
            if (jsonNode != null) {
                // asText stores the node as text whatever its JSON type. A color given as a JSON
                // number therefore becomes its decimal text and later fails Color.parseColor.
                coresLabelFuncionalidade.append(tp.getCodigo(), jsonNode.asText());
            }
        }
    }

    /**
     * Each case reads one labelfuncN field of the configuration and falls back to a localized
     * resource when that field is null. Only null triggers the fallback, so a configured empty
     * label is shown as empty. Both arguments are evaluated before coalesce runs, so the resource
     * string is loaded even when the configured label wins. Types not listed return "".
     */
    public String getLabelDashboard(FuncionalidadeTP tp) {
        switch (tp) {
            case NOTICIAS:
                return coalesce(configuracaoTO.getLabelfunc0(), context.getString(R.string.noticias));
            case INBOX:
                return coalesce(configuracaoTO.getLabelfunc1(), context.getString(R.string.mensagens));
            case AGENDAMENTO:
                return coalesce(configuracaoTO.getLabelfunc2(), context.getString(R.string.marcar_consulta));
            case CARTERINHA:
                return coalesce(configuracaoTO.getLabelfunc3(), context.getString(R.string.carteirinha));
            case REDE_CREDENCIADA:
                return coalesce(configuracaoTO.getLabelfunc4(), context.getString(R.string.guia_de_saude));
            case MEDICAMENTOS:
                return coalesce(configuracaoTO.getLabelfunc5(), context.getString(R.string.medicamentos));
            case PRESCRICOES:
                return coalesce(configuracaoTO.getLabelfunc6(), context.getString(R.string.prescricoes));
            case ALARMES:
                return coalesce(configuracaoTO.getLabelfunc7(), context.getString(R.string.alarmes));
            case CONTATOS:
                return coalesce(configuracaoTO.getLabelfunc8(), context.getString(R.string.contatos));
            case LOGIN:
                return coalesce(configuracaoTO.getLabelfunc9(), context.getString(R.string.login));
            case FINANCEIRO:
                return coalesce(configuracaoTO.getLabelfunc14(), context.getString(R.string.boletos));
            case CARTAO_VIRTUAL:
                return coalesce(configuracaoTO.getLabelfunc55(), context.getString(R.string.cartao_virtual));
            case COPARTICIPACAO:
                return coalesce(configuracaoTO.getLabelfunc11(), context.getString(R.string.coparticipacao));
            case ATUALIZACAO_DADOS:
                return coalesce(configuracaoTO.getLabelfunc16(), context.getString(R.string.atualizar_cadastro));
            case REVISTAS_E_MANUAIS:
                return coalesce(configuracaoTO.getLabelfunc18(), context.getString(R.string.revistas_e_manuais));
            case DECLARACAO:
                return coalesce(configuracaoTO.getLabelfunc20(), context.getString(R.string.declaracao));
            case COMPONENTE_CADASTRAL:
                return coalesce(configuracaoTO.getLabelfunc21(), context.getString(R.string.componente_cadastral));
            case EPHARMA:
                return coalesce(configuracaoTO.getLabelfunc22(), context.getString(R.string.epharma));
            case ATUALIZACAO_DADOS_NATIVA:
                // Three-level chain: labelfunc16, which ATUALIZACAO_DADOS also uses, comes first,
                // then labelfunc39, then the resource. For example, null, "Meus dados" and the
                // resource yield "Meus dados".
                return coalesce(configuracaoTO.getLabelfunc16(), configuracaoTO.getLabelfunc39(), context.getString(R.string.atualizar_cadastro));
            case EMERGENCIA:
                return coalesce(configuracaoTO.getLabelfunc43(), context.getString(R.string.emergencia));
            case SEGUNDA_VIA_CARTAO:
                return coalesce(configuracaoTO.getLabelfunc38(), context.getString(R.string.segunda_via_cartao));
            case AUTORIZACOES:
                return coalesce(configuracaoTO.getLabelfunc13(), context.getString(R.string.autorizacao_online));
            case REDE_NACIONAL:
                return coalesce(configuracaoTO.getLabelfunc24(), context.getString(R.string.rede_nacional));
            case FUNCIONALIDADE_ESPECIFICA_1:
                return coalesce(configuracaoTO.getLabelfunc30(), context.getString(R.string.titulo_default_func_especifica_1));
            case FUNCIONALIDADE_ESPECIFICA_2:
                return coalesce(configuracaoTO.getLabelfunc31(), context.getString(R.string.titulo_default_func_especifica_2));
            case FUNCIONALIDADE_ESPECIFICA_3:
                return coalesce(configuracaoTO.getLabelfunc32(), context.getString(R.string.titulo_default_func_especifica_3));
            case FUNCIONALIDADE_ESPECIFICA_4:
                return coalesce(configuracaoTO.getLabelfunc33(), context.getString(R.string.titulo_default_func_especifica_4));
            case FUNCIONALIDADE_ESPECIFICA_5:
                return coalesce(configuracaoTO.getLabelfunc34(), context.getString(R.string.titulo_default_func_especifica_5));
            case FUNCIONALIDADE_ESPECIFICA_6:
                return coalesce(configuracaoTO.getLabelfunc49(), context.getString(R.string.titulo_default_func_especifica_6));
            case FUNCIONALIDADE_ESPECIFICA_7:
                return coalesce(configuracaoTO.getLabelfunc50(), context.getString(R.string.titulo_default_func_especifica_7));
            case FUNCIONALIDADE_ESPECIFICA_8:
                return coalesce(configuracaoTO.getLabelfunc51(), context.getString(R.string.titulo_default_func_especifica_8));
            case FUNCIONALIDADE_ESPECIFICA_9:
                return coalesce(configuracaoTO.getLabelfunc52(), context.getString(R.string.titulo_default_func_especifica_9));
            case FUNCIONALIDADE_ESPECIFICA_10:
                return coalesce(configuracaoTO.getLabelfunc53(), context.getString(R.string.titulo_default_func_especifica_10));
            case FUNCIONALIDADE_ESPECIFICA_11:
                return coalesce(configuracaoTO.getLabelfunc61(), context.getString(R.string.titulo_default_func_especifica_11));
            case FUNCIONALIDADE_ESPECIFICA_12:
                return coalesce(configuracaoTO.getLabelfunc62(), context.getString(R.string.titulo_default_func_especifica_12));
            case FUNCIONALIDADE_ESPECIFICA_13:
                return coalesce(configuracaoTO.getLabelfunc63(), context.getString(R.string.titulo_default_func_especifica_13));
            case RESULTADO_EXAMES:
                return coalesce(configuracaoTO.getLabelfunc36(), context.getString(R.string.resultado_exame));
            case SOLICITACAO_AUTORIZACOES:
                return coalesce(configuracaoTO.getLabelfunc48(), context.getString(R.string.solicitacao_autorizacao));
            case FILA_ESPERA:
                return coalesce(configuracaoTO.getLabelfunc35(), context.getString(R.string.fila_espera));
            case MOSIA_CHAT:
                return coalesce(configuracaoTO.getLabelfunc46(), context.getString(R.string.atendimento_online));
            case MOSIA_ATENDENTE:
                // Fixed literal, read from neither configuration nor resources, so it does not
                // follow the device language.
                return "Atendente";
            case REEMBOLSOCMS:
                return coalesce(configuracaoTO.getLabelfunc56(), context.getString(R.string.reembolsocms));
            case EXTRATOREEMBOLSO:
                return coalesce(configuracaoTO.getLabelfunc57(), context.getString(R.string.extratoreembolso));
            case MOSIA_TELECARE_TELEMEDICINA:
                return coalesce(configuracaoTO.getLabelfunc59(), context.getString(R.string.scheduled_appointments));
            case BEEP_LABORATORIO_EM_CASA:
                return coalesce(configuracaoTO.getLabelFunc76(), context.getString(R.string.titulo_default_beep_laboratorio_em_casa));
            default:
                return "";
        }
    }

    /**
     * Returns the same value as getLabelDashboard, so a functionality's screen title and its
     * dashboard label come from one configuration field.
     */
    public String getTituloFuncionalidade(FuncionalidadeTP tp) {
        return getLabelDashboard(tp);
    }

    /**
     * The search-screen labels from here on follow one pattern: the configured text when it is
     * non-null, otherwise the resource.
     */
    public String getTituloPlano() {
        return coalesce(configuracaoTO.getTxPlanoBusca(), context.getString(R.string.plano));
    }

    public String getTituloSubplano() {
        return coalesce(configuracaoTO.getTxSubplanoBusca(), context.getString(R.string.info_rede));
    }

    public String getTituloOutrosPlanos() {
        return coalesce(configuracaoTO.getTxOutrosPlanosBusca(), context.getString(R.string.outros_planos));
    }

    public String getTituloRegiao() {
        return coalesce(configuracaoTO.getTxRegiaoBusca(), context.getString(R.string.regiao_da_busca));
    }

    public String getTituloTipoPrestador() {
        return coalesce(configuracaoTO.getTxTipoprestadorBusca(), context.getString(R.string.tipo_de_prestador));
    }

    public String getTituloEspecialidade() {
        return coalesce(configuracaoTO.getTxEspecialidadeBusca(), context.getString(R.string.especialidade));
    }

    public String getTituloNome() {
        return coalesce(configuracaoTO.getTxNomeBusca(), context.getString(R.string.nome_prestador_opcional));
    }

    public String getTituloResultadoRede() {
        return coalesce(configuracaoTO.getTxResultadoBusca(), context.getString(R.string.resultado));
    }

    public String getMeusAgendamentos() {
        return coalesce(configuracaoTO.getTxMeusAgendamentos(), context.getString(R.string.meus_agendamentos));
    }

    public String getNovoAgendamento() {
        return coalesce(configuracaoTO.getTxNovoAgendamento(), context.getString(R.string.NOVO_AGENDAMENTO));
    }

    public String getTituloInfoAgendamento() {
        return coalesce(configuracaoTO.getTituloInfoAgendamento(), context.getString(R.string.consulta_marcada));
    }

    public String getCancelaAgendamentoBtn() {
        return coalesce(configuracaoTO.getCancelaAgendamentoBtn(), context.getString(R.string.cancelar_consulta));
    }

    public String getConfirmacaoAgendamento() {
        return coalesce(configuracaoTO.getConfirmacaoAgendamento(), context.getString(R.string.confirmacao_de_consulta));
    }

    public String getAgendamentoVazio() {
        return coalesce(configuracaoTO.getTxAgendamentoEmptyView(), context.getString(R.string.consulta_empty_subtitle));
    }

    public String getAgendamentoSucesso() {
        return coalesce(configuracaoTO.getTxAgendamentoSucesso(), context.getString(R.string.consulta_agendada_com_sucesso_));
    }

    public String getAgendamentoConfirmacaoDados() {
        return coalesce(configuracaoTO.getAgendamentoConfirmacaoDados(), context.getString(R.string.confirmacao_de_paciente_text));
    }

    /**
     * Opt-in flag pattern used by many getters below: true only when the value equals "1". Null,
     * "0" or any other text, such as "true", gives false.
     */
    public boolean getUtilizaSecaoPriorizacaoRedeAsBoolean() {
        return configuracaoTO.getUtilizaSecaoPriorizacaoRede() != null
                && configuracaoTO.getUtilizaSecaoPriorizacaoRede().equals(SIM_AS_STRING);
    }

    public boolean getUtilizaMatriculaRecuperacaoSenhaAsBoolean() {
        return configuracaoTO.getUtilizaMatriculaRecuperacaoSenha() != null
                && configuracaoTO.getUtilizaMatriculaRecuperacaoSenha().equals(SIM_AS_STRING);
    }

    public boolean getUtilizaLoginAsBoolean() {
        return configuracaoTO.getUtilizaLogin() != null
                && configuracaoTO.getUtilizaLogin().equals(SIM_AS_STRING);
    }

    public boolean getUtilizaTrocaSenha() {
        return configuracaoTO.getUtilizaTrocaSenha() != null
                && configuracaoTO.getUtilizaTrocaSenha().equals(SIM_AS_STRING);
    }

    public boolean getUtilizaBotaoLimpar() {
        return configuracaoTO.getUtilizaBotaoLimpar() != null
                && configuracaoTO.getUtilizaBotaoLimpar().equals(SIM_AS_STRING);
    }

    public boolean getUtilizaLoginObrigatorioAsBoolean() {
        return configuracaoTO.getLoginObrigatorio() != null
                && configuracaoTO.getLoginObrigatorio().equals(SIM_AS_STRING);
    }

    public boolean getBloqueiaFuncionalidadeAsBoolean() {
        return configuracaoTO.getBloqueiaFuncionalidade() != null
                && configuracaoTO.getBloqueiaFuncionalidade().equals(SIM_AS_STRING);
    }

    /**
     * Uses StringHelper.coalesce rather than the local coalesce, and the fallback is a fixed
     * Portuguese literal rather than a resource.
     */
    public String getMensagemBloqueioFuncionalidade() {
        return StringHelper.coalesce(configuracaoTO.getTxBloqueiaMensagem(), "Funcionalidade bloqueada");
    }

    public boolean getUtilizaAgrupamentoEspecialidadeAsBoolean() {
        return configuracaoTO.getUtilizaAgrupamentoEspecalidade() != null
                && configuracaoTO.getUtilizaAgrupamentoEspecalidade().equals(SIM_AS_STRING);
    }

    public boolean getUtilizaFechaTelaConcluiAgendamento() {
        return configuracaoTO.getUtilizaFechaTelaConcluirAgendamento() != null
                && configuracaoTO.getUtilizaFechaTelaConcluirAgendamento().equals(SIM_AS_STRING);
    }

    public boolean getUtilizaWSPacienteAgendamento() {
        return configuracaoTO.getUtilizaWSPacienteAgendamento() != null
                && configuracaoTO.getUtilizaWSPacienteAgendamento().equals(SIM_AS_STRING);
    }

    public boolean getUtilizaRecuparacaoSenhaAsBoolean() {
        return configuracaoTO.getUtilizaRecuparacaoSenha() != null
                && configuracaoTO.getUtilizaRecuparacaoSenha().equals(SIM_AS_STRING);
    }

    /**
     * Defaults to true: null gives true, "1" gives true, and any other value, such as "0", gives
     * false.
     */
    public boolean getEscondeBotaoLembrarTrocarSenha() {
        if (configuracaoTO.getEscondeBotaoLembrarTrocarSenha() == null) {
            return true;
        } else if (configuracaoTO.getEscondeBotaoLembrarTrocarSenha().equals(SIM_AS_STRING)) {
            return true;
        }
        return false;
    }

    public boolean getUtilizaEsqueciNumeroAsBoolean() {
        return configuracaoTO.getUtilizaRecuperaCartao() != null
                && configuracaoTO.getUtilizaRecuperaCartao().equals(SIM_AS_STRING);
    }

    public boolean getUtilizaPrimeiroAcessoAsBoolean() {
        return configuracaoTO.getUtilizaCadastroUsuario() != null
                && configuracaoTO.getUtilizaCadastroUsuario().equals(SIM_AS_STRING);
    }

    /**
     * Performs the same check as getUtilizaPrimeiroAcessoAsBoolean on the same field.
     */
    @Deprecated
    public boolean getUtilizaCadastroNovoUsuarioAsBoolean() {
        return configuracaoTO.getUtilizaCadastroUsuario() != null
                && configuracaoTO.getUtilizaCadastroUsuario().equals(SIM_AS_STRING);
    }

    /**
     * Builds a new list in configuration order. Codes with no FuncionalidadeTP and types whose
     * dashboard image is -1 are skipped, while duplicates are kept. For example, a list holding an
     * unknown code between two valid ones yields just the two valid types, in their original
     * order.
     */
    public List<FuncionalidadeTP> getFuncionalidadeListDashboard() {
        List<FuncionalidadeTP> funcionalidades = new ArrayList<>();
        if (configuracaoTO.getFuncionalidades() != null) {
            for (Integer fId : configuracaoTO.getFuncionalidades()) {
                FuncionalidadeTP tp = FuncionalidadeTP.parse(fId);
                if (tp != null && tp.getResDashImage() != -1) {
                    // TP tem que existir e tem que possuir imagem do dashboard
                    funcionalidades.add(tp);
                }
            }
        }
        return funcionalidades;
    }

    /**
     * Checks the raw code list, so unlike getFuncionalidadeListDashboard it does not require the
     * type to have a dashboard image.
     */
    public boolean hasFuncionalidadeInbox() {
        return configuracaoTO.getFuncionalidades() != null
                && configuracaoTO.getFuncionalidades().contains(FuncionalidadeTP.INBOX.getCodigo());
    }

    public String getMsHash() {
        return configuracaoTO.getMshash();
    }

    /**
     * URL getter pattern: the configured domain or the default, with exactly one trailing
     * File.separator ensured (on Android this is "/"). For example, ".../api" becomes ".../api/"
     * and ".../api/" is unchanged. With an empty default and nothing configured, the result is
     * "/".
     */
    public String getUrlBaseArquivo() {
        String r = coalesce(configuracaoTO.getDominioArquivos(), "");
        return r.endsWith(File.separator) ? r : r + File.separator;
    }

    public String getUrlBaseAgendamento() {
        String r = coalesce(configuracaoTO.getDominioAgendamento(), "");
        return r.endsWith(File.separator) ? r : r + File.separator;
    }

    @Deprecated
    public String getUrlBaseReembolso() {
        String r = coalesce(configuracaoTO.getDominioReembolso(), "");
        return r.endsWith(File.separator) ? r : r + File.separator;
    }

    public String getUrlBaseReembolsoCMS() {
        String r = coalesce(configuracaoTO.getDominioReembolsoCms(), "");
        return r.endsWith(File.separator) ? r : r + File.separator;
    }

    public String getUrlBaseExtratoReembolso() {
        String r = coalesce(configuracaoTO.getDominioExtratoReembolso(), "");
        return r.endsWith(File.separator) ? r : r + File.separator;
    }

    /**
     * Unlike its neighbours, this returns the domain as stored, with no trailing separator added,
     * and "" when it is absent.
     */
    public String getUrlUploadReembolso() {
        return coalesce(configuracaoTO.getDominioReembolsoUpload(), "");
    }

    public String getUrlBaseCoparticipacao() {
        String r = coalesce(configuracaoTO.getDominioCoparticipacao(), "");
        return r.endsWith(File.separator) ? r : r + File.separator;
    }

    public String getUrlBaseCarteirinhaLyaout() {
        // A literal default applies only when the configured domain is null. A configured empty
        // domain still becomes "/".
        String r = coalesce(configuracaoTO.getDominioCarteirinhaLayout(), "https://app3.vendor.example/mssuite/plataforma_beneficiario/carteirinha/v1/ws/hub/");
        return r.endsWith(File.separator) ? r : r + File.separator;
    }

    public String getUrlBaseCMS() {
        String r = coalesce(configuracaoTO.getDominioCMS(), "https://www.vendor.example/mssuite/mscms/ws/v3/");
        return r.endsWith(File.separator) ? r : r + File.separator;
    }

    public String getUrlBaseLogin() {
        String r = coalesce(configuracaoTO.getDominioLogin(), "https://app3.vendor.example/mssuite/plataforma_beneficiario/ws/login/v1/");
        return r.endsWith(File.separator) ? r : r + File.separator;
    }

    public String getUrlBaseServicos() {
        String r = coalesce(configuracaoTO.getDominio(), "https://www.vendor.example/servicos/versao4/");
        return r.endsWith(File.separator) ? r : r + File.separator;
    }

    public String getUrlAtualizacaoCadastral() {
        // The fallback is not a directory URL, yet the trailing-separator rule still appends "/"
        // to it.
        String r = coalesce(configuracaoTO.getDominioAtualizarCadastro(), "about:blank");
        return r.endsWith(File.separator) ? r : r + File.separator;
    }

    public String getUrlBaseMensageria() {
        String r = coalesce(configuracaoTO.getDominioMensageria(), "https://enviemensageria.com.br/v1/api/");
        return r.endsWith(File.separator) ? r : r + File.separator;
    }

    public String getUrlBaseMosia() {
        String r = coalesce(configuracaoTO.getDominioMosia(), "https://api.mosia.chat/v1/");
        return r.endsWith(File.separator) ? r : r + File.separator;
    }

    public String getUrlBaseCarteirinha() {
        String r = coalesce(configuracaoTO.getDominioCarteirinha(), "https://www.vendor.example/mbsuite/mb_guia/arquivos/cartao_virtual/");
        return r.endsWith(File.separator) ? r : r + File.separator;
    }

    public String getUrlBaseBoleto() {
        String r = coalesce(configuracaoTO.getDominioBoleto(), "https://app3.vendor.example/mssuite/plataforma_beneficiario/boleto/v1/ws/hub/");
        return r.endsWith(File.separator) ? r : r + File.separator;
    }

    public String getUrlBaseDeclaracao() {
        String r = coalesce(configuracaoTO.getDominioDeclaracao(), "https://app3.vendor.example/mssuite/plataforma_beneficiario/declaracao/v1/ws/hub/");
        return r.endsWith(File.separator) ? r : r + File.separator;
    }

    public String getUrlBaseTempoEspera() {
        String r = coalesce(configuracaoTO.getDominioTempoEspera(), "https://app3.vendor.example/mssuite/plataforma_beneficiario/tempo_espera/v1/ws/hub/");
        return r.endsWith(File.separator) ? r : r + File.separator;
    }

    public String getUrlBaseCep() {
        // The default ends in an endpoint name rather than a directory, and it still receives a
        // trailing separator like the other URL getters.
        String r = coalesce(configuracaoTO.getDominioCep(), "https://app3.platform.example/mssuite/util/v1/api/cep/get_endereco_correios");
        return r.endsWith(File.separator) ? r : r + File.separator;
    }

    public String getUrlBaseSegundaVia() {
        String r = coalesce(configuracaoTO.getDominioSegundaViaCartao(), "https://app3.vendor.example/mssuite/plataforma_beneficiario/solicitacao_cartao/v1/api/solicitacao/");
        return r.endsWith(File.separator) ? r : r + File.separator;
    }

    public String getUrlBaseEmergencia() {
        String r = coalesce(configuracaoTO.getDominioEmergencia(), "https://staging.vendor.example:81/mssuite/especificos/cliente_a/sos/sos.php");
        return r.endsWith(File.separator) ? r : r + File.separator;
    }

    /**
     * Card face masks default to "" rather than null.
     */
    public String getFrenteCarteirinha() {
        return coalesce(configuracaoTO.getCarterinhaMascaraFrente(), "");
    }

    public String getVersoCarteirinha() {
        return coalesce(configuracaoTO.getCarterinhaMascaraVerso(), "");
    }

    public String getGoogleAnalitysId() {
        return configuracaoTO.getGoogleAnalyticsId();
    }

    /**
     * Static, so a ConfiguracaoTO can be checked before it becomes the shared one. It compares the
     * installed versionCode with the configured minimum: a minimum of "120" with versionCode 118
     * gives true, and with 120 gives false. A blank minimum, non-numeric text or a failed package
     * lookup all end in false, because the exception is swallowed.
     */
    public static boolean needUpgrade(Context context, ConfiguracaoTO c) {
        if (StringHelper.isNotBlank(c.getVersaoMinimaAndroid())) {
            try {
                int vMin = Integer.parseInt(c.getVersaoMinimaAndroid());
                if (context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode < vMin) {
                    return true;
                }
            } catch (Exception e) {
            }
        }
        return false;
    }

    public boolean needUpgrade() {
        return needUpgrade(context, configuracaoTO);
    }

    /**
     * Color conversion and null handling for these theme getters happen inside ConfiguracaoTO.
     * This class only forwards the result.
     */
    public Integer getFontColorTheme() {
        return configuracaoTO.getFontColorThemeInteger();
    }

    public String getFontColorThemeAsString() {
        return configuracaoTO.getFontColorTheme();
    }

    public Integer getFontColorLabelDashboard() {
        return configuracaoTO.getFontColorLabelDashboardAsInt();
    }

    public Integer getFontColorBotaoCancelarAgendamento() {
        return configuracaoTO.getFontColorButtonCancelarAgendamentoInteger();
    }

    /**
     * A missing year limit becomes 0, so callers never receive null here.
     */
    public Integer getCoparticipacaoAnoLimiteExtrato() {
        return configuracaoTO.getCoparticipacaoAnoLimiteExtrato() != null ?
                configuracaoTO.getCoparticipacaoAnoLimiteExtrato() :
                0;
    }

    public String getLabelWarningLogin() {
        return coalesce(configuracaoTO.getTxLoginMensagem(), context.getString(R.string.warning_preferencia));
    }

    public String getLabelWarningAcesso() {
        return coalesce(configuracaoTO.getTxRedefinirSenhaMensagem(), context.getString(R.string.primeiro_acesso_warning));
    }

    /**
     * Returned raw and possibly null. Unlike the neighbouring warnings, this text has no resource
     * fallback.
     */
    public String getLabelWarningMedicamento() {
        return configuracaoTO.getTxMedicamentoObs();
    }

    public String getHintLogin() {
        return coalesce(configuracaoTO.getTxLoginTextoLogin(), context.getString(R.string.numero_cartao));
    }

    public String getHintSenha() {
        return coalesce(configuracaoTO.getTxLoginTextoSenha(), context.getString(R.string.senha));
    }

    public String getLabelComponenteCadastralInformacoesCliente() {
        return coalesce(configuracaoTO.getTxComponenteCadastralInformacaoCliente(), context.getString(R.string.informacao_do_cliente));
    }

    public String getLabelComponenteCadastralCliente() {
        return coalesce(configuracaoTO.getTxComponenteCadastralCliente(), context.getString(R.string.cliente));
    }

    /**
     * Demo credentials default to "" rather than null.
     */
    public String getDemoUser() {
        return coalesce(configuracaoTO.getDemoUsr(), "");
    }

    public String getDemoPsw() {
        return coalesce(configuracaoTO.getDemoPsw(), "");
    }

    public String getCarterinhaNumeroMascara() {
        return configuracaoTO.getCarterinhaNumeroMascara();
    }

    public String getCarterinhaNumeroCampo() {
        return configuracaoTO.getCarterinhaNumeroCampo();
    }

    /**
     * Built by plain concatenation of the configured URL and the master key, so the key is
     * appended right where the URL ends. When login is enabled and a stored user has a plan id,
     * "&id_plano=" and the UTF-8 URL-encoded id are added; for example, plan "A B" is sent as
     * "A+B". Returns null when either part is blank. The user table is read on every call.
     */
    public String getUrlRedeDescredenciada() {
        if (configuracaoTO != null && StringHelper.isNotBlank(configuracaoTO.getUrlRedeDescredenciada()) && StringHelper.isNotBlank(configuracaoTO.getChaveMestre())) {
            String query = configuracaoTO.getUrlRedeDescredenciada() + configuracaoTO.getChaveMestre();
            if (getUtilizaLoginAsBoolean()) {
                UsuarioTO usuarioTO = new UsuarioDAO(context).findUsuario();
                if (usuarioTO != null && usuarioTO.getIdPlano() != null) {
                    try {
                        query += "&id_plano=" + URLEncoder.encode(usuarioTO.getIdPlano(), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        LogHelper.log(e);
                    }
                }
            }
            return query;
        }
        return null;
    }

    /**
     * An empty address is turned into null, so callers need only one null check.
     */
    public String getEmailSuporte() {
        if (configuracaoTO != null && configuracaoTO.getEmailSuporte() != null && !configuracaoTO.getEmailSuporte().isEmpty()) {
            return configuracaoTO.getEmailSuporte();
        }
        return null;
    }

    public boolean mostrarDataRedeCredenciada() {
        return configuracaoTO != null && configuracaoTO.getMostraDataRedeCredenciada() != null &&
                configuracaoTO.getMostraDataRedeCredenciada().equals(SIM_AS_STRING);
    }

    public String getMensagemBoasVindas() {
        return coalesce(configuracaoTO.getMensagemBemVindo(), context.getString(R.string.mensagem_boas_vindas_default));
    }

    /**
     * The alpha byte is (1 - alpha) * 255 truncated, so the argument works in reverse. For 0.9f: 1
     * - 0.9f = 0.100000024, times 255 is 25.500006, truncated to 25, which is hex "19". "#RRGGBB"
     * thus becomes "#19RRGGBB", a mostly transparent color. The byte is inserted by replacing "#",
     * so the theme color must be a "#RRGGBB" string.
     */
    public Integer getFontColorTheme(float alpha) {
        String hexa = Integer.toHexString((int) ((1 - alpha) * 255));
        return Color.parseColor(configuracaoTO.getFontColorTheme().replace("#", "#" + hexa));
    }

    /**
     * Applies the same conversion as getFontColorTheme(float) to a color string supplied by the
     * caller instead of the theme color.
     */
    public Integer getFontColor(float alpha, String color) {
        String hexa = Integer.toHexString((int) ((1 - alpha) * 255));
        return Color.parseColor(color.replace("#", "#" + hexa));
    }

    /**
     * Passes 0.9f, which by the trace in getFontColorTheme(float) gives alpha byte 0x19 (25).
     */
    public Integer getFontColor90Porcento() {
        return getFontColorTheme(0.9f);
    }

    public Integer getFontColor80Porcento() {
        return getFontColorTheme(0.8f);
    }

    /**
     * Integer coalesce: a null card background color from the configuration becomes Color.BLACK.
     */
    public Integer getBackgroundColorCarteirinha() {
        return coalesce(configuracaoTO.getBackgroundColorCarteirinhaInteger(), Color.BLACK);
    }

    public String getUrlReembolsoComprovante() {
        return configuracaoTO.getDominioReembolsoComprovante();
    }

    public String getUrlReembolsoExtrato() {
        return configuracaoTO.getDominioReembolsoExtrato();
    }

    /**
     * Reads the same domain key as getDominioUtilidades, but normalises the trailing separator and
     * appends the PDF endpoint with an open query parameter, so the caller adds the page URL after
     * "url=".
     */
    public String getUrlGeradorPdf() {
        String r = coalesce(configuracaoTO.getDominioUtilidades(), "https://app3.vendor.example/mssuite/util/v1/");
        r = r.endsWith(File.separator) ? r : r + File.separator;
        return r + "api/pdf/gerar?url=";
    }

    /**
     * Returned without trailing-separator normalisation, unlike getUrlGeradorPdf, which reads the
     * same key.
     */
    public String getDominioUtilidades() {
        return coalesce(configuracaoTO.getDominioUtilidades(), "https://app3.platform.example/mssuite/util/v1/");
    }

    public String getLabelPrestador() {
        return coalesce(configuracaoTO.getLabelPrestador(), context.getString(R.string.prestador));
    }

    public boolean getUtilizaComprovanteBoletoAsBoolean() {
        return configuracaoTO.getUtilizaComprovanteBoleto() != null
                && configuracaoTO.getUtilizaComprovanteBoleto().equals(SIM_AS_STRING);
    }

    public boolean getInverterAbasCoparticipacao() {
        return configuracaoTO.getInverterAbasCoparticipacao() != null
                && configuracaoTO.getInverterAbasCoparticipacao().equals(SIM_AS_STRING);
    }

    public boolean getExibeLinhaDigitavelBoleto() {
        return configuracaoTO.getExibeLinhaDigitavelBoleto() != null
                && configuracaoTO.getExibeLinhaDigitavelBoleto().equals(SIM_AS_STRING);
    }

    public boolean getUtilizaExtratoDentroBoletoAsBoolean() {
        return configuracaoTO.getUtilizaExtratoDentroBoleto() != null
                && configuracaoTO.getUtilizaExtratoDentroBoleto().equals(SIM_AS_STRING);
    }

    public String getLabelEsqueciSenha() {
        return coalesce(configuracaoTO.getTxEsqueciMinhaSenhaBotao(), context.getString(R.string.recuperar_senha));
    }

    public String getLabelCadastraUsuario() {
        return coalesce(configuracaoTO.getTxCadastraUsuario(), context.getString(R.string.meu_primeiro_acesso));
    }

    public String getLabelEsqueciCartao() {
        return coalesce(configuracaoTO.getTxLoginEsqueciCartao(), context.getString(R.string.esqueci_matricula));
    }

    public String getTextoCoparticipacaoTituloCompetencia() {
        return coalesce(configuracaoTO.getTextoCoparticipacaoTituloCompetencia(), context.getString(R.string.selecione_mes));
    }

    public String getTextoCoparticipacaoTituloCompetenciaPure() {
        return configuracaoTO.getTextoCoparticipacaoTituloCompetencia();
    }

    /**
     * Opt-out pattern used by many getters below: true when the value is unset or exactly "1". So
     * "0", or any other text, disables the option.
     */
    public boolean getUtilizaAbaCoparticipacaoAsBoolean() {
        return configuracaoTO.getUtilizaAbaCoparticipacao() == null
                || configuracaoTO.getUtilizaAbaCoparticipacao().equals(SIM_AS_STRING);
    }

    public boolean getUtilizaAbaUtilizacaoAsBoolean() {
        return configuracaoTO.getUtilizaAbaUtilizacao() == null
                || configuracaoTO.getUtilizaAbaUtilizacao().equals(SIM_AS_STRING);
    }

    public boolean getPermiteSelecaoBeneficiarioAtualizacaoCadastral() {
        return configuracaoTO.getPermiteSelecaoBeneficiarioAtualizacaoCadastral() == null
                || configuracaoTO.getPermiteSelecaoBeneficiarioAtualizacaoCadastral().equals(SIM_AS_STRING);
    }

    public boolean getUtilizaEquipeAtendimento() {
        return configuracaoTO.getUtilizaEquipeAtendimento() == null
                || configuracaoTO.getUtilizaEquipeAtendimento().equals(SIM_AS_STRING);
    }

    public boolean getUtilizaInfoEspecialidades() {
        return configuracaoTO.getUtilizaInfoEspecialidades() == null
                || configuracaoTO.getUtilizaInfoEspecialidades().equals(SIM_AS_STRING);
    }

    public boolean getUtilizaInfoOutrosPlanos() {
        return configuracaoTO.getUtilizaInfoOutrosPlanos() == null
                || configuracaoTO.getUtilizaInfoOutrosPlanos().equals(SIM_AS_STRING);
    }

    public boolean getUtilizaInfoMaisInformacoes() {
        return configuracaoTO.getUtilizaInfoMaisInformacoes() == null
                || configuracaoTO.getUtilizaInfoMaisInformacoes().equals(SIM_AS_STRING);
    }

    public boolean getUtilizaHorarioAtendimento() {
        return configuracaoTO.getUtilizaHorarioAtendimento() == null
                || configuracaoTO.getUtilizaHorarioAtendimento().equals(SIM_AS_STRING);
    }

    public boolean getUtilizaEnderecoEspecialidade() {
        return configuracaoTO.getUtilizaEnderecoEspecialidade() == null
                || configuracaoTO.getUtilizaEnderecoEspecialidade().equals(SIM_AS_STRING);
    }

    public boolean getUtilizaEmailPrestador() {
        return configuracaoTO.getUtilizaEmailPrestador() == null
                || configuracaoTO.getUtilizaEmailPrestador().equals(SIM_AS_STRING);
    }

    public boolean getUtilizaFiltroPlanos() {
        return configuracaoTO.getUtilizaFiltroPlanos() != null
                && configuracaoTO.getUtilizaFiltroPlanos().equals(SIM_AS_STRING);
    }

    public boolean getUtilizaSomenteNumeroNoLogin() {
        return configuracaoTO.getUtilizaSomenteNumeroNoLogin() != null
                && configuracaoTO.getUtilizaSomenteNumeroNoLogin().equals(SIM_AS_STRING);
    }

    public boolean getAtualizarValidadeCarteirinhaDiariamente() {
        return configuracaoTO.getCarteirinhaValidadeDiaria() != null
                && configuracaoTO.getCarteirinhaValidadeDiaria().equals(SIM_AS_STRING);
    }

    public String getCampoLoginEPharma() {
        return configuracaoTO.getCampoLoginEPharma();
    }

    public String getCampoSenhaEPharma() {
        return configuracaoTO.getCampoSenhaEPharma();
    }

    public String getHtmlSobre() {
        // Uses isNotBlank rather than a null check, so blank configured HTML also falls back to
        // the resource.
        return StringHelper.isNotBlank(configuracaoTO.getHtmlSobre()) ? configuracaoTO.getHtmlSobre() : context.getString(R.string.about_text);
    }

    public String getLabelCoparticipacaoDataPagamento() {
        return StringHelper.isNotBlank(configuracaoTO.getLabelCoparticipacaoDataPagamento()) ?
                configuracaoTO.getLabelCoparticipacaoDataPagamento() : context.getString(R.string.data);
    }

    public String getRedeNacionalTexto() {
        return coalesce(configuracaoTO.getTxRedeApresentacao(), context.getString(R.string.texto_apresentacao_rede_nacional));
    }

    public String getRedeNacionalTextoBotao() {
        return coalesce(configuracaoTO.getTxRedeLabelButton(), context.getString(R.string.acessar));
    }

    public String getRedeNacionalLinkWeb() {
        return configuracaoTO.getRedeLinkWeb();
    }

    /**
     * The default package id is a fixed literal used only when the configuration leaves it null.
     */
    public String getRedeNacionalPackage() {
        return coalesce(configuracaoTO.getRedePackage(), "com.unimed.guiamdico");
    }

    public String getLabelAjudaCritica() {
        return coalesce(configuracaoTO.getLabelAjudaCritica(), context.getString(R.string.ajuda));
    }

    public String getRedeNacionalLinkPlay() {
        return coalesce(configuracaoTO.getRedeGooglePlay(), "https://play.google.com/store/apps/details?id=com.unimed.guiamdico");
    }

    public boolean utilizaTextoToolbar() {
        return configuracaoTO.getUtilizaTextoToolbar() != null
                && configuracaoTO.getUtilizaTextoToolbar().equals(SIM_AS_STRING);
    }

    /**
     * Each specific functionality has its own login-exemption field, read with the opt-in rule.
     * The field numbers (30–34, 49–53, 61–63) match those getLabelDashboard uses for the same
     * types. Any type outside these thirteen returns false.
     */
    public boolean naoUtilizaLoginFuncEspecifica(FuncionalidadeTP tp) {
        switch (tp) {
            case FUNCIONALIDADE_ESPECIFICA_1: {
                return configuracaoTO.getNaoUtilizaLoginFunc30() != null
                        && configuracaoTO.getNaoUtilizaLoginFunc30().equals(SIM_AS_STRING);
            }
            case FUNCIONALIDADE_ESPECIFICA_2: {
                return configuracaoTO.getNaoUtilizaLoginFunc31() != null
                        && configuracaoTO.getNaoUtilizaLoginFunc31().equals(SIM_AS_STRING);
            }
            case FUNCIONALIDADE_ESPECIFICA_3: {
                return configuracaoTO.getNaoUtilizaLoginFunc32() != null
                        && configuracaoTO.getNaoUtilizaLoginFunc32().equals(SIM_AS_STRING);
            }
            case FUNCIONALIDADE_ESPECIFICA_4: {
                return configuracaoTO.getNaoUtilizaLoginFunc33() != null
                        && configuracaoTO.getNaoUtilizaLoginFunc33().equals(SIM_AS_STRING);
            }
            case FUNCIONALIDADE_ESPECIFICA_5: {
                return configuracaoTO.getNaoUtilizaLoginFunc34() != null
                        && configuracaoTO.getNaoUtilizaLoginFunc34().equals(SIM_AS_STRING);
            }
            case FUNCIONALIDADE_ESPECIFICA_6: {
                return configuracaoTO.getNaoUtilizaLoginFunc49() != null
                        && configuracaoTO.getNaoUtilizaLoginFunc49().equals(SIM_AS_STRING);
            }
            case FUNCIONALIDADE_ESPECIFICA_7: {
                return configuracaoTO.getNaoUtilizaLoginFunc50() != null
                        && configuracaoTO.getNaoUtilizaLoginFunc50().equals(SIM_AS_STRING);
            }
            case FUNCIONALIDADE_ESPECIFICA_8: {
                return configuracaoTO.getNaoUtilizaLoginFunc51() != null
                        && configuracaoTO.getNaoUtilizaLoginFunc51().equals(SIM_AS_STRING);
            }
            case FUNCIONALIDADE_ESPECIFICA_9: {
                return configuracaoTO.getNaoUtilizaLoginFunc52() != null
                        && configuracaoTO.getNaoUtilizaLoginFunc52().equals(SIM_AS_STRING);
            }
            case FUNCIONALIDADE_ESPECIFICA_10: {
                return configuracaoTO.getNaoUtilizaLoginFunc53() != null
                        && configuracaoTO.getNaoUtilizaLoginFunc53().equals(SIM_AS_STRING);
            }
            case FUNCIONALIDADE_ESPECIFICA_11: {
                return configuracaoTO.getNaoUtilizaLoginFunc61() != null
                        && configuracaoTO.getNaoUtilizaLoginFunc61().equals(SIM_AS_STRING);
            }
            case FUNCIONALIDADE_ESPECIFICA_12: {
                return configuracaoTO.getNaoUtilizaLoginFunc62() != null
                        && configuracaoTO.getNaoUtilizaLoginFunc62().equals(SIM_AS_STRING);
            }
            case FUNCIONALIDADE_ESPECIFICA_13: {
                return configuracaoTO.getNaoUtilizaLoginFunc63() != null
                        && configuracaoTO.getNaoUtilizaLoginFunc63().equals(SIM_AS_STRING);
            }
            default:
                return false;
        }
    }

    /**
     * This and the next twelve getters have no default: they expect the URL to be configured and
     * only append a separator when it is missing.
     */
    public String getUrlFuncEspecifica1() {
        String r = configuracaoTO.getUrlFunc30();
        r = r.endsWith(File.separator) ? r : r + File.separator;
        return r;
    }

    public String getUrlFuncEspecifica2() {
        String r = configuracaoTO.getUrlFunc31();
        r = r.endsWith(File.separator) ? r : r + File.separator;
        return r;
    }

    public String getUrlFuncEspecifica3() {
        String r = configuracaoTO.getUrlFunc32();
        r = r.endsWith(File.separator) ? r : r + File.separator;
        return r;
    }

    public String getUrlFuncEspecifica4() {
        String r = configuracaoTO.getUrlFunc33();
        r = r.endsWith(File.separator) ? r : r + File.separator;
        return r;
    }

    public String getUrlFuncEspecifica5() {
        String r = configuracaoTO.getUrlFunc34();
        r = r.endsWith(File.separator) ? r : r + File.separator;
        return r;
    }

    public String getUrlFuncEspecifica6() {
        String r = configuracaoTO.getUrlFunc49();
        r = r.endsWith(File.separator) ? r : r + File.separator;
        return r;
    }

    public String getUrlFuncEspecifica7() {
        String r = configuracaoTO.getUrlFunc50();
        r = r.endsWith(File.separator) ? r : r + File.separator;
        return r;
    }

    public String getUrlFuncEspecifica8() {
        String r = configuracaoTO.getUrlFunc51();
        r = r.endsWith(File.separator) ? r : r + File.separator;
        return r;
    }

    public String getUrlFuncEspecifica9() {
        String r = configuracaoTO.getUrlFunc52();
        r = r.endsWith(File.separator) ? r : r + File.separator;
        return r;
    }

    public String getUrlFuncEspecifica10() {
        String r = configuracaoTO.getUrlFunc53();
        r = r.endsWith(File.separator) ? r : r + File.separator;
        return r;
    }

    public String getUrlFuncEspecifica11() {
        String r = configuracaoTO.getUrlFunc61();
        r = r.endsWith(File.separator) ? r : r + File.separator;
        return r;
    }

    public String getUrlFuncEspecifica12() {
        String r = configuracaoTO.getUrlFunc62();
        r = r.endsWith(File.separator) ? r : r + File.separator;
        return r;
    }

    public String getUrlFuncEspecifica13() {
        String r = configuracaoTO.getUrlFunc63();
        r = r.endsWith(File.separator) ? r : r + File.separator;
        return r;
    }

    /**
     * Returns the configured case mode, or "0" when it is blank or unset. "0" matches neither
     * MAIUSCULAS nor MINUSCULAS.
     */
    public String getLoginCase() {
        return StringHelper.isNotBlank(configuracaoTO.getLoginMaiusculasMinusculas()) ? configuracaoTO.getLoginMaiusculasMinusculas() : NAO_AS_STRING;
    }

    public String getTituloSecaoOutrosPlanos() {
        return coalesce(configuracaoTO.getTxSecaoOutrosPlanos(), context.getString(R.string.outros_planos));
    }

    public String getTituloSecaoMeusPlanos() {
        return coalesce(configuracaoTO.getTxSecaoMeusPlanos(), context.getString(R.string.meu_plano));
    }

    public boolean getUtilizaEntrarComoVisitanteBoolean() {
        return configuracaoTO.getLoginObrigatorioHabilitarVisitante() != null
                && configuracaoTO.getLoginObrigatorioHabilitarVisitante().equals(SIM_AS_STRING);
    }

    public String getLoginObrigatorioTxEntrarComoVisitante() {
        return coalesce(configuracaoTO.getLoginObrigatorioTxVisitante(), context.getString(R.string.entrar_como_visitante));
    }

    public String getLoginObrigatorioTxDisclaimer() {
        return coalesce(configuracaoTO.getLoginObrigatorioTxDisclaimer(), context.getString(R.string.login_obrigatorio_disclaimer));
    }

    /**
     * Color pattern for the mandatory-login screen: any exception from Color.parseColor, whether
     * from null or malformed text, yields a fixed fallback (white here). Accepted values are those
     * parseColor takes, such as "#RRGGBB".
     */
    public Integer getLoginObrigatorioBg() {
        String s = configuracaoTO.getLoginObrigatorioBg();
        try {
            return Color.parseColor(s);
        } catch (Exception e) {
            return Color.WHITE;
        }
    }

    public Integer getLoginObrigatorioBgPrimeiroAcesso() {
        String s = configuracaoTO.getLoginObrigatorioBgPrimeiroAcesso();
        try {
            return Color.parseColor(s);
        } catch (Exception e) {
            return Color.DKGRAY;
        }
    }

    public Integer getLoginObrigatorioBgEntrarComoVisitante() {
        String s = configuracaoTO.getLoginObrigatorioBgVisitante();
        try {
            return Color.parseColor(s);
        } catch (Exception e) {
            return Color.LTGRAY;
        }
    }

    public Integer getLoginObrigatorioCorDisclaimer() {
        String s = configuracaoTO.getLoginObrigatorioCorDisclaimer();
        try {
            return Color.parseColor(s);
        } catch (Exception e) {
            return Color.BLACK;
        }
    }

    public Integer getLoginObrigatorioCorEsqueciSenha() {
        String s = configuracaoTO.getLoginObrigatorioCorEsqueciSenha();
        try {
            return Color.parseColor(s);
        } catch (Exception e) {
            return Color.BLACK;
        }
    }

    public Integer getLoginObrigatorioCorEsqueciCartao() {
        String s = configuracaoTO.getLoginObrigatorioCorEsqueciCartao();
        try {
            return Color.parseColor(s);
        } catch (Exception e) {
            return Color.BLACK;
        }
    }

    public Integer getLoginObrigatorioCorTxPrimeiroAcesso() {
        String s = configuracaoTO.getLoginObrigatorioCorPrimeiroAcesso();
        try {
            return Color.parseColor(s);
        } catch (Exception e) {
            return Color.BLACK;
        }
    }

    public Integer getLoginObrigatorioCorTxEntrarComoVisistante() {
        String s = configuracaoTO.getLoginObrigatorioCorVisitante();
        try {
            return Color.parseColor(s);
        } catch (Exception e) {
            return Color.BLACK;
        }
    }

    public Integer getLoginObrigatorioCorTxBotao() {
        String s = configuracaoTO.getLoginObrigatorioCorTxBotao();
        try {
            return Color.parseColor(s);
        } catch (Exception e) {
            return Color.BLACK;
        }
    }

    public Integer getLoginObrigatorioCorTxTermoUso() {
        String s = configuracaoTO.getLoginObrigatorioCorTxTermoUso();
        try {
            return Color.parseColor(s);
        } catch (Exception e) {
            return Color.BLACK;
        }
    }

    public Integer getLoginObrigatorioCorCheckTermoUso() {
        String s = configuracaoTO.getLoginObrigatorioCorCheckTermoUso();
        try {
            return Color.parseColor(s);
        } catch (Exception e) {
            return Color.BLACK;
        }
    }

    public Integer getLoginObrigatorioCorTxInput() {
        String s = configuracaoTO.getLoginObrigatorioCorTxInput();
        try {
            return Color.parseColor(s);
        } catch (Exception e) {
            return Color.WHITE;
        }
    }

    public Integer getLoginObrigatorioCorInput() {
        String s = configuracaoTO.getLoginObrigatorioCorInput();
        try {
            return Color.parseColor(s);
        } catch (Exception e) {
            return Color.WHITE;
        }
    }

    /**
     * A blank mask is turned into null, so callers check for a mask with one null test.
     * getPrimeiroAcessoMascara reuses this value.
     */
    public String getLoginMascara() {
        String s = configuracaoTO.getLoginMascara();
        return StringHelper.isNotBlank(s) ? s : null;
    }

    public String getPrimeiroAcessoMascara() {
        return getLoginMascara();
    }

    public boolean getUtilizaTermoDeUsoAsBoolean() {
        return configuracaoTO.getUtilizaTermoDeUso() != null
                && configuracaoTO.getUtilizaTermoDeUso().equals(SIM_AS_STRING);
    }

    public String getLabelCheckTermoDeUso() {
        return coalesce(configuracaoTO.getLabelCheckTermoDeUso(), context.getString(R.string.label_check_termo_de_uso));
    }

    public String getLabelLinkTermoDeUso() {
        return coalesce(configuracaoTO.getLabelLinkTermoDeUso(), context.getString(R.string.termos_de_uso));
    }

    public String getUrlTermoDeUso() {
        return coalesce(configuracaoTO.getUrlTermoDeUso(), "https://www.vendor.example");
    }

    public String getTituloOperadora() {
        return coalesce(configuracaoTO.getMultiOperadoraLabel(), context.getString(R.string.operadora));
    }

    public String getTituloPrimeiroAcesso() {
        return coalesce(configuracaoTO.getTxCadastraUsuarioTitulo(), context.getString(R.string.criar_acesso));
    }

    /**
     * Shares its configuration field with getLabelCadastraUsuario but falls back to a different
     * resource.
     */
    public String getBotaoPrimeiroAcesso() {
        return coalesce(configuracaoTO.getTxCadastraUsuario(), context.getString(R.string.criar_acesso));
    }

    public String getTituloLembrarSenha() {
        return coalesce(configuracaoTO.getTxEsqueciMinhaSenhaTitulo(), context.getString(R.string.recuperar_senha));
    }

    public String getBotaoLembrarSenha() {
        return coalesce(configuracaoTO.getTxEsqueciMinhaSenhaBotao(), context.getString(R.string.recuperar_senha));
    }

    public String getTituloTrocarSenha() {
        return coalesce(configuracaoTO.getTxTrocarSenhaTitulo(), context.getString(R.string.trocar_senha));
    }

    /**
     * The fallback is the app_name string resolved through a library's R class rather than this
     * app's R.
     */
    public String getTituloAlertaInterno() {
        return coalesce(configuracaoTO.getTxTituloAlerta(), context.getString(com.camerakit.R.string.app_name));
    }

    public String getTituloResetarSenha() {
        return coalesce(configuracaoTO.getTxResetarSenhaTitulo(), context.getString(R.string.resetar_senha));
    }

    public String getBotaoTrocarSenha() {
        return coalesce(configuracaoTO.getTxTrocarSenhaBotao(), context.getString(R.string.trocar_senha));
    }

    public boolean usaMultioperadora() {
        return configuracaoTO.getUtilizaMultiOperadora() != null
                && configuracaoTO.getUtilizaMultiOperadora().equals(SIM_AS_STRING);
    }

    /**
     * Parses pairs separated by ";", with each pair split on ",". The second field becomes the
     * first constructor argument. For example, "10,Alpha;20,Beta" yields two items, the first
     * built as new OperadoraGuiaTO("Alpha", "10"). Any fields after the second are ignored, and
     * blank text gives a new empty list.
     */
    public List<OperadoraGuiaTO> getDadosMultioperadora() {
        String d = configuracaoTO.getMultiOperadoraArray();
        if (StringHelper.isNotBlank(d)) {
            String[] dsArray = d.split(";");
            List<OperadoraGuiaTO> list = new ArrayList<>(dsArray.length);
            for (String ds : dsArray) {
                String sds[] = ds.split(",");
                list.add(new OperadoraGuiaTO(sds[1], sds[0]));
            }
            return list;
        }
        return new ArrayList<>();
    }

    public String getTituloSelecaoContrato() {
        return coalesce(configuracaoTO.getTituloSelecaoContrato(), context.getString(R.string.selecione_um_contrato));
    }

    public String getDescricaoSelecaoContrato() {
        return coalesce(configuracaoTO.getDescricaoSelecaoContato(), context.getString(R.string.contrato_titulo));
    }

    /**
     * Fixed fallback number used when no number is configured.
     */
    public String getNumeroTelefoneEmergenciaAmafresp() {
        return coalesce(configuracaoTO.getTelefoneEmergenciaAmafresp(), "0800 00 00 00");
    }

    /**
     * Opt-out flag that is also true when the configuration object itself is null.
     */
    public boolean getUtilizaExtratoBoletoAsBoolean() {
        return configuracaoTO == null || configuracaoTO.getUtilizaExtratoBoleto() == null ||
                configuracaoTO.getUtilizaExtratoBoleto().equals(SIM_AS_STRING);
    }

    /**
     * A color that is not configured, or not parseable, falls back to the general dashboard label
     * color. If parsing never ran, the map is null and the same fallback applies.
     */
    public Integer getCorLabelDashboard(FuncionalidadeTP tp) {
        String labelColor = coresLabelFuncionalidade != null ? coresLabelFuncionalidade.get(tp.getCodigo()) : null;
        Integer corLabel;
        try {
            corLabel = Color.parseColor(labelColor);
        } catch (Exception e) {
            corLabel = getFontColorLabelDashboard();
        }
        return corLabel;
    }

    /**
     * Opt-out: the cadastral component is used unless the value is set to something other than
     * "1".
     */
    public boolean getUtilizaComponenteCadastralAsBoolean() {
        return configuracaoTO.getUtilizaComponenteCadastral() == null ||
                configuracaoTO.getUtilizaComponenteCadastral().equals(SIM_AS_STRING);
    }

    /**
     * Opt-in: resetting the password needs an explicit "1".
     */
    public boolean getUtilizaResetarSenha() {
        return configuracaoTO.getUtilizaResetarSenha() != null &&
                configuracaoTO.getUtilizaResetarSenha().equals(SIM_AS_STRING);
    }

    /**
     * Like getUtilizaExtratoBoletoAsBoolean, this guards against a null configuration and treats
     * that case as enabled.
     */
    public boolean getUtilizaHistoricoReembolso() {
        return configuracaoTO == null || configuracaoTO.getUtilizaHistoricoReembolso() == null ||
                configuracaoTO.getUtilizaHistoricoReembolso().equals(SIM_AS_STRING);
    }

    /**
     * When exibeLoginOverlay is configured, it alone decides. Otherwise the master key is mapped
     * to an OperadoraTP: five listed types get the overlay, and any other type, or a key with no
     * type, gets none.
     */
    public boolean getUtilizaLoginOverlay() {
        String idOperadora = getIdOperadora();
        if (configuracaoTO == null || configuracaoTO.getExibeLoginOverlay() == null) {
            // fallback do nativo
            OperadoraTP tp = OperadoraTP.parseByCodigo(idOperadora);
            if (tp == null) {
                return false;
            }
            switch (tp) {
                case FIAT:
                case SAO_BERNARDO:
                case PARANA_CLINICAS:
                case MOBILE_SAUDE:
                case BENEFICIARIO_COOPERATIVA:
                    return true;
                default:
                    return false;
            }
        }
        // Sempre conf. do configurador
        return configuracaoTO.getExibeLoginOverlay().equals(SIM_AS_STRING);
    }

    public String getLabelMinhaOperadora() {
        return coalesce(configuracaoTO.getTxNomeSectionOperadora(), context.getString(R.string.minha_operadora));
    }

    /**
     * True unless the value is exactly "0". Because this uses equals on the configured value, the
     * null guard is needed; the constant-first equalsIgnoreCase form below handles null by itself.
     */
    public boolean getRemoveMascaraEnvioLogin() {
        return configuracaoTO.getRemoveMascaraEnvioLogin() == null ||
                !configuracaoTO.getRemoveMascaraEnvioLogin().equals(NAO_AS_STRING);
    }

    public boolean getUtilizacaCoparticipacaoRn389() {
        return configuracaoTO.getUtilizaCoparticipacaoRn389() != null &&
                configuracaoTO.getUtilizaCoparticipacaoRn389().equals(SIM_AS_STRING);
    }

    public boolean getUtilizaValorItemCoparticipacao() {
        return configuracaoTO.getUtilizaValorItemCoparticipacao() == null
                || configuracaoTO.getUtilizaValorItemCoparticipacao().equals(SIM_AS_STRING);
    }

    /**
     * !"0".equalsIgnoreCase(x) is true for null, so these are opt-out flags without an explicit
     * null check. Only "0" turns them off.
     */
    public boolean getUtilizaValorHeaderCoparticipacao() {
        return !NAO_AS_STRING.equalsIgnoreCase(configuracaoTO.getUtilizaValorHeaderCoparticipacao());
    }

    public boolean getUtilizaValorServicoHeaderCoparticipacao() {
        return !NAO_AS_STRING.equalsIgnoreCase(configuracaoTO.getUtilizaValorServicoHeaderCoparticipacao());
    }

    public boolean getUtilizaValorServicoRodapeCoparticipacao() {
        return !NAO_AS_STRING.equalsIgnoreCase(configuracaoTO.getUtilizaValorServicoRodapeCoparticipacao());
    }

    public boolean getUtilizacaSelecaoContratos() {
        return configuracaoTO.getUtilizaSelecaoContrato() != null &&
                configuracaoTO.getUtilizaSelecaoContrato().equals(SIM_AS_STRING);
    }

    public String getCampoQrCode() {
        return configuracaoTO.getCampoQrCode();
    }

    public String getCampoQrCodeFormato() {
        // The QR code format defaults to "json" when unset.
        return coalesce(configuracaoTO.getCampoQrCodeFormato(), "json");
    }

    public String getAmazonBucket() {
        return coalesce(configuracaoTO.getAmazonBucket(), "ms-temporario");
    }

    public String getTituloLegendaQualificacao() {
        return StringHelper.coalesce(configuracaoTO.getTxTituloLegendaQualificacao(), context.getString(R.string.legendas_da_acreditacao));
    }

    public String getUrlBaseAutorizacao() {
        String r = coalesce(configuracaoTO.getDominioAutorizacao(),
                "https://app3.vendor.example/mssuite/plataforma_beneficiario/autorizacao/v1/ws/hub/");
        return r.endsWith(File.separator) ? r : r + File.separator;
    }

    public String getEmptyLabelCoparticipacao() {
        return StringHelper.coalesce(configuracaoTO.getTxEmptyLabelCoparticipacao(), context.getString(R.string.nenhum_item_encontrado));
    }

    public String getTituloRecuperarMatricula() {
        return coalesce(configuracaoTO.getTxTituloRecuperarMatricula(), context.getString(R.string.recuperar_numero_matricula));
    }

    public String getLabelSubtituloRecuperarMatricula() {
        return coalesce(configuracaoTO.getTxLabelRecuperarCartao(), context.getString(R.string.recuperar_matricula_warning));
    }


    public String getTextoSubtituloRevistaEmpty() {
        return coalesce(configuracaoTO.getTxSubtituloRevistaEmpty(), context.getString(R.string.revista_disponivel_empty_subtitle));
    }

    public String getTituloSubespecialidade() {
        return coalesce(configuracaoTO.getTxSubespecialidade(), context.getString(R.string.subespecialidades));
    }

    /**
     * Opt-out: the null test is redundant with the constant-first comparison, and only "0"
     * disables the legend.
     */
    public boolean getUtilizaLegendaResultado() {
        return configuracaoTO.getUtilizaLegendaResultado() == null || !NAO_AS_STRING.equalsIgnoreCase(configuracaoTO.getUtilizaLegendaResultado());
    }

    public boolean getTrocarSenhaLoginObrigatorio() {
        return configuracaoTO.getTrocarSenhaLoginObrigatorio() == null || !NAO_AS_STRING.equalsIgnoreCase(configuracaoTO.getTrocarSenhaLoginObrigatorio());
    }

    public String getTextoTrocaSenhaLogin() {
        return coalesce(configuracaoTO.getTxTrocarSenhaLogin(), context.getString(R.string.senha_expirada_subtitle));
    }

    /**
     * Opt-in, using case-sensitive equals against "1".
     */
    public boolean getBoletoDownloadLinkEstruturadoAsBoolean() {
        return configuracaoTO.getBoletoDownloadLinkEstruturado() != null
                && configuracaoTO.getBoletoDownloadLinkEstruturado().equals(SIM_AS_STRING);
    }

    public String getTxSubtituloEmergencia() {
        return coalesce(configuracaoTO.getTxSubtituloEmergencia(), context.getString(R.string.subtitulo_servico_emergencia));

    }

    public String getTxTituloEmergencia() {
        return coalesce(configuracaoTO.getTxTituloEmergencia(), context.getString(R.string.acionar_emergencia));

    }

    public String getTxBotaoLigarEmergencia() {
        return coalesce(configuracaoTO.getTxBotaoLigarEmergencia(), context.getString(R.string.toque_para_ligar));
    }

    public String getTxOrientBotaoEmergencia() {
        return coalesce(configuracaoTO.getTxOrientBotaoEmergencia(), context.getString(R.string.sua_ligacao_sera_iniciada_automaticamente));
    }

    /**
     * Reads the raw JSON from the database on every call instead of the cached ConfiguracaoTO. It
     * can therefore return keys the typed object does not map, and it reflects stored changes not
     * yet picked up by refreshConfiguracao. Names missing from the JSON are left out of the map,
     * and values go through asText. An IOException from readTree is logged and yields an empty
     * map.
     */
    public Map<String, String> getParametroConfiguradorLote(String... nome) {
        Map<String, String> map = new HashMap<>();
        ConfiguracaoDAO configuracaoDAO = new ConfiguracaoDAO(context);
        ConfiguracaoPO po = configuracaoDAO.get();
        try {
            JsonNode jsonNode = mapper.readTree(po.getJson());
            for (String p : nome) {
                JsonNode param = jsonNode.get(p);
                if (param != null) {
                    map.put(p, param.asText());
                }
            }
        } catch (IOException e) {
            LogHelper.log(e);
        }
        return map;
    }

    /**
     * Null when the name is absent from the stored JSON or when reading it failed.
     */
    public String getParametroConfigurador(String nome) {
        return getParametroConfiguradorLote(nome).get(nome);

    }

    public boolean getUtilizaBaixarGuiaAutorizacao() {
        return configuracaoTO.getUtilizaBaixarGuiaAutorizacao() != null &&
                configuracaoTO.getUtilizaBaixarGuiaAutorizacao().equals(SIM_AS_STRING);
    }

    public String getLabelComponenteCadastralAnexo() {
        return coalesce(configuracaoTO.getLabelAnexoComponenteCadastral(),
                context.getString(R.string.anexo_componente_cadastral));
    }

    /**
     * Fixed fallback document link used when the configuration leaves it null.
     */
    public String getUrlAnexoComponenteCadastral() {
        return coalesce(configuracaoTO.getUrlAnexoComponenteCadastral(),
                "https://s3-sa-east-1.amazonaws.com/ms-publico/cms/componente_cadastral/ANEXO_RN_342.pdf");
    }

    /**
     * Shown unless the value is exactly "0".
     */
    public boolean getExibeProtocoloReembolso() {
        return configuracaoTO.getExibeProtocoloReembolso() == null
                || !configuracaoTO.getExibeProtocoloReembolso().equals(NAO_AS_STRING);
    }

    public String getLabel2ViaBoleto() {
        return coalesce(configuracaoTO.getLabel2ViaBoleto(), context.getString(R.string.boleto_completo));
    }

    public String getLabelExtratoBoleto() {
        return coalesce(configuracaoTO.getLabelExtratoBoleto(), context.getString(R.string.extrato));
    }

    public String getLabelComprovanteBoleto() {
        return coalesce(configuracaoTO.getLabelComprovanteBoleto(), context.getString(R.string.comprovante));
    }

    public String getEmptyLabelDeclaracao() {
        return StringHelper.coalesce(configuracaoTO.getTxEmptyLabelDeclaracao(), context.getString(R.string.nenhum_item_encontrado));
    }

    /**
     * The default text is built from the PRESCRICOES title, lower-cased with the device locale and
     * passed as a format argument, so a title "Receitas" appears as "receitas" inside the resource
     * text. The title is computed even when a configured text exists.
     */
    public String getEmptyLabelPrescricao() {
        String titulo = getTituloFuncionalidade(FuncionalidadeTP.PRESCRICOES).toLowerCase();
        return StringHelper.coalesce(configuracaoTO.getTxEmptyLabelPrescricao(), context.getString(R.string.empty_prescricao_text2, titulo));
    }

    public String getEmptyTituloPrescricao() {
        String titulo = getTituloFuncionalidade(FuncionalidadeTP.PRESCRICOES).toLowerCase();
        return StringHelper.coalesce(configuracaoTO.getTxEmptyTituloPrescricao(), context.getString(R.string.empty_prescricao_text1, titulo));
    }

    public boolean getUtilizacaExtratoReembolso() {
        return configuracaoTO.getUtilizaExtratoReembolso() != null &&
                configuracaoTO.getUtilizaExtratoReembolso().equals(SIM_AS_STRING);
    }

    public String getTxNumeroEmergencia() {
        return StringHelper.coalesce(configuracaoTO.getTxNumeroEmergencia(), context.getString(R.string.numero_emergencia));
    }

    public String getTxNenhumPrestador() {
        return StringHelper.coalesce(configuracaoTO.getTxEmptyLabelPrestador(), context.getString(R.string.empty_result));
    }

    /**
     * Returns the post type configured for each of the thirteen specific functionalities, and null
     * for any other type, with no default value.
     */
    public String getTipoPostagemFuncionalidadeExtra(FuncionalidadeTP tp) {
        switch (tp) {
            case FUNCIONALIDADE_ESPECIFICA_1: {
                return configuracaoTO.getFuncionalidadeExtra1TipoPost();
            }
            case FUNCIONALIDADE_ESPECIFICA_2: {
                return configuracaoTO.getFuncionalidadeExtra2TipoPost();
            }
            case FUNCIONALIDADE_ESPECIFICA_3: {
                return configuracaoTO.getFuncionalidadeExtra3TipoPost();
            }
            case FUNCIONALIDADE_ESPECIFICA_4: {
                return configuracaoTO.getFuncionalidadeExtra4TipoPost();
            }
            case FUNCIONALIDADE_ESPECIFICA_5: {
                return configuracaoTO.getFuncionalidadeExtra5TipoPost();
            }
            case FUNCIONALIDADE_ESPECIFICA_6: {
                return configuracaoTO.getFuncionalidadeExtra6TipoPost();
            }
            case FUNCIONALIDADE_ESPECIFICA_7: {
                return configuracaoTO.getFuncionalidadeExtra7TipoPost();
            }
            case FUNCIONALIDADE_ESPECIFICA_8: {
                return configuracaoTO.getFuncionalidadeExtra8TipoPost();
            }
            case FUNCIONALIDADE_ESPECIFICA_9: {
                return configuracaoTO.getFuncionalidadeExtra9TipoPost();
            }
            case FUNCIONALIDADE_ESPECIFICA_10: {
                return configuracaoTO.getFuncionalidadeExtra10TipoPost();
            }
            case FUNCIONALIDADE_ESPECIFICA_11: {
                return configuracaoTO.getFuncionalidadeExtra11TipoPost();
            }
            case FUNCIONALIDADE_ESPECIFICA_12: {
                return configuracaoTO.getFuncionalidadeExtra12TipoPost();
            }
            case FUNCIONALIDADE_ESPECIFICA_13: {
                return configuracaoTO.getFuncionalidadeExtra13TipoPost();
            }
            default:
                return null;
        }
    }

    public String getEmptyLabelAlarme() {
        return StringHelper.coalesce(configuracaoTO.getTxEmptyLabelAlarme(), context.getString(R.string.empty_alarme_text2));
    }

    public String getEmptyTituloAlarme() {
        return StringHelper.coalesce(configuracaoTO.getTxEmptyTituloAlarme(), context.getString(R.string.empty_alarme_text1));
    }

    public String getTxLocalAgendamento() {
        return StringHelper.coalesce(configuracaoTO.getTxAgLocal(), context.getString(R.string.local_opcional));
    }

    public String getTxReferenciaAgendamento() {
        return StringHelper.coalesce(configuracaoTO.getTxAgReferencia(), context.getString(R.string.a_partir_de));
    }

    public String getTxPacienteAgendamento() {
        return StringHelper.coalesce(configuracaoTO.getTxAgPaciente(), context.getString(R.string.paciente));
    }

    public String getTxEspecialidadeAgendamento() {
        return StringHelper.coalesce(configuracaoTO.getTxAgEspecialidade(), context.getString(R.string.especialidade));
    }

    public String getTxNomePrestadorAgendamento() {
        return StringHelper.coalesce(configuracaoTO.getTxAgNome(), context.getString(R.string.nome_medico_opcional));
    }

    /**
     * Constant-first comparison, so an unset value counts as not required.
     */
    public boolean getLocalAgendamentoObrigatorio() {
        return "1".equals(configuracaoTO.getLocalAgendamentoObrigatorio());
    }

    public String getdominioUrls() {
        return StringHelper.coalesce(configuracaoTO.getDominioUrls());
    }

    public String getMosiaUrl() {
        return StringHelper.coalesce(configuracaoTO.getMosiaUrl(), "");
    }

    public String getMosiaToken() {
        return StringHelper.coalesce(configuracaoTO.getMosiaToken(), "");
    }

    public String getMosiaTokenIntegracaoCrm() {
        return StringHelper.coalesce(configuracaoTO.getMosiaTokenIntegracaoCrm(), "");
    }

    public String getMosiaPoolId() {
        return StringHelper.coalesce(configuracaoTO.getMosiaPoolId(), "us-east-1:YOUR_IDENTITY_POOL_ID");
    }

    public String getMosiaApiLogout() {
        return StringHelper.coalesce(configuracaoTO.getMosiaApiLogout(), "");
    }

    public String getLabelDetalheBoleto() {
        return StringHelper.coalesce(configuracaoTO.getLabelDetalheBoleto(),
                context.getString(R.string.detalhe_boleto));
    }

    public String getUrlBaseSolicitacaoAutorizacao() {
        String r = coalesce(configuracaoTO.getDominioSolicitacaoAutorizacao(),
                "https://app3.vendor.example/mssuite/solicitacao_autorizacoes/api/v1/ws/");
        return r.endsWith(File.separator) ? r : r + File.separator;
    }

    /**
     * Fixed value, not read from configuration.
     */
    public int getDelayCarrossel() {
        return 7;
    }

    public String getLabelTituloConvite() {
        return StringHelper.coalesce(configuracaoTO.getLabelTituloConvite(), context.getString(R.string.modal_login_title));
    }

    public String getLabelTextoConvite() {
        return StringHelper.coalesce(configuracaoTO.getLabelTextoConvite(), context.getString(R.string.modal_login_subtitle));
    }

    public String getUrlBaseDescredenciados() {
        String r = coalesce(configuracaoTO.getDominioDescredenciados(),
                "https://app3.vendor.example/mssuite/plataforma_beneficiario/rede_credenciada/servicos/versao4/descredenciados/");
        return r.endsWith(File.separator) ? r : r + File.separator;
    }

    /**
     * The operator id is the same master key used by getUrlRedeDescredenciada and, through this
     * method, by getUtilizaLoginOverlay.
     */
    public String getIdOperadora() {
        return configuracaoTO.getChaveMestre();
    }

    public String getAppName() {
        return configuracaoTO.getAppName();
    }

    public String getLabelOutrasEspecialidade() {
        return coalesce(configuracaoTO.getTxOutrasEspecialidades(), context.getString(R.string.outras_especialidades));
    }

    public String getLabelEquipeAtendimento() {
        return coalesce(configuracaoTO.getTxEquipeAtendimento(), context.getString(R.string.equipe_de_atendimento));
    }

    public String getLabelHorarioAtendimento() {
        return coalesce(configuracaoTO.getTxHorarioAtendimento(), context.getString(R.string.horario_de_atendimento));
    }

    public String getLabelMaisInformacoes() {
        return coalesce(configuracaoTO.getTxMaisInformacao(), context.getString(R.string.mais_informacoes));
    }

    public String getLabelDataPagamentoReembolso() {
        return coalesce(configuracaoTO.getLabelDataPagamentoReembolso(), context.getString(R.string.data_pagamento));
    }

    public String getTextoLogin() {
        return coalesce(configuracaoTO.getTextoLogin(), "");
    }

    public String getTextoCabecalhoNovoUsuario() {
        return coalesce(configuracaoTO.getTextoCabecalhoNovoUsuario(), context.getString(R.string.primeiro_acesso_warning));
    }

    /**
     * Opt-out: exporting statements stays enabled unless a value other than "1" is set.
     */
    public boolean getUtilizaExportarExtratoUtilizacao() {
        return configuracaoTO.getUtilizaExportarExtratoUtilizacao() == null
                || configuracaoTO.getUtilizaExportarExtratoUtilizacao().equals(SIM_AS_STRING);
    }

    public boolean getUtilizaExportarExtratoCoparticipacao() {
        return configuracaoTO.getUtilizaExportarExtratoCoparticipacao() == null
                || configuracaoTO.getUtilizaExportarExtratoCoparticipacao().equals(SIM_AS_STRING);
    }

    public String getUrlLoginNovoUsuario() {
        return configuracaoTO.getUrlLoginNovoUsuario();
    }

    public String getUrlLoginEsqueciSenha() {
        return configuracaoTO.getUrlLoginEsqueciSenha();
    }

    /**
     * The default ends in a resource name, and the separator rule turns it into a path ending in
     * "/".
     */
    public String getUrlBaseResultadoExames() {
        String r = coalesce(configuracaoTO.getUrlDominioResultadoExame(), "https://app3.vendor.example/mssuite/plataforma_beneficiario/resultado_exames/v1/ws/exames");
        return r.endsWith(File.separator) ? r : r + File.separator;
    }

    /**
     * Any positive value from ConfiguracaoTO enables the option; zero or a negative value disables
     * it.
     */
    public boolean utilizaExamesLaboratoriais() {
        return configuracaoTO.utilizaExamesLaboratoriais() > 0;
    }

    public boolean utilizaExamesPorImagem() {
        return configuracaoTO.utilizaExamesPorImagem() > 0;
    }

    /**
     * Constant-first equalsIgnoreCase, so null gives false.
     */
    public boolean getUtilizaRodapeListagemBoleto() {
        return SIM_AS_STRING.equalsIgnoreCase(configuracaoTO.getExibeRodapeListagemBoleto());
    }

    public boolean getUtilizaFiltroPadraoCoparticipacao() {
        return configuracaoTO.getUtilizaFiltroPadraoCoparticipacao() == null
                || !NAO_AS_STRING.equalsIgnoreCase(configuracaoTO.getUtilizaFiltroPadraoCoparticipacao());
    }

    /**
     * Returns whatever the configured menu holds, or an immutable empty list when no menu exists,
     * so callers must not add to that empty result.
     */
    public List<ConfiguracaoTO.DashboardItem> getNovoDashBoard() {
        if (configuracaoTO.getMenuDashboard() != null) {
            return configuracaoTO.getMenuDashboard().getDashboard();
        } else {
            return Collections.emptyList();
        }
    }

    public boolean getRecuperacaoSenhaCPFNascimento() {
        return SIM_AS_STRING.equalsIgnoreCase(configuracaoTO.getRecuperacaoSenhaCpfNascimento());
    }

    /**
     * The password rules below are opt-out: each check applies unless it is set to "0".
     */
    public boolean getCadastroValidaSenhaEspecial() {
        return configuracaoTO.getCadastroValidaSenhaEspecial() == null
                || !NAO_AS_STRING.equalsIgnoreCase(configuracaoTO.getCadastroValidaSenhaEspecial());
    }
    public boolean getValidaNumeroSenha() {
        return configuracaoTO.getValidaNumeroSenha() == null
                || !NAO_AS_STRING.equalsIgnoreCase(configuracaoTO.getValidaNumeroSenha());
    }
    public boolean getValidaCaracterEspecialSenha() {
        return configuracaoTO.getValidaCaracterEspecialSenha() == null
                || !NAO_AS_STRING.equalsIgnoreCase(configuracaoTO.getValidaCaracterEspecialSenha());
    }
    public boolean getValidaLetraMaiusculaSenha() {
        return configuracaoTO.getValidaLetraMaiusculaSenha() == null
                || !NAO_AS_STRING.equalsIgnoreCase(configuracaoTO.getValidaLetraMaiusculaSenha());
    }
    public boolean getValidaLetraMinusculaSenha() {
        return configuracaoTO.getValidaLetraMinusculaSenha() == null
                || !NAO_AS_STRING.equalsIgnoreCase(configuracaoTO.getValidaLetraMinusculaSenha());
    }

    /**
     * Length limits are returned as strings, defaulting to "8" and "16" when unset, so callers
     * parse them.
     */
    public String getTamanhoMinimoSenha() {
        if (configuracaoTO.getTamanhoMinimoSenha() != null) {
            return configuracaoTO.getTamanhoMinimoSenha();
        } else {
            return "8";
        }
    }

    public String getTamanhoMaximoSenha() {
        if (configuracaoTO.getTamanhoMaximoSenha() != null) {
            return configuracaoTO.getTamanhoMaximoSenha();
        } else {
            return "16";
        }
    }

    public boolean getUtilizaFiltroMensagemInbox() {
        return configuracaoTO.getUtilizaFiltraMensagemDiretaInbox() == null
                || !NAO_AS_STRING.equalsIgnoreCase(configuracaoTO.getUtilizaFiltraMensagemDiretaInbox());
    }

    public String getExtraUrlParam1() {
        return coalesce(configuracaoTO.getExtraUrlParam1(), "");
    }

    public String getExtraUrlParam2() {
        return coalesce(configuracaoTO.getExtraUrlParam2(), "");
    }

    public String getExtraUrlParam3() {
        return coalesce(configuracaoTO.getExtraUrlParam3(), "");
    }

    public String getExtraUrlParam4() {
        return coalesce(configuracaoTO.getExtraUrlParam4(), "");
    }

    public String getExtraUrlParam5() {
        return coalesce(configuracaoTO.getExtraUrlParam5(), "");
    }

    /**
     * True unless the value equals "1" ignoring case, so setting this option to "1" makes the
     * getter return false.
     */
    public boolean getOcultaSecaoSemRegistrosResultadoGuia() {
        return configuracaoTO.getOcultaSecaoSemRegistrosResultadoGuia() == null
                || !configuracaoTO.getOcultaSecaoSemRegistrosResultadoGuia().equalsIgnoreCase(SIM_AS_STRING);
    }

    public boolean getAtualizacaoCadatralRequerRelogin() {
        return configuracaoTO.getAtualizacaoCadastralRequerRelogin() != null
                && configuracaoTO.getAtualizacaoCadastralRequerRelogin().equalsIgnoreCase(SIM_AS_STRING);
    }

    public boolean getUtilizaBiometriaFacial() {
        return configuracaoTO.getUtilizaBiometriaFacial() != null
                && SIM_AS_STRING.equalsIgnoreCase(configuracaoTO.getUtilizaBiometriaFacial());
    }

    /**
     * Same trailing-separator rule as the other URL getters, with a literal default used only when
     * the domain is null.
     */
    public String getDominioBiometriaFacial() {
        String r = coalesce(configuracaoTO.getDominioBiometriaFacial(), "https://staging.platform.example/mssuite/especificos/cliente_b/biometria/v1/ws/");
        return r.endsWith(File.separator) ? r : r + File.separator;
    }

    /**
     * Dates and relogin periods are returned as raw strings, "" when unset, and callers parse
     * them.
     */
    public String getDataMinimaReloginObrigatorio() {
        return coalesce(configuracaoTO.getDataMinimaReloginObrigatorio(), "");
    }
    public String getRealizarReloginCada() {
        return coalesce(configuracaoTO.getPeriodoRelogin(), "");
    }

    public String getRealizarReloginCadaMinutos() {
        return coalesce(configuracaoTO.getPeriodoReloginMinutos(), "");
    }


    public String getTxtTabelaReferencialValores() {
        return coalesce(configuracaoTO.getTxTabelaReferencialValores(), context.getString(R.string.tabela_referencial_valores));
    }

    public String getUrlTabelaReferencialValores() {
        return coalesce(configuracaoTO.getUrlTabelaReferencialValores(), "");
    }

    /**
     * getUrlTabelaReferencialValores coalesces null to "", so this is true exactly when a
     * non-empty URL is configured.
     */
    public boolean isMostrarTabelaReferencialValores() {
        return getUrlTabelaReferencialValores() != null && !getUrlTabelaReferencialValores().isEmpty();
    }

    /**
     * Shown unless the value is "0", ignoring case.
     */
    public boolean isMostrarLogoLanneVio() {
        return configuracaoTO.getExibeLogoLanneVio() == null
                || !configuracaoTO.getExibeLogoLanneVio().equalsIgnoreCase(NAO_AS_STRING);
    }

    /**
     * The seed configured for the client; null when none is, as a fixed seed would make every
     * token predictable.
     */
    public String getCartaoUnimedTokenSeed() {
        return configuracaoTO.getCartaoUnimedTokenSeed();
    }
    /**
     * Parses the duration. Null or non-numeric text falls back to 1800: "60" gives 60 and "30m"
     * gives 1800. Zero and negative numbers are returned as parsed.
     */
    public int getCartaoUnimedTokenDuracao() {
        if (configuracaoTO.getCartaoUnimedTokenDuracao() != null) {
            try {
                return Integer.parseInt(configuracaoTO.getCartaoUnimedTokenDuracao());
            } catch (Exception e) {
                e.printStackTrace();
                return 1800;
            }
        } else {
            return 1800;
        }
    }
    /**
     * Same rule with a fallback of 6: "8" gives 8, and null or "oito" gives 6.
     */
    public int getCartaoUnimedTokenTamanho() {
        if (configuracaoTO.getCartaoUnimedTokenTamanho() != null) {
            try {
                return Integer.parseInt(configuracaoTO.getCartaoUnimedTokenTamanho());
            } catch (Exception e) {
                e.printStackTrace();
                return 6;
            }
        } else {
            return 6;
        }
    }

    public boolean isUtilizarTokenCartaoUnimed() {
        return configuracaoTO.getCartaoUnimedUtilizaToken() != null
                && configuracaoTO.getCartaoUnimedUtilizaToken().equalsIgnoreCase(SIM_AS_STRING);

    }

    /**
     * Only null hides the checkbox; an empty configured URL still shows it.
     */
    public boolean isMostrarCheckboxTermosUsoGeral() {
        return configuracaoTO.getUrlPaginaTermosUsoGeral() != null;
    }

    /**
     * Converts the configured HTML to plain text. API 24 and later pass FROM_HTML_MODE_LEGACY, and
     * older devices use the one-argument form. A null setting makes the inner expression null, so
     * coalesce returns the Portuguese literal. For example, "<b>Descreva</b> o erro" becomes
     * "Descreva o erro".
     */
    public String getTxtRelatarErroEmailTermosUsoGeral () {
        return coalesce (configuracaoTO.getTxtRelatarErroEmailTermosUsoGeral() != null ?
                                Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                                        Html.fromHtml(configuracaoTO.getTxtRelatarErroEmailTermosUsoGeral(), Html.FROM_HTML_MODE_LEGACY).toString() : Html.fromHtml(configuracaoTO.getTxtRelatarErroEmailTermosUsoGeral()).toString() : null,
                "Relate abaixo o erro apresentado. Se possível, nos envie, por gentileza, uma imagem para ajudar na solução.");
    }

    public String getUrlPaginaTermosUsoGeral() {
        return configuracaoTO.getUrlPaginaTermosUsoGeral();
    }

    public String getLabelCheckboxTermosUsoGeral() {
        return coalesce(configuracaoTO.getLabelCheckboxTermosUsoGeral(),
                "Declaro que li os TERMOS DE USO e estou ciente que os dados informados poderão ser partilhados com as áreas técnicas e parceiros.");
    }

    public String getTxtBotaoLogin() {
        return coalesce(configuracaoTO.getTxtBotaoLogin(), "Acessar");
    }

    public String getTxtBotoesTelasRecuperarSenhaCadastro () {
        return coalesce (configuracaoTO.getTxtBotoesTelasRecuperarSenhaCadastro(), "Enviar");
    }

    public String getTxtTituloConfirmarDadosAgendamento() {
        return coalesce(configuracaoTO.getTxtTituloConfirmarDadosAgendamento(),
                context.getString(R.string.confirmacao_de_paciente));
    }

    public String getTxtBotaoTermoUsoInconsistencia () {
        return coalesce (configuracaoTO.getTxtTituloBotaoTermosUsoInconsistencia(), context.getString(R.string.termos_de_uso));
    }

    /**
     * Unlike most URL getters, null stays null instead of becoming "/"; a configured value gains a
     * trailing separator when it lacks one.
     */
    public String getUrlLanneVioLgpd () {
        String r = configuracaoTO.getUrlLanneVioLgpd();
        return r != null && !r.endsWith(File.separator) ? r + File.separator : r;
    }

    /**
     * Opt-in, with the literal "1" compared ignoring case.
     */
    public boolean getUtilizaLanneVioLgpd(){
        return configuracaoTO.getUtilizaLanneVioLgpd() != null && configuracaoTO.getUtilizaLanneVioLgpd().equalsIgnoreCase("1");
    }

    public String getDominioLgpdEspecifico() {
        String l = configuracaoTO.getDominioLgpdEspecifico();
        return l != null && !l.endsWith(File.separator) ? l + File.separator : l;
    }


    public String getDominioLgpdEspecificoGrupos() {
        String l = configuracaoTO.getDominioLgpdEspecificoGrupos();
        return l != null && !l.endsWith(File.separator) ? l + File.separator : l;
    }
    /**
     * The value is trimmed first, so whitespace alone counts as not configured, even though
     * getDominioLgpdEspecifico would still return it with "/" appended.
     */
    public boolean getUtilizaLgpdEspecifico() {
        return configuracaoTO.getDominioLgpdEspecifico() != null && !configuracaoTO.getDominioLgpdEspecifico().trim().isEmpty();
    }

    public String getTempoSegVerifLgpdEspecif() {
        return coalesce(configuracaoTO.getTempoSegVerifLgpdEspecif(), "");
    }

    public boolean getExibeAtalhoContatosPinss() {
        return configuracaoTO.getExibeAtalhoContatoPinss() == null
            || !configuracaoTO.getExibeAtalhoContatoPinss().equalsIgnoreCase(NAO_AS_STRING);
    }

    public boolean isAgendamentoOnlineNomeTelefoneObrigatorio() {
        return configuracaoTO.getAgendamentoOnlineNomeTelefoneObrigatorio() != null
                && configuracaoTO.getAgendamentoOnlineNomeTelefoneObrigatorio().equalsIgnoreCase(SIM_AS_STRING);
    }

    public boolean isOcultarNumeroContratoBenef() {
        return configuracaoTO.getOcultarNumeroContratoBenef() != null
                && configuracaoTO.getOcultarNumeroContratoBenef().equalsIgnoreCase(SIM_AS_STRING);
    }

    public String getTxtNaoAceitoTermosLgpd() {
        return coalesce(configuracaoTO.getTxNaoAceitoLgpdLanneVio(), "");
    }

    public String getTxtOrientativoRodapeLanneVioLgpd() {
        return coalesce(configuracaoTO.getTxtOrientativoRodapeLanneVioLgpd(), "");
    }

    /**
     * Reuses the login field text, the same source and fallback as getHintLogin.
     */
    public String getTxCampoReiniciarSenha() {
        return coalesce(configuracaoTO.getTxLoginTextoLogin(), context.getString(R.string.numero_cartao));
    }

    public String getCartaoUnimedAlgorithm() {
        return configuracaoTO.getCartaoUnimedAlgorithm();
    }

    /**
     * Advanced search is shown unless the value is "0".
     */
    public boolean isShowBuscaAvancada() {
        return configuracaoTO.getExibeBuscaAvancadaGuia() == null
                || !configuracaoTO.getExibeBuscaAvancadaGuia().equalsIgnoreCase(NAO_AS_STRING);
    }

    public boolean getForcarAbrirChrome() {
        return configuracaoTO.getForcaAbrirChome() != null
                && configuracaoTO.getForcaAbrirChome().equalsIgnoreCase(SIM_AS_STRING);
    }

    /**
     * An unset domain becomes "/" through the empty default.
     */
    public String getUrlGerarToken() {
        String r = coalesce(configuracaoTO.getDominioGerarToken(), "");
        return r.endsWith(File.separator) ? r : r + File.separator;
    }

    public boolean getAtivaTokenCartaoVirtual() {
        return configuracaoTO.getAtivaTokenCartaoVirtual() != null
                && configuracaoTO.getAtivaTokenCartaoVirtual().equalsIgnoreCase(SIM_AS_STRING);
    }

    /**
     * Same parsing and fallbacks (1800 and 6) as the earlier card token settings, but read from
     * separate fields.
     */
    public int getCartaoTokenDuracao() {
        if (configuracaoTO.getCartaoTokenDuracao() != null) {
            try {
                return Integer.parseInt(configuracaoTO.getCartaoTokenDuracao());
            } catch (Exception e) {
                e.printStackTrace();
                return 1800;
            }
        } else {
            return 1800;
        }
    }

    public int getCartaoTokenTamanho() {
        if (configuracaoTO.getCartaoTokenTamanho() != null) {
            try {
                return Integer.parseInt(configuracaoTO.getCartaoTokenTamanho());
            } catch (Exception e) {
                e.printStackTrace();
                return 6;
            }
        } else {
            return 6;
        }
    }

    /**
     * Returned raw and possibly null; no default algorithm is supplied here.
     */
    public String getCartaoAlgorithm() {
        return configuracaoTO.getCartaoTokenAlgorithm();
    }

    public String getCartaoTokenDisclaimerOffline() {
        return coalesce (configuracaoTO.getCartaoTokenDisclaimerOffline(), context.getString(R.string.cartao_token_disclaimer_offline));
    }

    /**
     * No default: the domain must be configured before this is called.
     */
    public String getUrlDominioBeep() {
        String r = configuracaoTO.getDominioBeep();
        return r.endsWith(File.separator) ? r : r + File.separator;
    }

    /**
     * Null is the only trigger, so "" and blank values are kept. Being generic, it serves both the
     * String and the Integer getters.
     */
    public static <T> T coalesce(T value, T fallback) {
        return value == null ? fallback : value;
    }

    /**
     * Returns the first non-null of three values: (null, "B", "C") gives "B" and (null, null, "C")
     * gives "C". If all three are null, the result is null.
     */
    public static <T> T coalesce(T value, T fallback, T lastFallback) {
        if (value == null) {
            if (fallback != null) {
                value = fallback;
            } else {
                value = lastFallback;
            }
        }
        return value;
    }

    public int getMaxFuncionalidadePerDashboardPage() {
        return Integer.MAX_VALUE; // Use a number that's larger than the number of of functionalities
    }

    /**
     * This getter and the dashboard layout values below are constants, not configuration.
     */
    public int getMaxColumnFuncionalidadePerDashboardPage() {
        return 3;
    }

    public boolean getShowCarrosselDashboard() {
        return true;
    }

    public boolean getShowBannerDashboard() {
        return false;
    }

    /**
     * Always null, so callers must handle a missing button color.
     */
    public String getFontColorButton() {
        return null;
    }

    public boolean getShowFiltroNoticia() {
        return false;
    }
}
