/*
 * Shows the stored inbox messages in a list, keeps that list in step with local broadcasts and
 * connectivity, and reports clicks, deletions and reads to the messaging service at the client's
 * base URL. The fragment first fills the adapter from InboxDAO. refresh() then starts a background
 * load task, while refreshLocal() rebuilds the adapter from the database and reapplies the
 * send-type filter. Tapping a row's icon toggles that message's checked flag, and the adapter's
 * running count starts or ends a contextual action mode whose only action deletes every checked
 * message. A search box filters by message text, and an optional switch filters by send type. On
 * destroy, unread messages are reported and marked read locally, and the receivers and the load
 * task are released.
 */
package br.com.lannevio.inbox;

import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.FragmentExtended;
import br.com.lannevio.androidlib.widget.ListBaseAdapter;
import br.com.lannevio.common.EnvioInboxTP;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.common.InboxST;
import br.com.lannevio.common.OpenFuncionalidade;
import br.com.lannevio.common.SemPermissaoException;
import br.com.lannevio.login.login.LoginActivity;
import br.com.lannevio.persistencia.dao.InboxDAO;
import br.com.lannevio.persistencia.dao.NotificacaoInboxDAO;
import br.com.lannevio.persistencia.dao.UsuarioDAO;
import br.com.lannevio.persistencia.po.InboxPO;
import br.com.lannevio.to.InboxTO;
import br.com.lannevio.to.SubmitRequestTO;
import br.com.lannevio.util.Actions;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.AsynctaskHelper;
import br.com.lannevio.util.CodeKt;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.zalvelio.common.string.StringHelper;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands the container base class the inbox fragment and a title; the fragment later replaces the
 * title with the client-customized one.
 */
public class InboxActivity extends ContainerFragActivity {

    @Override
    public Fragment getFragment() {
        // A fresh fragment is built on each call, so no fragment state is shared between calls.
        return new InboxFragment();
    }
    
    @Override
    public String getActivityTitle() {
        // onCreateView later overwrites the activity title with CustomizacaoCliente's title for
        // FuncionalidadeTP.INBOX.
        return getString(R.string.mensagens);
    }

    /**
     * Most fields are assigned in onCreateView and read by later callbacks, receivers and the
     * adapter, so those paths assume onCreateView has already run.
     */
    public static class InboxFragment extends Fragment {

        /**
         * The single load task in flight; refresh() cancels the previous one before starting
         * another, and onDestroy cancels whatever is left.
         */
        private AsyncTaskInbox processo;
        private AQuery aqConviteView;
        private View headerLoadingView;
        private View mainView;
        /**
         * True while the contextual action mode is open; setCheckedCount sets it and
         * finishMultiAction clears it, and a row click then toggles the icon instead of opening
         * the message.
         */
        private boolean isOnMultiAction = false;
        private View conviteView;

        private CustomizacaoCliente customizacaoCliente;

        /**
         * Callback for the contextual action mode, created when the first message is checked;
         * mMode is the handle returned by startSupportActionMode and is used to show the checked
         * count and to finish the mode.
         */
        private MultiActionMode multiActionMode;
        private ActionMode mMode;
        
        /**
         * Only created on a first visit with no stored user; onDestroy removes the pending
         * runnable so the dialog is not shown after the fragment is gone.
         */
        private Handler handlerConviteDialog;
        /**
         * Delay in milliseconds before the login invitation appears on a first visit.
         */
        private long timeDelayBoasVindas = 1500;
        /**
         * Shows the login invitation dialog and writes pref_primeiro_acesso_inbox as false, so
         * later visits go straight to verificaUsuario() instead of scheduling the dialog again.
         */
        private final Runnable conviteLoginRunnable = new Runnable() {

            @Override
            public void run() {
                ConviteLoginDialogFrag conviteLoginDialogFrag = new ConviteLoginDialogFrag();
                getFragmentManager().beginTransaction().add(conviteLoginDialogFrag, null).commitAllowingStateLoss();
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putBoolean("pref_primeiro_acesso_inbox", false);
                editor.apply();
            }
        };
        private View headerInboxFiltradoView;
        /**
         * Whether the send-type filter is on; onCreateOptionsMenu reads it to pick the switch menu
         * and refreshLocal reads it to reapply the filter after each reload.
         */
        boolean filterOn = false;
        private View emptyView;
        private AQuery aqEmptyView;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Built first because the title, theming, login checks and service URLs below all read
            // from it.
            customizacaoCliente = new CustomizacaoCliente(getActivity());
            getActivity().setTitle(customizacaoCliente.getTituloFuncionalidade(FuncionalidadeTP.INBOX));

            // Inflated with no parent, so the root's layout params are not applied; the returned
            // view is attached by the fragment framework.
            mainView = inflater.inflate(R.layout.ly_inbox, null);
            emptyView = mainView.findViewById(android.R.id.empty);

            aqEmptyView = new AQuery(emptyView);
            
            headerLoadingView = mainView.findViewById(R.id.progress_header);
            headerInboxFiltradoView = mainView.findViewById(R.id.layout_header_filtrado);
            conviteView = mainView.findViewById(R.id.layout_convite);

            // Assigned here even though the field is declared after this method; the adapter's
            // click handlers and MultiActionMode use it.
            listview = (ListView) mainView.findViewById(R.id.listview);
            
            aqConviteView = new AQuery(conviteView);

            // Theming is applied only when a font color theme is configured; otherwise the
            // layout's own colors stay.
            if (customizacaoCliente.getFontColorTheme() != null) {
                aqConviteView.id(R.id.layout_convite).backgroundColor(customizacaoCliente.getFontColor90Porcento());
                aqConviteView.id(R.id.button_mais).textColor(customizacaoCliente.getFontColorTheme());
                aqConviteView.id(R.id.button_login).textColor(customizacaoCliente.getFontColorTheme());
                aqConviteView.id(R.id.textview).textColor(customizacaoCliente.getFontColorTheme());
                
                AQuery aqHeader = new AQuery(headerInboxFiltradoView);
                aqHeader.id(R.id.layout_header_filtrado).backgroundColor(customizacaoCliente.getFontColor90Porcento());
                aqHeader.id(R.id.textview_filtro).textColor(customizacaoCliente.getFontColorTheme());
            }
            

            // All login handling is skipped when the client does not use login, which leaves
            // loginReceiver null; onDestroy checks for that before unregistering.
            if (customizacaoCliente.getUtilizaLoginAsBoolean()) {
                // On a login or invitation-dismiss broadcast, rebuilds the options menu (the
                // filter switch depends on a stored user), updates the invitation bar and reloads
                // from the server.
                loginReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        getActivity().supportInvalidateOptionsMenu();
                        verificaUsuario();
                        refresh();
                    }
                };
                IntentFilter loginFilter = new IntentFilter();
                loginFilter.addAction(Actions.getLoginAction());
                loginFilter.addAction(Actions.getDismissConviteLoginDialog());
                LocalBroadcastManager.getInstance(getActivity()).registerReceiver(loginReceiver, loginFilter);

                // The flag counts as a first visit when it is absent. If it is false, only the
                // invitation bar is updated. If it is true and a user exists, the flag is cleared.
                // If it is true and there is no user, the dialog is scheduled and
                // conviteLoginRunnable clears the flag.
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
                if (!sharedPref.getBoolean("pref_primeiro_acesso_inbox", true)) {
                    verificaUsuario();
                } else {
                    UsuarioDAO daoUsuario = new UsuarioDAO(getActivity());
                    if(daoUsuario.findUsuario() != null) {
                        verificaUsuario();
                        SharedPreferences.Editor editor = sharedPref.edit();
                        editor.putBoolean("pref_primeiro_acesso_inbox", false);
                        editor.apply();
                    }
                    else{
                        // First access without a logged user: show the login invitation after a delay
                        handlerConviteDialog = new Handler();
                        handlerConviteDialog.postDelayed(conviteLoginRunnable, timeDelayBoasVindas);
                    }
                }

                // button_mais reopens the invitation dialog on demand and leaves the first-visit
                // flag untouched.
                View.OnClickListener listenerMais = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ConviteLoginDialogFrag conviteLoginDialogFrag = new ConviteLoginDialogFrag();
                        // commitAllowingStateLoss lets the dialog be added even after state has
                        // been saved, at the cost of the transaction being dropped if state is
                        // restored.
                        getFragmentManager().beginTransaction().add(conviteLoginDialogFrag, null).commitAllowingStateLoss();
                    }
                };
                View.OnClickListener listenerLogin = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        final Intent intentLogin = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intentLogin);
                    }
                };
                aqConviteView.id(R.id.button_mais).clicked(listenerMais);
                aqConviteView.id(R.id.button_login).clicked(listenerLogin);
            }

            // Runs when the update-inbox action arrives: it clears stored INBOX notifications,
            // announces the read with the read-inbox action and reloads the list from the database
            // only, without the network.
            updateInboxReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    //limpa as notificações daqui
                    NotificacaoInboxDAO daoPush = new NotificacaoInboxDAO(getActivity());
                    daoPush.removeByFunciolidade(FuncionalidadeTP.INBOX);
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent(Actions.getReadInbox()));
                    refreshLocal();
                }
            };
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(updateInboxReceiver, new IntentFilter(Actions.getUpdateInbox()));

            // Runs when the receive-inbox action arrives and triggers a full server refresh.
            receiveInboxReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    refresh();
                }
            };
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiveInboxReceiver, new IntentFilter(Actions.getReceiveInbox()));

            // The list first shows what is stored locally, so it has content before any network
            // load finishes.
            InboxDAO daoInbox = new InboxDAO(getActivity());
            List<InboxPO> lista = daoInbox.findAll();
            List<InboxTO> listaTO = new ArrayList<InboxTO>();
            for (InboxPO inboxPO : lista) {
                listaTO.add(inboxPO.getInboxTO());
            }

            inboxAdapter = new InboxAdapter(listaTO);
            listview.setAdapter(inboxAdapter);

            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> av, View view, int index, long id) {
                    onListItemClick(listview, view, index, id);
                }
            });

            // A long press offers three actions whose indexes follow the correctItems array: 0
            // deletes, 1 copies, 2 shares. Returning true consumes the press so the normal click
            // does not also fire.
            listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> av, View view, int index, long id) {
                    // Reads from the adapter's current list, so with a filter on, the index refers
                    // to the filtered entries.
                    final InboxTO inboxEscolhido = (InboxTO) av.getItemAtPosition(index);

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    String[] correctItems = new String[]{getString(R.string.excluir_mensagem), getString(R.string.copiar), getString(R.string.compartilhar)};
                    builder.setItems(correctItems, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    // Deleta a mensagem
                                    InboxDAO daoInbox = new InboxDAO(getActivity());
                                    // Order matters: the row leaves the database first, then the
                                    // deletion is reported (skipped for code "-1"), and
                                    // refreshLocal then rebuilds the list without it.
                                    daoInbox.remove(new InboxPO(inboxEscolhido));
                                    submitRequest(inboxEscolhido, customizacaoCliente.getUrlBaseMensageria() + "statusService/push_excluido");
                                    refreshLocal();
                                    break;
                                case 1:
                                    ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                    ClipData clip = ClipData.newPlainText(getString(R.string.mensagens), inboxEscolhido.getMensagem());
                                    clipboard.setPrimaryClip(clip);
                                    FragmentExtended.toastResource(getActivity(), R.string.mensagem_copiada_area_transferencia);
                                    break;
                                case 2:
                                    FragmentExtended.shareText(getActivity(), getString(R.string.mensagens), inboxEscolhido.getMensagem());
                                    break;
                                default:
                                    break;
                            }
                        }
                    });

                    builder.create().show();
                    return true;
                }
            });

            // Online, the server load starts at once. Offline, a system connectivity receiver
            // waits for the network, refreshes once, then unregisters itself and nulls the field
            // so onDestroy does not unregister it a second time.
            if (FragmentExtended.isOnline(getActivity())) {
                refresh();
            } else {
                FragmentExtended.toastResource(getActivity(), R.string.offline);

                onConnectReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if (FragmentExtended.isOnline(getActivity())) {
                            refresh();
                            getActivity().unregisterReceiver(onConnectReceiver);
                            onConnectReceiver = null;
                        }
                    }
                };
                getActivity().registerReceiver(onConnectReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
                // LocalBroadcastManager delivers this asynchronously to updateInboxReceiver,
                // registered above, so notifications are cleared and refreshLocal runs after this
                // method returns.
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent(Actions.getUpdateInbox()));
            }
            // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
            // fragment.
            setHasOptionsMenu(true);

            return mainView;
        }
        private BroadcastReceiver onConnectReceiver;
        private InboxAdapter inboxAdapter;
        private BroadcastReceiver receiveInboxReceiver;
        private ListView listview;
        private BroadcastReceiver loginReceiver;
        private BroadcastReceiver updateInboxReceiver;

        /**
         * Does nothing but show the offline toast when there is no connection. Otherwise it
         * cancels the previous task with interruption and starts a new one through AsynctaskHelper
         * with no arguments; a cancelled task skips its UI updates in onPostExecute.
         */
        protected void refresh() {
            if (FragmentExtended.isOnline(getActivity())) {
                if (processo != null) {
                    processo.cancel(true);
                }
                processo = new AsyncTaskInbox(getActivity(), getFragmentManager());
                AsynctaskHelper.executeAsyncTask(processo, new Void[]{});
            } else {
                FragmentExtended.toastResource(getActivity(), R.string.offline);
            }
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            super.onCreateOptionsMenu(menu, inflater);
            // The search view sends every text change to the adapter's text filter, which keeps
            // entries whose normalized message contains the query; submitting does nothing more.
            inflater.inflate(R.menu.menu_search2, menu);
            final SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
            final SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String newText) {
                    //filter
                    inboxAdapter.getFilter().filter(newText);
                    return true;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    return true;
                }
            });

            // The filter switch appears only when login is used, the client enables message
            // filtering and a user is stored; which menu is inflated mirrors filterOn, so toggling
            // requires the menu rebuild below.
            if(customizacaoCliente.getUtilizaLoginAsBoolean() && customizacaoCliente.getUtilizaFiltroMensagemInbox() && new UsuarioDAO(getActivity()).findUsuario() != null) {
                if(filterOn){
                    inflater.inflate(R.menu.menu_switch_on, menu);
                }
                else{
                    inflater.inflate(R.menu.menu_switch_off, menu);
                }
            }
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            // Switching on filters by the DM send type, shows the filter label in the header and
            // empty view, and uses the DM empty-state texts. Switching off passes a null
            // constraint, which brings back the whole list and the default texts.
            if(item.getItemId() == R.id.switch_){
                filterOn = !filterOn;
                if(filterOn){
                    // performFiltering turns this string back into a constant with
                    // EnvioInboxTP.valueOf, so the round trip relies on toString returning the
                    // constant's name.
                    inboxAdapter.getFilterType().filter(EnvioInboxTP.DM.toString());
                    new AQuery(headerInboxFiltradoView).id(R.id.textview_filtro).visible();
                    aqEmptyView.id(R.id.textview_filtro).visible();
                    aqEmptyView.id(R.id.textview_titulo).text(R.string.inbox_dm_empty_title);
                    aqEmptyView.id(R.id.textview_subtitulo).text(R.string.inbox_dm_empty_subtitle);
                }
                else{
                    inboxAdapter.getFilterType().filter(null);
                    new AQuery(headerInboxFiltradoView).id(R.id.textview_filtro).gone();
                    aqEmptyView.id(R.id.textview_filtro).gone();
                    aqEmptyView.id(R.id.textview_titulo).text(R.string.inbox_empty_title);
                    aqEmptyView.id(R.id.textview_subtitulo).text(R.string.inbox_empty_subtitle);
                }
                
                // Rebuilds the menu so the switch's on or off variant matches the new filterOn.
                getActivity().supportInvalidateOptionsMenu();
                
                return true;
            }
            
            return super.onOptionsItemSelected(item);
        }
        
        /**
         * The invitation bar is shown exactly when no user is stored.
         */
        private void verificaUsuario() {
            UsuarioDAO daoUsuario = new UsuarioDAO(getActivity());
            if (daoUsuario.findUsuario() != null) {
                conviteView.setVisibility(View.GONE);
            } else {
                conviteView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Draws the press selector over the row content, whose background is set per row by
            // the adapter.
            listview.setDrawSelectorOnTop(true);
        }

        /**
         * Outside multi-select, reports the click and, if the message carries a feature id, opens
         * that feature. In multi-select, the click is forwarded to the row's icon so it toggles
         * the check instead.
         */
        public void onListItemClick(ListView l, View v, int position, long id) {
            InboxTO itemTO = (InboxTO) l.getAdapter().getItem(position);
            if (!isOnMultiAction) {
                submitRequest(itemTO, customizacaoCliente.getUrlBaseMensageria() + "statusService/push_clicado");
                if (itemTO.getIdFuncionalidade() != null) {
                    // Integer.parseInt throws NumberFormatException on a non-numeric id; the null
                    // checks below cover a parse result of null.
                    FuncionalidadeTP funcionalidadeTP = FuncionalidadeTP.parse(Integer.parseInt(itemTO.getIdFuncionalidade()));

                    // Messages flagged by isOpenInChrome, or whose alternative id equals the
                    // MOSIA_TELECARE code, are opened with LINK_NAVEGADOR_EXTERNO whatever their
                    // own feature id.
                    if (itemTO.isOpenInChrome() || itemTO.getIdFuncionalidadeAlternativa() == FuncionalidadeTP.MOSIA_TELECARE.getCodigo()) {
                        funcionalidadeTP = FuncionalidadeTP.LINK_NAVEGADOR_EXTERNO;
                    }
                    //Cria o mapa com params customizados e coloca o idRegistro se existir ---
                    Map<String, String> params = new HashMap<String, String>();
                    if (funcionalidadeTP != null) {
                        String idRegistro = itemTO.getIdRegistro();
                        if (idRegistro != null) {
                            String labelIdRegistroParam = "idRegistroParam";
                            params.put(labelIdRegistroParam, idRegistro);
                        }
                    }

                    // An interaction already answered is not opened again; a notice dialog is
                    // shown instead.
                    if (funcionalidadeTP == FuncionalidadeTP.INTERACAO && itemTO.getSituacaoAsInboxTP() == InboxST.RESPONDIDO) {
                        AlertAndroid.showConfirmDialogPadrao(getActivity(), R.string.mensagem_respondida);
                    } else {
                        // The interaction params are added for every opened feature, not only
                        // INTERACAO, next to idRegistroParam when present.
                        params.put("paramIdInteracao", itemTO.getCodigo());
                        params.put("paramCampanhaInteracao", itemTO.getIdCampanha());
                        params.put("paramPerguntaInteracao", itemTO.getMensagem());
                        OpenFuncionalidade openFuncionalidade = new OpenFuncionalidade(funcionalidadeTP, params);
                        
                        try {
                            openFuncionalidade.abre(getActivity());
                        } catch (SemPermissaoException e) {
                            String mensagemErro = getString(R.string.acesso_negado);
                            String labelSemPermissao = "";
                            if (funcionalidadeTP != null) {
                                labelSemPermissao = customizacaoCliente.getLabelDashboard(funcionalidadeTP);
                            }

                            if (CodeKt.isToUseCustomMessageMenu(getContext(),openFuncionalidade.getFuncionalidadeTP())) {
                                mensagemErro = CodeKt.customMessageMenu(getContext(), labelSemPermissao);
                            }
                            AlertAndroid.showCriticaDialog(getContext(), mensagemErro);
                        }
                    }
                }
            } else {
                View image = v.findViewById(R.id.image);
                // Reuses the icon's click listener set in getView, so the check, the animation and
                // the count stay in one place.
                image.performClick();
            }

        }

        /**
         * Messages with code "-1" are never reported. An IOException is only logged, so the local
         * delete or open that called this goes ahead anyway.
         */
        private void submitRequest(final InboxTO inboxEscolhido, String service) {
            if (!"-1".equals(inboxEscolhido.getCodigo())) {
                try {
                    SubmitRequestTO submitRequestTO = new SubmitRequestTO(service);
                    submitRequestTO.fillParams(inboxEscolhido.getCodigo(), inboxEscolhido.getIdCampanha(), getActivity());
                    submitRequestTO.send(getActivity());
                } catch (IOException e) {
                    LogHelper.log(e);
                }
            }
        }

        /**
         * Cancels the pending invitation, drops the connectivity receiver if it is still
         * registered, reports and marks unread messages, unregisters the local receivers and
         * finally cancels the load task.
         */
        @Override
        public void onDestroy() {
            super.onDestroy();
            
            if(handlerConviteDialog != null){
                handlerConviteDialog.removeCallbacks(conviteLoginRunnable);
            }

            if (onConnectReceiver != null && getActivity() != null) {
                getActivity().unregisterReceiver(onConnectReceiver);
            }

            InboxDAO daoInbox = new InboxDAO(getActivity());
            // Unread entries are split: those that canNotifyService contribute their code, the
            // others contribute a non-blank campaign id, and the rest are left out. For example,
            // with A notifiable (code "10"), B not (campaign "7") and C not (blank campaign), the
            // codes hold "10", the campaigns hold "7", and C is not reported.
            List<InboxPO> listaPush = daoInbox.findUnread();

            if (!listaPush.isEmpty()) {
                List<String> listaCodigosSomenteId = new ArrayList<String>();
                List<String> listaCodigosSomenteIdCampanha = new ArrayList<String>();
                for (InboxPO inboxPO : listaPush) {
                    InboxTO inboxTO = inboxPO.getInboxTO();
                    if (inboxTO.canNotifyService()) {
                        listaCodigosSomenteId.add(inboxTO.getCodigo());
                    } else if (StringHelper.isNotBlank(inboxTO.getIdCampanha())) {
                        listaCodigosSomenteIdCampanha.add(inboxTO.getIdCampanha());
                    }
                }

                // The request goes out only when either list has something; each list is joined
                // with the "," separator by StringHelper.mergeSeparator.
                if (!listaCodigosSomenteIdCampanha.isEmpty() || !listaCodigosSomenteId.isEmpty()) {
                    String codigos_push = StringHelper.mergeSeparator(",", listaCodigosSomenteId.toArray(new String[listaCodigosSomenteId.size()]));
                    String campanha_codigos_push = StringHelper.mergeSeparator(",", listaCodigosSomenteIdCampanha.toArray(new String[listaCodigosSomenteIdCampanha.size()]));

                    try {
                        SubmitRequestTO submitRequestTO = new SubmitRequestTO(customizacaoCliente.getUrlBaseMensageria() + "statusService/push_lido");
                        submitRequestTO.fillParams(codigos_push, campanha_codigos_push, getActivity());
                        submitRequestTO.send(getActivity());
                    } catch (IOException e) {
                        LogHelper.log(e);
                    }
                }

                // Runs whenever there were unread entries, even if nothing was sendable or the
                // request failed, so those entries are not reported again on a later visit.
                daoInbox.markUnreadAsRead();
            }
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateInboxReceiver);
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiveInboxReceiver);
            if (loginReceiver != null) {
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(loginReceiver);
            }
            
            if (processo != null) {
                processo.cancel(true);
            }
        }

        /**
         * Rebuilds the adapter from the database, reapplies the send-type filter that filterOn
         * says is active, and swaps between the list and the empty view according to the adapter's
         * count.
         */
        private void refreshLocal() {
            InboxDAO daoInbox = new InboxDAO(getActivity());
            List<InboxPO> lista = daoInbox.findAll();
            List<InboxTO> listaTO = new ArrayList<InboxTO>();
            for (InboxPO inboxPO : lista) {
                listaTO.add(inboxPO.getInboxTO());
            }
            inboxAdapter.setLista(listaTO);
            if(filterOn){
                // Filter.filter does its work on a worker thread and publishes later, when
                // publishResults replaces the adapter's list.
                inboxAdapter.getFilterType().filter(EnvioInboxTP.DM.toString());
            }
            else{
                inboxAdapter.getFilterType().filter(null);
            }
            inboxAdapter.notifyDataSetChanged();

            if (inboxAdapter.getCount() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                listview.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                listview.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Contextual action bar callback. It keeps the list it was created with and offers a
         * single delete action for the messages whose checked flag is set.
         */
        class MultiActionMode implements ActionMode.Callback {

            private List<InboxTO> listItens;

            public MultiActionMode(List<InboxTO> lista) {
                super();
                listItens = lista;
            }

            /**
             * Collects the checked messages before acting, so deleting rows does not disturb the
             * loop over listItens.
             */
            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                List<InboxTO> checkedItens = new ArrayList<InboxTO>();
                for (InboxTO inboxTO : listItens) {
                    if (inboxTO.getChecked()) {
                        checkedItens.add(inboxTO);
                    }
                }

                // The item has no id (see onCreateActionMode), so the action is recognized by
                // comparing its title with the excluir string.
                if (item.getTitle().equals(getString(R.string.excluir))) {

                    for (int index = 0; index < checkedItens.size(); index++) {
                        InboxTO inboxTO = checkedItens.get(index);
                        // Deleta a mensagem
                        InboxDAO daoInbox = new InboxDAO(getActivity());
                        daoInbox.remove(new InboxPO(inboxTO));
                        // Each deleted message is reported on its own, skipping code "-1"; the
                        // list is reloaded once after all deletions.
                        submitRequest(inboxTO, customizacaoCliente.getUrlBaseMensageria() + "statusService/push_excluido");
                    }

                    refreshLocal();
                }
                finishMultiAction();
                // Finishing the mode also calls onDestroyActionMode, which runs finishMultiAction
                // again; the reset gives the same result when repeated.
                mMode.finish();

                return true;
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Added by title only, which is why onActionItemClicked matches on the title.
                menu.add(R.string.excluir);
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                finishMultiAction();
            }

            /**
             * Resets the checked count, the mode flag, every message's checked flag and every list
             * check. The switch back to CHOICE_MODE_NONE is posted so it runs after the list's
             * current event, and the final notify redraws the icons.
             */
            private void finishMultiAction() {
                inboxAdapter.checkedCount = 0;
                isOnMultiAction = false;
                for (InboxTO inboxTO : listItens) {
                    inboxTO.setChecked(false);
                }

                for (int index = 0; index < listview.getCount(); index++) {
                    listview.setItemChecked(index, false);
                }

                listview.post(new Runnable() {
                    @Override
                    public void run() {
                        listview.setChoiceMode(ListView.CHOICE_MODE_NONE);
                    }
                });
                inboxAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returning false tells the framework the menu was not changed.
                return false;
            }

        }

        /**
         * Shows the header progress bar around the load inherited from ProcessoLoadInbox and
         * refreshes the adapter when it finishes.
         */
        private class AsyncTaskInbox extends ProcessoLoadInbox {

            public AsyncTaskInbox(Context context, FragmentManager fragmentManager) {
                super(context, fragmentManager);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                AQuery aq = new AQuery(headerLoadingView);
                aq.id(R.id.progress_header).visible();
            }

            /**
             * A cancelled task leaves the UI alone, since refresh() or onDestroy may already have
             * replaced it. Otherwise it hides the progress bar, refreshes the rows, and a false
             * result shows a server-failure toast.
             */
            protected void onPostExecute(Boolean ok) {
                if (!isCancelled()) {
                    AQuery aq = new AQuery(headerLoadingView);
                    aq.id(R.id.progress_header).gone();
                    inboxAdapter.notifyDataSetChanged();
                    if (!ok) {
                        Toast.makeText(getActivity(), R.string.falha_acesso_servidor, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

        /**
         * Ordinals serve as adapter view types: COM_FUNCIONALIDADE is 0 and SEM_FUNCIONALIDADE is
         * 1, matching getViewTypeCount of 2.
         */
        enum Tipo {
            COM_FUNCIONALIDADE, SEM_FUNCIONALIDADE
        }

        @SuppressWarnings("deprecation")
        class InboxAdapter extends ListBaseAdapter<InboxTO> {

            /**
             * These two halves of the icon flip are shared by every row; animateIcon re-attaches
             * the listener each time so it refers to the row being animated.
             */
            private final Animation animation1 = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.to_middle);
            private final Animation animation2 = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.from_middle);
            /**
             * Number of checked messages, kept by setCheckedCount and never taken below zero;
             * finishMultiAction resets it to zero.
             */
            public int checkedCount = 0;

            public InboxAdapter(List<InboxTO> listaItens) {
                super(getActivity(),
                        listaItens);
            }

            @Override
            public int getViewTypeCount() {
                return 2;
            }

            @Override
            public int getItemViewType(int position) {
                InboxTO itemTO = getItem(position);
                // A blank feature id marks a plain message, which gets link detection and no
                // feature icon in getView.
                if (StringHelper.isBlank(itemTO.getIdFuncionalidade())) {
                    return Tipo.SEM_FUNCIONALIDADE.ordinal();
                } else {
                    return Tipo.COM_FUNCIONALIDADE.ordinal();
                }
            }

            @SuppressWarnings("deprecation")
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = convertView;
                // convertView is only reused for rows of the same view type, and a null one is
                // inflated fresh.
                if (v == null) {
                    LayoutInflater vi2 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = vi2
                            .inflate(R.layout.ly_item_inbox, null);
                }

                final InboxTO inboxTO = getItem(position);
                AQuery aqItem = new AQuery(v);

                if (inboxTO != null) {

                    if (inboxTO.getDtEnvio() != null) {
                        aqItem.id(R.id.textview1).text(DateUtils.getRelativeTimeSpanString(context, inboxTO.getDtEnvio().getTime())).textColorId(R.color.secundary_text);
                    }

                    TextView tvValue = aqItem.id(R.id.textview2).getTextView();
                    tvValue.setText(inboxTO.getMensagem());
                    tvValue.setTextColor(context.getResources().getColor(R.color.secundary_text));

                    // Made visible on every bind because recycled rows may have had it hidden; it
                    // is hidden again just below for plain messages.
                    aqItem.id(R.id.imageview_funcionalidade).visible();

                    if (getItemViewType(position) == Tipo.SEM_FUNCIONALIDADE.ordinal()) {
                        Linkify.addLinks(tvValue, Linkify.ALL);
                        aqItem.id(R.id.imageview_funcionalidade).gone();
                    }

                    // Every row starts with the read background and switches to black text and the
                    // unread selector only when its status is ENVIADO, so recycled rows do not
                    // keep the old look.
                    v.setBackgroundResource(R.drawable.inbox_read_selector);

                    if (inboxTO.getSituacaoAsInboxTP() == InboxST.ENVIADO) {
                        aqItem.id(R.id.textview1).textColorId(android.R.color.black);
                        aqItem.id(R.id.textview2).textColorId(android.R.color.black);
                        v.setBackgroundResource(R.drawable.inbox_unread_selector);
                    }

                    // Clears the list check, toggles the message's flag, animates the icon and
                    // updates the count. The list check is synced both before and after
                    // setCheckedCount because that call can open or close multi-select. For
                    // example, the first check opens the mode and switches to
                    // CHOICE_MODE_MULTIPLE, and the second sync then marks the row.
                    aqItem.id(R.id.image).clicked(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listview.setItemChecked(position, false);
                            inboxTO.setChecked(!inboxTO.getChecked());

                            animateIcon(inboxTO, (ImageView) v);

                            if (isOnMultiAction) {
                                listview.setItemChecked(position, inboxTO.getChecked());
                            }
                            setCheckedCount(inboxTO);

                            if (isOnMultiAction) {
                                listview.setItemChecked(position, inboxTO.getChecked());
                            }
                            listview.requestLayout();
                        }
                    });

                    // A checked message shows the selected icon; otherwise InboxST picks the icon
                    // from the message status.
                    if (inboxTO.getChecked()) {
                        aqItem.id(R.id.image).image(R.drawable.icon_label_message_selected);
                    } else {
                        aqItem.id(R.id.image).image(InboxST.getImageStatus(inboxTO));
                    }
                }
                return v;
            }

            /**
             * Starting at zero, a check makes the count 1, opens the action mode once and sets its
             * title to "1". Unchecking that message brings the count back to 0, and the mode is
             * then finished and reset.
             */
            private void setCheckedCount(InboxTO inboxTO) {
                if (inboxTO.getChecked()) {
                    checkedCount++;
                } else {
                    if (checkedCount != 0) {
                        checkedCount--;
                    }
                }

                if (checkedCount > 0) {
                    if (!isOnMultiAction) {
                        // The mode gets the adapter's current list, so with a filter on, only the
                        // visible messages can be deleted.
                        multiActionMode = new MultiActionMode(lista);
                        mMode = ((AppCompatActivity) getActivity()).startSupportActionMode(multiActionMode);
                        isOnMultiAction = true;
                        listview.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    }
                } else {
                    isOnMultiAction = false;
                    if (mMode != null) {
                        mMode.finish();
                        multiActionMode.finishMultiAction();
                    }
                }
                if (mMode != null) {
                    mMode.setTitle(String.valueOf(checkedCount));
                }
                notifyDataSetChanged();
            }

            /**
             * The checked flag has already been toggled when this runs. When the first half
             * starts, the listener shows the old image (checked shows the status icon, unchecked
             * shows the selected icon) and starts the second half. When the second half starts, it
             * shows the new image, so the icon flips from the old look to the new one.
             */
            private void animateIcon(final InboxTO itemTO, final ImageView imagem) {
                imagem.clearAnimation();
                imagem.setAnimation(animation1);
                imagem.startAnimation(animation1);
                
                Animation.AnimationListener listener = new Animation.AnimationListener() {
                    public void onAnimationEnd(Animation animation) { }

                    public void onAnimationRepeat(Animation animation) { }
                    
                    public void onAnimationStart(Animation animation) {
                        if (animation == animation1) {
                            if (itemTO.getChecked()) {
                                imagem.setImageResource(InboxST.getImageStatus(itemTO));
                            } else {
                                imagem.setImageResource(R.drawable.icon_label_message_selected);
                            }
                            imagem.clearAnimation();
                            imagem.setAnimation(animation2);
                            imagem.startAnimation(animation2);
                        } else {
                            if (itemTO.getChecked()) {
                                imagem.setImageResource(R.drawable.icon_label_message_selected);
                            } else {
                                imagem.setImageResource(InboxST.getImageStatus(itemTO));
                            }
                        }
                    }
                };
                
                // Both animations share one listener, which tells the halves apart by comparing
                // with animation1.
                animation1.setAnimationListener(listener);
                animation2.setAnimationListener(listener);
            }

            /**
             * Used by the base adapter's text filter: a message matches when its normalized text
             * contains the filter string.
             */
            @Override
            public boolean match(InboxTO entity, String filter) {
                return normalize(entity.getMensagem()).contains(filter);
            }

            /**
             * A new Filter is returned on each call. It always filters listaOriginal, so switching
             * types never narrows an earlier result. A null or blank constraint returns
             * listaOriginal itself, and an unknown name makes EnvioInboxTP.valueOf throw
             * IllegalArgumentException.
             */
            public Filter getFilterType() {
                return new Filter()
                {
                    @SuppressWarnings("unchecked")
                    @Override
                    protected void publishResults(CharSequence constraint, FilterResults results)
                    {
                        // Replaces the list the adapter displays, which is the list getCount,
                        // getItem and MultiActionMode then see.
                        lista=(ArrayList<InboxTO>)results.values;
                        notifyDataSetChanged();
                    }

                    @Override
                    protected FilterResults performFiltering(CharSequence constraint)
                    {
                        FilterResults results=new FilterResults();
                        List<InboxTO> filteredArrayList=new ArrayList<InboxTO>();
                        if(constraint!=null && StringHelper.isNotBlank(constraint.toString()))
                        {
                            for(InboxTO to: listaOriginal)
                            {
                                if(to.getTipoEnvioAsEnvioInboxTP() == EnvioInboxTP.valueOf(constraint.toString())){
                                    filteredArrayList.add(to);
                                }
                            }
                        }
                        else
                        {
                            // No copy is made, so after publishing the displayed list is the same
                            // object as listaOriginal.
                            filteredArrayList = listaOriginal;
                        }
                        results.values=filteredArrayList;

                        return results;
                    }
                };
            }
        }
    }
}
