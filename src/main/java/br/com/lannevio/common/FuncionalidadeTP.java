/*
 * Registry of app features keyed by a numeric code. Each constant holds a dashboard image id, a
 * default login requirement and a destination. The destination can be a fixed Activity class, a
 * starter that picks an Activity from a Context on each request, or an initializer that starts the
 * feature itself. parse turns a code into a constant. isNeedLogin may replace the declared flag
 * with a per-client setting. getFuncionalidadeClazz resolves the first two kinds of destination,
 * and the third is reached only through getInicializadorFuncionalidade. setFuncionalidadeClazz
 * changes a constant in place, so every user of that constant in the process sees the new class.
 */
package br.com.lannevio.common;

import android.content.Context;

import br.com.lannevio.alarme.ListAlarmeActivity;
import br.com.lannevio.atualizacaocadastral.lista.ProtocoloListActivity;
import br.com.lannevio.autorizacao.AutorizacaoActivity;
import br.com.lannevio.biometriafacial.intro.IntroCadastroBiometricoActivity;
import br.com.lannevio.boleto.ListBoletoActivity;
import br.com.lannevio.cadastro.CadastroActivity;
import br.com.lannevio.cadastro.ComponenteCadastralActivity;
import br.com.lannevio.cartaovirtual.selecionarusuario.SelecionarUsuarioActivity;
import br.com.lannevio.carteirinha.CarteirinhaActivity;
import br.com.lannevio.consulta.home.ConsultaActivity;
import br.com.lannevio.contato.ContatoActivity;
import br.com.lannevio.coparticipacao.CoparticipacaoActivity;
import br.com.lannevio.dashboard.DashboardActivity;
import br.com.lannevio.declaracao.ListDeclaracaoActivity;
import br.com.lannevio.emergencia.EmergenciaActivity;
import br.com.lannevio.epharma.EPharmaActivity;
import br.com.lannevio.funcionalidesespecificas.FuncionalidadeEspecifica10Starter;
import br.com.lannevio.funcionalidesespecificas.FuncionalidadeEspecifica11Starter;
import br.com.lannevio.funcionalidesespecificas.FuncionalidadeEspecifica12Starter;
import br.com.lannevio.funcionalidesespecificas.FuncionalidadeEspecifica13Starter;
import br.com.lannevio.funcionalidesespecificas.FuncionalidadeEspecifica1Starter;
import br.com.lannevio.funcionalidesespecificas.FuncionalidadeEspecifica2Starter;
import br.com.lannevio.funcionalidesespecificas.FuncionalidadeEspecifica3Starter;
import br.com.lannevio.funcionalidesespecificas.FuncionalidadeEspecifica4Starter;
import br.com.lannevio.funcionalidesespecificas.FuncionalidadeEspecifica5Starter;
import br.com.lannevio.funcionalidesespecificas.FuncionalidadeEspecifica6Starter;
import br.com.lannevio.funcionalidesespecificas.FuncionalidadeEspecifica7Starter;
import br.com.lannevio.funcionalidesespecificas.FuncionalidadeEspecifica8Starter;
import br.com.lannevio.funcionalidesespecificas.FuncionalidadeEspecifica9Starter;
import br.com.lannevio.guia.GuiaActivity;
import br.com.lannevio.inbox.InboxActivity;
import br.com.lannevio.interacao.InteracaoActivity;
import br.com.lannevio.medicamento.MedicamentoActivity;
import br.com.lannevio.mosia.InicializadorMosia;
import br.com.lannevio.mosia.InicializadorMosiaAtendente;
import br.com.lannevio.noticia.NoticiaActivity;
import br.com.lannevio.noticia.WebviewActivity;
import br.com.lannevio.prescricao.ListPrescricaoActivity;
import br.com.lannevio.redenacional.RedeNacionalActivity;
import br.com.lannevio.reembolsocms.lista.ReembolsoCMSActivity;
import br.com.lannevio.reembolsoextrato.lista.ReembolsoExtratoActivity;
import br.com.lannevio.resultadoexames.ResultadoExamesActivity;
import br.com.lannevio.revista.ListRevistaActivity;
import br.com.lannevio.segundavia.listagem.ListSegundaViaActivity;
import br.com.lannevio.telecare.calls.videoCallRoom.VideoCallRoomActivity;
import br.com.lannevio.telecare.schedule.TelecareSchedulesActivity;
import br.com.lannevio.tempoespera.ListTempoEsperaActivity;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LinkExternoActivity;
import br.com.lannevio.webView.ProdutoWebViewBeepLaboratorioEmCasa;

import com.bradebex.mobile.R;

/**
 * Codes are not sequential and declaration order differs from code order:
 * FUNCIONALIDADE_ESPECIFICA_6 is 49 while CARTAO_VIRTUAL, 55, comes before
 * SOLICITACAO_AUTORIZACOES, 48. Look features up with parse, never by ordinal.
 */
public enum FuncionalidadeTP {
	DASHBOARD(-1, -1, false, DashboardActivity.class),
	NOTICIAS(0, R.drawable.dash_noticias, false, NoticiaActivity.class),
	INBOX(1, -1, false, InboxActivity.class),
	AGENDAMENTO(2, R.drawable.dash_consulta, true, ConsultaActivity.class),
	CARTERINHA(3, R.drawable.dash_carteirinha, true, CarteirinhaActivity.class),
	REDE_CREDENCIADA(4, R.drawable.dash_rede , false, GuiaActivity.class),
	MEDICAMENTOS(5, R.drawable.dash_medicamentos, false, MedicamentoActivity.class),
	PRESCRICOES( 6, R.drawable.dash_receitas, false, ListPrescricaoActivity.class),
	ALARMES(7, R.drawable.dash_alarmes, false, ListAlarmeActivity.class),
	CONTATOS(8, R.drawable.dash_contatos, false, ContatoActivity.class),
	/**
	 * Entries built with the three-argument constructor, such as this one, PREVIDENCIARIO and
	 * IMPOSTO_RENDA, have no class, starter or initializer, so getFuncionalidadeClazz returns null
	 * for them.
	 */
	LOGIN(9, -1, true),
	COPARTICIPACAO(11, R.drawable.dash_coparticipacao, true, CoparticipacaoActivity.class),
	PREVIDENCIARIO(12, -1, true),
	AUTORIZACOES(13, R.drawable.dash_autorizacoes, true, AutorizacaoActivity.class),
	FINANCEIRO(14, R.drawable.dash_boletos, true, ListBoletoActivity.class),
	IMPOSTO_RENDA(15, -1, true),
	ATUALIZACAO_DADOS(16, R.drawable.dash_atualizacao_cadastral, true, CadastroActivity.class),
	OUVIDORIA(17, -1, true),
	REVISTAS_E_MANUAIS(18, R.drawable.dash_manuais, false, ListRevistaActivity.class),
	INTERACAO(19, -1, false, InteracaoActivity.class),
	DECLARACAO(20, R.drawable.dash_declaracao, true, ListDeclaracaoActivity.class),
	COMPONENTE_CADASTRAL(21, R.drawable.dash_componente_cadastral, true, ComponenteCadastralActivity.class),
	EPHARMA(22, R.drawable.dash_epharma, true, EPharmaActivity.class),
	COMANDO_REMOTO(23, -1, true),
	REDE_NACIONAL(24, R.drawable.dash_redenacional, false, RedeNacionalActivity.class),
	LINK(29, -1, false, WebviewActivity.class),
	/**
	 * Entries given an object instead of a class use the starter or the initializer constructor,
	 * depending on which interface the object's type implements. Each object is created once with
	 * the enum and shared by every later call.
	 */
	FUNCIONALIDADE_ESPECIFICA_1(30, R.drawable.dash_extra_01, true, new FuncionalidadeEspecifica1Starter()),
	FUNCIONALIDADE_ESPECIFICA_2(31, R.drawable.dash_extra_02, true, new FuncionalidadeEspecifica2Starter()),
	FUNCIONALIDADE_ESPECIFICA_3(32, R.drawable.dash_extra_03, true, new FuncionalidadeEspecifica3Starter()),
	FUNCIONALIDADE_ESPECIFICA_4(33, R.drawable.dash_extra_04, true, new FuncionalidadeEspecifica4Starter()),
	FUNCIONALIDADE_ESPECIFICA_5(34, R.drawable.dash_extra_05, true, new FuncionalidadeEspecifica5Starter()),
	FUNCIONALIDADE_ESPECIFICA_6(49, R.drawable.dash_extra_06, true, new FuncionalidadeEspecifica6Starter()),
	FUNCIONALIDADE_ESPECIFICA_7(50, R.drawable.dash_extra_07, true, new FuncionalidadeEspecifica7Starter()),
	FUNCIONALIDADE_ESPECIFICA_8(51, R.drawable.dash_extra_08, true, new FuncionalidadeEspecifica8Starter()),
	FUNCIONALIDADE_ESPECIFICA_9(52, R.drawable.dash_extra_09, true, new FuncionalidadeEspecifica9Starter()),
	FUNCIONALIDADE_ESPECIFICA_10(53, R.drawable.dash_extra_10, true, new FuncionalidadeEspecifica10Starter()),
	FUNCIONALIDADE_ESPECIFICA_11(61, R.drawable.dash_extra_11, true, new FuncionalidadeEspecifica11Starter()),
	FUNCIONALIDADE_ESPECIFICA_12(62, R.drawable.dash_extra_12, true, new FuncionalidadeEspecifica12Starter()),
	FUNCIONALIDADE_ESPECIFICA_13(63, R.drawable.dash_extra_13, true, new FuncionalidadeEspecifica13Starter()),
	FILA_ESPERA(35, R.drawable.dash_tempo_espera, false, ListTempoEsperaActivity.class),
	RESULTADO_EXAMES(36, R.drawable.dash_exames, true, ResultadoExamesActivity.class),
	LINK_NAVEGADOR_EXTERNO(37, -1, false, LinkExternoActivity.class),
	SEGUNDA_VIA_CARTAO(38, R.drawable.dash_2via_cartao, true, ListSegundaViaActivity.class),
	ATUALIZACAO_DADOS_NATIVA(39, R.drawable.dash_atualizacao_cadastral, true, ProtocoloListActivity.class),
	EMERGENCIA(43, R.drawable.dash_emergencia, false, EmergenciaActivity.class),
	MOSIA_CHAT(46, R.drawable.dash_atendimento, true, new InicializadorMosia()),
	CARTAO_VIRTUAL(55, R.drawable.dash_carteirinha, true, SelecionarUsuarioActivity.class),
	/**
	 * Fully qualified because a different class with the same simple name, ProtocoloListActivity,
	 * is already imported for ATUALIZACAO_DADOS_NATIVA.
	 */
	SOLICITACAO_AUTORIZACOES(48, R.drawable.dash_solicita_autorizacoes, true, br.com.lannevio.solicitacaoautorizacao.lista.ProtocoloListActivity.class),
    REEMBOLSOCMS(56,R.drawable.dash_reembolso, true, ReembolsoCMSActivity.class),
    EXTRATOREEMBOLSO(57,R.drawable.dash_reembolso2, true, ReembolsoExtratoActivity.class),
	AGENDAINFO(89, -1, true),
	MOSIA_ATENDENTE(999, R.drawable.dash_atendimento, false, new InicializadorMosiaAtendente()), //funcionalidade para atendentes
	BIOMETRIAFACIAL(998, -1, true, IntroCadastroBiometricoActivity.class),
	/**
	 * Built by the no-argument constructor: code 0, image 0, login required and no destination
	 * until setFuncionalidadeClazz is called. parse(0) returns NOTICIAS first, because NOTICIAS
	 * also has code 0 and is declared earlier, so this constant cannot be reached through parse.
	 */
	FUNCIONALIDADE_BUILDER,
	MOSIA_TELECARE(58, -1, false, WebviewActivity.class),
	MOSIA_TELECARE_TELEMEDICINA(59, R.drawable.dash_agenda_teleconsulta, true, TelecareSchedulesActivity.class),
	MOSIA_TELECARE_SALA_ESPERA(60, R.drawable.dash_agenda_teleconsulta, true, VideoCallRoomActivity.class),
	BEEP_LABORATORIO_EM_CASA(76, R.drawable.dash_extra_13, true, ProdutoWebViewBeepLaboratorioEmCasa.class);

    /**
     * Key used by parse; the only repeated value is 0, shared by NOTICIAS and
     * FUNCIONALIDADE_BUILDER.
     */
    private final int codigo;
    private final boolean needLogin;
    private final int resDashImage;
    /**
     * Not final, so it can be replaced through setFuncionalidadeClazz. Because enum constants are
     * singletons, the replacement lasts for the rest of the process and takes precedence over any
     * starter.
     */
    private Class<?> funcionalidadeClazz;
    private FuncionalidadeStarter funcionalidadeStarter;
    /**
     * Only the initializer constructor assigns this field; every other constructor leaves it null.
     */
    private InicializadorFuncionalidade inicializadorFuncionalidade;

    FuncionalidadeTP(){
        this.codigo = 0;
        this.resDashImage = 0;
        this.needLogin = true;
    }

    FuncionalidadeTP(int codigo, int resDashImage, boolean needLogin, Class<?> funcionalidadeClazz) {
		this.codigo = codigo;
		this.resDashImage = resDashImage;
        this.needLogin = needLogin;
		this.funcionalidadeClazz = funcionalidadeClazz;
		this.funcionalidadeStarter = null;
	}

	FuncionalidadeTP(int codigo, int resDashImage, boolean needLogin, FuncionalidadeStarter funcionalidadeStarter) {
		this.codigo = codigo;
		this.resDashImage = resDashImage;
        this.needLogin = needLogin;
		this.funcionalidadeStarter = funcionalidadeStarter;
        this.funcionalidadeClazz = null;
	}

	/**
	 * Clears the other two destination fields, so at most one kind of destination is set per
	 * constant.
	 */
	FuncionalidadeTP(int codigo, int resDashImage, boolean needLogin, InicializadorFuncionalidade inicializadorFuncionalidade) {
		this.codigo = codigo;
		this.resDashImage = resDashImage;
		this.needLogin = needLogin;
		this.funcionalidadeStarter = null;
        this.funcionalidadeClazz = null;
		this.inicializadorFuncionalidade = inicializadorFuncionalidade;
	}

    FuncionalidadeTP(int codigo, int resDashImage, boolean needLogin) {
        this.codigo = codigo;
        this.resDashImage = resDashImage;
		this.needLogin = needLogin;
		this.funcionalidadeClazz = null;
		this.funcionalidadeStarter = null;
    }

    /**
     * Picks the first screen at runtime from the given Context. getFuncionalidadeClazz calls it on
     * each request and does not cache the result.
     */
    public interface FuncionalidadeStarter {
        Class<?> escolheActivityInicial(Context context);
    }

	/**
	 * For features that start themselves instead of naming an Activity; the implementation
	 * receives the Context and handles the launch.
	 */
	public interface InicializadorFuncionalidade {
		void inicializaFuncionalidade(Context context);
	}

    /**
     * Returns this so the call can be chained. The change persists on the shared constant, and a
     * later call overwrites an earlier one.
     */
    public FuncionalidadeTP setFuncionalidadeClazz(Class<?> funcionalidadeClazz) {
        this.funcionalidadeClazz = funcionalidadeClazz;
        return this;
    }

    /**
     * Linear scan in declaration order, where the first match wins. It returns null for codes with
     * no constant, such as 10 or 25.
     */
    public static FuncionalidadeTP parse(int codigo) {
        for (FuncionalidadeTP item : values()) {
            if (codigo == item.codigo) {
                return item;
            }
        }
        return null;
    }

    public int getCodigo() {
        return codigo;
    }

    public int getResDashImage() {
        return resDashImage;
    }

    /**
     * A new CustomizacaoCliente is built on every call. For FUNCIONALIDADE_ESPECIFICA_1 through
     * _10, the declared flag is ignored and the client setting decides: if
     * naoUtilizaLoginFuncEspecifica(this) is true, FUNCIONALIDADE_ESPECIFICA_3 needs no login even
     * though it is declared with true. Numbers 11 to 13 are not in the switch and keep their
     * declared flag.
     */
    public boolean isNeedLogin(Context context) {
        CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(context);
        switch (this){
            case FUNCIONALIDADE_ESPECIFICA_1:
            case FUNCIONALIDADE_ESPECIFICA_2:
            case FUNCIONALIDADE_ESPECIFICA_3:
            case FUNCIONALIDADE_ESPECIFICA_4:
            case FUNCIONALIDADE_ESPECIFICA_5:
            case FUNCIONALIDADE_ESPECIFICA_6:
            case FUNCIONALIDADE_ESPECIFICA_7:
            case FUNCIONALIDADE_ESPECIFICA_8:
            case FUNCIONALIDADE_ESPECIFICA_9:
            case FUNCIONALIDADE_ESPECIFICA_10:
                return !customizacaoCliente.naoUtilizaLoginFuncEspecifica(this);

        }
        // Reached by every constant outside the switch, including FUNCIONALIDADE_ESPECIFICA_11 to
        // _13.
        return needLogin;
    }

    /**
     * A set class wins over a starter. With neither one, as for three-argument or
     * initializer-built constants, the result is null, and the caller has to try
     * getInicializadorFuncionalidade or treat the feature as having no screen.
     */
    public Class<?> getFuncionalidadeClazz(Context context) {
        if (funcionalidadeClazz != null) {
            return funcionalidadeClazz;
        }

        return (funcionalidadeStarter != null) ? funcionalidadeStarter.escolheActivityInicial(context) : null;
    }

    /**
     * Non-null only for constants built with an InicializadorFuncionalidade argument.
     */
    public InicializadorFuncionalidade getInicializadorFuncionalidade(){
		return this.inicializadorFuncionalidade;
	}
}
