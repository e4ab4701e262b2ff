/*
 * Binds scheduled appointments to a sticky-header list and runs the network steps behind a row's
 * actions. Each row shows patient, provider and specialty, place, time and date, and the row's
 * status, looked up by id in a map built once from the status group, decides which of the cancel
 * button, confirm button, status label and detail menu appear. Headers group rows by status id and
 * show that status's title. The inner tasks post the appointment id to the scheduling service's
 * details route and copy the first returned record's place data into the appointment.
 * ProcessoDetalhes then opens a recommendation fragment, while ProcessoDetalhesMapa chains into
 * ProcessoMapa, which geocodes the address and opens a map screen.
 */
package br.com.lannevio.consulta.marcadas;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import br.com.lannevio.FragmentExtended;
import br.com.lannevio.androidlib.widget.AlertDialogFragment;
import br.com.lannevio.consulta.RecomendacaoFrag;
import br.com.lannevio.guia.detalhe.MapaActivity;
import br.com.lannevio.to.ConsultaDetalheTO;
import br.com.lannevio.to.EnderecoTO;
import br.com.lannevio.to.GrupoFamiliaTO;
import br.com.lannevio.to.PrestadorTO;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.AsynctaskHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LocationHelper;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.RequestHelper;
import br.com.lannevio.util.RetornoListaWS;
import br.com.zalvelio.common.string.StringHelper;

import com.androidquery.AQuery;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.bradebex.mobile.R;

import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class MarcadasStatusAdapter extends ArrayAdapter<ConsultaMarcadaTO> implements StickyListHeadersAdapter {
    
    /**
     * Status definitions keyed by status id; when the group lists the same id twice, the later
     * entry wins because HashMap.put overwrites.
     */
    private final Map<String, StatusAgendamentoTO> mapStatus;
    /**
     * Day, abbreviated month name and four-digit year in the Brazilian locale; getView uppercases
     * the result.
     */
    private final SimpleDateFormat formatter;
    private final FragmentManager fragmentManager;
    private final GrupoFamiliaTO grupoFamiliaTO;
    private final CustomizacaoCliente customizacaoCliente;
    private  GrupoStatusTO grupoStatusTO;
    /**
     * Package-private task references; only processoMapa is read back, so a new map lookup can
     * cancel the one still running.
     */
    ProcessoDetalhes processoDetalhes;
    ProcessoMapa processoMapa;
    ProcessoDetalhesMapa processoDetalhesMapa;
    
    /**
     * The status map is filled here, before any row is drawn, so grupoStatusTO and its status list
     * must be non-null.
     */
    public MarcadasStatusAdapter(Context context, List<ConsultaMarcadaTO> items, GrupoStatusTO grupoStatusTO,
            FragmentManager fragmentManager, GrupoFamiliaTO grupoFamiliaTO) {
        super(context, 0, items);
        this.fragmentManager = fragmentManager;
        customizacaoCliente = new CustomizacaoCliente(context);
        this.mapStatus = new HashMap<>();
        for (StatusAgendamentoTO statusTO : grupoStatusTO.getStatusList())
            mapStatus.put(statusTO.getIdStatus(), statusTO);
        this.grupoFamiliaTO = grupoFamiliaTO;
        formatter = new SimpleDateFormat("dd MMM yyyy", LocationHelper.LOCALE_BRASIL);
        this.grupoStatusTO = grupoStatusTO;
    }
    
    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        final ConsultaMarcadaTO consultaMarcadaTO = getItem(pos);
        
        // Reuses the recycled row when the list passes one; otherwise inflates the item layout
        // without attaching it to the parent.
        if (view == null) {
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.ly_item_consulta_marcada, null);
        }
        // A fresh AQuery over the row on every call; every id lookup below targets this row's
        // views.
        final AQuery aq = new AQuery(view);
        aq.id(R.id.textview_paciente).text(consultaMarcadaTO.getNmPaciente());
        aq.id(br.com.lannevio.mutua.R.id.textview_nome).text(StringHelper.mergeSeparator(" - ",
                consultaMarcadaTO.getNmPrestador(), consultaMarcadaTO.getDsEspecialidade()));
        aq.id(R.id.textview_local).text(consultaMarcadaTO.getNmLocal());
        // The hour is shown as given, with a literal suffix, so "14:30" becomes "14:30h".
        aq.id(R.id.textview_hora).text((consultaMarcadaTO.getHrConsulta()) + "h");
        aq.id(R.id.button_cancelar).text(customizacaoCliente.getCancelaAgendamentoBtn());
        
        // Placeholder shown when the appointment has no date.
        String dataString = "-";
        if (consultaMarcadaTO.getDtConsulta() != null)
            dataString = formatter.format(consultaMarcadaTO.getDtConsulta());
        
        aq.id(R.id.textview_data).text(dataString.toUpperCase(LocationHelper.LOCALE_BRASIL));
        
        // Null when the appointment's status id is not in the group; every branch below then hides
        // the status label and all action controls.
        final StatusAgendamentoTO statusTO = mapStatus.get(consultaMarcadaTO.getStConsulta());
        
        // Configura cancelamento.
        if (statusTO != null && statusTO.isPodeCancelar()) {
            
            // Cancelling first asks for confirmation, and connectivity is checked when the user
            // answers, not when the row is drawn.
            aq.id(R.id.button_cancelar).visible().clicked(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    
                    AlertAndroid.showYesNoDialog(getContext(), R.string.confirmacao, R.string.confirm_desmarcar,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (FragmentExtended.isOnline(getContext()))
                                        AsynctaskHelper.executeAsyncTask(new ProcessoCancelamento(getContext(),
                                                fragmentManager, grupoFamiliaTO), consultaMarcadaTO);
                                    else
                                        Toast.makeText(getContext(), R.string.offline, Toast.LENGTH_SHORT).show();
                                };
                            }, null);
                }
            });
            
            // Without a configured color the button keeps the color the layout gives it.
            if (customizacaoCliente.getFontColorBotaoCancelarAgendamento() != null) {
                aq.id(R.id.button_cancelar).textColor(customizacaoCliente
                        .getFontColorBotaoCancelarAgendamento());
            }
        }
        else
            aq.id(R.id.button_cancelar).gone();
        
        TextView textViewStatus = aq.id(R.id.textview_status).getTextView();
        
        if (statusTO != null) {
            // Configura confirmar presença.
            if (statusTO.isPodeConfirmar()) {
                // When presence can be confirmed, the confirm button takes the status label's
                // place.
                textViewStatus.setVisibility(View.GONE);
                aq.id(R.id.button_confirmar).visible().clicked(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (FragmentExtended.isOnline(getContext())) {
                            AsynctaskHelper.executeAsyncTask(
                                    new ProcessoConfirmarPresenca(getContext(), fragmentManager, grupoFamiliaTO),
                                    consultaMarcadaTO);
                        }
                        else
                            Toast.makeText(getContext(), R.string.offline, Toast.LENGTH_SHORT).show();
                    }
                });
            }
            else {
                aq.id(R.id.button_confirmar).gone();
                textViewStatus.setVisibility(View.VISIBLE);
                textViewStatus.setText(statusTO.getDescricao());
                // The icon lookup returns -1 when the id has no icon; it is turned into 0, which
                // setCompoundDrawablesWithIntrinsicBounds reads as no drawable.
                int resource = StatusAgendamentoTO.IconAgendamentoTP.getIcon(statusTO.getIdIconStatus());
                if (resource == -1) {
                    resource = 0;
                }
                // Color.parseColor throws on a malformed string; the error is only logged and the
                // label keeps its current color, so the row still renders.
                if (StringHelper.isNotBlank(statusTO.getFontColorStatus())) {
                    try {
                        textViewStatus.setTextColor(Color.parseColor(statusTO.getFontColorStatus()));
                    } catch (Exception e) {
                        LogHelper.log(e);
                    }
                }
                textViewStatus.setCompoundDrawablesWithIntrinsicBounds(resource, 0, 0, 0);
            }
        }
        else {
            // Without a known status, neither the label nor the confirm button shows.
            textViewStatus.setVisibility(View.GONE);
            aq.id(R.id.button_confirmar).gone();
        }
        
        // Seta o menu que contem os detalhes.
        if (statusTO != null && (statusTO.isPodeDetalhar() || statusTO.isPodeExibirDetalhes())) {
            
            aq.id(R.id.image_action).visible().clicked(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is anchored to this row's action image, looked up again at click
                    // time.
                    PopupMenu popup = new PopupMenu(getContext(), aq.id(R.id.image_action).getImageView());
                    MenuInflater inflater = popup.getMenuInflater();
                    inflater.inflate(R.menu.menu_item_consulta, popup.getMenu());
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            if (item.getItemId() == R.id.menu_detalhes) {
                                // The position captured when the row was bound picks the item;
                                // rebinding the row replaces this listener.
                                abrirDetalhes(pos);
                            }
                            // Returns true for every item, so any menu click counts as handled.
                            return true;
                        }
                    });
                    popup.show();
                }
            });
        }
        else
            aq.id(R.id.image_action).gone();
        return view;
    }
    
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        ConsultaMarcadaTO consultaMarcadaTO = getItem(position);
        // A status id absent from the group gives no title, as getView tolerates that case too.
        StatusAgendamentoTO statusTO = mapStatus.get(consultaMarcadaTO.getStConsulta());
        String titulo = statusTO != null ? statusTO.getTitulo() : null;
        // Only the first section may lack a title; an empty View gives it no visible header, while
        // later sections still get an inflated header.
        if (position == 0 && StringHelper.isBlank(titulo))
            return new View(parent.getContext());
        else {
            // A recycled header may be the empty View returned above, which has no text view, so
            // the header layout is inflated again.
            if (convertView == null || convertView.findViewById(R.id.textview) == null) {
                LayoutInflater vi = (LayoutInflater) getContext().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.ly_item_header_section, null);
            }
            AQuery aq = new AQuery(convertView);
            // The second argument asks AQuery to hide the text view when the title is empty.
            aq.id(R.id.textview).visible().text(titulo, true);
            return convertView;
        }
    }
    
    /**
     * The details screen receives the appointment, the family group and the whole status group as
     * extras; the cast throws ClassCastException if grupoFamiliaTO is not Parcelable.
     */
    private void abrirDetalhes(int position) {
        ConsultaMarcadaTO consultaMarcadaTO = getItem(position);
        Intent intent = new Intent(getContext(), ConsultaDetalheActivity.class);
        intent.putExtra(ConsultaMarcadaTO.PARAM, consultaMarcadaTO);
        intent.putExtra("GrupoFamiliaTOParam", (Parcelable) grupoFamiliaTO);
        intent.putExtra("paramStatusCOnsultaMarcada", grupoStatusTO);
        getContext().startActivity(intent);
    }
    
    @Override
    public long getHeaderId(int position) {
        ConsultaMarcadaTO consultaMarcadaTO = getItem(position);
        // Rows whose status ids have equal hash codes share a header, and the list library starts
        // a new header only where the id changes between neighbouring rows. A null status id
        // throws NullPointerException here.
        return consultaMarcadaTO.getStConsulta().hashCode();
    }
    
    /**
     * Fetches an appointment's full details while a progress dialog shows, then opens the
     * recommendations with the place data filled in.
     */
    class ProcessoDetalhes extends AsyncTask<ConsultaMarcadaTO, String, Boolean> {
        private RetornoListaWS<ConsultaDetalheTO> retornoWS;
        private ConsultaMarcadaTO consultaMarcadaTO;
        private ProgressDialog progressDialog;
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            
            // The dialog can be dismissed with back; that only closes the dialog, and
            // onPostExecute still runs.
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setMessage(getContext().getString(R.string.carregando_));
            progressDialog.setCancelable(true);
            progressDialog.show();
            
        }
        
        @Override
        protected void onPostExecute(Boolean result) {
            
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            
            // A cancelled task shows nothing, so its result never reaches the screen.
            if (!isCancelled()) {
                // The transaction is started up front, but only the failure branch commits it.
                FragmentTransaction ft = fragmentManager.beginTransaction();
                // false means an exception other than UnknownHostException was thrown in the
                // background; a missing response means the server could not be reached.
                if (!result || retornoWS == null) {
                    // False means an exception other than UnknownHostException was thrown in the
                    // background, and a missing response means the server could not be reached;
                    // both show the same alert.
                    AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance(R.string.informacao,
                            R.string.falha_acesso_servidor);
                    ft.add(alertDialogFragment, "AlertDialogFragment").commitAllowingStateLoss();
                    
                }
                else if (!retornoWS.getStatus()) {
                    // The server answered but rejected the request; its list of reasons is shown.
                    AlertAndroid.showCriticaDialog(getContext(), retornoWS.getCriticaList());
                }
                else {
                    // Only the first record is used; an empty record list throws
                    // IndexOutOfBoundsException here.
                    ConsultaDetalheTO consultaDetalheTO = retornoWS.getRegistros().get(0);
                    
                    // The place fields are written into the list item itself, so the row shows the
                    // updated place name after the next redraw.
                    consultaMarcadaTO.setNmLocal(consultaDetalheTO.getDescricao());
                    consultaMarcadaTO.setDsEnderecoLocal(consultaDetalheTO.getEndereco());
                    consultaMarcadaTO.setNmBairroLocal(consultaDetalheTO.getBairro());
                    consultaMarcadaTO.setComplementoLocal(consultaDetalheTO.getComplemento());
                    consultaMarcadaTO.setNmCidadeLocal(consultaDetalheTO.getCidade());
                    consultaMarcadaTO.setTelefoneLocal(consultaDetalheTO.getTelefone());
                    consultaMarcadaTO.setNmEstadoLocal(consultaDetalheTO.getEstado());
                    consultaMarcadaTO.setNumeroLocal(consultaDetalheTO.getNumero());
                    
                    RecomendacaoFrag recomendacaoFrag = new RecomendacaoFrag();
                    Bundle args = new Bundle();
                    args.putSerializable("recomendacaoTOList", consultaDetalheTO.getRecomendacoes());
                    // The recommendation fragment is opened without its confirmation items.
                    args.putBoolean("showItensConfirmacaoParam", false);
                    args.putParcelable("consultaMarcadaTOParam", consultaMarcadaTO);
                    recomendacaoFrag.setArguments(args);
                    
                    FragmentManager fm = fragmentManager;
                    // Added with no container and no tag; commitAllowingStateLoss lets the commit
                    // run even after the activity has saved its state.
                    fm.beginTransaction().add(recomendacaoFrag, null).commitAllowingStateLoss();
                }
            }
        }
        
        /**
         * The inner catch turns an unreachable host into a null response with result true, and
         * being offline also leaves the response null. Any other exception, including a parse
         * failure, returns false.
         */
        @Override
        protected Boolean doInBackground(ConsultaMarcadaTO... params) {
            try {
                if (FragmentExtended.isOnline(getContext())) {
                    try {
                        String idOperadora = customizacaoCliente.getIdOperadora();
                        // A single JSON object where a list is expected is read as a one-element
                        // list.
                        ObjectMapper mapper = new ObjectMapper().enable(
                                DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY);
                        Map<String, String> parans = new HashMap<String, String>();
                        // The appointment is kept in a field so onPostExecute can update the same
                        // object the list holds.
                        consultaMarcadaTO = params[0];
                        parans.put("id_operadora", idOperadora);
                        parans.put("AGE_MED_ID", consultaMarcadaTO.getIdAgendamento());
                        // The route is passed as a query parameter on the configured scheduling
                        // base URL.
                        String url = customizacaoCliente.getUrlBaseAgendamento() + "?route=webservice/routing/detalhesDoAgendamento";
                        RequestHelper request = new RequestHelper(getContext());
                        String processoDetalheConsultas = "ProcessoDetalheConsultas";
                        // The first argument is a fixed label for this request; the parameters map
                        // carries the operator id and the appointment id.
                        String response = request.post(processoDetalheConsultas, url, parans);
                        retornoWS = mapper.readValue(
                                response,
                                new TypeReference<RetornoListaWS<ConsultaDetalheTO>>() {});
                    } catch (UnknownHostException e) {
                        LogHelper.log(e);
                    }
                }
                return true;
            } catch (Exception e) {
                LogHelper.log(e);
                return false;
            }
        }
    }
    
    /**
     * Runs the same details request as ProcessoDetalhes, then starts a map lookup for the
     * appointment's place instead of opening the recommendations.
     */
    class ProcessoDetalhesMapa extends AsyncTask<ConsultaMarcadaTO, String, Boolean> {
        private RetornoListaWS<ConsultaDetalheTO> retornoWS;
        private ConsultaMarcadaTO consultaMarcadaTO;
        private ProgressDialog progressDialog;
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setMessage(getContext().getString(R.string.carregando_));
            progressDialog.setCancelable(true);
            progressDialog.show();
            
        }
        
        @Override
        protected void onPostExecute(Boolean result) {
            
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            
            if (!isCancelled()) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                // Handles failure, rejection and an empty record list exactly as ProcessoDetalhes
                // does.
                if (!result || retornoWS == null) {
                    AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance(R.string.informacao,
                            R.string.falha_acesso_servidor);
                    ft.add(alertDialogFragment, "AlertDialogFragment").commitAllowingStateLoss();
                    
                }
                else if (!retornoWS.getStatus()) {
                    AlertAndroid.showCriticaDialog(getContext(), retornoWS.getCriticaList());
                }
                else {
                    ConsultaDetalheTO consultaDetalheTO = retornoWS.getRegistros().get(0);
                    
                    // Unlike ProcessoDetalhes, the place name is left as it was, so the map title
                    // comes from the list item's own name.
                    consultaMarcadaTO.setDsEnderecoLocal(consultaDetalheTO.getEndereco());
                    consultaMarcadaTO.setNmBairroLocal(consultaDetalheTO.getBairro());
                    consultaMarcadaTO.setComplementoLocal(consultaDetalheTO.getComplemento());
                    consultaMarcadaTO.setNmCidadeLocal(consultaDetalheTO.getCidade());
                    consultaMarcadaTO.setTelefoneLocal(consultaDetalheTO.getTelefone());
                    consultaMarcadaTO.setNmEstadoLocal(consultaDetalheTO.getEstado());
                    consultaMarcadaTO.setNumeroLocal(consultaDetalheTO.getNumero());
                    
                    EnderecoTO enderecoTO = new EnderecoTO();
                    // The postal code comes from the appointment itself, because the response's
                    // fields are not copied into it.
                    enderecoTO.setCep(consultaMarcadaTO.getCepLocal());
                    enderecoTO.setComplemento(consultaMarcadaTO.getComplementoLocal());
                    enderecoTO.setDsEndereco(consultaMarcadaTO.getDsEnderecoLocal());
                    enderecoTO.setDsEspecialidade(consultaMarcadaTO.getDsEspecialidade());
                    enderecoTO.setNmBairro(consultaMarcadaTO.getNmBairroLocal());
                    enderecoTO.setNmCidade(consultaMarcadaTO.getNmCidadeLocal());
                    enderecoTO.setNmEstado(consultaMarcadaTO.getNmEstadoLocal());
                    enderecoTO.setNmLocal(consultaMarcadaTO.getNmLocal());
                    enderecoTO.setNumero(consultaMarcadaTO.getNumeroLocal());
                    enderecoTO.setTelefone(consultaMarcadaTO.getTelefoneLocal());
                    
                    // Connectivity is checked again; when offline, nothing happens after the
                    // progress dialog closes.
                    if (FragmentExtended.isOnline(getContext())) {
                        // Cancelling the previous lookup makes its onPostExecute skip, so only the
                        // latest one opens a map.
                        if (processoMapa != null)
                            processoMapa.cancel(true);
                        
                        processoMapa = new ProcessoMapa();
                        AsynctaskHelper.executeAsyncTask(processoMapa, enderecoTO);
                    }
                }
            }
        }
        
        /**
         * Same request and result rules as in ProcessoDetalhes.
         */
        @Override
        protected Boolean doInBackground(ConsultaMarcadaTO... params) {
            try {
                if (FragmentExtended.isOnline(getContext())) {
                    try {
                        String idOperadora = customizacaoCliente.getIdOperadora();
                        ObjectMapper mapper = new ObjectMapper().enable(
                                DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY);
                        Map<String, String> parans = new HashMap<String, String>();
                        consultaMarcadaTO = params[0];
                        parans.put("id_operadora", idOperadora);
                        parans.put("AGE_MED_ID", consultaMarcadaTO.getIdAgendamento());
                        String url = customizacaoCliente.getUrlBaseAgendamento() + "?route=webservice/routing/detalhesDoAgendamento";
                        RequestHelper request = new RequestHelper(getContext());
                        String processoDetalheConsultas = "ProcessoDetalheConsultas";
                        String response = request.post(processoDetalheConsultas, url, parans);
                        retornoWS = mapper.readValue(
                                response,
                                new TypeReference<RetornoListaWS<ConsultaDetalheTO>>() {});
                    } catch (UnknownHostException e) {
                        LogHelper.log(e);
                    }
                }
                return true;
            } catch (Exception e) {
                LogHelper.log(e);
                return false;
            }
        }
    }
    
    /**
     * Geocodes an address and opens the map screen for it, filling a provider object from the
     * address fields.
     */
    class ProcessoMapa extends AsyncTask<EnderecoTO, String, Boolean> {
        
        private EnderecoTO enderecoTO;
        private Location loc;
        
        @Override
        protected void onPostExecute(Boolean result) {
            
            // A lookup replaced by a newer one has been cancelled and shows nothing.
            if (!isCancelled()) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                // False means geocoding threw an exception.
                if (!result) {
                    AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance(R.string.informacao,
                            R.string.erro_na_busca);
                    ft.add(alertDialogFragment, "AlertDialogFragment").commitAllowingStateLoss();
                }
                else if (loc == null) {
                    AlertAndroid.showConfirmDialogPadrao(getContext(),
                            R.string.nao_foi_possivel_obter_localizacao_tente_mais_tarde);
                }
                else {
                    Intent intent = new Intent(getContext(), MapaActivity.class);
                    PrestadorTO prestador = new PrestadorTO();
                    prestador.setNome_prestador(enderecoTO.getNmLocal());
                    prestador.setBairro(enderecoTO.getNmBairro());
                    prestador.setNome_cidade(enderecoTO.getNmCidade());
                    prestador.setNome_estado(enderecoTO.getNmEstado());
                    // The state name fills both the state-name field and the state-code field.
                    prestador.setUf_estado(enderecoTO.getNmEstado());
                    prestador.setEndereco(enderecoTO.getDsEndereco());
                    prestador.setNumero(enderecoTO.getNumero());
                    prestador.setTelefone_primario(enderecoTO.getTelefone());
                    
                    String latitude = String.valueOf(loc.getLatitude());
                    String longitude = String.valueOf(loc.getLongitude());
                    
                    // Coordinates are written with a decimal comma, so -23.55 becomes "-23,55".
                    prestador.setLatitude(latitude.replace(".", ","));
                    prestador.setLongitude(longitude.replace(".", ","));
                    intent.putExtra("prestadorTO", prestador);
                    getContext().startActivity(intent);
                }
            }
        }
        
        @Override
        protected Boolean doInBackground(EnderecoTO... params) {
            try {
                enderecoTO = params[0];
                if (FragmentExtended.isOnline(getContext())) {
                    // Street, number, district, city and state are joined with ", " into one
                    // address string.
                    String endereco = StringHelper.mergeSeparator(", ", enderecoTO.getDsEndereco(),
                            enderecoTO.getNumero(), enderecoTO.getNmBairro(),
                            enderecoTO.getNmCidade(),
                            enderecoTO.getNmEstado());
                    
                    // The city is also passed on its own, next to the full address string.
                    loc = LocationHelper.getFromLocation(endereco, enderecoTO.getNmCidade(), getContext());
                }
                return true;
            } catch (Exception e) {
                LogHelper.log(e);
                return false;
            }
        }
        
        /**
         * Left empty, so no progress dialog shows while the lookup runs.
         */
        @Override
        protected void onPreExecute() {
            
            
        }
        
    }
    
}
