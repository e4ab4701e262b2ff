package br.com.lannevio;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.dashboard.DashboardActivity;
import br.com.lannevio.persistencia.dao.UsuarioDAO;
import br.com.lannevio.util.CustomizacaoCliente;

/** A login-gated feature opened by the seed user (LoginHelper) from its dashboard icon. */
public final class Logado {

	private Logado() {
	}

	/** Logs in, taps the feature's icon and gives the screen it opened. */
	public static Activity abre(FuncionalidadeTP funcionalidade) throws Exception {
		DashboardActivity dashboard = LoginHelper.entra();
		// A login re-validation still under way has the stored user deleted until it ends.
		assertTrue(LoginHelper.aguarda(() -> new UsuarioDAO(dashboard).findUsuario() != null, 30000));
		// Empties the queue of activities started so far, so proxima returns the screen opened by
		// the tap and not an earlier one.
		while (shadowOf(dashboard).getNextStartedActivity() != null) {
			continue;
		}
		// Looks the icon up by the label the client customization gives it, so the test follows
		// whatever label the configuration sets.
		LoginHelper.toca(dashboard.getWindow().getDecorView(), new CustomizacaoCliente(dashboard).getLabelDashboard(funcionalidade));
		return PeloDashboard.proxima(dashboard);
	}
}
