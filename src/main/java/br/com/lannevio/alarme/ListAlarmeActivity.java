/*
 * Lists every stored alarm and opens the edit screen, either for a tapped alarm or for a new one
 * from the add menu item. The fragment loads all alarms from AlarmeDAO into an AlarmeAdapter. It
 * reloads them whenever the alarm update broadcast arrives, which is how saves and deletions made
 * on the edit screen show up here. A second menu item opens the system ringtone picker and stores
 * the chosen alarm sound through AlarmeHelper.
 */
package br.com.lannevio.alarme;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.persistencia.dao.AlarmeDAO;
import br.com.lannevio.persistencia.po.AlarmePO;
import br.com.lannevio.to.AlarmeTO;
import br.com.lannevio.util.Actions;
import br.com.lannevio.util.AnalyticsHelper;
import br.com.lannevio.util.CustomizacaoCliente;

import com.androidquery.AQuery;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.bradebex.mobile.R;

import java.util.ArrayList;
import java.util.List;

public class ListAlarmeActivity extends ContainerFragActivity {
	
	
    @Override
    public String getActivityTitle(){
    	// The title is the customised name of the alarm feature, not a fixed string.
    	return (new CustomizacaoCliente(this)).getTituloFuncionalidade(FuncionalidadeTP.ALARMES);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FirebaseCrashlytics.getInstance().setCustomKey("screen", "alarmes");
        AnalyticsHelper analyticsHelper = new AnalyticsHelper(getContext());
        analyticsHelper.trackScreen("alarmes");
    }

    @Override
    public Fragment getFragment() {
        // Intent extras are passed on as fragment arguments.
        Fragment frag = new Fragmento();
        frag.setArguments(getIntent().getExtras());
        return frag;
    }
    
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    public static class Fragmento extends ListFragment {

        private View emptyView;

        /**
         * Request code that ties the picker's result to onActivityResult.
         */
        public static final int REQUEST_RINGTONE = 201;

        /**
         * Registered in onCreateView and unregistered in onDestroy, so it lives as long as the
         * fragment.
         */
        private BroadcastReceiver receiver;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = super.onCreateView(inflater, container, savedInstanceState);
            view.setBackgroundColor(getResources().getColor(R.color.bg_dark));
            CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(getActivity());

            // Built here but attached only in onStart, once the list view has a parent to hold it.
            emptyView = inflater.inflate(R.layout.ly_empty_list, null);
            AQuery aq = new AQuery(emptyView);
            aq.id(R.id.image).image(R.drawable.help_alarm);
            aq.id(R.id.textview_titulo).text(customizacaoCliente.getEmptyTituloAlarme());
            aq.id(R.id.textview_subtitulo).text(customizacaoCliente.getEmptyLabelAlarme());

            // Refills the whole list on each alarm update broadcast.
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    fill();
                }

            };

            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter(Actions.getUpdateAlarme()));
            // First load; later loads come only from the receiver.
            fill();

            setHasOptionsMenu(true);
            return view;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        }

        @Override
        public void onListItemClick(ListView l, View v, int position, long id) {
            Intent intent = new Intent(getActivity(), EditAlarmeActivity.class);
            // The tapped alarm is handed to the edit screen under the key it reads, and the cast
            // requires adapter items to be Parcelable.
            intent.putExtra("alarmeTOParam", (Parcelable) l.getAdapter().getItem(position));
            startActivity(intent);
        }

        @Override
        public void onStart() {
            super.onStart();
            // onStart runs each time the fragment becomes visible, so the empty view is added
            // beside the list only while it has no parent; adding a view that already has a parent
            // throws.
            if (emptyView.getParent() == null) {
                ((ViewGroup) getListView().getParent()).addView(emptyView);
                getListView().setEmptyView(emptyView);
            }
        }

        private void fill() {
            // Each load reads all rows, converts them to transfer objects and replaces the adapter
            // with a new one.
            List<AlarmePO> listPOs = new AlarmeDAO(getActivity()).findAll();
            List<AlarmeTO> listTOs = new ArrayList<AlarmeTO>(listPOs.size());
            for (AlarmePO po : listPOs) {
                listTOs.add(po.getAlarmeTO());
            }

            setListAdapter(new AlarmeAdapter(getActivity(), listTOs));
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            super.onCreateOptionsMenu(menu, inflater);
            // Both menus are inflated into the same menu, giving the add item and the alarm sound
            // item.
            inflater.inflate(R.menu.menu_add, menu);
            inflater.inflate(R.menu.menu_alarme, menu);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            if (item.getItemId() == R.id.menu_add) {
                startActivity(new Intent(getActivity(), EditAlarmeActivity.class));
                return true;
            } else if (item.getItemId() == R.id.menu_alarme) {
                // The picker opens on the currently stored alarm sound and lists only alarm
                // sounds.
                Uri alarmeUri = Uri.parse(AlarmeHelper.getRingtoneAlarme(getContext()));
                Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, alarmeUri);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALARM);
                startActivityForResult(intent, REQUEST_RINGTONE);
                return true;
            } else {
                return super.onOptionsItemSelected(item);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Only a confirmed pick is stored. The picker returns null for its silent entry, and
            // that value is passed on unchanged.
            if (requestCode == REQUEST_RINGTONE && resultCode == Activity.RESULT_OK) {
                Uri ringtone = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                AlarmeHelper.setRingtoneUri(getContext(), ringtone);
            }
        }

    }

}
