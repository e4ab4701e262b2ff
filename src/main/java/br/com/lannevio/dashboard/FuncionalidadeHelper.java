/*
 * Opens a feature for one config-driven dashboard item, using the same checks as the older
 * dashboard icons. open maps the item id to a FuncionalidadeTP and does nothing for an unknown id.
 * Otherwise it deletes that feature's stored notifications and broadcasts an inbox update. It
 * then, in this order of precedence, shows the block message, offers the EPHARMA guide download,
 * runs a login check, or opens the feature's activity.
 */
package br.com.lannevio.dashboard;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.lannevio.FragmentExtended;
import br.com.lannevio.androidlib.widget.AlertDialogFragment;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.epharma.AlertDownloadEPharmaDialogFragment;
import br.com.lannevio.login.ProcessoLogin;
import br.com.lannevio.login.ProcessoVerificaLogin;
import br.com.lannevio.persistencia.dao.NotificacaoInboxDAO;
import br.com.lannevio.persistencia.dao.UsuarioDAO;
import br.com.lannevio.to.ConfiguracaoTO;
import br.com.lannevio.to.UsuarioTO;
import br.com.lannevio.util.Actions;
import br.com.lannevio.util.CustomizacaoCliente;

import com.camerakit.R;

public class FuncionalidadeHelper {
    @Nullable
    private ConfiguracaoTO.DashboardItem dashboardItem;
    @NonNull
    private final CustomizacaoCliente customizacaoCliente;
    @NonNull
    private NotificacaoInboxDAO notificacaoInboxDAO;
    @NonNull
    private Activity activity;

    /**
     * Builds its own DAO and customization helper from the activity, which open later casts to
     * AppCompatActivity to get its fragment manager.
     */
    public FuncionalidadeHelper(@NonNull Activity activity, ConfiguracaoTO.DashboardItem dashboardItem) {
        this.notificacaoInboxDAO = new NotificacaoInboxDAO(activity);
        this.customizacaoCliente = new CustomizacaoCliente(activity);
        this.dashboardItem = dashboardItem;
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Needs a non-null item and an AppCompatActivity, since it reads the item id and casts the
     * activity.
     */
    public void open() {
        FuncionalidadeTP funcionalidade = FuncionalidadeTP.parse(dashboardItem.getId());
        if (funcionalidade != null) {
            notificacaoInboxDAO.removeByFunciolidade(funcionalidade);
            Intent intent = new Intent(Actions.getReceiveInbox());
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

            FragmentManager fragmentManager = ((AppCompatActivity) activity).getSupportFragmentManager();

            // REDE_CREDENCIADA is the only feature exempt from the customization's block.
            if (funcionalidade != FuncionalidadeTP.REDE_CREDENCIADA && this.customizacaoCliente.getBloqueiaFuncionalidadeAsBoolean()) {
                final DialogFragment dialog = AlertDialogFragment.newInstance(activity.getString(R.string.app_name), null,
                        this.customizacaoCliente.getMensagemBloqueioFuncionalidade());
                dialog.show(fragmentManager, null);
            } else {
                boolean isAppInstalado = FragmentExtended.isPackageInstalled("br.com.lannevio.epharma.guia", getActivity());
                if (funcionalidade == FuncionalidadeTP.EPHARMA && !isAppInstalado) {
                    AlertDownloadEPharmaDialogFragment alertDownloadEPharmaDialogFragment = new AlertDownloadEPharmaDialogFragment();
                    alertDownloadEPharmaDialogFragment.setOnClickPositiveListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            final Uri uri = Uri.parse("market://details?id=br.com.lannevio.epharma.guia");
                            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            activity.startActivity(intent);
                        }
                    });
                    alertDownloadEPharmaDialogFragment.show(fragmentManager, "alert_epharma");
                    return;
                }

                // Here the login requirement comes from the item's own flag, not from
                // FuncionalidadeTP. The check task runs on the serial executor, so it waits behind
                // any other AsyncTask queued there instead of running in parallel.
                if (this.dashboardItem.isLoginObrigatorio() && this.customizacaoCliente.getUtilizaLoginAsBoolean()) {
                    new ProcessoVerificaLogin(getActivity(), fragmentManager, funcionalidade).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                } else {
                    // Without a login requirement, only features with an activity class open;
                    // unlike the older dashboard click, there is no initializer fallback. A
                    // visitor gets the activity directly, while a stored user still goes through
                    // ProcessoLogin.
                    if (funcionalidade.getFuncionalidadeClazz(this.activity) != null) {
                        final UsuarioTO usuario = new UsuarioDAO(this.activity).findUsuario();
                        if (usuario == null) {
                            activity.startActivity(new Intent(getActivity(), funcionalidade.getFuncionalidadeClazz(this.activity)));
                        } else {
                            new ProcessoLogin(getActivity(), fragmentManager, funcionalidade).redireciona();
                        }
                    }
                }
            }
        }
    }
}
