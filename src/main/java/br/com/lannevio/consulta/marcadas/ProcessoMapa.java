/*
 * Geocodes an appointment address in the background and opens MapaActivity on the result.
 * onPreExecute shows a cancellable loading dialog. doInBackground stores the EnderecoTO and the
 * resolved Location in fields. onPostExecute then reports a generic error, reports that no
 * location was found, or copies the address and coordinates into a PrestadorTO passed to the map
 * screen. Being offline leaves the location null, which leads to the no-location message, not the
 * error alert.
 */
package br.com.lannevio.consulta.marcadas;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import br.com.lannevio.FragmentExtended;
import br.com.lannevio.androidlib.widget.AlertDialogFragment;
import br.com.lannevio.androidlib.widget.DialogCarregando;
import br.com.lannevio.guia.detalhe.MapaActivity;
import br.com.lannevio.to.EnderecoTO;
import br.com.lannevio.to.PrestadorTO;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.LocationHelper;
import br.com.lannevio.util.LogHelper;
import br.com.zalvelio.common.string.StringHelper;

import com.bradebex.mobile.R;

public class ProcessoMapa extends AsyncTask<EnderecoTO, String, Boolean> {

    private final Activity activity;
    /**
     * Written in doInBackground and read in onPostExecute. It stays null when offline or when
     * LocationHelper returns no location.
     */
    private Location loc;

    private final FragmentManager fragmentManager;
    /**
     * Set from the execute() argument so that onPostExecute can copy its address fields into the
     * PrestadorTO.
     */
    private EnderecoTO consultaMarcadaTO;

    public ProcessoMapa(Activity activity, FragmentManager fragmentManager) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
    }

    @Override
    protected void onPreExecute() {
        DialogCarregando dialogCarregando = new DialogCarregando();
        dialogCarregando.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ProcessoMapa.this.cancel(true);
            }
        });
        dialogCarregando.show(fragmentManager, "DialogCarregando");
    }

    @Override
    protected Boolean doInBackground(EnderecoTO... consultaMarcadaTOs) {
        try {
            // Read before the online check, so an empty execute() call fails even offline and
            // shows the error alert.
            consultaMarcadaTO = consultaMarcadaTOs[0];
            if (FragmentExtended.isOnline(activity)) {
                // The address parts are passed for joining with ", " in street, number, district,
                // city, state order. The city also goes to the geocoder on its own.
                String endereco = StringHelper.mergeSeparator(", ", consultaMarcadaTO.getDsEndereco(), consultaMarcadaTO.getNumero(), consultaMarcadaTO.getNmBairro(), consultaMarcadaTO.getNmCidade(), consultaMarcadaTO.getNmEstado());
                loc = LocationHelper.getFromLocation(endereco, consultaMarcadaTO.getNmCidade(), activity);
            }
        } catch (Exception e) {
            LogHelper.log(e);
            return false;
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (!isCancelled()) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            if (!result) {
                fragmentTransaction.add(AlertDialogFragment.newInstance(R.string.informacao, R.string.erro_na_busca), "AlertDialogFragment").commitAllowingStateLoss();
            } else {
                // After a successful background step, a null location means the device was offline
                // or the geocoder found nothing; both cases get the try-later message.
                if (loc == null) {
                    AlertAndroid.showConfirmDialogPadrao(activity, R.string.nao_foi_possivel_obter_localizacao_tente_mais_tarde);
                } else {
                    Intent intent = new Intent(activity, MapaActivity.class);
                    PrestadorTO to = new PrestadorTO();
                    to.setNome_prestador(consultaMarcadaTO.getNmLocal());
                    to.setBairro(consultaMarcadaTO.getNmBairro());
                    to.setNome_cidade(consultaMarcadaTO.getNmCidade());
                    to.setNome_estado(consultaMarcadaTO.getNmEstado());
                    // uf_estado receives the same state name as nome_estado, both taken from
                    // getNmEstado.
                    to.setUf_estado(consultaMarcadaTO.getNmEstado());
                    to.setEndereco(consultaMarcadaTO.getDsEndereco());
                    to.setNumero(consultaMarcadaTO.getNumero());
                    to.setTelefone_primario(consultaMarcadaTO.getTelefone());
                    // String.valueOf on a double always uses a dot, so the replace gives a comma
                    // decimal. For example, -23.5505 becomes "-23,5505".
                    to.setLatitude(String.valueOf(loc.getLatitude()).replace(".", ","));
                    to.setLongitude(String.valueOf(loc.getLongitude()).replace(".", ","));
                    // The provider data goes to the map screen under the extra key prestadorTO.
                    intent.putExtra("prestadorTO", to);
                    activity.startActivity(intent);
                }
            }
            // Removes the loading dialog by its tag only after the alert has been queued or the
            // map activity started.
            FragmentTransaction fragmentTransaction2 = fragmentManager.beginTransaction();
            Fragment prev2 = fragmentManager.findFragmentByTag("DialogCarregando");
            if (prev2 != null) {
                fragmentTransaction2.remove(prev2).commitAllowingStateLoss();
            }
        }
    }
}
