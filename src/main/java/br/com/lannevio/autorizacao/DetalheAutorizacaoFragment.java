/*
 * Builds a read-only detail screen for one authorization. onCreateView inflates the layout, sets
 * the action bar title when one was passed, and then appends one label/value row per filled field
 * through addLinha. The inflater and content layout are kept in fields because addLinha needs both
 * and only runs during onCreateView. Rows appear in the order of the addLinha calls.
 */
package br.com.lannevio.autorizacao;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.lannevio.FragmentExtended;
import br.com.lannevio.util.AnalyticsHelper;
import br.com.zalvelio.common.date.DataHelper;
import br.com.zalvelio.common.string.StringHelper;

import com.bradebex.mobile.R;

import java.util.Date;

/**
 * Detalhe de uma autorizacao recebida em "autorizacaoParam"; o titulo da tela vem em "titleParam".
 * Mostra so os campos preenchidos, um por linha.
 */
public class DetalheAutorizacaoFragment extends FragmentExtended {

	private LinearLayout layoutConteudo;
	private LayoutInflater inflater;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		new AnalyticsHelper(getActivity()).trackScreen("Detalhe autorizacao");
		this.inflater = inflater;
		View view = inflater.inflate(R.layout.ly_detalhe_autorizacao, container, false);
		layoutConteudo = (LinearLayout) view.findViewById(R.id.layout_content);

		// getArguments() must not be null here. The title is applied only when both the argument
		// and a support action bar exist.
		String titulo = getArguments().getString(Autorizacao.TITLE_PARAM);
		if (titulo != null && ((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
			((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(titulo);
		}

		// Without an authorization argument, no rows are added and the content area stays empty.
		Autorizacao autorizacao = (Autorizacao) getArguments().getSerializable(Autorizacao.PARAM);
		if (autorizacao != null) {
			addLinha(R.string.autorizacao_numero_guia, autorizacao.getNrGuia());
			addLinha(R.string.autorizacao_tipo_guia, autorizacao.getDsTipoGuia());
			addLinha(R.string.autorizacao_situacao, autorizacao.getDsSituacao());
			addLinha(R.string.senha, autorizacao.getSenhaAutorizacao());
			// Dates go through formata first, so a missing date never reaches DataHelper.format.
			addLinha(R.string.autorizacao_data_solicitacao, formata(autorizacao.getDtSolicitacao()));
			addLinha(R.string.autorizacao_validade, formata(autorizacao.getDtValidadeAutorizacao()));
			addLinha(R.string.beneficiario, autorizacao.getNomeBeneficiario());
			addLinha(R.string.matricula, autorizacao.getMatriculaBeneficiario());
			addLinha(R.string.autorizacao_solicitante, autorizacao.getNomeSolicitante());
			addLinha(R.string.especialidade, autorizacao.getDsEspecialidadeSolicitante());
			addLinha(R.string.informacoes, autorizacao.getDsInformacoes());
		}
		return view;
	}

	private String formata(Date data) {
		return data != null ? DataHelper.format(data, "dd/MM/yyyy") : null;
	}

	/**
	 * rotulo is a string resource id, not text. Blank values add no row, so an authorization with
	 * only a guide number shows a single line.
	 */
	private void addLinha(int rotulo, String valor) {
		if (StringHelper.isBlank(valor)) {
			return;
		}
		// The row is inflated against the container without attaching it (false), so its layout
		// params fit the container before addView.
		View linha = inflater.inflate(R.layout.ly_item_listagem_2_linhas, layoutConteudo, false);
		((TextView) linha.findViewById(R.id.textView1)).setText(rotulo);
		((TextView) linha.findViewById(R.id.textView2)).setText(valor);
		layoutConteudo.addView(linha);
	}
}
