/*
 * Holds server endpoint fragments and local download folders as static constants. Route constants
 * are query strings beginning with "?route=webservice/routing/" followed by an operation name,
 * while the reimbursement entries are PHP script names and a few others are bare path segments
 * with no slash. baseUrl ends with a slash, so concatenating a route gives
 * ".../suite/?route=webservice/routing/loginBeneficiario" for urlLogin. The four
 * getDirLocalDownload methods each join the external storage root, File.separator and one private
 * subfolder into an absolute path string.
 */
package br.com.lannevio;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class Constantes {
	//LINK PARA SISTEMA
	public final static String SITE_MOBILE = "https://www.app-host.example";
	
	public final static String baseUrl 	= "https://www.app-host.example/clientes/cliente/suite/";
    
	public final static String urlLogin 					= "?route=webservice/routing/loginBeneficiario";
	public final static String urlCadastraLogin				= "?route=webservice/routing/insertDependente";
	public final static String urlRecuperarSenha 			= "?route=webservice/routing/recuperaSenha";
	public final static String urlImagemCarteirinha 		= "?route=webservice/routing/recuperaSenha";
	
	public final static String urlServicoDisponivel 		= "?route=webservice/routing/servicoDisponivel";
	public final static String urlEspecialidade 		 	= "?route=webservice/routing/especialidadeDisponivel";
	public final static String urlLocal 		 			= "?route=webservice/routing/unidadeAtendimentoDisponivel";
	public final static String urlPrestador 				= "?route=webservice/routing/prestadorDisponivel";
	public final static String urlPaciente 		 			= "?route=webservice/routing/listarPacienteDisponivel";
	public final static String urlAgenda 		 			= "?route=webservice/routing/agendaPrestadorSelecionado";
	public final static String urlConsultaMarcada 		 	= "?route=webservice/routing/agendamentosPaciente";
	public final static String urlGrupoStatus  		 		= "?route=webservice/routing/agendamentosGrupoStatus";
	public final static String urlConsultaMarcadaPorGrupo 	= "?route=webservice/routing/agendamentosPacienteGrupoStatus";
	public final static String urlConfirmacaoPresenca 		= "?route=webservice/routing/confirmarPresencaAgendamento";
	public final static String urlConfirmacaoPaciente 		= "?route=webservice/routing/atualizaPaciente";
	public final static String urlEmailConfirmacaoConsulta	= "?route=webservice/routing/mailConfirmarHorario";
	public final static String urlCancelaConsulta 	= "?route=webservice/routing/desmarcaHorario";
	public final static String urlDetalhesConsulta 	= "?route=webservice/routing/recomendacoes";
	public final static String urlConfirmacaoHorario 	 	= "?route=webservice/routing/confirmarHorario";
	public final static String urlDetalhesAgendamento      = "?route=webservice/routing/detalhesDoAgendamento";
	//RECURSO DE EXTRATO DE REEMBOLSO
	public final static String urlReembolsoExtrato 		 	= "sb_extrato_reembolso.php";
	public final static String urlReembolsoDetalhe 	     	= "sb_evento_extrato_reembolso.php";
	public final static String urlReembolsoHistorico 	 	= "sb_historico_reembolso.php";
	/**
	 * A second absolute base, ending in "/", separate from baseUrl.
	 */
	public final static String urlArquivoBase =  "https://app-host.example/suite/guia/arquivos/cartao_virtual/";
	public final static String SENDER_ID 	  = "YOUR_SENDER_ID";
	/**
	 * URL_GCM_REGISTRATION, urlCoparticipacaoHistorico and urlMensageriaInbox are bare segments
	 * with no leading or trailing slash.
	 */
	public final static String URL_GCM_REGISTRATION	= "inscricao";
	public final static String urlCoparticipacaoHistorico = "listar";

	public static String getDirLocalDownloadManual(Context context){
		// The File returned by getExternalStorageDirectory is converted to its path string by
		// concatenation, giving "<storage root>/AppDocs/manual/"; the context argument is not
		// read.
		return Environment.getExternalStorageDirectory()+File.separator+ dirLocalDownloadManual;
	}
	public static String getDirLocalDownloadAnexoReembolso(Context context){
		 return Environment.getExternalStorageDirectory()+File.separator+ dirLocalDownloadAnexo;
	}
	public static String getDirLocalDownloadRevistas(Context context){
		return Environment.getExternalStorageDirectory()+File.separator+ dirLocalDownloadRevista;
	}
	public static String getDirLocalDownloadCoparticipacao(Context context){
		return Environment.getExternalStorageDirectory()+File.separator+ dirLocalDownloadCoparticipacao;
	}
	public final static String urlMensageriaInbox 	= "inbox";

	/**
	 * Each subfolder ends with "/", so the returned paths end with a separator and a file name can
	 * be appended directly.
	 */
	private final static String dirLocalDownloadManual        	= "AppDocs/manual/";
	private final static String dirLocalDownloadAnexo 	       	= "AppDocs/reembolso/";
	private final static String dirLocalDownloadRevista        	= "AppDocs/revista/";
	private final static String dirLocalDownloadCoparticipacao	= "AppDocs/coparticipacao/";

	public static final String ORI_CAN = "1";
}
