/*
 * Builds the dashboard grid of feature icons and keeps it current. onCreateView picks one of two
 * builders: the config-driven item list when the customization supplies a non-empty one, otherwise
 * the older list of FuncionalidadeTP features. Both builders append horizontal rows to gridView
 * and wire each icon's click. A relogin receiver, registered in onCreateView and removed in
 * onDestroy, clears and rebuilds the grid after login, relogin or contract selection broadcasts.
 * An inbox receiver, registered in onResume and removed in onPause and onStop, refreshes
 * notification badges through the icon map, which only the older builder fills.
 */
package br.com.lannevio.dashboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.lannevio.FragmentExtended;
import br.com.lannevio.androidlib.widget.AlertDialogFragment;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.contrato.selecionado.ContratoPrefs;
import br.com.lannevio.epharma.AlertDownloadEPharmaDialogFragment;
import br.com.lannevio.login.ProcessoLogin;
import br.com.lannevio.login.ProcessoVerificaLogin;
import br.com.lannevio.login.login.LoginActivity;
import br.com.lannevio.persistencia.dao.NotificacaoInboxDAO;
import br.com.lannevio.persistencia.dao.UsuarioAcessoDAO;
import br.com.lannevio.persistencia.dao.UsuarioDAO;
import br.com.lannevio.persistencia.po.UsuarioAcessoPO;
import br.com.lannevio.to.ConfiguracaoTO;
import br.com.lannevio.to.UsuarioTO;
import br.com.lannevio.util.Actions;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.CodeKt;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.zalvelio.common.string.StringHelper;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DashboardIconesFrag extends Fragment {

    /**
     * Holds the icon view for each feature and is filled only by fillFuncionalidadeModoAntigo.
     * inboxReceiver walks it to refresh badges, so icons built by the config-driven builder get no
     * badge updates.
     */
    private Map<FuncionalidadeTP, View> mapIconesFuncionalidade;
    private NotificacaoInboxDAO notificacaoInboxDAO;
    private CustomizacaoCliente customizacaoCliente;
    private LinearLayout gridView;
    private ProcessoVerificaLogin processoVerificaLogin;
    private BroadcastReceiver reloginReceiver;
    private BroadcastReceiver inboxReceiver;


    /**
     * Creates the DAO and customization helpers, inflates the page, sets up both receivers and
     * fills the grid once. Only reloginReceiver is registered here; onResume registers
     * inboxReceiver later. The page is inflated without a parent, which the lint suppression
     * covers, so the layout attributes on the XML root are not applied.
     */
    @Nullable
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        notificacaoInboxDAO = new NotificacaoInboxDAO(getActivity());
        customizacaoCliente = new CustomizacaoCliente(getActivity());

        mapIconesFuncionalidade = new HashMap<>();

        View layout = inflater.inflate(R.layout.ly_dashboard_page, null);
        gridView = (LinearLayout) layout.findViewById(R.id.grid);

        // Captured once so the receiver below checks the activity this view was built for, instead
        // of calling getActivity() when a broadcast arrives; getActivity() can return null after
        // the fragment detaches.
        Activity activity = getActivity();

        // If onCreateView runs again on the same fragment instance, the earlier receiver is
        // removed first; otherwise both receivers would rebuild the grid on each broadcast.
        if (reloginReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(reloginReceiver);
        }

        reloginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Skips the rebuild once the activity is destroyed. removeAllViews must come first
                // because both builders only append rows to gridView, and without it every icon
                // would appear twice.
                if (activity != null && !activity.isDestroyed()) {
                    gridView.removeAllViews();
                    // The mode is read again on each broadcast instead of reusing the one chosen
                    // in onCreateView.
                    List<ConfiguracaoTO.DashboardItem> novoDashboard = customizacaoCliente.getNovoDashBoard();
                    if (novoDashboard != null && !novoDashboard.isEmpty()) {
                        fillFuncionalidadeModoNovo();
                    } else {
                        fillFuncionalidadeModoAntigo();
                    }
                }
            }
        };
        // Any of these three actions triggers the rebuild.
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(Actions.getReLoginAction());
        iFilter.addAction(Actions.getLoginAction());
        iFilter.addAction(Actions.getContratoSelecionado());
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(reloginReceiver, iFilter);

        inboxReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Recounts the stored notifications of each mapped feature. A count of 3 shows
                // both badge views with the text 3, and a count of 0 hides both.
                for (Map.Entry<FuncionalidadeTP, View> tpViewEntry : mapIconesFuncionalidade.entrySet()) {
                    int qtd = notificacaoInboxDAO.countByFuncionalidade(tpViewEntry.getKey());
                    AQuery aq = new AQuery(tpViewEntry.getValue());
                    if (qtd > 0) {
                        aq.id(R.id.textview_badge).visible().text(String.valueOf(qtd));
                        aq.id(R.id.imageview_badge).visible();
                    } else {
                        aq.id(R.id.textview_badge).gone();
                        aq.id(R.id.imageview_badge).gone();
                    }
                }
            }
        };

        // A null or empty config-driven list falls back to the older feature list.
        List<ConfiguracaoTO.DashboardItem> novoDashboard = customizacaoCliente.getNovoDashBoard();
        if (novoDashboard != null && !novoDashboard.isEmpty()) {
            fillFuncionalidadeModoNovo();
        } else {
            fillFuncionalidadeModoAntigo();
        }

        return layout;
    }

    /**
     * Builds the grid from the customization's FuncionalidadeTP list. Each feature is looked up in
     * the user's access records, per selected contract when contract selection is on, and is
     * skipped when its record says to hide it. A feature with no record is shown. Every shown icon
     * goes into mapIconesFuncionalidade and into the current row.
     */
    private void fillFuncionalidadeModoAntigo() {
        final List<FuncionalidadeTP> funcionalidade = customizacaoCliente.getFuncionalidadeListDashboard();

        // Zero width with weight 1, against a row weight sum equal to the column maximum, gives
        // every icon the same share. With a maximum of 4, each icon takes a quarter of the row,
        // even in a last row that holds fewer icons.
        LinearLayout.LayoutParams llpItem = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);

        ViewGroup.LayoutParams llp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        LinearLayout ll = new LinearLayout(getActivity());
        ll.setLayoutParams(llp);
        ll.setWeightSum(customizacaoCliente.getMaxColumnFuncionalidadePerDashboardPage());
        ll.setOrientation(LinearLayout.HORIZONTAL);


        UsuarioAcessoDAO usuarioAcessoDAO = new UsuarioAcessoDAO(getContext());

        // Stays null when contract selection is off, which makes the lookups below ignore
        // contracts.
        String cdContrato = null;
        if (customizacaoCliente.getUtilizacaSelecaoContratos()) {
            cdContrato = ContratoPrefs.getCdContratoSelecionado(getContext());
        }

        for (final FuncionalidadeTP item : funcionalidade) {
            int codigo = item.getCodigo();
            UsuarioAcessoPO usuarioAcesso = null;
            if (cdContrato != null) {
                usuarioAcesso = usuarioAcessoDAO.findByFuncionalidadeContrato(cdContrato, codigo);
            } else {
                usuarioAcesso = usuarioAcessoDAO.findByFuncionalidade(codigo);
            }

            if ((usuarioAcesso != null) && (usuarioAcesso.getUsuarioAcessoTO().isFgOcultar())) {
                continue;
            }

            // Inflated without a parent, so its sizing inside the row comes only from llpItem,
            // which is set below.
            View view = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ly_item_dashboard, null);
            mapIconesFuncionalidade.put(item, view);

            // Sets the badge count at build time; later changes arrive through inboxReceiver.
            final int qtd = notificacaoInboxDAO.countByFuncionalidade(item);

            view.setLayoutParams(llpItem);

            // usuarioAcesso is assigned on two paths, so it is copied to a final variable that the
            // click listener can capture.
            final UsuarioAcessoPO usuarioAcessoFinal = usuarioAcesso;
            AQuery aq = new AQuery(view);
            aq.id(R.id.textview).text(customizacaoCliente.getLabelDashboard(item));
            Integer cor = customizacaoCliente.getCorLabelDashboard(item);
            if (cor != null) {
                aq.id(R.id.textview).textColor(cor);
            }

            if (qtd > 0) {
                aq.id(R.id.textview_badge).visible().text(String.valueOf(qtd));
                aq.id(R.id.imageview_badge).visible();
            } else {
                aq.id(R.id.textview_badge).gone();
                aq.id(R.id.imageview_badge).gone();
            }

            // A resource id of -1 marks a feature without a dashboard image, so the image view is
            // hidden instead of loaded.
            if (item.getResDashImage() == -1) {
                aq.id(R.id.image).gone();
            } else {
                aq.id(R.id.image).image(item.getResDashImage()).visible();
            }

            // On click, the feature's stored notifications are deleted and a receive-inbox
            // broadcast is sent so the badges refresh. This happens before any check decides
            // whether the feature opens.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View paramView) {
                    notificacaoInboxDAO.removeByFunciolidade(item);
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent(Actions.getReceiveInbox()));

                    // When the customization blocks features, every feature except
                    // REDE_CREDENCIADA only shows the configured block message.
                    if (item != FuncionalidadeTP.REDE_CREDENCIADA && customizacaoCliente.getBloqueiaFuncionalidadeAsBoolean()) {
                        final DialogFragment dialog = AlertDialogFragment.newInstance(DashboardIconesFrag.this.getString(com.camerakit.R.string.app_name), null, customizacaoCliente.getMensagemBloqueioFuncionalidade());
                        dialog.show(getFragmentManager(), null);
                    } else {
                        boolean isAppInstalado = FragmentExtended.isPackageInstalled("br.com.lannevio.epharma.guia", getActivity());
                        // EPHARMA needs the separate guide app. Without it, the user is offered
                        // its store page and nothing else runs.
                        if (item == FuncionalidadeTP.EPHARMA && !isAppInstalado) {
                            AlertDownloadEPharmaDialogFragment alertDownloadEPharmaDialogFragment = new AlertDownloadEPharmaDialogFragment();
                            alertDownloadEPharmaDialogFragment.setOnClickPositiveListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    final Uri uri = Uri.parse("market://details?id=br.com.lannevio.epharma.guia");
                                    final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    DashboardIconesFrag.this.startActivity(intent);
                                }
                            });
                            alertDownloadEPharmaDialogFragment.show(getFragmentManager(), "alert_epharma");
                            return;
                        }
                        // Permission is checked only on this path, where the feature needs login
                        // and the customization uses login. A denied access record shows a
                        // message; otherwise a visitor is sent to LoginActivity and a stored user
                        // goes through ProcessoLogin.
                        if (item.isNeedLogin(DashboardIconesFrag.this.getContext()) && customizacaoCliente.getUtilizaLoginAsBoolean()) {
                            final Activity activity = getActivity();
                            final UsuarioDAO usuarioDAO = new UsuarioDAO(activity);
                            final UsuarioTO usuario = usuarioDAO.findUsuario();
                            if ((usuarioAcessoFinal != null) && !usuarioAcessoFinal.getUsuarioAcessoTO().isHasPermissao()) {
                                final String labelDashboard = customizacaoCliente.getLabelDashboard(item);
                                final String acessoNegado = getContext().getString(R.string.acesso_negado);
                                // Message precedence: a non-blank block message from the access
                                // record wins. Next comes the custom menu message when CodeKt
                                // enables it for this feature, and last the generic access-denied
                                // text.
                                String message = CodeKt.isToUseCustomMessageMenu(getContext(), item) ? CodeKt.customMessageMenu(getContext(), labelDashboard) : acessoNegado;
                                if (StringHelper.isNotBlank(usuarioAcessoFinal.getUsuarioAcessoTO().getMsgBloqueio())) {
                                    message = usuarioAcessoFinal.getUsuarioAcessoTO().getMsgBloqueio();
                                }
                                AlertAndroid.showCriticaDialog(getContext(), message);
                            } else if (usuario == null) {
                                final Intent intent = new Intent(activity, LoginActivity.class);
                                intent.putExtra("login.redirect", item);
                                activity.startActivity(intent);
                            } else {
                                new ProcessoLogin(DashboardIconesFrag.this.getActivity(), getFragmentManager(), item).redireciona();
                            }
                        } else {
                            // An activity class takes precedence over an initializer. A feature
                            // with neither does nothing after its notifications are cleared.
                            if (item.getFuncionalidadeClazz(DashboardIconesFrag.this.getContext()) != null) {
                                DashboardIconesFrag.this.startActivity(new Intent(DashboardIconesFrag.this.getActivity(), item.getFuncionalidadeClazz(DashboardIconesFrag.this.getContext())));
                            } else if (item.getInicializadorFuncionalidade() != null) {
                                item.getInicializadorFuncionalidade().inicializaFuncionalidade(getActivity());
                            }
                        }
                    }
                }
            });

            ll.addView(view);

            // A full row is added to the grid and replaced by a fresh one with the same params.
            // With a maximum of 3 and 7 shown icons, the rows hold 3, 3 and 1.
            if (ll.getChildCount() >= customizacaoCliente.getMaxColumnFuncionalidadePerDashboardPage()) {
                gridView.addView(ll);
                ll = new LinearLayout(getActivity());
                ll.setLayoutParams(llp);
                ll.setWeightSum(customizacaoCliente.getMaxColumnFuncionalidadePerDashboardPage());
                ll.setOrientation(LinearLayout.HORIZONTAL);
            }
        }
        // Adds the last partial row. When the icon count is a multiple of the maximum, the fresh
        // row is empty and is left out.
        if (ll.getChildCount() > 0) {
            gridView.addView(ll);
        }
    }

    /**
     * Builds the grid from the config-driven item list. A logged-in user sees every item except
     * those whose access record says to hide it, checked per selected contract when contract
     * selection is on. A visitor sees every item not marked to be hidden from visitors. Icons are
     * laid out in rows as in fillFuncionalidadeModoAntigo, but they are not added to
     * mapIconesFuncionalidade and their badges stay hidden.
     */
    private void fillFuncionalidadeModoNovo() {
        final List<ConfiguracaoTO.DashboardItem> rawFuncionalidade = customizacaoCliente.getNovoDashBoard();
        final List<ConfiguracaoTO.DashboardItem> funcionalidade;
        final LinearLayout.LayoutParams llpItem = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        final ViewGroup.LayoutParams llp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        LinearLayout ll = new LinearLayout(getActivity());
        ll.setLayoutParams(llp);
        ll.setWeightSum(customizacaoCliente.getMaxColumnFuncionalidadePerDashboardPage());
        ll.setOrientation(LinearLayout.HORIZONTAL);

        funcionalidade = new ArrayList<>();

        final UsuarioTO usuario = new UsuarioDAO(getActivity()).findUsuario();
        if (usuario != null) {
            // Caso usuario esteja logado, então verifica se algum item está oculto
            final UsuarioAcessoDAO usuarioAcessoDAO = new UsuarioAcessoDAO(getContext());
            String cdContratoSelecionado = null;
            if (customizacaoCliente.getUtilizacaSelecaoContratos()) {
                cdContratoSelecionado = ContratoPrefs.getCdContratoSelecionado(getContext());
            }
            for (ConfiguracaoTO.DashboardItem item : rawFuncionalidade) {
                UsuarioAcessoPO usuarioAcesso;
                int id = item.getId();
                if (cdContratoSelecionado != null) {
                    usuarioAcesso = usuarioAcessoDAO.findByFuncionalidadeContrato(cdContratoSelecionado, id);
                } else {
                    usuarioAcesso = usuarioAcessoDAO.findByFuncionalidade(id);
                }
                if (usuarioAcesso == null) {
                    funcionalidade.add(item);
                } else {
                    if (!usuarioAcesso.getUsuarioAcessoTO().isFgOcultar()) {
                        funcionalidade.add(item);
                    }
                }
            }
        } else {
            // Caso usuario não esteja logado
            // key escondeParaVisitante
            for (ConfiguracaoTO.DashboardItem item : rawFuncionalidade) {
                if (!item.isEscondeParaVisitante()) {
                    funcionalidade.add(item);
                }
            }
        }

        for (final ConfiguracaoTO.DashboardItem item : funcionalidade) {
            View view = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ly_item_dashboard, null);

            view.setLayoutParams(llpItem);

            AQuery aq = new AQuery(view);
            aq.id(R.id.textview).text(item.getLabel());
            // A null or unparseable color string throws here. The exception is printed and the
            // label keeps its layout color.
            try {
                Integer color = Color.parseColor(item.getCorIcone());
                aq.id(R.id.textview).textColor(color);
            } catch (Exception e) {
                e.printStackTrace();
            }

            aq.id(R.id.textview_badge).gone();
            aq.id(R.id.imageview_badge).gone();

            // The icon is looked up by drawable name in the app package; getIdentifier returns 0
            // when no such drawable exists.
            int drawableId = getActivity().getResources().getIdentifier(item.getIcone(), "drawable", getActivity().getPackageName());
            aq.id(R.id.image).image(drawableId).visible();

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View paramView) {
                    // Grouped items open GrupoActivity with the whole item as an extra. Any other
                    // item opens through FuncionalidadeHelper, which applies the block, EPHARMA
                    // and login checks.
                    if (item.isGrouped()) {
                        Intent intent = new Intent(getActivity(), GrupoActivity.class);
                        intent.putExtra(GrupoActivity.PARAM_DATA, item);
                        startActivity(intent);
                    } else {
                        new FuncionalidadeHelper(getActivity(), item).open();
                    }
                }
            });

            ll.addView(view);

            if (ll.getChildCount() >= customizacaoCliente.getMaxColumnFuncionalidadePerDashboardPage()) {
                gridView.addView(ll);
                ll = new LinearLayout(getActivity());
                ll.setLayoutParams(llp);
                ll.setWeightSum(customizacaoCliente.getMaxColumnFuncionalidadePerDashboardPage());
                ll.setOrientation(LinearLayout.HORIZONTAL);
            }
        }
        if (ll.getChildCount() > 0) {
            gridView.addView(ll);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the login check task when one is held, allowing it to be interrupted.
        if (processoVerificaLogin != null) {
            processoVerificaLogin.cancel(true);
        }

        // The relogin receiver is unregistered here, when the fragment is destroyed.
        if (reloginReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(reloginReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The inbox receiver is registered on every resume, as onPause unregisters it.
        IntentFilter iFilter2 = new IntentFilter();
        // Both receiving and reading inbox items trigger a badge recount.
        iFilter2.addAction(Actions.getReceiveInbox());
        iFilter2.addAction(Actions.getReadInbox());
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(inboxReceiver, iFilter2);
    }

    @Override
    public void onPause() {
        super.onPause();
        // reloginReceiver and inboxReceiver are both assigned in onCreateView, so this check
        // passes whenever the view was built.
        if (reloginReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(inboxReceiver);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // onStop follows onPause, so inboxReceiver has usually been removed already.
        // LocalBroadcastManager ignores a receiver it does not hold, so this second call then has
        // no effect.
        if (reloginReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(inboxReceiver);
        }
    }
}
