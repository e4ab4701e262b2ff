package br.com.lannevio.dashboard;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import br.com.lannevio.LoginHelper;
import br.com.lannevio.PeloDashboard;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.persistencia.dao.InboxDAO;
import br.com.lannevio.persistencia.dao.NotificacaoInboxDAO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ScratchJobsA2Test {
	@Test
	public void t() throws Exception {
		DashboardActivity d = LoginHelper.abreDashboard().get();
		System.out.println("SCRATCH a " + new NotificacaoInboxDAO(d).findAll().size() + " " + new InboxDAO(d).findAll().size());
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
		System.out.println("SCRATCH b " + new NotificacaoInboxDAO(d).findAll().size() + " " + new InboxDAO(d).findAll().size());
		LoginHelper.aguarda(() -> false, 1000);
		System.out.println("SCRATCH c " + new NotificacaoInboxDAO(d).findAll().size() + " " + new InboxDAO(d).findAll().size());
		PeloDashboard.dashboard();
		System.out.println("SCRATCH d " + new NotificacaoInboxDAO(d).findAll().size() + " " + new InboxDAO(d).findAll().size());
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
		System.out.println("SCRATCH e " + new NotificacaoInboxDAO(d).findAll().size() + " " + new InboxDAO(d).findAll().size());
	}
}
