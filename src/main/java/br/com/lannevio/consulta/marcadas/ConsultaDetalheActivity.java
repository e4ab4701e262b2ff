/*
 * Shows the details of one scheduled appointment passed in the intent extras and lets the user
 * cancel it when its status allows. On view creation the fragment resolves the appointment's
 * status from a status group and starts Processo, a background task that posts the appointment id
 * to a scheduling web service and fills the layout from the first returned record. The cancel
 * button starts ProcessoCancelamento, which posts a cancel request and, when calendar write
 * permission is granted, deletes the matching device calendar event and its local record. After
 * the user confirms the success dialog, it broadcasts a refresh and finishes the activity. Both
 * tasks read the fragment's shared appointment and family-group fields.
 */
package br.com.lannevio.consulta.marcadas;

import android.Manifest;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.FragmentExtended;
import br.com.lannevio.androidlib.widget.AlertDialogFragment;
import br.com.lannevio.androidlib.widget.DialogCarregando;
import br.com.lannevio.configuracao.ProcessoConfiguracao;
import br.com.lannevio.persistencia.dao.ConsultaAgendaDAO;
import br.com.lannevio.persistencia.dao.UsuarioDAO;
import br.com.lannevio.persistencia.po.ConsultaAgendaPO;
import br.com.lannevio.to.ConsultaAgendaTO;
import br.com.lannevio.to.ConsultaDetalheCustomButtonTO;
import br.com.lannevio.to.ConsultaDetalheTO;
import br.com.lannevio.to.EnderecoTO;
import br.com.lannevio.to.GrupoFamiliaTO;
import br.com.lannevio.to.RecomendacaoConsultaTO;
import br.com.lannevio.to.UsuarioTO;
import br.com.lannevio.util.Actions;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.AsynctaskHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.RequestHelper;
import br.com.lannevio.util.RetornoListaWS;
import br.com.lannevio.util.widget.ListFragmentBase;
import br.com.zalvelio.common.string.StringHelper;

import com.androidquery.AQuery;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.bradebex.mobile.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Container activity whose only job is to supply the title and build the detail fragment from its
 * intent extras.
 */
public class ConsultaDetalheActivity extends ContainerFragActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.consulta_marcada);
    }

    @Override
    public Fragment getFragment() {
        // Falls back to an empty bundle so the fragment always gets a non-null arguments bundle,
        // even when the activity was started without extras.
        Bundle b = getIntent().getExtras();
        if (b == null)
            b = new Bundle();
        Fragment frag = new ConsultaDetalheFragment();
        frag.setArguments(b);
        return frag;
    }

    /**
     * Fragment that owns the detail view; its fields are read and written by the Processo and
     * ProcessoCancelamento inner tasks on the UI thread in their pre- and post-execute steps.
     */
    public static class ConsultaDetalheFragment extends ListFragmentBase {

        private CustomizacaoCliente customizacaoCliente;
        private ActionBar actionBar;
        private Processo processo;
        private View viewPrincipal;
        private View viewProgress, viewContent;
        /**
         * Appointment taken from the arguments; Processo overwrites its address and phone fields
         * with server values, and the cancel flow sends this same object to ProcessoCancelamento.
         */
        ConsultaMarcadaTO consultaMarcadaTO;
        /**
         * Status entry whose id matches the appointment's status; it stays null when nothing
         * matches, and then the cancel button is never made clickable.
         */
        StatusAgendamentoTO statusAgendamentoTO;
        /**
         * Optional family group; when present, Processo adds its integration object to the request
         * and ProcessoCancelamento adds its internal system id and old registration number.
         */
        GrupoFamiliaTO grupoFamiliaTO;
        private static final int ACCESS_FINE_LOCATION_PERMISSION = 1000;


        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            consultaMarcadaTO = getArguments().getParcelable(ConsultaMarcadaTO.PARAM);
            grupoFamiliaTO = getArguments().getParcelable("GrupoFamiliaTOParam");
            GrupoStatusTO grupoStatusTO = getArguments().getParcelable("paramStatusCOnsultaMarcada");
            // The match ignores case, so a status "a" matches an entry with id "A"; if several
            // entries match, the last one in the list wins.
            if (consultaMarcadaTO.getStConsulta() != null ){
                for ( StatusAgendamentoTO statusTo : grupoStatusTO.getStatusList() ) {
                    if (consultaMarcadaTO.getStConsulta().equalsIgnoreCase(statusTo.getIdStatus())){
                        this.statusAgendamentoTO = statusTo;
                    }
                }
            }
            customizacaoCliente = new CustomizacaoCliente(getActivity());
            // Inflated with no parent; the fragment framework attaches the returned view itself.
            viewPrincipal = inflater.inflate(R.layout.ly_consulta_detalhe, null);
            AQuery aq = new AQuery(viewPrincipal);
            actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            actionBar.setTitle(customizacaoCliente.getTituloInfoAgendamento());
            // Only the cancel button's label is set here; Processo later makes it visible and
            // attaches a click handler, and only for a cancellable status.
            aq.id(com.facebook.R.id.button).text(customizacaoCliente.getCancelaAgendamentoBtn());
            // The custom button starts hidden and is shown by createCustomButton only when a
            // detail record supplies a complete button definition.
            aq.id(R.id.custom_button).gone();
            // The progress and content views must be looked up before refresh, because Processo's
            // onPreExecute toggles them as soon as the task starts.
            viewProgress = viewPrincipal.findViewById(br.com.lannevio.mutua.R.id.progress);
            viewContent = viewPrincipal.findViewById(R.id.content);
            refresh();
            return viewPrincipal;
        }

        /**
         * Cancels any running load before starting a new one, so only the newest Processo updates
         * the view; a cancelled task skips its post-execute work.
         */
        private void iniciarProcesso() {
            if (processo != null) {
                processo.cancel(true);
            }
            processo = new Processo();
            // An empty argument array is passed because Processo reads the appointment from the
            // fragment's field, not from its parameters.
            AsynctaskHelper.executeAsyncTask(processo, new ConsultaMarcadaTO[]{});
        }

        @Override
        protected void refresh() {
            iniciarProcesso();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Cancelling on destroy keeps a late-finishing load from touching views of a destroyed
            // fragment.
            if (processo != null) {
                processo.cancel(true);
            }
        }

        /**
         * Shows the progress view and hides the content while a load runs; finishLoading below
         * reverses this.
         */
        private void startLoading() {
            viewProgress.setVisibility(View.VISIBLE);
            viewContent.setVisibility(View.GONE);
        }

        private void finishLoading() {
            viewProgress.setVisibility(View.GONE);
            viewContent.setVisibility(View.VISIBLE);
        }


        /**
         * Shows the button only when both the URL and the text are non-empty. Colors are applied
         * only when both color strings are present, and a string that Color.parseColor rejects
         * leaves the default colors while the text and click handler are still set.
         */
        private void createCustomButton(final ConsultaDetalheCustomButtonTO customButtonTO) {
            if (customButtonTO != null && customButtonTO.getUrl() != null && !customButtonTO.getUrl().isEmpty() && customButtonTO.getTextoBotao() != null && !customButtonTO.getTextoBotao().isEmpty()) {
                viewPrincipal.findViewById(R.id.custom_button).setVisibility(View.VISIBLE);
                Button b = (Button) viewPrincipal.findViewById(R.id.custom_button);
                b.setText(customButtonTO.getTextoBotao());
                if (customButtonTO.getCorBrackground() != null &&
                    !customButtonTO.getCorBrackground().isEmpty() &&
                    customButtonTO.getCorTexto() != null &&
                    !customButtonTO.getCorTexto().isEmpty()){
                    try {
                        int corFundo = Color.parseColor(customButtonTO.getCorBrackground());
                        int corTexto = Color.parseColor(customButtonTO.getCorTexto());
                        // SRC_ATOP tints the existing background drawable with the parsed color,
                        // keeping its shape and padding.
                        b.getBackground()
                                .setColorFilter(corFundo, PorterDuff.Mode.SRC_ATOP);
                        b.setTextColor(corTexto);
                    } catch (Exception e) {
                        e.toString();
                    }
                }
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        customButtonClick(customButtonTO);
                    }
                });
            }else {
                // Hiding in the else branch means a later refresh whose record lacks a button
                // removes one shown by an earlier load.
                viewPrincipal.findViewById(R.id.custom_button).setVisibility(View.GONE);
            }
        }


        /**
         * Routes the click by the definition's flag: external browser when true, the in-app web
         * view activity otherwise; a null or empty URL does nothing.
         */
        private void customButtonClick(ConsultaDetalheCustomButtonTO customButtonTO){
            if (customButtonTO != null && customButtonTO.getUrl() != null && !customButtonTO.getUrl().isEmpty())
                if (customButtonTO.getNavegadorExterno()) {
                    customButtonNavegadorExterno(customButtonTO.getUrl());
                } else {
                    customButtonWebview(customButtonTO.getUrl());
                }
        }

        private void customButtonNavegadorExterno(String url ){
            if (url != null && !url.isEmpty()) {
                // Only http and https URLs are opened; any other scheme, such as a tel: link, is
                // silently ignored.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(i);
                }
            }
        }

        private void customButtonWebview(String url ){
            if (url != null && !url.isEmpty()) {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    // The in-app web view receives the URL under the "website_address" extra.
                    Intent i = new Intent(this.getContext(), ConsultaDetalheWebviewActivity.class);
                    i.putExtra("website_address", url);
                    startActivity(i);
                }
            }
        }

        /**
         * Every permission result restarts the detail load, whatever the request code or the
         * user's answer.
         */
        @Override
        public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            iniciarProcesso();
        }



        /**
         * Bottom-to-top three-color gradient rectangle with a stroke and a uniform corner radius.
         */
        public class SomeDrawable extends GradientDrawable {
            public SomeDrawable(int startColor, int centerColor, int endColor, int strokeWidth, int strokeColor,  float radius) {
                super(Orientation.BOTTOM_TOP, new int[]{startColor, centerColor, endColor});
                // set stroke
                this.setStroke(strokeWidth, strokeColor);
                // define as a rectangle
                this.setShape(RECTANGLE);
                // round all corners by the same radius
                this.setCornerRadius(radius);
            }
        }


        /**
         * Background task that cancels the appointment on the server and then cleans up the device
         * calendar entry linked to it.
         */
        class ProcessoCancelamento extends AsyncTask<ConsultaMarcadaTO, String, Boolean> {

            private final Context context;
            private final FragmentManager fragmentManager;
            private final CustomizacaoCliente customizacaoCliente;
            /**
             * Parsed server answer, set only when the request completed and its JSON was read.
             */
            private RetornoListaWS<RecomendacaoConsultaTO> retornoWS;
            private GrupoFamiliaTO grupoFamiliaTO;
            /**
             * Appointment id saved in the background step so onPostExecute can find the calendar
             * link for the same appointment.
             */
            private String idAgendamento;

            public ProcessoCancelamento(Context context, FragmentManager fragmentManager, GrupoFamiliaTO grupoFamiliaTO) {
                this.context = context;
                this.fragmentManager = fragmentManager;
                customizacaoCliente = new CustomizacaoCliente(context);
                this.grupoFamiliaTO = grupoFamiliaTO;
            }

            @Override
            protected void onPreExecute() {
                // Cancelling the loading dialog cancels the task; the "DialogCarregando" tag is
                // what onPostExecute uses to find and remove the dialog afterwards.
                DialogCarregando progress = new DialogCarregando();
                progress.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        cancel(true);
                    }
                });
                progress.show(fragmentManager, "DialogCarregando");
            }

            @Override
            protected Boolean doInBackground(ConsultaMarcadaTO... args) {
                try {
                    if (FragmentExtended.isOnline(context)) {
                        try {
                            // Requires one argument; the confirm handler passes the fragment's
                            // appointment.
                            ConsultaMarcadaTO consultaMarcadaTO = args[0];
                            idAgendamento = consultaMarcadaTO.getIdAgendamento();
                            String matricula = consultaMarcadaTO.getNrMatricula();

                            // Uses the shared configured mapper, unlike Processo, which builds its
                            // own mapper that accepts single values as arrays.
                            ObjectMapper mapper = ProcessoConfiguracao.mapper;
                            String idOperadora = customizacaoCliente.getIdOperadora();
                            UsuarioDAO usuarioDAO = new UsuarioDAO(context);
                            // The stored user's login and name are sent to the server as the
                            // identity that performed the cancellation.
                            UsuarioTO usuarioTO = usuarioDAO.findUsuario();

                            Map<String, String> params = new HashMap<String, String>();
                            params.put("id_operadora", idOperadora);
                            // The internal system id is only sent when a family group is present.
                            if (grupoFamiliaTO != null)
                                params.put("ID_SISTEMA_INTERNO", grupoFamiliaTO.getLoginTO().getID_SISTEMA_INTERNO());
                            params.put("AGE_MED_ID", args[0].getIdAgendamento());
                            // Cancellation reason and origin are sent with the same fixed values
                            // on every request.
                            params.put("MOT_CAN", "");
                            params.put("ORI_CAN", "1");
                            params.put("LG_USR", usuarioTO.getLogin());
                            params.put("USR_NOME", usuarioTO.getNome());
                            // The registration number is added only when it is not blank, so the
                            // server never receives an empty one.
                            if (StringHelper.isNotBlank(matricula)) {
                                params.put("PAC_MATR", matricula);
                            }
                            if (grupoFamiliaTO != null && StringHelper.isNotBlank(grupoFamiliaTO.getMatriculaAntiga()))
                                params.put("PAC_MATR_ANTIGO", grupoFamiliaTO.getMatriculaAntiga());

                            // Only the exact configuration value "1" adds the telecare version
                            // parameter; null or any other value leaves it out.
                            String ativa_modulo_telecare = customizacaoCliente.getParametroConfigurador("ativa_modulo_telecare");
                            if (ativa_modulo_telecare != null && ativa_modulo_telecare.equals("1")) {
                                params.put("telecare_versao", "2");
                            }

                            // The cancel route is appended as a query string to the configured
                            // scheduling base URL.
                            String url = customizacaoCliente.getUrlBaseAgendamento() + "?route=webservice/routing/desmarcaHorario";

                            String jsonResp = new RequestHelper(context).post("ProcessoCancelamento", url, params);
                            // Reached only when the device is online and no UnknownHostException
                            // was thrown; when offline the method still returns true with
                            // retornoWS left null, while an unknown host returns false.
                            retornoWS = mapper.readValue(jsonResp, new TypeReference<RetornoListaWS<RecomendacaoConsultaTO>>() {
                            });
                        } catch (java.net.UnknownHostException e) {
                            // An unknown host makes the task report failure, and any other
                            // exception is caught by the outer handler with the same false result.
                            LogHelper.log(e);
                            return false;
                        }
                    }
                } catch (Exception e) {
                    LogHelper.log(e);
                    return false;
                }
                // pronto
                return true;
            }

            @Override
            protected void onPostExecute(Boolean isSucess) {
                // A cancelled task does nothing here, so neither dialogs nor calendar cleanup run
                // after the user backs out.
                if (!isCancelled()) {
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    if (!isSucess) {
                        // commitAllowingStateLoss lets the error alert be added even if the
                        // activity state has already been saved.
                        AlertDialogFragment alertFragment = AlertDialogFragment.newInstance(R.string.informacao, R.string.erro_na_busca);
                        transaction.add(alertFragment, "AlertDialogFragment").commitAllowingStateLoss();
                    } else {
                        // retornoWS is read here without a null check, so the offline path,
                        // which returns true, reaches this line with it unset.
                        if (!retornoWS.getStatus()) {
                            // The server answered but reported a failure, so its list of critique
                            // messages is shown and the appointment stays in place.
                            AlertAndroid.showCriticaDialog(context, retornoWS.getCriticaList());
                        } else {
                            // Calendar cleanup runs only with write permission; without it the
                            // local link and the event are left, but the success dialog is still
                            // shown.
                            if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR)) {

                                ConsultaAgendaDAO consultaAgendaDAO = new ConsultaAgendaDAO(context);
                                // Looks up the saved link between this appointment id and a
                                // calendar event; no link means there is nothing to delete.
                                ConsultaAgendaTO agendaTO = consultaAgendaDAO.findByIdConsulta(idAgendamento);
                                if (agendaTO != null) {
                                    Uri deleteUri = null;
                                    // The stored event id is appended to the calendar events URI,
                                    // that event is deleted, and the local link record is removed
                                    // after it.
                                    deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, agendaTO.getIdEventoAgenda());
                                    int rows = context.getContentResolver().delete(deleteUri, null, null);
                                    consultaAgendaDAO.removeByPK(new ConsultaAgendaPO(agendaTO));
                                }
                            }
                            // The user must confirm the success dialog before the list screen is
                            // told to refresh and this activity closes.
                            AlertAndroid.showConfirmDialogPadrao(context, Integer.valueOf(R.string.consulta_concelada_com_sucesso), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(Actions.getRefreshConsultaMarcada()));
                                    // getActivity here is the enclosing fragment's activity,
                                    // reached through the inner-class reference.
                                    getActivity().finish();
                                }
                            });
                        }
                    }
                    // A new transaction removes the loading dialog after any non-cancelled result,
                    // success or failure.
                    transaction = fragmentManager.beginTransaction();
                    Fragment progress = fragmentManager.findFragmentByTag("DialogCarregando");
                    if (progress != null) {
                        transaction.remove(progress).commitAllowingStateLoss();
                    }
                }
            }
        }


        /**
         * Loads the appointment details from the server and binds them into the layout, the custom
         * button, the cancel button and the recommendation list.
         */
        class Processo extends AsyncTask<ConsultaMarcadaTO, String, Boolean> {

            /**
             * Stays null when the device is offline or the host is unknown, which onPostExecute
             * treats like an empty answer.
             */
            private RetornoListaWS<ConsultaDetalheTO> retornoWS;

            @Override
            protected void onPreExecute() {
                // Runs on the UI thread before the request, showing the progress view in place of
                // the content.
                startLoading();
            }

            @Override
            protected Boolean doInBackground(ConsultaMarcadaTO... args) {
                try {
                    if (FragmentExtended.isOnline(getContext())) {
                        try {
                            Date inicioRequest = new Date();
                            String id_operadora = customizacaoCliente.getIdOperadora();
                            ObjectMapper mapper = new ObjectMapper();
                            // Lets the server return a single object where a list is expected; it
                            // is then read as a one-element list.
                            mapper.enable(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY);
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("id_operadora", id_operadora);
                            params.put("AGE_MED_ID", consultaMarcadaTO.getIdAgendamento());
                            // The integration object is sent only when a family group was passed
                            // in the arguments.
                            if (grupoFamiliaTO != null)
                                params.put("integracao", grupoFamiliaTO.getObjetoIntegracao());
                            String url = customizacaoCliente.getUrlBaseAgendamento() + "?route=webservice/routing/detalhesDoAgendamento";
                            String jsonResp = new RequestHelper(getContext()).post("ProcessoDetalheConsultas", url, params);
                            // The request's start time is handed to the helper right after the
                            // response arrives, before parsing.
                            RequestHelper.fakeDelay(inicioRequest);
                            retornoWS = mapper.readValue(jsonResp, new TypeReference<RetornoListaWS<ConsultaDetalheTO>>() {
                            });
                        } catch (java.net.UnknownHostException e) {
                            // An unknown host is only logged, so the task still returns true with
                            // no answer and onPostExecute falls through to its retry dialog.
                            LogHelper.log(e);
                        }
                    }
                } catch (Exception e) {
                    LogHelper.log(e);
                    // Any other exception returns false, which shows a retry dialog that calls
                    // refresh.
                    return false;
                }
                // pronto
                return true;
            }

            @Override
            protected void onPostExecute(Boolean isSucess) {
                if (!isCancelled()) {
                    if (!isSucess) {
                        AlertAndroid.showRetryDialog(getActivity(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                refresh();
                            }
                        });
                    } else {
                        // A server-reported failure shows its critique list and leaves the
                        // progress view up, since finishLoading is not reached.
                        if (retornoWS != null && !retornoWS.getStatus()) {
                            AlertAndroid.showCriticaDialog(getContext(), retornoWS.getCriticaList());
                        } else {
                            // Content is made visible before binding; if no record arrives, the
                            // retry dialog is shown over the still-empty content.
                            finishLoading();
                            if (retornoWS != null && retornoWS.getRegistros() != null && !retornoWS.getRegistros().isEmpty()) {

                                // Only the first record is used, even if the server returns
                                // several.
                                ConsultaDetalheTO consultaDetalheTO = retornoWS.getRegistros().get(0);
                                createCustomButton(consultaDetalheTO.getCustomButton());

                                // These setters change the shared appointment object, so the
                                // address copied here is what a later cancellation carries.
                                consultaMarcadaTO.setDsEnderecoLocal(consultaDetalheTO.getEndereco());
                                consultaMarcadaTO.setNmBairroLocal(consultaDetalheTO.getBairro());
                                consultaMarcadaTO.setComplementoLocal(consultaDetalheTO.getComplemento());
                                consultaMarcadaTO.setNmCidadeLocal(consultaDetalheTO.getCidade());
                                consultaMarcadaTO.setTelefoneLocal(consultaDetalheTO.getTelefone());
                                consultaMarcadaTO.setNmEstadoLocal(consultaDetalheTO.getEstado());
                                consultaMarcadaTO.setNumeroLocal(consultaDetalheTO.getNumero());

                                AQuery aq = new AQuery(viewPrincipal);
                                // coalesce prefers the server's name and falls back to the name
                                // already on the appointment from the list screen.
                                String nomePaciente = StringHelper.coalesce(consultaDetalheTO.getNomePaciente(), consultaMarcadaTO.getNmPaciente());
                                aq.id(R.id.textview_paciente).text(nomePaciente);
                                String nomePrestador = StringHelper.coalesce(consultaDetalheTO.getNomePrestador(), consultaMarcadaTO.getNmPrestador());
                                aq.id(R.id.textview_prestador).text(nomePrestador);
                                try {
                                    // Converts the server date from the year-month-day pattern to
                                    // day/month/year and appends the time; any parse failure
                                    // leaves the date field as inflated.
                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                    SimpleDateFormat formatarData = new SimpleDateFormat("dd/MM/yyyy");
                                    aq.id(R.id.textview_data).text(formatarData.format(simpleDateFormat.parse(consultaDetalheTO.getData())) + " " + consultaDetalheTO.getHora());
                                } catch (Exception e){
                                }
                                aq.id(R.id.textview_local).text(consultaDetalheTO.getDescricao());
                                // Builds the address by appending only the non-blank parts, so
                                // street "Rua A", number "10", district "Centro" and state "SP"
                                // with a blank city gives "Rua A, 10 - Centro - SP".
                                String completoEndereco = consultaDetalheTO.getEndereco();
                                if (StringHelper.isNotBlank(consultaDetalheTO.getNumero())) {
                                    completoEndereco += ", " + consultaDetalheTO.getNumero();
                                }
                                if (StringHelper.isNotBlank(consultaDetalheTO.getBairro())) {
                                    completoEndereco += " - " + consultaDetalheTO.getBairro();
                                }
                                if (StringHelper.isNotBlank(consultaDetalheTO.getCidade())) {
                                    completoEndereco += " - " + consultaDetalheTO.getCidade();
                                }
                                if (StringHelper.isNotBlank(consultaDetalheTO.getEstado())) {
                                    completoEndereco += " - " + consultaDetalheTO.getEstado();
                                }
                                aq.id(R.id.textview_endereco).text(completoEndereco);
                                aq.id(R.id.textview_telefone).text(StringHelper.maskTelefone(consultaDetalheTO.getTelefone()));
                                // The cancel button is enabled only for a matched status that
                                // permits cancellation; otherwise it keeps its inflated
                                // visibility.
                                if ( statusAgendamentoTO != null && statusAgendamentoTO.isPodeCancelar()) {
                                    aq.id(com.facebook.R.id.button).visible().clicked(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            AlertAndroid.showYesNoDialog(getContext(), R.string.confirmacao, R.string.confirm_desmarcar, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Connectivity is checked again when the user
                                                    // confirms, because it may have changed since the
                                                    // details loaded; offline only shows a toast.
                                                    if (FragmentExtended.isOnline(getContext())) {
                                                        AsynctaskHelper.executeAsyncTask(new ProcessoCancelamento(getContext(), getFragmentManager(), grupoFamiliaTO), new ConsultaMarcadaTO[]{consultaMarcadaTO});
                                                    } else {
                                                        Toast.makeText(getContext(), R.string.offline, Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            }, null);
                                        }
                                    });
                                }

                                EnderecoTO enderecoTO = new EnderecoTO();
                                enderecoTO.setDsEndereco(consultaMarcadaTO.getDsEnderecoLocal());
                                enderecoTO.setNumero(consultaMarcadaTO.getNumeroLocal());
                                enderecoTO.setNmBairro(consultaMarcadaTO.getNmBairroLocal());
                                enderecoTO.setNmCidade(consultaMarcadaTO.getNmCidadeLocal());
                                enderecoTO.setNmEstado(consultaMarcadaTO.getNmEstadoLocal());
                                enderecoTO.setComplemento(consultaMarcadaTO.getComplementoLocal());
                                enderecoTO.setDsEspecialidade(consultaMarcadaTO.getDsEspecialidade());
                                enderecoTO.setNmLocal(consultaMarcadaTO.getNmLocal());
                                enderecoTO.setTelefone(consultaMarcadaTO.getTelefoneLocal());

                                // Numbers only the non-blank recommendations, so ["a", "", "b"]
                                // becomes "1) a" and "2) b", and the section appears only when at
                                // least one item was added.
                                if (!consultaDetalheTO.getRecomendacoes().isEmpty()) {
                                    List<RecomendacaoConsultaTO> recomendacaoList = consultaDetalheTO.getRecomendacoes();
                                    LinearLayout linearLayout = viewPrincipal.findViewById(R.id.linearlayout);
                                    LinearLayout linearLayoutRecomendacao = viewPrincipal.findViewById(R.id.linearlayout_recomendacao);

                                    int item_number = 1;
                                    for (RecomendacaoConsultaTO recomendacaoConsultaTo : recomendacaoList) {
                                        if (StringHelper.isNotBlank(recomendacaoConsultaTo.getDsRecomendacao())) {
                                            TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.ly_item_recomendacao, null);
                                            tv.setText(String.valueOf(item_number) + ") " + StringHelper.coalesce(recomendacaoConsultaTo.getDsRecomendacao(), ""));
                                            linearLayout.addView(tv);
                                            item_number++;
                                        }
                                    }
                                    if(item_number > 1)
                                        linearLayoutRecomendacao.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // A missing or empty answer shows a retry dialog that restarts the
                                // load through iniciarProcesso.
                                AlertAndroid.showRetryDialog(getActivity(), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        iniciarProcesso();
                                    }
                                });
                            }
                        }
                    }
                }
            }
        }
    }
}
