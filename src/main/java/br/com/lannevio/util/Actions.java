/*
 * Holds a fixed set of action name strings, one per static getter, so that code sending an event
 * and code listening for it can share one value instead of retyping the literal. Each getter reads
 * no state and returns the same string literal on every call, so the class needs no instance. Most
 * names are dotted and start with a package-style prefix. Matching them is by their exact text, so
 * changing a returned value changes which senders and listeners still pair up.
 */
package br.com.lannevio.util;

/**
 * Final, with only static members, so it is never subclassed and callers use the getters directly.
 */
public final class Actions {

	public static String getLoginAction(){
		return "com.lannevio.guia.loginupdate";
	}
	
	public static String getReLoginAction(){
		return "com.lannevio.guia.relogin";
	}
	
	public static String getUpdateAlarme(){
		return "com.lannevio.guia.updatealarme";
	}

    /**
     * These actions use the "br.com.lannevio" prefix while others use "com.lannevio". Only
     * exact equality matters, so the prefix must be copied as it stands.
     */
    public static String getSegundaViaCartaoAtualizado(){
        return "br.com.lannevio.segundavia.refresh";
    }

    public static String getRotateCarteirinha() {
        return "br.com.lannevio.carteirinha.rotate";
    }

    public static String getQRCodeCarteirinha() {
        return "br.com.lannevio.carteirinha.qrcode";
    }

	public static String getUpdatePrescricoes(){
		return "com.lannevio.guia.prescricao.updateprescricoes";
	}
	
	public static String getUpdateFavorites(){
		return "com.lannevio.guia.updateFavorites";
	}
	
	public static String getUpdateMedicamentoFavorito(){
		return "com.lannevio.guia.medicamento.updatefavoritos";
	}
	
	/**
	 * A plain constant like its neighbours under the mobile prefix; no version number is built
	 * into the value.
	 */
	public static String getInvalidationVersion(){
		return "com.lannevio.mobile.versioninvalidate";
	}
	public static String getRefreshNoticias(){
		return "com.lannevio.mobile.refreshnoticias";
	}
	public static String getRefreshHorario(){
		return "com.lannevio.mobile.refreshhorarioaction";
	}
	public static String getRefreshContatos(){
		return "com.lannevio.mobile.refreshcontatos";
	}
	public static String getRefreshConfiguracao(){
		return "com.lannevio.mobile.refreshconfiguracao";
	}
	
	/**
	 * Unlike the rest, this value has no dotted prefix. It is only the bare word and must be
	 * matched as such.
	 */
	public static String getRefreshReembolso(){
		return "refreshReembolso";
	}
	
	public static String getCadastroAtualizado(){
		return "br.com.lannevio.cadastro.refresh";
	}

	public static String getContratoSelecionado(){
		return "br.com.lannevio.contratoselecionado.refresh";
	}
	
	public static String getUpdateInbox(){
		return "com.lannevio.mobile.updateinbox";
	}
	
	public static String getReceiveInbox(){
		return "com.lannevio.mobile.receiveinbox";
	}
	
	public static String getReadInbox(){
		return "com.lannevio.mobile.readinbox";
	}
	
	public static String getRefreshConsultaMarcada(){
		return "com.lannevio.updateconsultamarcada";
	}
	
	public static String getRefreshFiltroNoticia(){
		return "com.lannevio.updatefiltronoticia";
	}
	
	public static String getRefreshRevistaDownload(){
		return "br.com.lannevio.guia.revista.refresh";
	}
	
	public static String getUpdateRevista(){
		return "br.com.lannevio.guia.revista.update";
	}	

	public static String getOpenRevistasBaixados(){
		return "br.com.lannevio.guia.revista.gotodownloads";
	}
	
	public static String getUpdateBoleto(){
		return "br.com.lannevio.update.boleto";
	}
	
	public static String getRefreshUpdateDownloadAnexoReembolso(){
		return "com.lannevio.update.anexo.reembolso";
	}

    public static String getDismissConviteLoginDialog() {
        return "br.com.lannevio.login.dismisslogindialog";
    }
}
