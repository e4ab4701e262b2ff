/*
 * Shows the details of one medicine; the activity wraps the nested fragment and passes its intent
 * extras as the fragment's arguments. The fragment fills the text fields from the medicine in
 * "medicamentoTOParam" and checks by key whether it is saved locally. If it is saved, the fragment
 * loads the medicine's alarms and prescriptions into two lists, and setButtons turns the three
 * resulting flags into icons, labels and visibility. Buttons toggle the saved state or open the
 * alarm and prescription editors. A local receiver reruns the lookup and setButtons when alarms,
 * prescriptions or saved medicines change. getMedicamentoDetails must run before setButtons, which
 * only reads the flags it sets.
 */
package br.com.lannevio.medicamento;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.FragmentExtended;
import br.com.lannevio.alarme.AlarmeAdapter;
import br.com.lannevio.alarme.EditAlarmeActivity;
import br.com.lannevio.androidlib.AndroidUtils;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.persistencia.dao.AlarmeDAO;
import br.com.lannevio.persistencia.dao.MedicamentoDAO;
import br.com.lannevio.persistencia.dao.PrescricaoDAO;
import br.com.lannevio.persistencia.po.AlarmePO;
import br.com.lannevio.persistencia.po.MedicamentoPO;
import br.com.lannevio.persistencia.po.PrescricaoPO;
import br.com.lannevio.prescricao.EditPrescricaoActivity;
import br.com.lannevio.prescricao.PrescricaoAdapter;
import br.com.lannevio.prescricao.ViewPrescricaoActivity;
import br.com.lannevio.to.AlarmeTO;
import br.com.lannevio.to.MedicamentoTO;
import br.com.lannevio.to.PrescricaoTO;
import br.com.lannevio.util.Actions;
import br.com.lannevio.util.CustomizacaoCliente;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

import java.util.ArrayList;
import java.util.List;

public class MedicamentoDetalheActivity extends ContainerFragActivity {
    
    /**
     * Argument key; when present and true, setSubsidio makes the subsidy fields visible.
     */
    public static final String PARAM_ONLINE = "paramMedicamentoOnline";
    
    public MedicamentoDetalheActivity() {
        super();
    }

    @Override
    public String getActivityTitle() {
        return getResources().getString(R.string.medicamentos);
    }

    @Override
    public FragmentExtended getFragment() {
        FragmentExtended fragment = new Fragmento();
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }
    
    public static class Fragmento extends FragmentExtended{
        private BroadcastReceiver receiver;
        private MedicamentoTO medicamentoTO;
        private List<PrescricaoPO> prescricaoPOList;
        private List<AlarmePO> alarmePOList;
        private MedicamentoDAO medicamentoDAO;
        /**
         * These three flags are written only by getMedicamentoDetails and the list button, and
         * read by setButtons and the list button.
         */
        private boolean isFavorito;
        private boolean hasAlarme;
        private boolean hasPrescricao;
        private AQuery aq;
        private CustomizacaoCliente customizacaoCliente;

        public Fragmento() {
            isFavorito = false;
            hasAlarme = false;
            hasPrescricao = false;
            alarmePOList = null;
        }
        
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            customizacaoCliente = new CustomizacaoCliente(getActivity());
            View frag = inflater.inflate(R.layout.ly_detalhe_medicamento, null);
            medicamentoDAO = new MedicamentoDAO(getActivity());
            
            // Same key the favorites list and the confirmation dialog use.
            medicamentoTO = (MedicamentoTO) getArguments().getSerializable("medicamentoTOParam");
            aq = new AQuery(frag);
            
            aq.id(R.id.textview_titulo).text(medicamentoTO.getMedicamento());
            aq.id(R.id.textviewPrincipio).text(medicamentoTO.getPrincioAtivo());
            aq.id(R.id.textviewFabricante).text(medicamentoTO.getIndustria());
            aq.id(R.id.textviewRegistro).text(medicamentoTO.getEan());

            // The subsidy is shown as a percentage, e.g. 40 becomes "40%"; when it is null the
            // field keeps its layout text.
            if(medicamentoTO.getSubsidio() != null){
                aq.id(R.id.textviewSubsidio).text(medicamentoTO.getSubsidio() + "%");
            }

            // The label is a formatted string resource filled with the lowercased dashboard label
            // for prescriptions.
            aq.id(R.id.textview_receita).text(getString(R.string.adicionar_prescricao, 
                    customizacaoCliente.getLabelDashboard(FuncionalidadeTP.PRESCRICOES).toLowerCase()));
            
            // The theme color is applied only when the customization defines one; otherwise the
            // layout's colors stay.
            if(customizacaoCliente.getFontColorTheme() != null){
                aq.id(R.id.textview_add_list).textColor(customizacaoCliente.getFontColorTheme());
                aq.id(R.id.textview_alarme).textColor(customizacaoCliente.getFontColorTheme());
                aq.id(R.id.textview_receita).textColor(customizacaoCliente.getFontColorTheme());
            }

            aq.id(R.id.list_alarme).itemClicked(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent it = new Intent(getActivity(), EditAlarmeActivity.class);
                    // The alarm adapter is built from AlarmeTO items, and the selected one is sent
                    // to the editor as a Parcelable under "alarmeTOParam".
                    it.putExtra("alarmeTOParam", (Parcelable) parent.getAdapter().getItem(position));
                    startActivity(it);
                }
            });

            aq.id(R.id.list_prescricao).itemClicked(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent it = new Intent(getActivity(), ViewPrescricaoActivity.class);
                    it.putExtra("prescricaoTOParam", (Parcelable) parent.getAdapter().getItem(position));
                    startActivity(it);
                }
            });

            // The first load must happen before setButtons so the icons reflect storage rather
            // than the constructor defaults.
            getMedicamentoDetails();
            setButtons();

            aq.id(R.id.button_lista).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A saved medicine with nothing linked is removed at once and its id cleared.
                    // Otherwise the dialog takes over, and it also deletes the linked records the
                    // user checks.
                    if(isFavorito){
                        if(!hasAlarme && !hasPrescricao){
                            medicamentoDAO.remove(new MedicamentoPO(medicamentoTO));
                            medicamentoTO.setIdMedicamento(null);
                            isFavorito = false;
                        }else{
                            DialogFragment dlg = new ConfirmaExclusaoListaDialog();
                            Bundle params = new Bundle();
                            params.putSerializable("medicamentoTOParam", medicamentoTO);
                            dlg.setArguments(params);
                            dlg.show(getFragmentManager(), "confirmaFrag");
                        }
                    }else{
                        // create returns the new row id as a Long, which is narrowed to the int id
                        // the medicine holds.
                        Long id = medicamentoDAO.create(new MedicamentoPO(medicamentoTO));
                        medicamentoTO.setIdMedicamento(id.intValue());
                        isFavorito = true;
                    }
                    
                    // This is sent on every path, even when only the dialog was shown. This
                    // fragment's own receiver catches it and rereads the real state from storage.
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent(Actions.getUpdateMedicamentoFavorito()));
                }
            });

            aq.id(R.id.button_alarme).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it = new Intent(getContext(), EditAlarmeActivity.class);
                    it.putExtra("medicamentoTOParam", medicamentoTO);
                    startActivity(it);
                }
            });


            aq.id(R.id.button_receita).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it = new Intent(getContext(), EditPrescricaoActivity.class);
                    it.putExtra("medicamentoTOParam", medicamentoTO);
                    startActivity(it);

                }
            });

            // Any of the three update actions triggers a full reload and button refresh, so
            // changes made in the editors or the dialog appear here.
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    getMedicamentoDetails();
                    setButtons();
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction(Actions.getUpdateAlarme());
            filter.addAction(Actions.getUpdatePrescricoes());
            filter.addAction(Actions.getUpdateMedicamentoFavorito());
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
            
            setSubsidio();
            
            return frag;
        }
        
        private void setSubsidio(){
            // If the key is absent or false, the subsidy views keep the visibility the layout
            // gives them.
            if (getArguments().containsKey(PARAM_ONLINE)) {
                if (getArguments().getBoolean(PARAM_ONLINE)) {
                    aq.id(R.id.textviewSubsidio).visible();
                    aq.id(R.id.textview4).visible();
                    aq.id(R.id.divider3).visible();
                }
            }

        }

        /**
         * The id and flags are reset first, so a medicine no longer in storage shows as not saved.
         * The lookup is by key because a medicine opened from a search may have no id.
         */
        private synchronized void getMedicamentoDetails(){
            medicamentoTO.setIdMedicamento(null);
            isFavorito = false;
            hasAlarme = false;
            hasPrescricao = false;
            MedicamentoTO temp = medicamentoDAO.findByChave(medicamentoTO);
            if (temp != null) {
                medicamentoTO.setIdMedicamento(temp.getIdMedicamento());
                isFavorito = true;

                AlarmeDAO dao = new AlarmeDAO(getContext());
                alarmePOList = dao.findByMedicamento(medicamentoTO.getIdMedicamento());
                // The list adapter is replaced only when alarms exist; when there are none,
                // setButtons hides the list instead.
                hasAlarme = !alarmePOList.isEmpty();

                if (hasAlarme) {
                    List<AlarmeTO> alarmeAlarmeTOList = new ArrayList<AlarmeTO>();
                    for (AlarmePO temp2 : alarmePOList) {
                        alarmeAlarmeTOList.add(temp2.getAlarmeTO());
                    }
                    AlarmeAdapter alarmeAdapter = new AlarmeAdapter(getContext(), alarmeAlarmeTOList);
                    alarmeAdapter.setShowTitleSingleLine(true);
                    aq.id(R.id.list_alarme).adapter(alarmeAdapter);
                    // aq.getListView() returns the view last selected through aq, here the alarm
                    // list, so that list's height is recomputed to fit its rows.
                    AndroidUtils.setListViewHeightBasedOnChildren(aq.getListView());
                }

                PrescricaoDAO prescricaoDAO = new PrescricaoDAO(getContext());
                prescricaoPOList = prescricaoDAO.findByMedicamento(medicamentoTO.getIdMedicamento());
                hasPrescricao = !prescricaoPOList.isEmpty();

                if (hasPrescricao) {
                    List<PrescricaoTO> prescricaoTOList = new ArrayList<PrescricaoTO>();
                    for (PrescricaoPO prescricaoPO : prescricaoPOList) {
                        prescricaoTOList.add(prescricaoPO.getPrescricaoTO());
                    }
                    PrescricaoAdapter prescricaoAdapter = new PrescricaoAdapter(getContext(), prescricaoTOList);
                    prescricaoAdapter.setShowTitleSingleLine(true);
                    aq.id(R.id.list_prescricao).adapter(prescricaoAdapter);
                    // Here the last selected view is the prescription list, so the height fit
                    // applies to it.
                    AndroidUtils.setListViewHeightBasedOnChildren(aq.getListView());
                }
            }
        }

        private void setButtons(){
            // The list button shows "remove" with a checked icon when saved and "add" otherwise.
            if(isFavorito){
                aq.id(R.id.imageview_add_list).image(R.drawable.icon_action_checked);
                aq.id(R.id.textview_add_list).text(R.string.remover_lista);
            }else{
                aq.id(R.id.imageview_add_list).image(R.drawable.icon_action_check);
                aq.id(R.id.textview_add_list).text(R.string.adicionar_lista);
            }

            // The alarm and prescription sections, each with title, divider and list, are shown
            // only when records exist; otherwise they are removed from layout.
            if(hasAlarme){
                aq.id(R.id.imageview_alarme).image(R.drawable.icon_action_alarmed);
                aq.id(R.id.textview_titulo_alarme).visible();
                aq.id(R.id.divider_titulo_alarme).visible();
                aq.id(R.id.list_alarme).visible();
            }else{
                aq.id(R.id.imageview_alarme).image(R.drawable.icon_action_alarm);
                aq.id(R.id.textview_titulo_alarme).gone();
                aq.id(R.id.divider_titulo_alarme).gone();
                aq.id(R.id.list_alarme).gone();
            }

            if(hasPrescricao){
                aq.id(R.id.imageview_receita).image(R.drawable.icon_action_prescription);
                aq.id(R.id.textview_titulo_prescricao).visible();
                aq.id(R.id.divider_titulo_prescricao).visible();
                aq.id(R.id.list_prescricao).visible();
            }else{
                aq.id(R.id.imageview_receita).image(R.drawable.icon_action_prescriptioff);
                aq.id(R.id.textview_titulo_prescricao).gone();
                aq.id(R.id.divider_titulo_prescricao).gone();
                aq.id(R.id.list_prescricao).gone();
            }

            // The divider between the two sections appears only when both are visible.
            if(hasPrescricao && hasAlarme){
                aq.id(R.id.divider_alarme_prescricao).visible();
            }else{
                aq.id(R.id.divider_alarme_prescricao).gone();
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Pairs with the registration in onCreateView, so no reload reaches this fragment
            // after it is destroyed.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        }
    }
}
