/*
 * Shows a dialog where the user confirms or edits the phone and e-mail of one family-group member,
 * then saves them on a background thread. The member arrives as a parcelable argument under
 * "GrupoFamiliaTOParam", and its stored phone and e-mail fill the fields. The confirm handler
 * validates the input and copies it into nrTelefoneInformado and nrEmailInformado. It then
 * dismisses the dialog and starts Processo, which reads those two fields and grupoFamiliaTO from
 * the enclosing instance. Processo updates the local record and posts the same data to the
 * scheduling web service. Whether the fields are mandatory, and whether the dialog can be
 * cancelled, depends on the client customization.
 */
package br.com.lannevio.consulta.paciente;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import br.com.lannevio.FragmentExtended;
import br.com.lannevio.persistencia.dao.GrupoFamiliaDAO;
import br.com.lannevio.persistencia.po.GrupoFamiliaPO;
import br.com.lannevio.to.GrupoFamiliaTO;
import br.com.lannevio.util.AnalyticsHelper;
import br.com.lannevio.util.AsynctaskHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.Mask;
import br.com.lannevio.util.RequestHelper;
import br.com.zalvelio.common.string.StringHelper;

import com.androidquery.AQuery;
import com.google.android.material.textfield.TextInputEditText;
import com.bradebex.mobile.R;

import java.util.HashMap;
import java.util.Map;

public class ConfirmacaoPacienteFrag extends DialogFragment {
    public static final String TAG_FRAG = "fragmentConfirmacaoConsultaFrag";

    /**
     * Called by the cancel button after it dismisses the dialog, but only when the customization
     * makes name and phone mandatory and a listener was passed in.
     */
    public interface IConfirmacaoPacienteFrag {
        void doOnDismiss();
    }

    private IConfirmacaoPacienteFrag iConfirmacaoPacienteFrag;

    private View viewPrincipal;

    private CustomizacaoCliente customizacaoCliente;

    private GrupoFamiliaTO grupoFamiliaTO;

    private String nrTelefoneInformado;

    private String nrEmailInformado;

    private AnalyticsHelper analyticsHelper;

    /**
     * This constructor leaves the listener null, so the cancel button then only dismisses the
     * dialog.
     */
    public ConfirmacaoPacienteFrag(){}
    public ConfirmacaoPacienteFrag (IConfirmacaoPacienteFrag iConfirmacaoPacienteFrag) {
        this.iConfirmacaoPacienteFrag = iConfirmacaoPacienteFrag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        analyticsHelper = new AnalyticsHelper(getActivity());
        analyticsHelper.trackScreen(R.string.confirmacao_de_paciente);

        customizacaoCliente = new CustomizacaoCliente(getActivity());
        // Removes the title bar and gives the window a transparent background, so only the
        // inflated layout shows. Touches outside the dialog do not close it.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().setCanceledOnTouchOutside(false);

        viewPrincipal = inflater.inflate(R.layout.ly_confirmar_paciente_dialog, null);

        // Arguments must be set and must hold the member, or the getNome call below throws
        // NullPointerException.
        grupoFamiliaTO = getArguments().getParcelable("GrupoFamiliaTOParam");


        // In mandatory mode the back key cannot close the dialog either, so the cancel button is
        // the only way out.
        if(customizacaoCliente.isAgendamentoOnlineNomeTelefoneObrigatorio()){
            setCancelable(false);
        }

        AQuery aQuery = new AQuery(viewPrincipal);

        aQuery.id(R.id.textview_paciente).text(grupoFamiliaTO.getNome());

        // The mask watcher is built for the phone field itself and attached before any text is
        // set, so the prefilled number also passes through it.
        TextWatcher foneMask =  Mask.insertMascaraTelefone(aQuery.id(R.id.edittext_telefone).getEditText());
        aQuery.id(R.id.edittext_telefone).getEditText().addTextChangedListener(foneMask);

        String fone = "";

        // The member's own phone takes priority and the login's mobile is the fallback. If both
        // are null the field gets an empty string. Non-digits are stripped before the text is set.
        if (grupoFamiliaTO.getTelefone() != null) {
            fone = grupoFamiliaTO.getTelefone();
        } else if (grupoFamiliaTO.getLoginTO() != null) {
                fone = grupoFamiliaTO.getLoginTO().getTEL_CELULAR();
        }

        aQuery.id(R.id.edittext_telefone).text(StringHelper.removeNaoNumerico(fone != null ? fone : ""));
        aQuery.id(R.id.edittext_mail).text(grupoFamiliaTO.getEmail());
        aQuery.id(R.id.informacao_confirmacao).text(customizacaoCliente.getAgendamentoConfirmacaoDados());
        aQuery.id(R.id.textview_header).text(customizacaoCliente.getTxtTituloConfirmarDadosAgendamento());

        TextInputEditText editTelefone = (TextInputEditText) viewPrincipal.findViewById(R.id.edittext_telefone);
        TextInputEditText editEmail = (TextInputEditText) viewPrincipal.findViewById(R.id.edittext_mail);


        // Every branch dismisses the dialog. doOnDismiss runs afterwards only in mandatory mode
        // with a listener present.
        aQuery.id(R.id.button_cancelar).clicked(v -> {
            analyticsHelper.trackButton("Cancelar confirmação paciente", AnalyticsHelper.CategoriaTracker.CONSULTAS);
            if (customizacaoCliente.isAgendamentoOnlineNomeTelefoneObrigatorio()) {
                if (iConfirmacaoPacienteFrag != null) {
                    getDialog().dismiss();
                    iConfirmacaoPacienteFrag.doOnDismiss();
                } else {
                    getDialog().dismiss();
                }
            } else {
                getDialog().dismiss();
            }
        });

        // In mandatory mode an empty field gets an inline error. The checks after that run in
        // every mode. The phone needs at least 10 digits, so "(11) 9876-5432" with 10 digits
        // passes and "98765-4321" with 9 is rejected. The e-mail must be non-empty and match
        // Patterns.EMAIL_ADDRESS.
        aQuery.id(R.id.button).clicked(v -> {
            analyticsHelper.trackButton("Confirmação paciente", AnalyticsHelper.CategoriaTracker.CONSULTAS);
            if(customizacaoCliente.isAgendamentoOnlineNomeTelefoneObrigatorio()) {
                if(TextUtils.isEmpty(editTelefone.getText())) {
                    editTelefone.setError(getString(R.string.campo_obrigatorio));
                    return;
                }

                if (TextUtils.isEmpty(editEmail.getText())) {
                    editEmail.setError(getString(R.string.campo_obrigatorio));
                    return;
                }
            }

            if(StringHelper.removeNaoNumerico(aQuery.id(R.id.edittext_telefone).getEditText().getText().toString()).length() < 10){
                Toast.makeText(getActivity(), "Número de telefone inválido. Verifique se colocou o DDD corretamente.", Toast.LENGTH_SHORT).show();
                return;
            } else if (TextUtils.isEmpty(aQuery.id(R.id.edittext_mail).getText()) ||
                    !Patterns.EMAIL_ADDRESS.matcher(aQuery.id(R.id.edittext_mail).getText()).matches()) {
                Toast.makeText(getActivity(), R.string.email_invalido, Toast.LENGTH_SHORT).show();
                return;
            } else if(FragmentExtended.isOnlineWithPopup(getActivity(), getFragmentManager())){
                // The inputs are stored in fields because Processo reads them later on its worker
                // thread.
                nrTelefoneInformado = Mask.unmask(aQuery.id(R.id.edittext_telefone).getText().toString());
                nrEmailInformado = aQuery.id(R.id.edittext_mail).getText().toString();

                // Processo is built before dismiss, and its activity field takes getActivity() at
                // construction time.
                Processo processo = new Processo();
                getDialog().dismiss();

                if (StringHelper.isNotBlank(nrTelefoneInformado) || StringHelper.isNotBlank(nrEmailInformado)) {
                    AsynctaskHelper.executeAsyncTask(processo);
                }
            }
        });

        // The header's background is cast to GradientDrawable and tinted only when a theme colour
        // is configured.
        if(customizacaoCliente.getFontColorTheme() != null) {
            TextView headerDialogTextView = (TextView) viewPrincipal.findViewById(R.id.textview_header);

            ((GradientDrawable)headerDialogTextView.getBackground()).setColor(customizacaoCliente.getFontColorTheme());
        }


        return viewPrincipal;
    }

    /**
     * Runs on an AsyncTask worker thread. Any exception is logged and turns into a false result.
     * onPostExecute is empty, so the result is not read and the user sees nothing either way.
     */
    class Processo extends AsyncTask<Void, String, Boolean> {
        private static final String TAG = "ProcessoSendConfirmaPaciente";

        /**
         * Captured once when the task is created. The DAO and the request helper both use it.
         */
        private final FragmentActivity activity = getActivity();

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // If the member has no LoginTO, the next line throws. The catch then returns false
                // before anything is stored or sent.
                Map<String,String> paramMap = new HashMap<String,String>();
                paramMap.put("ID_SISTEMA_INTERNO", grupoFamiliaTO.getLoginTO().getID_SISTEMA_INTERNO());
                paramMap.put("PAC_MAT", grupoFamiliaTO.getMatricula());
                paramMap.put("PAC_TEL", nrTelefoneInformado);
                paramMap.put("PAC_EMAIL", nrEmailInformado);
                // The old registration number is sent only when it is non-blank. The other keys
                // are always present, even if their value is null.
                if(StringHelper.isNotBlank(grupoFamiliaTO.getMatriculaAntiga())){
                    paramMap.put("PAC_MATR_ANTIGO", grupoFamiliaTO.getMatriculaAntiga());
                }
                // Only non-blank inputs overwrite the member's data. The local database is updated
                // before the POST, so the local record changes even if the request then fails.
                if(StringHelper.isNotBlank(nrTelefoneInformado)) {
                    grupoFamiliaTO.setTelefone(nrTelefoneInformado);
                }
                if(StringHelper.isNotBlank(nrEmailInformado)) {
                    grupoFamiliaTO.setEmail(nrEmailInformado);
                }
                GrupoFamiliaDAO grupoFamiliaDAO = new GrupoFamiliaDAO(activity);
                grupoFamiliaDAO.update(new GrupoFamiliaPO(grupoFamiliaTO));

                // The web-service route is passed as a query parameter on the client's base
                // scheduling URL.
                String url = customizacaoCliente.getUrlBaseAgendamento() + "?route=webservice/routing/atualizaPaciente";
                RequestHelper requestHelper = new RequestHelper(activity);
                // The response body is not inspected. Only an exception counts as failure.
                requestHelper.post(TAG, url, paramMap);

            } catch (Exception e) {
                LogHelper.log(e);
                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {

        }
    }

}
