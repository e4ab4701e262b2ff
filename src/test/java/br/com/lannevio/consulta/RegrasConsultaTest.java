/*
 * Unit checks of the appointment data, run under Robolectric so Android's Parcel works. The search
 * filter is written to a Parcel and read back through its CREATOR, checking that each choice comes
 * back in its own field. The group-status list, parsed from StandIn's data for
 * agendamentosGrupoStatus, is checked for status lookup by code and for the icon chosen for each
 * number.
 */
package br.com.lannevio.consulta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import br.com.lannevio.consulta.marcadas.GrupoStatusTO;
import br.com.lannevio.consulta.marcadas.StatusAgendamentoTO.IconAgendamentoTP;
import br.com.lannevio.to.EspecialidadeConsultaTO;
import br.com.lannevio.to.EspecialidadeServicoTO;
import br.com.lannevio.to.GrupoFamiliaTO;
import br.com.lannevio.to.LocalConsultaTO;
import br.com.lannevio.util.RetornoListaWS;

import com.bradebex.mobile.R;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import webservices.StandIn;

@RunWith(RobolectricTestRunner.class)
public class RegrasConsultaTest {

	/**
	 * One Jackson mapper parses both the services' JSON and the test's own objects.
	 */
	private static final ObjectMapper JSON = new ObjectMapper();

	@Test
	public void filtroDaPesquisaPassaDeTelaEmTelaComCadaEscolhaNoSeuLugar() throws Exception {
		PesquisaConsultaFiltroTO filtro = new PesquisaConsultaFiltroTO();
		GrupoFamiliaTO paciente = new GrupoFamiliaTO();
		paciente.setNome("Carlos Eduardo Menezes");
		filtro.setPacienteTO(paciente);
		// The TOs are read from JSON so their fields are filled through the same keys the services
		// use.
		filtro.setEspecialidadeConsultaTO(JSON.readValue("{\"ID\": \"12\", \"DESC\": \"Cardiologia\"}", EspecialidadeConsultaTO.class));
		filtro.setEspecialidadeProgramaTO(JSON.readValue("{\"ID\": \"31\", \"DESC\": \"Ginecologia e obstetrícia\"}", EspecialidadeConsultaTO.class));
		EspecialidadeServicoTO servico = new EspecialidadeServicoTO();
		servico.setId("7");
		filtro.setEspecialidadeServicoTO(servico);
		filtro.setLocalConsultaTO(JSON.readValue("{\"UNI_ATE_ID\": \"3\", \"UNI_ATE_DESC\": \"Centro Médico Mútua - Centro\"}", LocalConsultaTO.class));
		filtro.setNome("Helena");
		// Every field is set, so a field the Parcel drops or mixes with another fails its own
		// assert.
		filtro.setUsaPrograma(true);

		Parcel parcel = Parcel.obtain();
		filtro.writeToParcel(parcel, 0);
		// The position goes back to the start before reading; without it the read would begin
		// where the writing ended.
		parcel.setDataPosition(0);
		PesquisaConsultaFiltroTO lido = PesquisaConsultaFiltroTO.CREATOR.createFromParcel(parcel);
		// The filter's date, set by the filter itself, survives the round trip unchanged.
		assertEquals(filtro.getData(), lido.getData());
		assertEquals("Carlos Eduardo Menezes", lido.getPacienteTO().getNome());
		assertEquals("Cardiologia", lido.getEspecialidadeConsultaTO().getDescricao());
		assertEquals("Ginecologia e obstetrícia", lido.getEspecialidadeProgramaTO().getDescricao());
		assertEquals("7", lido.getEspecialidadeServicoTO().getId());
		assertEquals("3", lido.getLocalConsultaTO().getId());
		assertEquals("Helena", lido.getNome());
		assertTrue(lido.getUsaPrograma());
	}

	@Test
	public void statusDoGrupoEIconeQueOServidorIndica() throws Exception {
		// The anonymous TypeReference keeps the generic type, so each record is parsed as a
		// GrupoStatusTO.
		RetornoListaWS<GrupoStatusTO> grupos = JSON.readValue(StandIn.data(Telas.AGENDAMENTO + "agendamentosGrupoStatus"),
				new TypeReference<RetornoListaWS<GrupoStatusTO>>() {
				});
		// The first group holds the statuses looked up below.
		GrupoStatusTO proximas = grupos.getRegistros().get(0);
		assertTrue(proximas.getStatus("a").isPodeConfirmar());
		// A code the group does not list gives null instead of a status.
		assertNull(proximas.getStatus("X"));
		// Numbers without an icon give -1: 0 and 4 here, while 1 gives the confirm label drawable.
		assertEquals(-1, IconAgendamentoTP.getIcon(0));
		assertEquals(R.drawable.icon_label_confirm1, IconAgendamentoTP.getIcon(1));
		assertEquals(-1, IconAgendamentoTP.getIcon(4));
	}
}
