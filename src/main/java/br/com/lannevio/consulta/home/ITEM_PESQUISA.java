/*
 * Lists the search fields of the scheduling screens. Each field holds a display text read from the
 * client customization when the enum class is first loaded. The texts then stay fixed for the life
 * of the process, and the application context must already be available at that first use.
 * PACIENTE and PACIENTE_CONSULTA share one text, as do LOCAL and LOCAL_OBRIGATORIO.
 */
package br.com.lannevio.consulta.home;

import br.com.lannevio.Application;
import br.com.lannevio.util.CustomizacaoCliente;

public enum ITEM_PESQUISA {

    DATA(new CustomizacaoCliente(Application.getAppContext()).getTxReferenciaAgendamento()),
    PACIENTE(new CustomizacaoCliente(Application.getAppContext()).getTxPacienteAgendamento()),
    PACIENTE_CONSULTA(new CustomizacaoCliente(Application.getAppContext()).getTxPacienteAgendamento()),
    ESPECIALIDADE(new CustomizacaoCliente(Application.getAppContext()).getTxEspecialidadeAgendamento()),
    LOCAL(new CustomizacaoCliente(Application.getAppContext()).getTxLocalAgendamento()),
    NOME(new CustomizacaoCliente(Application.getAppContext()).getTxNomePrestadorAgendamento()),
    LOCAL_OBRIGATORIO(new CustomizacaoCliente(Application.getAppContext()).getTxLocalAgendamento());

    private final String resDesc;

    private ITEM_PESQUISA(String resDesc) {
        this.resDesc = resDesc;
    }

    public String getResDesc() {
        return resDesc;
    }
}
