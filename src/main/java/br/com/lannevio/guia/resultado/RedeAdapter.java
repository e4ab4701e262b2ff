/*
 * Binds a list of RedeTO rows to a pinned-section ListView, giving each row one of three layouts:
 * a section header, a provider entry, or an empty placeholder. Provider rows show the name,
 * specialty, address, distance, phones and alert text, a favourite marker taken from a shared id
 * set, and one button per recognised accreditation. Tapping such a button runs the inner Processo
 * task, which shows a loading dialog, fetches the accreditation detail over HTTP, and then
 * replaces the loading dialog with a detail or error dialog. Callers can swap in a filtered list
 * with a search query that setText highlights, while the list given to the constructor stays
 * available for refiltering.
 */
package br.com.lannevio.guia.resultado;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import br.com.lannevio.androidlib.widget.AlertDialogFragment;
import br.com.lannevio.androidlib.widget.DialogCarregando;
import br.com.lannevio.common.AcreditacaoTP;
import br.com.lannevio.to.AcreditacaoDetalheTO;
import br.com.lannevio.to.AcreditacaoTO;
import br.com.lannevio.to.RedeTO;
import br.com.lannevio.util.AnalyticsHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.JSONUtils;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.SearchHighlightHelper;
import br.com.zalvelio.common.string.StringHelper;

import com.hb.views.pinnedsection.PinnedSectionListView;
import com.bradebex.mobile.R;

import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class RedeAdapter extends BaseAdapter  implements PinnedSectionListView.PinnedSectionListAdapter {
	
	private final Context context;
	private final FragmentManager fragmentManager;
    /**
     * List currently shown. setItens replaces it, and getCount, getItem and getView all read from
     * it.
     */
    private List<RedeTO> redeTOList;
    /**
     * List handed to the constructor. setItens never changes it, so callers filter from it rather
     * than from an already filtered list.
     */
    private List<RedeTO> originalsRedeTOList;
    /**
     * Ids of favourite providers. A provider row shows imageView1 only when its id is in this set.
     */
    private Set<String> idFavoritoList;

    /**
     * View type codes returned by getItemViewType. They must stay between 0 and
     * getViewTypeCount()-1, which here means 0, 1 and 2.
     */
    private final int SECAO = 0;
    private final int ITEM = 1;
    private final int VAZIO = 2;
    private final AnalyticsHelper analyticsHelper;
	private final CustomizacaoCliente customizacaoCliente;
    /**
     * Starts empty and is replaced with each filtered list. setItens(List) resets it to empty.
     */
    private String currentSearchQuery = "";

    public RedeAdapter(Context context, FragmentManager fragmentManager,
                       List<RedeTO> redeTOList,
                       Set<String> idFavoritoList) {
		this.context = context;
		this.fragmentManager = fragmentManager;
		this.redeTOList = redeTOList;
        this.originalsRedeTOList = redeTOList;
        this.idFavoritoList = idFavoritoList;
		// Constructing the adapter records a screen view for the results screen.
		analyticsHelper = new AnalyticsHelper(context);
		analyticsHelper.trackScreen(R.string.resultado);
		customizacaoCliente = new CustomizacaoCliente(context);
	}

    /**
     * Swaps in a new list and the query to highlight, then notifies the ListView so rows are
     * redrawn with both.
     */
    public void setItens(List<RedeTO> itens, String currentSearchQuery) {
        this.redeTOList = itens;
        this.currentSearchQuery = currentSearchQuery;
        notifyDataSetChanged();
    }
    public List<RedeTO> getOriginalsItens() {
        return originalsRedeTOList;
    }

    public void setItens(List<RedeTO> itens) {
        setItens(itens, "");
    }

	@Override
	public int getCount() {
		return redeTOList.size();
	}

	@Override
	public RedeTO getItem(int position) {
		return redeTOList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final RedeTO rede = redeTOList.get(position);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Integer tipoItem = getItemViewType(position);
        // The ListView only offers a convertView of the same view type, so inflating by type here
        // keeps each recycled view on its matching layout.
        if (convertView == null) {
            if (tipoItem.equals(ITEM)) {
                convertView = inflater.inflate(R.layout.ly_item_listagem_rede, null);
            } else if (tipoItem.equals(VAZIO)) {
                convertView = inflater.inflate(R.layout.ly_item_listagem_rede_vazio, null);
            } else {
                convertView = inflater.inflate(R.layout.ly_item_listagem_rede_secao, null);
            }
		}

        TextView tv = (TextView) convertView.findViewById(R.id.textView1);

        // textView1 is read from every layout type. The name is highlighted with the upper-cased
        // query, while the fields below use the query as typed.
        setText(tv, rede.getNome(),currentSearchQuery.toUpperCase());

        // Row views are recycled, so each branch sets colour, visibility and content explicitly to
        // overwrite whatever a previous row left behind.
        if (tipoItem.equals(ITEM)) {

            tv.setTextColor(context.getResources().getColor(android.R.color.black));
            convertView.setBackgroundColor(Color.WHITE);


            View imageView = convertView.findViewById(R.id.imageView1);
            if (idFavoritoList.contains(rede.getId())) {
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.INVISIBLE);
            }

            LinearLayout linearLayout = (LinearLayout) convertView.findViewById(R.id.layoutAcreditacao);
            // Cleared first because a recycled row may still hold accreditation buttons from
            // another provider.
            linearLayout.removeAllViews();
            final List<AcreditacaoTO> listAcrd = rede.getAcreditacao();

            android.widget.LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);

            for (final AcreditacaoTO acreditacao : listAcrd) {
                ImageButton image = new ImageButton(context);
                final AcreditacaoTP acreditacaoTP = AcreditacaoTP.parse(acreditacao.getAcreditacaoTP());
                // Accreditations whose code AcreditacaoTP.parse does not recognise come back null
                // and get no button.
                if (acreditacaoTP != null) {
                    image.setImageResource(acreditacaoTP.getrIdImagem());
                    image.setBackgroundResource(R.drawable.botao_transparente);
                    image.setLayoutParams(param);
                    // Kept non-focusable so a focusable child does not take list item clicks away
                    // from the row.
                    image.setFocusable(false);
                    image.setPadding(0, 16, 16, 16);

                    image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            analyticsHelper.trackButton(R.string.acreditacao,
                                    AnalyticsHelper.CategoriaTracker.GUIA_MEDICO);
                            // Each tap starts a new Processo on the shared thread pool, so several
                            // taps can run fetches side by side.
                            new Processo(acreditacao.getCodigo(), acreditacaoTP).executeOnExecutor(
                                    AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    });

                    linearLayout.addView(image);

                }
            }

            if (!listAcrd.isEmpty()) {
                linearLayout.setVisibility(View.VISIBLE);
            }

            TextView textViewEspecialidade = (TextView) convertView.findViewById(R.id.textView2);
            // A blank subspecialty becomes null, so only the specialty reaches mergeSeparator.
            // Otherwise the subspecialty is passed wrapped as "(Y)".
            String subespecie = StringHelper.isNotBlank(rede.getSubespec()) ? "("+rede.getSubespec()+")" : null;
            setText(textViewEspecialidade, StringHelper.mergeSeparator(" ", rede.getEsp(), subespecie), currentSearchQuery);
            setText((TextView) convertView.findViewById(R.id.textViewEndereco), rede.getDsEndereco1(), currentSearchQuery);
            setText((TextView) convertView.findViewById(R.id.textView3), rede.getDsEndereco2(), currentSearchQuery);
            TextView tvDistancia = ((TextView) convertView.findViewById(R.id.textView4));
            // When the address is not to be shown, the distance shows "-". Otherwise a null
            // distance shows " - ", and a present one is formatted with ResultadoFrag's shared
            // decimal format.
            if(rede.geteExibe_endereco()){
                tvDistancia.setText(rede.getDistancia() !=null?RedeActivity.ResultadoFrag.decimal.format(rede.getDistanciaAsFloat()): " - ");
            }else{
                tvDistancia.setText("-");
            }
            // When a client theme colour is configured, it recolours both the distance and its km
            // label.
            if (customizacaoCliente.getFontColorTheme() != null) {
                tvDistancia.setTextColor(customizacaoCliente.getFontColorTheme());
                ((TextView) convertView.findViewById(R.id.textViewKm)).setTextColor(customizacaoCliente.getFontColorTheme());
            }


            TextView tvTelefone = (TextView) convertView.findViewById(R.id.textviewTelefone);
            // Each phone is masked only when present, and the two are joined with two spaces. A
            // blank result hides the phone line with GONE, so it takes no space.
            String tel1 = rede.getTel() != null ? StringHelper.maskTelefone(rede.getTel()) : null;
            String tel2 = rede.getTelSec() != null ? StringHelper.maskTelefone(rede.getTelSec()) : null;
            String telefones = StringHelper.mergeSeparator("  ", tel1, tel2);
            if (StringHelper.isNotBlank(telefones)) {
                tvTelefone.setText(telefones);
                tvTelefone.setVisibility(View.VISIBLE);
            } else {
                tvTelefone.setVisibility(View.GONE);
            }

            TextView tvAlerta = (TextView) convertView.findViewById(R.id.textview_alerta);
            if (StringHelper.isNotBlank(rede.getMensagem_alerta())) {
                tvAlerta.setVisibility(View.VISIBLE);
                // The alert message is parsed as HTML, so markup inside it is rendered.
                tvAlerta.setText(Html.fromHtml(rede.getMensagem_alerta()));
            } else {
                tvAlerta.setVisibility(View.GONE);
            }

        } else if (tipoItem.equals(SECAO)) {

            // Section rows get bold text on the grey section colour. The info icon appears only
            // when the section carries a specialty, which is the same case in which
            // RedeListFragment opens a section popup on tap.
            if (rede.isSection()) {
                tv.setTypeface(null, Typeface.BOLD);
                convertView.setBackgroundColor(context.getResources().getColor(R.color.cinza_section));
            } else {
                tv.setTypeface(null, Typeface.NORMAL);
            }

            if (rede.isSection() && StringHelper.isNotBlank(rede.getEsp())) {
                convertView.findViewById(R.id.imageViewInfo).setVisibility(View.VISIBLE);
            } else {
                convertView.findViewById(R.id.imageViewInfo).setVisibility(View.INVISIBLE);
            }


        } else {
            // Placeholder rows only get a white background; their text was already set above.
            convertView.setBackgroundColor(Color.WHITE);
        }



        return convertView;
	}

    public void setIdFavoritoList(Set<String> idFavoritoList) {
        this.idFavoritoList = idFavoritoList;
    }

    /**
     * Fetches one accreditation's detail. onPreExecute runs on the UI thread and shows the loading
     * dialog tagged "DialogCarregando"; doInBackground fetches and parses the detail;
     * onPostExecute removes that dialog by the same tag and then shows the outcome.
     */
    class Processo extends AsyncTask<Void, String, Boolean> {

        private final AcreditacaoTP acreditacaoTP;
        private final String idAcreditacao;
        /**
         * Written in doInBackground and read in onPostExecute. It stays null when the response
         * array is empty, and the task still reports true.
         */
        private AcreditacaoDetalheTO novo;

        public Processo(String idAcreditacao, AcreditacaoTP acreditacaoTP) {
            this.idAcreditacao = idAcreditacao;
            this.acreditacaoTP = acreditacaoTP;
        }

        @Override
        protected void onPreExecute() {
            DialogCarregando dialogCarregando = new DialogCarregando();
            dialogCarregando.show(RedeAdapter.this.fragmentManager, "DialogCarregando");
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                // Any exception, from the network call to a missing "detalhe_acred" key, is logged
                // and turned into a false result.
                JSONObject response = JSONUtils.getJSONfromURL(customizacaoCliente.getUrlBaseServicos() + "detalhe_acred.php?id=" + idAcreditacao);
                JSONArray array = response.getJSONArray("detalhe_acred");
                // Each element overwrites novo, so only the last element of the array reaches the
                // dialog.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);

                    novo = new AcreditacaoDetalheTO();
                    JSONUtils.parseJsonObjectToObject(object, novo);
                }

            } catch (Exception ex) {
                LogHelper.log(ex);
                return false;
            }

            return true;
        }



        @Override
        protected void onPostExecute(Boolean res) {

            FragmentTransaction fragmentTransaction = RedeAdapter.this.fragmentManager.beginTransaction();

            // Looked up by the tag used in onPreExecute. commitAllowingStateLoss lets the removal
            // and the later adds go through even after the activity has saved its state.
            Fragment f = RedeAdapter.this.fragmentManager.findFragmentByTag("DialogCarregando");
            if (f != null) {
                fragmentTransaction.remove(f).commitAllowingStateLoss();
            }

            if (!res) {

                AlertDialogFragment alert = AlertDialogFragment.newInstance(
                        R.string.acreditacao, R.string.falha_acesso_servidor);
                RedeAdapter.this.fragmentManager.beginTransaction()
                        .add(alert, "observacoes").commitAllowingStateLoss();

            } else {

                Fragment acreditacaoDialog = AcreditacaoDialog.getInstance(acreditacaoTP, novo);
                RedeAdapter.this.fragmentManager.beginTransaction()
                        .add(acreditacaoDialog, null).commitAllowingStateLoss();
            }
        }

    }
    /**
     * Must match the three type codes that getItemViewType can return.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {

        // The section flag takes priority over the id. For example, a row with isSection false and
        // id "12" is ITEM (1), while a non-section row with a null id is VAZIO (2).
        RedeTO item = getItem(position);

        Integer tipoLayout = VAZIO;
        if (item.isSection()) {
            tipoLayout = SECAO;
        } else if (item.getId() != null) {
            tipoLayout = ITEM;
        }
        return tipoLayout;
    }

    @Override
    public boolean isItemViewTypePinned(int position) {
        // Only the first row pins as the sticky header, whatever its type.
        return (position == 0);
    }
    /**
     * Every label goes through SearchHighlightHelper, so text matching the query is styled.
     */
    public void setText(TextView textView, CharSequence text, CharSequence highlight) {
        CharSequence textSequence = SearchHighlightHelper.Companion.applyHighlightedTextStyle(text,highlight);
        textView.setText(textSequence);
    }
}
