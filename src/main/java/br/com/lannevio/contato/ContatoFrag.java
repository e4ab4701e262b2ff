/*
 * Builds the contacts screen from local data first, then updates it when background loads finish.
 * onCreateView fills the contact and operator lists from the DAOs through refreshLocal. It then
 * starts ProcessoLoadContato, whose success repaints the lists and broadcasts the refresh-contacts
 * action, and ProcessoNomeOperadora, which replaces the operator row. When opened with
 * idRegistroParam, a local receiver waits for that broadcast and opens the matching contact. An
 * agent stored as JSON in preferences adds a clickable card for calling or emailing, and onDestroy
 * unregisters the receiver and cancels the contact load.
 */
package br.com.lannevio.contato;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.lannevio.FragmentExtended;
import br.com.lannevio.androidlib.AndroidUtils;
import br.com.lannevio.contato.minhaoperadora.OperadoraActivity;
import br.com.lannevio.login.ProcessoLogin;
import br.com.lannevio.persistencia.dao.ContatoDAO;
import br.com.lannevio.persistencia.dao.OperadoraDAO;
import br.com.lannevio.persistencia.po.ContatoPO;
import br.com.lannevio.persistencia.po.OperadoraPO;
import br.com.lannevio.to.ContatoTO;
import br.com.lannevio.to.OperadoraTO;
import br.com.lannevio.util.Actions;
import br.com.lannevio.util.AnalyticsHelper;
import br.com.lannevio.util.AnalyticsHelper.CategoriaTracker;
import br.com.lannevio.util.AsynctaskHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.widget.AdapterSimpleListView;
import br.com.lannevio.util.widget.AdapterSimpleListView.ItemAdapterListener;
import br.com.zalvelio.common.string.StringHelper;

import com.androidquery.AQuery;
import com.androidquery.callback.ImageOptions;
import com.bradebex.mobile.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class ContatoFrag extends FragmentExtended{

  private static final String UPDATE_STATUS_DOWNLOAD_MANUAL = "update.status.download.manual";

  /**
   * Receiver for the refresh-contacts broadcast, kept so it can be unregistered before being
   * replaced and in onDestroy.
   */
  private BroadcastReceiver openContato;

  /**
   * Root layout inflated in onCreateView; later lookups, including those from the background
   * tasks, search this view.
   */
  private View view;

  private View dividerHeaderContato;
  private View dividerFooterContato;
  /**
   * Loading indicator, hidden once contacts are shown, either from the local database or after a
   * successful load.
   */
  private View progress;

  private ListView listViewContato;
  private ListView listViewOperadora;


  private AnalyticsHelper analyticsHelper;
  private CustomizacaoCliente customizacaoCliente;

  /**
   * Held so onDestroy can cancel it; once cancelled, its onPostExecute skips the UI work because
   * isCancelled returns true.
   */
  private ProcessoLoadContato processo;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    customizacaoCliente = new CustomizacaoCliente(getActivity());
    analyticsHelper = new AnalyticsHelper(getContext());
    analyticsHelper.trackScreen(R.string.contatos);

    // Inflated without a parent; the fragment framework attaches the returned view.
    view = inflater.inflate(R.layout.ly_contato_new, null, false);

    dividerHeaderContato = view.findViewById(R.id.header_contato);
    dividerFooterContato = view.findViewById(R.id.footer_contato);
    progress = view.findViewById(br.com.lannevio.mutua.R.id.progress);
    listViewContato = (ListView) view.findViewById(R.id.listview_contatos);

    // The cast holds because refreshLocal fills this list's adapter only with getContatoTO
    // results; the chosen contact goes to ContatoItensActivity as contatoTOParam.
    listViewContato.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ContatoTO to = (ContatoTO) parent.getItemAtPosition(position);
        Intent intent = new Intent(getActivity(), ContatoItensActivity.class);
        intent.putExtra("contatoTOParam", to);
        startActivity(intent);
      }
    });
    listViewOperadora = (ListView) view.findViewById(R.id.listview_operadora);
    // Shows the stored contacts and operator at once, before any background result arrives.
    refreshLocal();
    // Success path: hide the spinner, re-read both lists from the database and broadcast the
    // refresh action, which also fires openContato when it is registered. A false result or a
    // cancelled task leaves the screen as refreshLocal last drew it.
    processo = new ProcessoLoadContato(getActivity()){
      @Override
      protected void onPostExecute(Boolean aBoolean) {
        if (!isCancelled() && aBoolean){
          ContatoFrag.this.progress.setVisibility(View.GONE);
          refreshLocal();
          LocalBroadcastManager.getInstance(ContatoFrag.this.getActivity()).sendBroadcast(new Intent(Actions.getRefreshContatos()));
        }
      }
    };
    AsynctaskHelper.executeAsyncTask(processo);
    // The operator task is not stored, so onDestroy does not cancel it.
    AsynctaskHelper.executeAsyncTask(new ProcessoNomeOperadora(getActivity()));

    // The contact is opened only after the load broadcast, so a record that the load brought in
    // can be found by findByPK; if no record matches, nothing opens.
    if(getArguments()!=null && getArguments().containsKey("idRegistroParam")) {
      // Dropping an earlier receiver stops a repeated onCreateView from leaving two registered,
      // which would open the contact twice.
      if(openContato !=null)
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(openContato);
      openContato = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
          ContatoDAO dao = new ContatoDAO(context);
          ContatoPO po = dao.findByPK(getArguments().getString("idRegistroParam"));
          if(po!=null) {
            ContatoTO to = po.getContatoTO();
            Intent openIntent = new Intent(getActivity(), ContatoItensActivity.class);
            openIntent.putExtra("contatoTOParam", to);
            startActivity(openIntent);
          }
        }
      };
      LocalBroadcastManager.getInstance(getActivity()).registerReceiver(openContato,
          new IntentFilter(Actions.getRefreshContatos()));
    }

    // The agent card appears only when the Agente key holds non-blank JSON that fromJson turns
    // into a non-null object.
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
    if (sharedPreferences.contains("Agente")) {
      String agenteRelacionamento = sharedPreferences.getString("Agente", null);
      if (StringHelper.isNotBlank(agenteRelacionamento)) {
        ProcessoLogin.Agente agente = ProcessoLogin.Agente.fromJson(agenteRelacionamento);
        if (agente != null) {
          mostrarAgenteRelacionamento(agente);
        }
      }
    }

    return view;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if(openContato !=null)
      LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(openContato);
    if(processo !=null)
      processo.cancel(true);
  }

  /**
   * Each blank agent field hides its own view, except the title, which falls back to a default
   * string.
   */
  private void mostrarAgenteRelacionamento(final ProcessoLogin.Agente agente) {
    TextView titulo = (TextView) view.findViewById(R.id.agente_relac_titulo);
    if (StringHelper.isNotBlank(agente.getTituloApresentacao())) titulo.setText(agente.getTituloApresentacao());
    else titulo.setText(R.string.meu_agente_relacionamentos);

    TextView nome = (TextView) view.findViewById(R.id.agente_relac_nome);
    if (StringHelper.isNotBlank(agente.getNome())) nome.setText(agente.getNome());
    else nome.setVisibility(View.GONE);

    TextView email = (TextView) view.findViewById(R.id.agente_relac_email);
    if (StringHelper.isNotBlank(agente.getEmail())) email.setText(agente.getEmail());
    else email.setVisibility(View.GONE);

    TextView tel1 = (TextView) view.findViewById(R.id.agente_relac_tel1);
    if (StringHelper.isNotBlank(agente.getTelefone1())) tel1.setText(agente.getTelefone1());
    else tel1.setVisibility(View.GONE);

    TextView tel2 = (TextView) view.findViewById(R.id.agente_relac_tel2);
    if (StringHelper.isNotBlank(agente.getTelefone2())) tel2.setText(agente.getTelefone2());
    else tel2.setVisibility(View.GONE);

    // The spacer is visible only when both phone lines are shown.
    if (StringHelper.isNotBlank(agente.getTelefone1()) && StringHelper.isNotBlank(agente.getTelefone2())) {
      View espacador = view.findViewById(R.id.espacador);
      espacador.setVisibility(View.VISIBLE);
    } else view.findViewById(R.id.espacador).setVisibility(View.GONE);

    // A null image address becomes empty, so AQuery shows the placeholder fallback; it caches to
    // file, not memory. When the address is not blank, ProcessoImagem also fetches it with OkHttp
    // and replaces the image if that succeeds.
    AQuery aQuery = new AQuery(view);
    url = agente.getImagem();
    if (url == null) url = "";

    ImageOptions options = new ImageOptions();
    options.memCache = false;
    options.fileCache = true;
    options.fallback = R.drawable.placeholder_agente;
    aQuery.id(R.id.agente_relac_imagem).progress(R.id.agente_relac_progress).image(url, options);
    if (StringHelper.isNotBlank(url)) {
      ProcessoImagem processoImagem = new ProcessoImagem();
      processoImagem.execute();
    }

    View layout = view.findViewById(R.id.agente_relac_layout);
    layout.setVisibility(View.VISIBLE);
    // Counts the available contact channels. Example: telephone1 and email set give tamanho 2, so
    // a dialog lists the call entry and the email entry. With only telephone2 set, tamanho is 1
    // and precall runs directly. With 0, the click does nothing.
    layout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        int tamanho = 0;
        tamanho += (StringHelper.isNotBlank(agente.getTelefone1())) ? 1 : 0;
        tamanho += (StringHelper.isNotBlank(agente.getTelefone2())) ? 1 : 0;
        tamanho += (StringHelper.isNotBlank(agente.getEmail())) ? 1 : 0;
        if (tamanho > 1) {
          AlertDialog.Builder alerta = new AlertDialog.Builder(getContext());
          // nomes and acaos are appended under the same conditions and in the same order, so the
          // index the dialog reports picks the matching action; adding a channel to only one list
          // would misalign them.
          List<String> nomes = new ArrayList<String>();
          final List<Handler.Callback> acaos = new ArrayList<Handler.Callback>();
          if (StringHelper.isNotBlank(agente.getTelefone1())) {
            nomes.add(getContext().getString(R.string.ligar) + " " + agente.getTelefone1());
            acaos.add(new Handler.Callback() {
              @Override
              public boolean handleMessage(Message msg) {
                precall(agente.getTelefone1(), (Activity) getContext());
                return false;
              }
            });
          }
          if (StringHelper.isNotBlank(agente.getTelefone2())) {
            nomes.add(getContext().getString(R.string.ligar) + " " + agente.getTelefone2());
            acaos.add(new Handler.Callback() {
              @Override
              public boolean handleMessage(Message msg) {
                precall(agente.getTelefone2(), (Activity) getContext());
                return false;
              }
            });
          }
          if (StringHelper.isNotBlank(agente.getEmail())) {
            nomes.add(getContext().getString(R.string.enviar_e_mail));
            acaos.add(new Handler.Callback() {
              @Override
              public boolean handleMessage(Message msg) {
                sendEmail(new String[]{agente.getEmail()}, null, null, (Activity) getContext());
                return false;
              }
            });
          }
          alerta.setTitle(R.string.escolha_como)
              .setItems(nomes.toArray(new String[nomes.size()]), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int indice) {
                  // The callbacks ignore their message, so null is passed.
                  acaos.get(indice).handleMessage(null);
                }
              });
          alerta.create().show();
        } else if (tamanho == 1) {
          // With one channel the order is telephone1, then telephone2, else the email, which the
          // count guarantees is present.
          if (StringHelper.isNotBlank(agente.getTelefone1()))
            precall(agente.getTelefone1(), (Activity) getContext());
          else if (StringHelper.isNotBlank(agente.getTelefone2()))
            precall(agente.getTelefone2(), (Activity) getContext());
          else sendEmail(new String[]{agente.getEmail()}, null, null, (Activity) getContext());
        }
      }
    });

    // The header and footer around the agent card appear only together with it.
    View header = view.findViewById(R.id.header_agente);
    header.setVisibility(View.VISIBLE);
    View footer = view.findViewById(R.id.footer_agente);
    footer.setVisibility(View.VISIBLE);
  }
  /**
   * Shared with ProcessoImagem: set in mostrarAgenteRelacionamento before the task starts, and
   * read on its background thread.
   */
  String url;
  /**
   * Downloads the agent image into drawable on a background thread and shows it on the main
   * thread.
   */
  class ProcessoImagem extends AsyncTask<Void, String, Boolean> {
    Drawable drawable;
    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Boolean doInBackground(Void... voids) {
      try {
        OkHttpClient client = new OkHttpClient();
        // Any exception from the call or the stream is logged and the task returns false, leaving
        // the image AQuery set.
        InputStream is = client.newCall(new Request.Builder().url(url).build()).execute().body().byteStream();
        drawable = Drawable.createFromStream(is, null);
      } catch (Exception e) {
        LogHelper.log(e);
        return false;
      }
      return true;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
      // Only on success: it hides the progress view and sets the downloaded drawable over whatever
      // AQuery loaded.
      if (aBoolean) {
        AQuery a1 = new AQuery(view);
        a1.id(br.com.lannevio.mutua.R.id.progress).invisible();
        a1.id(R.id.agente_relac_imagem).image(drawable);
      }
    }
  }

  /**
   * Re-reads contacts and the operator from the local DAOs. It returns early when detached,
   * because the DAOs and adapters need a context; this happens when a task finishes after the
   * fragment has left its activity.
   */
  private void refreshLocal(){
    if(getActivity()==null)
      return;

    //CONTATO
    ContatoDAO dao = new ContatoDAO(getActivity());
    List<ContatoPO> listPOs = dao.findAll();
    List<Iconable> listTos = new ArrayList<Iconable> ();
    for (ContatoPO contatoPO : listPOs) {
      listTos.add(contatoPO.getContatoTO());
    }
    // With no contacts, the list and its dividers are hidden and the progress view keeps its
    // current state.
    if(listTos.isEmpty()){
      listViewContato.setVisibility(View.GONE);
      dividerHeaderContato.setVisibility(View.GONE);
      dividerFooterContato.setVisibility(View.GONE);
    }else {
      IconContatoAdapter icons = new IconContatoAdapter(getContext(), listTos);
      dividerHeaderContato.setVisibility(View.VISIBLE);
      dividerFooterContato.setVisibility(View.VISIBLE);
      listViewContato.setVisibility(View.VISIBLE);
      listViewContato.setAdapter(icons);
      progress.setVisibility(View.GONE);
    }
    //OPERADORA
    OperadoraDAO operadoraDAO = new OperadoraDAO(getActivity());
    OperadoraPO operadoraPO = operadoraDAO.find();
    if (operadoraPO != null) {
      OperadoraTO operadoraTO = operadoraPO.getOperadoraTO();
      List<ItemAdapterListener> listener = new ArrayList<AdapterSimpleListView.ItemAdapterListener>();
      listener.add(new ItemAdapterListener(customizacaoCliente.getLabelMinhaOperadora(), operadoraTO.getNome_fantasia(), new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          analyticsHelper.trackButton(R.string.minha_operadora, CategoriaTracker.CONTATO);
          Intent intent = new Intent(getActivity(), OperadoraActivity.class);
          startActivity(intent);

        }
      }));
      AdapterSimpleListView adapterOperadora = new AdapterSimpleListView(getContext(), listener );
      listViewOperadora.setAdapter(adapterOperadora);
      listViewOperadora.setOnItemClickListener(adapterOperadora);
      AndroidUtils.setListViewHeightBasedOnChildren(listViewOperadora);
    }

    // Called after the adapters are set, so the sizing covers the current rows.
    AndroidUtils.setListViewHeightBasedOnChildren(listViewContato);
  }

  /**
   * Only onPostExecute of ProcessoOperadora is overridden. The progress and builder used here are
   * inherited from it, not the fragment's progress view, since a View has no dismiss method.
   */
  class ProcessoNomeOperadora extends ProcessoOperadora{

    public ProcessoNomeOperadora(Context context) {
      super(context);
    }

    @Override
    protected void onPostExecute(OperadoraTO operadoraTO) {
      progress.dismiss();
      // A null result shows an error alert and leaves the operator list unchanged.
      if(operadoraTO==null) {
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setMessage(context.getResources().getString(R.string.erro_na_busca)); // mensagem de erro
        builder.setPositiveButton(R.string.ok, null);
        builder.create().show();
      }else {
        // A non-null result replaces the operator list's adapter with one row for the fetched
        // name; the adapter is also the click listener, as in refreshLocal.
        List<ItemAdapterListener> listener = new ArrayList<AdapterSimpleListView.ItemAdapterListener>();
        AQuery a1 = new AQuery(ContatoFrag.this.view);
        listener.add(new ItemAdapterListener(customizacaoCliente.getLabelMinhaOperadora(), operadoraTO.getNome_fantasia(), new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            analyticsHelper.trackButton(R.string.minha_operadora, CategoriaTracker.CONTATO);
            Intent intent = new Intent(getActivity(), OperadoraActivity.class);
            startActivity(intent);

          }
        }));
        AdapterSimpleListView adapter = new AdapterSimpleListView(ContatoFrag.this.getContext(), listener );
        a1.id(R.id.listview_operadora).adapter(adapter).itemClicked(adapter);
      }
    }
  }

}
