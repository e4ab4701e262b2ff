/*
 * Builds the ordered rows of the provider's detail list and renders each one as a title over a
 * value. The constructor reads the provider once and fixes which row kinds appear and in what
 * order. getView maps each position through that list to a switch that fills the two text views of
 * a shared two-line layout. Missing values fall back to a "not informed" text, and the
 * accessibility and observation rows can become tappable rows that open a dialog with longer text.
 */
package br.com.lannevio.guia.detalhe.maisinformacoes;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import br.com.lannevio.to.PrestadorTO;
import br.com.zalvelio.common.cpfcnpj.CPFCNPJHelper;
import br.com.zalvelio.common.string.StringHelper;

import com.bradebex.mobile.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Classe adapter que ira lidar com os itens presentes na listagem de opcoes da tela de mais informacoes do prestador.
 *
 */
public class MaisInformacoesAdapter extends BaseAdapter {

	@Retention(RetentionPolicy.SOURCE)
	public @interface TipoItem {}

	/**
	 * Row kind codes that are stored in itens and matched in the getView switch; the order in
	 * which rows appear comes from the constructor, not from these numeric values.
	 */
	public static final int NOME = 1;
	public static final int RAZAO = 2;
	public static final int CPF = 3;
	public static final int CONSELHO = 4;
	public static final int ATENDIMENTO = 5;
	public static final int ACESSIBILIDADE = 6;
	public static final int OBSERVACAO = 7;
	public static final int REGIME = 8;
	public static final int TIPO_ESTABELECIMENTO = 9;
	public static final int TIPO_PRESTADOR = 10;
	public static final int RESPONSAVEL = 11;

	/**
	 * Ordered row kinds, where position i on screen shows kind itens.get(i); it is filled only in
	 * the constructor and then read by getCount and getView.
	 */
	private List<Integer> itens;
	private PrestadorTO prestadorTO;
	private Context context;

	/**
	 * prestadorTO is dereferenced right away, so it must not be null. Eight kinds are always
	 * added, and REGIME, CPF and TIPO_ESTABELECIMENTO depend on the provider, giving 8 to 11 rows.
	 * For example, a blank regime, CPF shown and a non-blank establishment type give 10 rows:
	 * NOME, RAZAO, CPF, RESPONSAVEL, CONSELHO, ATENDIMENTO, ACESSIBILIDADE, TIPO_ESTABELECIMENTO,
	 * TIPO_PRESTADOR, OBSERVACAO.
	 */
	public MaisInformacoesAdapter(Activity context, PrestadorTO prestadorTO) {
		this.context = context;
		this.prestadorTO = prestadorTO;
		this.itens = new ArrayList<Integer>();
		// REGIME is added before anything else, so when present it is the first row.
		if (StringHelper.isNotBlank(prestadorTO.getRegime_atendimento())) {
			itens.add(REGIME);
		}
		itens.add(MaisInformacoesAdapter.NOME);
		itens.add(MaisInformacoesAdapter.RAZAO);
		if (prestadorTO.getApresentaCPFAsBoolean()){
			itens.add(MaisInformacoesAdapter.CPF);
		}
		itens.addAll(Arrays.asList(RESPONSAVEL, CONSELHO, ATENDIMENTO, ACESSIBILIDADE));
		if (StringHelper.isNotBlank(prestadorTO.getTipo_estabelecimento()))
		{
			itens.add(TIPO_ESTABELECIMENTO);
		}
		itens.addAll(Arrays.asList(TIPO_PRESTADOR, OBSERVACAO));
	}

	/**
	 * Retorna a quantidade de itens presentes em um determinado prestador.
	 */
	@Override
	public int getCount() {
		return itens.size();
	}

	/**
	 * Retorna um objeto contido em uma determinada posicao na lista, na implementacao,
	 * este metodo não sera utilizado.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	/**
	 * Método executado para retornar o ID de um determinado objeto; retorna a propria posicao.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Metodo que irá tratar e exibir o titulo e o valor de cada informacao do prestador.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		// Inflates only when the list gives no recycled row; otherwise the old row is rebound.
		if(view == null) {
			LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = vi.inflate(R.layout.ly_item_listagem_2_linhas, null);
		}

		// A recycled row may have been made clickable while bound as an accessibility or
		// observation row. Only those two cases set it back to true.
		view.setClickable(false);

		TextView topLabel = view.findViewById(R.id.textView1);
		TextView bottomLabel = view.findViewById(R.id.textView2);

		// Every value placed in itens has a case here, so each row gets both labels set.
		switch (itens.get(position)) {
			case TIPO_PRESTADOR:
				topLabel.setText(context.getResources().getString(R.string.tipo_de_prestador));
				bottomLabel.setText(
						StringHelper.coalesce(prestadorTO.getTipo_prestador(), context.getResources().getString(R.string.nao_informado))
				);
				break;

			case NOME:
				topLabel.setText(context.getResources().getString(R.string.nome_fantasia));
				bottomLabel.setText(prestadorTO.getNome_prestador());
				break;

			case RAZAO:
				topLabel.setText(context.getResources().getString(R.string.razao_social));
				String razaoSocial = prestadorTO.getRazao_social();
				if (razaoSocial != null && StringHelper.isNotBlank(razaoSocial)){
					bottomLabel.setText(razaoSocial);
				}else{
					bottomLabel.setText(context.getResources().getString(R.string.nao_informado));
				}
				break;

			case CPF:
				topLabel.setText(context.getResources().getString(R.string.cpf_ou_cnpj));
				String cpfCnpj = prestadorTO.getCpf_cnpj();
				// CNPJ is checked before CPF. If neither check accepts the value, the raw string
				// is shown unformatted.
				if(CPFCNPJHelper.validaCNPJ(prestadorTO.getCpf_cnpj())) {
					cpfCnpj = CPFCNPJHelper.formatarCnpj(prestadorTO.getCpf_cnpj());
				} else if(CPFCNPJHelper.validaCPF(prestadorTO.getCpf_cnpj())) {
					cpfCnpj = CPFCNPJHelper.formatarCpf(prestadorTO.getCpf_cnpj());
				}
				bottomLabel.setText(cpfCnpj);
				break;

			case RESPONSAVEL:
				topLabel.setText(context.getResources().getString(R.string.responsavel_tecnico));
				bottomLabel.setText(
						StringHelper.coalesce(prestadorTO.getNome_responsavel_tecnico(),
								context.getResources().getString(R.string.nao_informado))
				);
				break;

			case CONSELHO:
				topLabel.setText(context.getResources().getString(R.string.conselho_regional));

				String conselho;
				String numeroConselho = prestadorTO.getNumero_conselho_regional();
				if (numeroConselho != null && StringHelper.isNotBlank(numeroConselho)){
					// Spaces are stripped from the council number before it is joined with the
					// acronym and state through mergeSeparator using " - ". For example, "12 345"
					// becomes "12345".
					numeroConselho = numeroConselho.replace(" ", "");
					conselho = StringHelper.mergeSeparator(" - ",
							prestadorTO.getSigla_conselho_regional(),
							numeroConselho,
							prestadorTO.getUf_conselho_regional());
				}
				else {
					conselho = context.getResources().getString(R.string.nao_informado);
				}

				bottomLabel.setText(conselho);
				break;

			case ATENDIMENTO:
				topLabel.setText(context.getResources().getString(R.string.atendimento_24_horas_));

				Integer resDsAtendimento24Horas = prestadorTO.getDsAtendimento24Horas();

				// The provider returns a string resource id here, so setText resolves it as a
				// resource rather than as literal text.
				if (resDsAtendimento24Horas != null) {
					bottomLabel.setText(resDsAtendimento24Horas);
				}
				break;

			case ACESSIBILIDADE:
				topLabel.setText(context.getResources().getString(R.string.acessibilidade));

				Integer resDsAcessibilidade = prestadorTO.getDsAcessibilidade();

				if (resDsAcessibilidade != null) {
					bottomLabel.setText(resDsAcessibilidade);

					// Only when detail text exists does the row gain the tap hint and a click
					// listener. Otherwise it shows just the resource text.
					if (prestadorTO.getDetalhe_acessibilidade() != null && StringHelper.isNotBlank(prestadorTO.getDetalhe_acessibilidade())) {
						String msg = context.getString(resDsAcessibilidade) + " - " + context.getString(R.string.toque_para_ler_detalhes);
						bottomLabel.setText(msg);

						view.setClickable(true);
						view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								// The dialog reads the detail from prestadorTO at click time, not
								// from the text shown in the row.
								new AlertDialog.Builder(context)
										.setTitle(R.string.acessibilidade)
										.setMessage(prestadorTO.getDetalhe_acessibilidade())
										.setPositiveButton(R.string.ok, null)
										.show();
							}
						});
					}
				}
				break;

			case OBSERVACAO:
				topLabel.setText(context.getResources().getString(R.string.observacoes));

				String observacoes = prestadorTO.getObservacoes();
				if (observacoes != null && StringHelper.isNotBlank(observacoes)){
					// The observation text is never shown inline. The row shows a tap hint, and
					// the full text appears only in the dialog.
					String msg = context.getString(R.string.toque_para_ler);
					bottomLabel.setText(msg);

					view.setClickable(true);
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							new AlertDialog.Builder(context)
									.setTitle(R.string.observacoes)
									.setMessage(prestadorTO.getObservacoes())
									.setPositiveButton(R.string.ok, null)
									.show();
						}
					});
				} else {
					bottomLabel.setText(R.string.nenhuma_observacao);
				}
				break;

			case REGIME:
				topLabel.setText(context.getResources().getString(R.string.regime_atendimento));
				// This row exists only when the regime was non-blank at construction, so it needs
				// no fallback text.
				bottomLabel.setText(prestadorTO.getRegime_atendimento());
				break;

			case TIPO_ESTABELECIMENTO:
				topLabel.setText(context.getResources().getString(R.string.tipo_estabelecimento));
				bottomLabel.setText(
						StringHelper.coalesce(prestadorTO.getTipo_estabelecimento(),
								context.getResources().getString(R.string.nao_informado))
				);
				break;
		}

		return view;
	}
}
