/*
 * Shows one month's copay entries from the CoparticipacaoTO passed in the fragment arguments. It
 * flattens the beneficiaries of the first competencia into CoparticipacaoListaTO rows and hands
 * them to CoparticipacaoAdapter. It then sums the row values into a footer total labelled with the
 * month of dataInicial. A share action in the options menu creates a ShareCoparticipacaoHelper,
 * which is released when the fragment is destroyed.
 */
package br.com.lannevio.coparticipacao;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.lannevio.FragmentExtended;
import br.com.lannevio.coparticipacao.CoparticipacaoTO.Beneficiario;
import br.com.lannevio.coparticipacao.CoparticipacaoTO.Coparticipacao;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.zalvelio.common.date.DataHelper;

import com.bradebex.mobile.R;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class CoparticipacaoFragment extends FragmentExtended {

	private static final String TAG = "Utilizacao";
	private ShareCoparticipacaoHelper shareCoparticipacaoHelper;

	private StickyListHeadersListView listView;
	private View viewFooter;
	private TextView campoTotal;
	private TextView labelTotal;
	private CoparticipacaoTO coparticipacaoTO;
	private View emptyView;
	private CustomizacaoCliente customizacaoCliente;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.ly_listagem_com_header_footer_coparticipacao, null);

		listView  =  view.findViewById(R.id.listview);
		viewFooter = view.findViewById(R.id.ly_list_coparticipacao_footer);
		campoTotal = viewFooter.findViewById(R.id.textview_valor);
		labelTotal = viewFooter.findViewById(R.id.total_label);
		customizacaoCliente = new CustomizacaoCliente(getActivity());

		emptyView = view.findViewById(android.R.id.empty);

		listView.setSelector(android.R.color.transparent);

		// Arguments must carry the TO under CoparticipacaoTO.PARAM, as CoparticipacaoTabAdapter
		// puts it.
		coparticipacaoTO = (CoparticipacaoTO) getArguments().getSerializable(CoparticipacaoTO.PARAM);

		List<CoparticipacaoListaTO> lista = new ArrayList<>();

		// Only the first competencia is listed. Any later ones in the TO are not shown here.
		if(coparticipacaoTO.getCompetencias()!= null && !coparticipacaoTO.getCompetencias().isEmpty()){
			for (Beneficiario beneficiario : coparticipacaoTO.getCompetencias().get(0).getBeneficiarios())
			{
				// Beneficiaries with no copay list add no rows. Each remaining item becomes a row
				// that repeats its beneficiary's name, matricula and totals.
				if (beneficiario.getCoparticipacoes() == null) continue;
				for (Coparticipacao coparticipacao : beneficiario.getCoparticipacoes())
				{
					lista.add(new CoparticipacaoListaTO(beneficiario,coparticipacao));
				}
			}
		}

		// An empty list hides both the list and the footer total and shows the empty view instead.
		listView.setVisibility(lista.isEmpty() ? View.GONE : View.VISIBLE );
		viewFooter.setVisibility(lista.isEmpty() ? View.GONE : View.VISIBLE );
		emptyView.setVisibility(lista.isEmpty() ? View.VISIBLE : View.GONE);


		CoparticipacaoAdapter adapter = new CoparticipacaoAdapter(getActivity(), lista);

		listView.setAdapter(adapter);

		// Null values are skipped, e.g. row values of 10.0, null and 5.5 give a total of 15.5.
		double valorTotal = 0;

		for (CoparticipacaoListaTO item : lista)
			if (item.getValor() != null)
				valorTotal = valorTotal + item.getValor();

		// Kept as the label if dataInicial cannot be parsed.
		String label = "Total do mês";

		try {
			// dataInicial is parsed with the YYYYtcMMtcDD format and rendered as the full month
			// name, a slash and a two-digit year.
			label = "Total do mês "+DataHelper.format(DataHelper.parse(coparticipacaoTO.getDataInicial(),DataHelper.FormatoData.YYYYtcMMtcDD),"MMMM'/'yy");
		} catch (ParseException e) {
			LogHelper.log(e);
		}

		// The colon is appended whether or not the month was added.
		label = label+":";

		labelTotal.setText(label);
		// The total uses the device default locale's currency format, the same as the row values.
		campoTotal.setText(DecimalFormat.getCurrencyInstance(Locale.getDefault()).format(valorTotal));
		// The data is already in the arguments, so the progress indicator is hidden as soon as the
		// view is built.
		view.findViewById(R.id.progress).setVisibility(View.GONE);

		// Without this call, onCreateOptionsMenu is not invoked and the share item never appears.
		setHasOptionsMenu(true);

		return view;
	}

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_compartilhe, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_compartilhe) {
            // When the online check fails nothing is shared, but the item is still reported as
            // handled.
            if (isOnlineWithPopup(getActivity(), getFragmentManager())) {
                // Each tap replaces the stored helper. The field keeps only the latest helper, so
                // onDestroy can release it.
                shareCoparticipacaoHelper = new ShareCoparticipacaoHelper(getActivity(), coparticipacaoTO, 1);
                shareCoparticipacaoHelper.share();
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
	

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null if the share action was never used.
        if (shareCoparticipacaoHelper != null)
            shareCoparticipacaoHelper.onDestroy();

    }
}
