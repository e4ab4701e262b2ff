/*
 * Builds the usage list screen from a CoparticipacaoTO passed in the fragment arguments.
 * onCreateView flattens the first competência's beneficiaries and their usages into list rows,
 * summing their values into totalProcedimento. It then sorts the rows by service type and then
 * date, hands them to a CoparticipacaoAdapter, and fills a footer with the period, total and
 * family total. The options menu adds a search box that filters the adapter as the user types,
 * plus optional share and calendar items that are hidden while the search is expanded and restored
 * when it collapses. Subclasses adjust the screen through the protected hooks for the empty label,
 * the coparticipação flag and the footer fill methods.
 */
package br.com.lannevio.coparticipacaorn389;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;

import br.com.lannevio.FragmentExtended;
import br.com.lannevio.androidlib.ChromeClientHelper;
import br.com.lannevio.coparticipacao.CoparticipacaoListaTO;
import br.com.lannevio.coparticipacao.CoparticipacaoTO;
import br.com.lannevio.coparticipacao.ShareCoparticipacaoHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LocationHelper;
import br.com.lannevio.util.LogHelper;
import br.com.zalvelio.common.date.DataHelper;
import br.com.zalvelio.common.string.StringHelper;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class UtilizacaoFragment extends FragmentExtended {
    /**
     * totalProcedimento is reset and then accumulated by selecionaItensCorretos, and
     * fillTotalRodape uses it as the fallback when the TO carries no usage total.
     */
    protected Double totalProcedimento = 0.0, totalCoparticipacao = 0.0;
    protected NumberFormat currencyInstance;
    protected CoparticipacaoTO coparticipacaoTO;
    protected ShareCoparticipacaoHelper shareCoparticipacaoHelper;
    protected CustomizacaoCliente customizacaoCliente;
    private StickyListHeadersListView listView;
    private MenuItem menuCompartilhe;
    private MenuItem menuCalendario;
    private SearchView searchView;
    /**
     * Read from the "half_year_view_mode" argument; it switches the footer period between a
     * month/year label and a semester label.
     */
    private boolean isHalfYearViewMode = false;
    private View viewFooter;
    protected AQuery aqFooter;


    public boolean isAbaUtilizacao() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Created before anything else because it decides whether the reference-table header is
        // added and, later, whether the share menu is inflated.
        customizacaoCliente = new CustomizacaoCliente(getActivity());

        View rootView = inflater.inflate(R.layout.ly_listagem_com_header, null);
        listView = (StickyListHeadersListView) rootView.findViewById(R.id.listview);
        View listViewEmpty = rootView.findViewById(android.R.id.empty);

        View headerView = inflater.inflate(R.layout.ly_list_coparticipacao_header_rn389_tabela_referencial, null);

        viewFooter = inflater.inflate(R.layout.ly_list_coparticipacao_footer_rn389, null);


        if (getArguments() != null) {
            isHalfYearViewMode = getArguments().getBoolean("half_year_view_mode", false);
        }

        searchView = (SearchView) rootView.findViewById(R.id.search);

        // The header is added only for clients configured to show the reference table; tapping it
        // opens the configured URL in a custom tab tinted with the action bar colour.
        if (customizacaoCliente.isMostrarTabelaReferencialValores()) {
            listView.addHeaderView(headerView);

            TextView textTabelaReferencial = ((TextView) headerView.findViewById(R.id.txtTabelaReferencial));
            textTabelaReferencial.setText(customizacaoCliente.getTxtTabelaReferencialValores());

            headerView.setOnClickListener(view -> {
                ChromeClientHelper chromeClient = new ChromeClientHelper(getActivity());
                chromeClient.withUrl(customizacaoCliente.getUrlTabelaReferencialValores());
                chromeClient.withColor(ContextCompat.getColor(getActivity(), R.color.action_bar_background_color));
                chromeClient.open();
            });
        }

        listView.addFooterView(viewFooter);

        currencyInstance = NumberFormat.getCurrencyInstance(LocationHelper.LOCALE_BRASIL);
        coparticipacaoTO = (CoparticipacaoTO) getArguments().getSerializable("coparticipacaoTOParam");

        List<CoparticipacaoListaTO> itens = new ArrayList<CoparticipacaoListaTO>();
        // Must run before fillTotalRodape, because that method reads the totalProcedimento
        // computed here as its fallback.
        selecionaItensCorretos(itens);

        // Collections.sort is stable, so rows that tie on both service type and date keep their
        // insertion order, which is beneficiary order and then usage order.
        Collections.sort(itens, new CoparticipacaoChainedComparator(new TipoServicoComparator(), new DataComparator()));
        aqFooter = new AQuery(viewFooter);
        CoparticipacaoAdapter adapter = new CoparticipacaoAdapter(this, itens);
        adapter.setAbaCoparticipacao(isShowCoparticipacao());
        listView.setAdapter(adapter);
        listView.setEmptyView(listViewEmpty);
        listView.setSelector(android.R.color.transparent);
        // The list, footer and empty view are toggled together: an empty result hides the footer
        // totals and shows only the empty label.
        listView.setVisibility(itens.isEmpty() ? View.GONE : View.VISIBLE);
        viewFooter.setVisibility(itens.isEmpty() ? View.GONE : View.VISIBLE);
        listViewEmpty.setVisibility(!itens.isEmpty() ? View.GONE : View.VISIBLE);
        ((TextView) listViewEmpty.findViewById(R.id.textview_titulo)).setText(getEmptyLabel());

        // The alert row is touched only when the alert text is non-blank; otherwise it keeps
        // whatever visibility the footer layout gives it.
        if(StringHelper.isNotBlank(coparticipacaoTO.getAlerta())) {
            aqFooter.id(R.id.textview_rodape).visible().text(coparticipacaoTO.getAlerta());
        }

        fillTotalRodape();
        fillTotalFamilia(currencyInstance, aqFooter);

        // All data is built synchronously above, so the loading indicator is hidden before the
        // view is returned.
        rootView.findViewById(br.com.lannevio.mutua.R.id.progress).setVisibility(View.GONE);
        setHasOptionsMenu(true);

        return rootView;
    }

    /**
     * A date that fails to parse is only logged: the period text is left unset, but the total
     * label and value are still filled.
     */
    protected void fillTotalRodape() {
        try {
            Date parsedDatainicial = DataHelper.parse(coparticipacaoTO.getDataInicial(),
                    DataHelper.FormatoData.YYYYtcMMtcDD);
            String formattedDate;

            if (isHalfYearViewMode) {
                formattedDate = getPeriodLabel(parsedDatainicial);
            } else {
                formattedDate = DataHelper.format(parsedDatainicial, "MM/yyyy");
            }

            aqFooter.id(R.id.textViewPeriodo).text(R.string.periodo___, formattedDate);
        } catch (ParseException e) {
            LogHelper.log(e);
        }

        aqFooter.id(R.id.total_label).text(R.string.total_em_servico_);
        // The value supplied by the TO takes precedence, and the locally summed total is used as
        // the fallback.
        Double valor = StringHelper.coalesce(coparticipacaoTO.getValorCompetUtiliz(), totalProcedimento);
        aqFooter.id(R.id.textview_valor).text(currencyInstance.format(valor));
    }

    /**
     * For example, a March date yields "1º Semestre - " followed by its year, and any date from
     * August onward yields "2º Semestre".
     */
    private String getPeriodLabel(Date parsedDatainicial) {
        Calendar parsedCalendar = Calendar.getInstance();
        parsedCalendar.setTime(parsedDatainicial);

        // The boundary is cleared to midnight, so a date falling on 1 August itself counts as
        // the second half.
        Calendar metadeAno = Calendar.getInstance();
        metadeAno.clear();
        metadeAno.set(Calendar.DAY_OF_MONTH, 1);
        metadeAno.set(Calendar.MONTH, Calendar.AUGUST);
        metadeAno.set(Calendar.YEAR, parsedCalendar.get(Calendar.YEAR));

        // The comparison uses the full calendar instant, and the year in the label comes from the
        // parsed date rather than from the boundary.
        return String.format(new Locale("pt", "BR"), "%s Semestre - %d",
                (parsedCalendar.compareTo(metadeAno) < 0) ? "1º" : "2º",
                parsedCalendar.get(Calendar.YEAR)
        );
    }


    /**
     * The family row is made visible only when the TO has a family service value; otherwise the
     * layout's default visibility is kept.
     */
    protected void fillTotalFamilia(NumberFormat currencyFormat, AQuery aQueryFooter) {
        if (coparticipacaoTO.getValorServicoFamilia() != null) {
            aQueryFooter.id(R.id.layout_familia).visible();
            aQueryFooter.id(R.id.textview_valor_familia).text(currencyFormat.format(coparticipacaoTO.getValorServicoFamilia()));
        }
    }

    /**
     * Appends to the caller's list rather than returning a new one, and reads only the first
     * competência; any later competências are ignored.
     */
    protected void selecionaItensCorretos(List<CoparticipacaoListaTO> itens) {
        totalProcedimento = 0.0;

        List<CoparticipacaoTO.Competencia> competencias = coparticipacaoTO.getCompetencias();

        // On any of these guards the list stays empty and totalProcedimento stays 0.0, which leads
        // onCreateView to show the empty view.
        if (competencias == null || competencias.isEmpty() || competencias.get(0).getBeneficiarios() == null) {
            return;
        }

        List<CoparticipacaoTO.Beneficiario> beneficiarios = competencias.get(0).getBeneficiarios();

        for (CoparticipacaoTO.Beneficiario beneficiario : beneficiarios) {
            if (beneficiario.getUtilizacoes() != null) {

                for (CoparticipacaoTO.Coparticipacao item : beneficiario.getUtilizacoes()) {
                    CoparticipacaoListaTO itemListView = new CoparticipacaoListaTO(beneficiario, item);
                    itens.add(itemListView);

                    // Rows with a null value are still listed but add nothing to the sum; for
                    // example, values 10.0, null and 5.5 give a total of 15.5.
                    if (itemListView.getValor() != null) {
                        totalProcedimento += itemListView.getValor();
                    }
                }
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_search2, menu);
        // The search view is wired to the activity's searchable configuration, but filtering is
        // driven by the text listener below.
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        SearchView search = (SearchView) menu.findItem(R.id.search).getActionView();
        search.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));

        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning true consumes the submit, so the system search activity is not
                // launched; results come only from live filtering.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every keystroke re-filters the adapter set in onCreateView, and an empty string
                // is passed on to the filter unchanged.
                CoparticipacaoAdapter adapter = (CoparticipacaoAdapter) listView.getAdapter();
                adapter.getFilter().filter(newText);
                return true;
            }
        });

        // The share item exists only for clients with statement export enabled, so menuCompartilhe
        // can stay null and is null-checked wherever it is used.
        if (customizacaoCliente.getUtilizaExportarExtratoUtilizacao()) {
            inflater.inflate(R.menu.menu_compartilhe, menu);
            menuCompartilhe = menu.findItem(R.id.menu_compartilhe);
        }

        menuCalendario = menu.findItem(R.id.menu_calendar);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.menu_compartilhe) {
            // Kept in a field so that onDestroy can release it.
            shareCoparticipacaoHelper = new ShareCoparticipacaoHelper(getActivity(), coparticipacaoTO, 2);
            shareCoparticipacaoHelper.share();
            return true;
        } else if (item.getItemId() == R.id.search) {
            final ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            MenuItemCompat.setOnActionExpandListener(item, new MenuItemCompat.OnActionExpandListener() {

                @Override
                public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                    // On collapse, the search item and any other items are shown again, tab
                    // navigation is restored and the menu is invalidated, so onCreateOptionsMenu
                    // rebuilds it.
                    menuItem.setVisible(true);

                    if (menuCompartilhe != null) {
                        menuCompartilhe.setVisible(true);
                    }
                    if (menuCalendario != null) {
                        menuCalendario.setVisible(true);
                    }
                    actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
                    getActivity().invalidateOptionsMenu();
                    return true;
                }

                @Override
                public boolean onMenuItemActionExpand(MenuItem menuItem) {
                    // While searching, the other items and the search icon itself are hidden, and
                    // the action bar leaves tab mode so the search field has room.
                    if (menuCompartilhe != null) {
                        menuCompartilhe.setVisible(false);
                    }
                    if (menuCalendario != null) {
                        menuCalendario.setVisible(false);
                    }
                    menuItem.setVisible(false);
                    actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
                    return true;
                }
            });
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (shareCoparticipacaoHelper != null) shareCoparticipacaoHelper.onDestroy();
    }

    @Override
    public void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();

        // This searchView is the one found in the fragment layout, not the menu's action view; it
        // is iconified only when it holds a query.
        if (searchView != null && !searchView.getQuery().toString().isEmpty()) {
            searchView.setIconified(true);
        }

        // Restores item visibility in case the menu is torn down while a search is still expanded.
        if (menuCompartilhe != null) {
            menuCompartilhe.setVisible(true);
        }

        if (menuCalendario != null) {
            menuCalendario.setVisible(true);
        }
    }

    protected String getEmptyLabel() {
        return getString(R.string.nenhum_item_encontrado);
    }

    public void setTotalProcedimento(Double totalProcedimento) {
        this.totalProcedimento = totalProcedimento;
    }

    public void setTotalCoparticipacao(Double totalCoparticipacao) {
        this.totalCoparticipacao = totalCoparticipacao;
    }

    /**
     * Returns false here and is passed to the adapter; a subclass can return true to use the
     * coparticipação tab behaviour.
     */
    protected boolean isShowCoparticipacao() {
        return false;
    }

    class TipoServicoComparator implements Comparator<CoparticipacaoListaTO> {

        public int compare(CoparticipacaoListaTO o1, CoparticipacaoListaTO o2) {
            // Null service types compare as empty strings, so they sort before named types, and
            // the ordering is case-sensitive.
            return StringHelper.coalesce(o1.getTipoServico(), "").compareTo(StringHelper.coalesce(o2.getTipoServico(), ""));
        }
    }

    class DataComparator implements Comparator<CoparticipacaoListaTO> {

        public int compare(CoparticipacaoListaTO o1, CoparticipacaoListaTO o2) {
            try {
                // Both dates are parsed on each comparison with new formatter instances.
                Date data1 = new SimpleDateFormat("yyyy-DD-mm").parse(o1.getData());
                Date data2 = new SimpleDateFormat("yyyy-DD-mm").parse((o2.getData()));

                // The arguments are reversed, so a later parsed date sorts first; any parse
                // failure, including a null date, returns 0 and the pair counts as equal.
                return data2.compareTo(data1);
            } catch (Exception e) {
                return 0;
            }
        }
    }

    class CoparticipacaoChainedComparator implements Comparator<CoparticipacaoListaTO> {

        private List<Comparator<CoparticipacaoListaTO>> listComparators;

        @SafeVarargs
        public CoparticipacaoChainedComparator(Comparator<CoparticipacaoListaTO>... comparators) {
            this.listComparators = Arrays.asList(comparators);
        }

        @Override
        public int compare(CoparticipacaoListaTO o1, CoparticipacaoListaTO o2) {
            // The first comparator that returns a nonzero result decides the order; with no
            // comparators, or all returning 0, the items are treated as equal.
            for (Comparator<CoparticipacaoListaTO> comparator : listComparators) {
                int result = comparator.compare(o1, o2);

                if (result != 0) {
                    return result;
                }
            }

            return 0;
        }
    }
}
