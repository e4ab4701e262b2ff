/*
 * Shows the stored request log as a searchable list, with menu actions to wipe the log and to
 * renew the push token. LogActivity supplies only the title and a Frag, passing its own Intent
 * extras on as fragment arguments. Frag reads every LogConsultaPO through LogConsultaDAO, turns
 * each into a LogConsultaTO and hands the list to a LogAdapter. The search box filters that
 * adapter as the user types, and wiping the log calls refresh again to rebuild the list.
 */
package br.com.lannevio.log;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import br.com.lannevio.Application;
import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.gcm.RegistrationIntentService;
import br.com.lannevio.persistencia.dao.LogConsultaDAO;
import br.com.lannevio.persistencia.po.LogConsultaPO;
import br.com.lannevio.to.LogConsultaTO;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.widget.ListFragmentBase;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.iid.FirebaseInstanceId;
import com.bradebex.mobile.R;

import java.util.ArrayList;
import java.util.List;

public class LogActivity extends ContainerFragActivity {

    @Override
    public Fragment getFragment() {
        Frag frag = new Frag();
        frag.setArguments(getIntent().getExtras());
        return frag;
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.request_log);
    }

    public static class Frag extends ListFragmentBase {

        /**
         * Both fields are replaced on every refresh. The search listener reads adapter at each
         * keystroke, so it filters whichever adapter is on screen at that moment.
         */
        List<LogConsultaTO> lista;
        LogAdapter adapter;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            init(inflater);

            // refresh runs after init and fills listView from ListFragmentBase, so the list is
            // already populated when mainView is returned as the fragment's root.
            refresh();
            // Without this call, the fragment's onCreateOptionsMenu and onOptionsItemSelected are
            // not invoked.
            setHasOptionsMenu(true);
            return mainView;
        }

        @Override
        protected void refresh() {
            lista = new ArrayList<>();
            // The whole table is read on the calling thread, here the UI thread, each time the
            // list is rebuilt. An empty table yields an empty list.
            List<LogConsultaPO> listPO = new LogConsultaDAO(getActivity()).findAll();

            for (LogConsultaPO consultaPO : listPO) {
                lista.add(consultaPO.getLogConsultaTO());
            }

            // A new adapter is built on each refresh, so text already typed in the search box is
            // not applied to the new list until the query changes again.
            adapter = new LogAdapter(getActivity(), lista);
            listView.setAdapter(adapter);
            listView.setSelector(android.R.color.transparent);
            showListview();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            super.onCreateOptionsMenu(menu, inflater);
            inflater.inflate(R.menu.menu_excluir, menu);
            inflater.inflate(R.menu.menu_refresh, menu);
            inflater.inflate(R.menu.menu_search2, menu);

            // Associa as configurações de Procurar definidas em XML com o componente SearchView
            SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
            SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));


            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String text) {
                    // Every change of the text, including clearing it, goes to the current
                    // adapter's filter. Returning true marks the change as handled.
                    adapter.getFilter().filter(text);
                    return true;
                }

                @Override
                public boolean onQueryTextSubmit(String s) {
                    // Returning true tells SearchView that the submit was handled, so its default
                    // search action is not launched. Filtering has already happened while typing.
                    return true;
                }
            });
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {

            if (item.getItemId() == R.id.menu_excluir) {
                // Rows are removed first and refresh runs afterwards, so the list shown next is
                // read from the emptied table.
                new LogConsultaDAO(getActivity()).removeAll();
                Snackbar.make(mainView, "LOGS removidos ", Snackbar.LENGTH_LONG)
                        .show();
                refresh();
            } else
//                remove o Token e solicita um novo
                if (item.getItemId() == R.id.menu_refresh) {

                    // The token work runs off the UI thread because FirebaseInstanceId.deleteToken
                    // blocks while it talks to the server.
                    new AsyncTask<Void, Void, Boolean>() {

                        @Override
                        protected Boolean doInBackground(Void... params) {
                            try {
                                LogHelper.log("Token", "Excluindo…");
                                FirebaseInstanceId.getInstance()
                                        .deleteToken(getContext().getString(R.string.gcm_defaultSenderId), "FCM");

                                LogHelper.log("Token", "Renovando…");
                                // The service is started only after the old token has been
                                // deleted, and it is started through the application context
                                // rather than through the fragment.
                                Intent intent = new Intent(getActivity(), RegistrationIntentService.class);
                                Application.getAppContext().startService(intent);

                                LogHelper.log("Token", "OK");
                            } catch (Exception e) {
                                // A failure in either step is only printed. The task still returns
                                // true, and the user sees no message.
                                e.printStackTrace();
                            }
                            return true;
                        }
                    }.execute();
                }

            return super.onOptionsItemSelected(item);
        }
    }
}
