package br.com.lannevio.dashboard;

import br.com.lannevio.LoginHelper;
import br.com.lannevio.configuracao.ProcessoConfiguracao;
import br.com.lannevio.persistencia.dao.NotificacaoInboxDAO;
import br.com.lannevio.persistencia.po.NotificacaoInboxPO;
import br.com.lannevio.to.NotificacaoInboxTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScratchJobsA2Test {
	@Test
	public void t() throws Exception {
		DashboardActivity d = LoginHelper.abreDashboard().get();
		try {
			NotificacaoInboxTO to = ProcessoConfiguracao.mapper.readValue(String.format("{\"alert\":\"%s\",\"id\":-1,\"tipo\":0,\"idf\":\"%s\"}", new br.com.lannevio.util.CustomizacaoCliente(d).getMensagemBoasVindas(), "1"), NotificacaoInboxTO.class);
			to.setIdFuncionalidade("1");
			new NotificacaoInboxDAO(d).create(new NotificacaoInboxPO(to));
			System.out.println("SCRATCH count " + new NotificacaoInboxDAO(d).findAll().size() + " " + new NotificacaoInboxDAO(d).countByFuncionalidade(br.com.lannevio.common.FuncionalidadeTP.INBOX));
		} catch (Throwable e) {
			System.out.println("SCRATCH exception");
			e.printStackTrace(System.out);
		}
	}
}
