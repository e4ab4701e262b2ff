/*
 * Asks the user to confirm removing a medicine from the saved list while it still has alarms or
 * prescriptions, with two checkboxes that choose which linked records are deleted with it. On
 * "continue" it cancels and deletes the checked alarms, deletes the checked prescriptions, then
 * deletes the medicine itself. After each kind of deletion it sends a local broadcast so that open
 * screens reload. A two-element array holds the checkbox state and is shared by the item listener
 * and the button listener. The medicine must arrive under the "medicamentoTOParam" argument with
 * its id set.
 */
package br.com.lannevio.medicamento;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.lannevio.alarme.AlarmeHelper;
import br.com.lannevio.persistencia.dao.AlarmeDAO;
import br.com.lannevio.persistencia.dao.MedicamentoDAO;
import br.com.lannevio.persistencia.dao.PrescricaoDAO;
import br.com.lannevio.persistencia.po.AlarmePO;
import br.com.lannevio.persistencia.po.MedicamentoPO;
import br.com.lannevio.to.MedicamentoTO;
import br.com.lannevio.util.Actions;

import com.bradebex.mobile.R;

import java.util.List;

public class ConfirmaExclusaoListaDialog extends DialogFragment{
    private MedicamentoTO medicamentoTO;
    private String PARAM_HAS_ALARME = "paramHasAlarme";
    private String PARAM_HAS_PRESCRICAO = "paramHasPrescricao";
    /**
     * Index 0 is alarms and index 1 is prescriptions, matching the order of the items built below.
     * Both start true, so a user who touches nothing removes everything linked. The same array is
     * passed as the initial checked state of the items.
     */
    private boolean[] retorno = new boolean[]{true, true};

    public Dialog onCreateDialog(Bundle savedInstanceState) {   
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The id of this object drives every delete below, so the caller must pass a medicine
        // already found in storage.
        medicamentoTO = (MedicamentoTO) getArguments().get("medicamentoTOParam");

        builder.setCancelable(true);

        builder.setTitle(R.string.confirma_exclusao_lista);
        builder.setPositiveButton(R.string.continuar, new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int which) {
                // Each alarm is cancelled through the helper before the rows are removed in bulk,
                // because the alarm records are needed to cancel them.
                if(retorno[0]){
                    AlarmeDAO alarmeDAO = new AlarmeDAO(getActivity());
                    AlarmeHelper alarmeHelper = new AlarmeHelper(getActivity());
                    List<AlarmePO> list = alarmeDAO.findByMedicamento(medicamentoTO.getIdMedicamento());
                    for(AlarmePO alarmePO : list) alarmeHelper.remove(alarmePO.getAlarmeTO());
                    alarmeDAO.removeByMedicamento(medicamentoTO.getIdMedicamento());
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent(Actions.getUpdateAlarme()));
                }

                if(retorno[1]){
                    new PrescricaoDAO(getActivity()).removeByMedicamento(medicamentoTO.getIdMedicamento());
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent(Actions.getUpdatePrescricoes()));
                }

                // The medicine row is removed whatever was checked; linked records left unchecked
                // are not touched.
                new MedicamentoDAO(getActivity()).remove(new MedicamentoPO(medicamentoTO));
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent(Actions.getUpdateMedicamentoFavorito()));
            }
        });
        // A null listener only dismisses the dialog, so nothing is deleted or broadcast.
        builder.setNegativeButton(R.string.cancelar, null);

        DialogInterface.OnMultiChoiceClickListener itemListener = new DialogInterface.OnMultiChoiceClickListener() {
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                // which is the item position, 0 or 1, so it indexes retorno directly.
                retorno[which] = isChecked;
            }
        };
        
        // The order here must stay aligned with the indices of retorno.
        String listings[] = new String[]{getString(R.string.alarmes), getString(R.string.prescricoes)};
        builder.setMultiChoiceItems(listings, retorno, itemListener);
        
        return builder.create();
    }
}
