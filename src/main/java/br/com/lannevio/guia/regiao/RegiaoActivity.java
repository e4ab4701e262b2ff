/*
 * Lets the user choose how to scope a search: near the current position, by state, city and
 * neighbourhood, or everywhere. The choice is returned to the caller as the activity result.
 * RegiaoFrag lists the ItemRegiao values through RegiaoAdapter, so each row position equals the
 * enum ordinal. When fine-location permission is already granted, the fragment starts a location
 * lookup, and the locationFinish callbacks write the resolved address or an error text into the
 * adapter. PROXIMO finishes only once a location is known, ESTADO_CIDADE_BAIRRO opens
 * EstadoActivity and relays its result, and TODAS finishes at once.
 */
package br.com.lannevio.guia.regiao;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.FragmentExtended;
import br.com.lannevio.util.AnalyticsHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LocationHelper;
import br.com.lannevio.util.OnLocationFinish;

import com.bradebex.mobile.R;

import java.util.List;

public class RegiaoActivity extends ContainerFragActivity {

    /**
     * Declaration order matters. RegiaoAdapter shows values() in this order, and RegiaoFrag maps
     * row positions and request codes back through values()[n].
     */
    public enum ItemRegiao {
        PROXIMO(R.string.mais_proximas_de_mim, null, null),
        ESTADO_CIDADE_BAIRRO(R.string.estado_cidade_bairro, null, EstadoActivity.class),
        TODAS(R.string.todas_capitalizado, R.string.regiao_todos_sublabel, null);

        public static String param = "itemRegiao";
        private final int label;
        private final Integer subLabel;
        /**
         * Only ESTADO_CIDADE_BAIRRO has an activity; onListItemClick launches it for that item
         * alone.
         */
        private final Class activity;

        ItemRegiao(int label, Integer subLabel, Class activity) {
            this.label = label;
            this.subLabel = subLabel;
            this.activity = activity;
        }

        public int getLabel() {
            return label;
        }

        public int getSubLabel() {
            return subLabel;
        }
    }

    @Override
    public String getActivityTitle() {
        return new CustomizacaoCliente(this).getTituloRegiao();
    }

    @Override
    public Fragment getFragment() {
        Fragment frag = new RegiaoFrag();
        frag.setArguments(getIntent().getExtras());
        return frag;
    }

    public static class RegiaoFrag extends ListFragment {
        /**
         * Request code used to recognise the fine-location answer in onRequestPermissionsResult.
         */
        private static final int PERMISSION_FINE_LOCATION = 100;

        private String idPlano;
        private String idOperadora;
        private RegiaoAdapter adapter;
        private AnalyticsHelper analyticsHelper;
        /**
         * Set only in OnLocationFinished. While it is null, tapping PROXIMO starts a lookup or
         * asks for permission instead of finishing.
         */
        private Location location;
        /**
         * Cleared in onDestroy so that location callbacks arriving afterwards do nothing.
         */
        private boolean isScreenLive = true;


        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            analyticsHelper = new AnalyticsHelper(getActivity());
            analyticsHelper.trackScreen(R.string.regiao_da_busca);
            idPlano = getArguments().getString("idPlano");
            idOperadora = getArguments().getString("OperadoraGuiaTO.PARAM");

            View view = super.onCreateView(inflater, container, savedInstanceState);
            if (view != null) {
                view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.bg_dark));
            }

            adapter = new RegiaoAdapter(getActivity());
            setListAdapter(adapter);

            // Without permission the address line stays null, and RegiaoAdapter hides it.
            // Permission is requested only when PROXIMO is tapped, not here.
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                adapter.setDsEndereco(null);
                adapter.notifyDataSetChanged();

            } else {
                new LocationHelper().getCurrentLocationNew(getActivity(), locationFinish);
            }

            return view;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            isScreenLive = false;
            if (locationFinish != null) {
                // Marks the pending callback cancelled. OnLocationFinished checks this after its
                // address lookup and drops the result.
                locationFinish.setCancelled(true);
            }
        }

        /**
         * Every callback posts its adapter change through runOnUiThread, so the adapter and list
         * are updated on the UI thread.
         */
        private final OnLocationFinish locationFinish = new OnLocationFinish() {
            @Override
            public void OnLocationFinished(final Location location) {
                if (getActivity() == null || !isScreenLive) {
                    return;
                }
                // Asks for at most one address. Cancellation is checked after this lookup, because
                // the screen may have closed while it ran.
                final List<Address> addresses = LocationHelper.getFromLocation(location.getLatitude(), location.getLongitude(), 1, getActivity());

                if (isCancelled()) {
                    return;
                }

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String posicaoAtual;
                        // When no address is found, a generic current-position text is shown
                        // instead; location is still stored, so PROXIMO can finish.
                        if (!addresses.isEmpty()) {
                            posicaoAtual = addresses.get(0).getAddressLine(0);
                        } else {
                            posicaoAtual = getString(R.string.proximo_posicao_atual);
                        }

                        RegiaoFrag.this.location = location;
                        adapter.setDsEndereco(posicaoAtual);
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void OnLocationNotFound() {
                if (getActivity() == null || !isScreenLive) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String posicaoAtual = getString(R.string.nao_foi_possivel_obter_localizacao_tente_mais_tarde);
                        adapter.setDsEndereco(posicaoAtual);
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void OnLocationNotAvailable() {
                if (getActivity() == null || !isScreenLive) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String posicaoAtual = getString(R.string.location_not_available);
                        adapter.setDsEndereco(posicaoAtual);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        };

        @Override
        public void onListItemClick(ListView listView, View view, int position, long idItem) {
            // The row position is used as the enum ordinal; for example, row 2 is TODAS.
            ItemRegiao itemRegiao = ItemRegiao.values()[position];
            analyticsHelper.trackButton(itemRegiao.getLabel(), AnalyticsHelper.CategoriaTracker.REGIAO);

            switch (itemRegiao) {
                case PROXIMO:
                    // With no location yet, the tap either asks for permission or restarts the
                    // lookup (showing the searching text), then returns without finishing.
                    if (location == null) {
                        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_FINE_LOCATION);
                        } else {
                            adapter.setDsEndereco(null);
                            adapter.notifyDataSetChanged();

                            new LocationHelper().getCurrentLocationNew(getActivity(), locationFinish);
                        }
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putExtra(ItemRegiao.param, itemRegiao);
                    // The distance returned with PROXIMO is always CEM.
                    intent.putExtra(ItemDistancia.param, ItemDistancia.CEM);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                    break;

                case ESTADO_CIDADE_BAIRRO:
                    if (FragmentExtended.isOnlineWithPopup(getActivity(), getFragmentManager())) {
                        intent = new Intent(getActivity(), itemRegiao.activity);
                        intent.putExtra("idPlano", idPlano);
                        intent.putExtra("OperadoraGuiaTO.PARAM", idOperadora);
                        // The ordinal is used as the request code (1 for ESTADO_CIDADE_BAIRRO),
                        // and onActivityResult turns it back into the enum.
                        startActivityForResult(intent, itemRegiao.ordinal());
                    }
                    break;

                case TODAS:
                    intent = new Intent();
                    intent.putExtra(ItemRegiao.param, itemRegiao);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                    break;
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode == PERMISSION_FINE_LOCATION) {
                // If permission is denied nothing changes; the next PROXIMO tap requests it again.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    adapter.setDsEndereco(null);
                    adapter.notifyDataSetChanged();
                    new LocationHelper().getCurrentLocationNew(getActivity(), locationFinish);
                }
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {

            if (resultCode == Activity.RESULT_OK) {
                // ESTADO_CIDADE_BAIRRO is the only item started for a result, so it is the only
                // case that copies the state, city and neighbourhood extras.
                ItemRegiao itemRegiao = ItemRegiao.values()[requestCode];
                Intent intent = new Intent();
                intent.putExtra(ItemRegiao.param, itemRegiao);

                switch (itemRegiao) {
                    case ESTADO_CIDADE_BAIRRO:
                        intent.putExtra("idEstado", data.getStringExtra("idEstado"));
                        intent.putExtra("nmEstado", data.getStringExtra("nmEstado"));
                        intent.putExtra("idCidade", data.getStringExtra("idCidade"));
                        intent.putExtra("nmCidade", data.getStringExtra("nmCidade"));
                        intent.putExtra("nmBairro", data.getStringExtra("nmBairro"));
                        intent.putExtra("idBairro", data.getStringExtra("idBairro"));
                        intent.putExtra("bairroLat", data.getStringExtra("bairroLat"));
                        intent.putExtra("bairroLon", data.getStringExtra("bairroLon"));
                        break;
                }
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        }

    }
}
