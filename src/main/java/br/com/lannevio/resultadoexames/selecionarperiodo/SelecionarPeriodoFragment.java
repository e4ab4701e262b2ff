/*
 * Builds a fixed list of look-back periods, grouped by separators, and returns the chosen one to
 * the calling activity. A tap on a row reaches onItemSelected through the adapter. That method
 * puts the Periodo in the result Intent under Periodo.PARAM, sets RESULT_OK and finishes the host
 * activity.
 */
package br.com.lannevio.resultadoexames.selecionarperiodo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.lannevio.androidlib.widget.DividerItemDecoration;

import com.bradebex.mobile.R;

import java.util.Arrays;
import java.util.List;

public class SelecionarPeriodoFragment extends Fragment implements PeriodoAdapter.OnItemSelected {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView rv = (RecyclerView) inflater.inflate(R.layout.selecionar_periodo_fragment, container, false);
        rv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rv.addItemDecoration(new DividerItemDecoration(getContext(), 1));

        // The no-argument entries at positions 0 and 3 become separator rows, which split the
        // day-based periods from the month-based ones.
        List<Periodo> periodos = Arrays.asList(
                new Periodo(),
                new Periodo(30, Periodo.UNIDADE_DIAS),
                new Periodo(60, Periodo.UNIDADE_DIAS),
                new Periodo(),
                new Periodo(6, Periodo.UNIDADE_MESES),
                new Periodo(12, Periodo.UNIDADE_MESES),
                new Periodo(24, Periodo.UNIDADE_MESES)
        );

        rv.setAdapter(new PeriodoAdapter(periodos, this));

        return rv;
    }

    @Override
    public void onItemSelected(Periodo periodo) {
        Intent intent = new Intent();
        // The Periodo is stored as a Parcelable, so it is written through writeToParcel and
        // rebuilt through Periodo.CREATOR.
        intent.putExtra(Periodo.PARAM, periodo);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }
}
