/*
 * Hosts the coparticipation statement screen: it asks for a reference month and year, fetches that
 * month's statement in a background task and shows the result in a pager. At startup it either
 * opens the month/year dialog at once or, when offline, shows an offline panel and waits for
 * connectivity before opening it. Confirming the dialog copies the picker values into mesInicial
 * and anoInicial, then refresh starts a Processo whose request parameters come from those fields
 * and the logged-in member. On success the pager gets a new CoparticipacaoTabAdapter and, when
 * both tabs are enabled, action bar tabs kept in step with it.
 */
package br.com.lannevio.coparticipacaorn389;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import br.com.lannevio.FragmentExtended;
import br.com.lannevio.androidlib.widget.AlertDialogFragment;
import br.com.lannevio.configuracao.ProcessoConfiguracao;
import br.com.lannevio.contrato.selecionado.ContratoPrefs;
import br.com.lannevio.coparticipacao.CoparticipacaoTO;
import br.com.lannevio.login.LoginTO;
import br.com.lannevio.persistencia.dao.GrupoFamiliaDAO;
import br.com.lannevio.persistencia.dao.UsuarioDAO;
import br.com.lannevio.to.CriticaMensageriaTO;
import br.com.lannevio.to.GrupoFamiliaTO;
import br.com.lannevio.to.UsuarioTO;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.AsynctaskHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.RequestHelper;
import br.com.lannevio.util.RetornoMensageriaWS;
import br.com.zalvelio.common.date.DataHelper;
import br.com.zalvelio.common.string.StringHelper;

import com.androidquery.AQuery;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.bradebex.mobile.R;

import java.io.IOException;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;

public class CoparticipacaoTabFragment extends FragmentExtended {

	private CoparticipacaoTabAdapter adapter;
	private NumberPicker numberPickerMesInicial;
	private NumberPicker numberPickerAnoInicial;
	/**
	 * Sent as dt_final and dt_inicial; recomputed from anoInicial and mesInicial only when a
	 * Processo runs with ignorarCompetencias true, otherwise the stored values are sent unchanged.
	 */
	protected String stringDataFinal;
	protected String stringDataInicial;
	/**
	 * Holds the 0-based Calendar month after onCreateView but the 1-based month once the dialog is
	 * confirmed.
	 */
	private int mesInicial;
	private int anoInicial;
	private MyViewPager mPager;
	private View progress;
	/**
	 * The latest request task; it is cancelled before being replaced, and a cancelled task never
	 * reaches onPostExecute.
	 */
	private Processo processo;
	private CustomizacaoCliente customizacaoCliente;
	/**
	 * Non-null only while registered; onDestroy relies on this to decide whether to unregister.
	 */
	private BroadcastReceiver onConnectReceiver;
	private View offlineView;
	private static final String TAG = "CoparticipacaoUtil";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View fragmentLayout = inflater.inflate(R.layout.ly_tab_utilizacao, null);

		customizacaoCliente = new CustomizacaoCliente(getContext());

		mPager = (MyViewPager) fragmentLayout.findViewById(R.id.pager);
		progress = fragmentLayout.findViewById(R.id.progress);
		progress.setVisibility(View.VISIBLE);

		offlineView = fragmentLayout.findViewById(R.id.layout_offline);

		final Calendar instance = Calendar.getInstance();
		mesInicial = instance.get(Calendar.MONTH);
		anoInicial = instance.get(Calendar.YEAR);

		// Passing true makes Cancel on this first dialog finish the activity, since the screen has
		// nothing to show without a chosen month.
		if (isOnline(getActivity())) {
			abrirDialogDeDatas(true);
		} else {
			waitConnection();
		}

		return fragmentLayout;

	}

	public void waitConnection() {

		// Runs on each connectivity broadcast and unregisters itself after the first one that
		// finds the device online, so this path opens the dialog once.
		onConnectReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				if (isOnline(getActivity())) {
					// Remove a tela de sem internet
					offlineView.setVisibility(View.GONE);
					abrirDialogDeDatas(true);

					getActivity().unregisterReceiver(onConnectReceiver);
					onConnectReceiver = null;
				}
			}
		};
		getActivity().registerReceiver(onConnectReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		final AQuery aQuery = new AQuery(offlineView);
		// Manual retry opens the dialog when isOnlineWithPopup reports a connection; the receiver
		// stays registered here.
		aQuery.id(R.id.button_tente_novamente).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isOnlineWithPopup(getActivity(), getFragmentManager())) {
					abrirDialogDeDatas(true);
					return;
				}

			}
		});

		// Replaces the initial spinner with the offline panel until a connection is detected.
		progress.setVisibility(View.GONE);
		offlineView.setVisibility(View.VISIBLE);
	}

	protected void abrirDialogDeDatas(boolean cancelarFinalizaActivity) {
		createMesAnoPickerDialog(R.layout.ly_dialog_mes_ano, cancelarFinalizaActivity).show();
	}

	protected void refresh() {
		refresh(true);
	}

	protected void refresh(boolean ignorarCompetencias) {
		// Cancelling first keeps an older task from overwriting the newer result.
		if (processo != null) {
			processo.cancel(true);
		}
		processo = new Processo(ignorarCompetencias);
		AsynctaskHelper.executeAsyncTask(processo, new String[0]);
	}

	protected AlertDialog createMesAnoPickerDialog(int layoutResourceId, final boolean cancelarFinalizaActivity) {

		final View dateTimePickerLayout = View.inflate(getActivity(), layoutResourceId, null);

		// Must run before the dialog is built, so the picker fields later read by
		// obterDatasDosDatePickers belong to this layout.
		configurarDatePickers(dateTimePickerLayout);

		final View dialogTitle = View.inflate(getActivity(), R.layout.ly_title_popup, null);

		final TextView titulo = (TextView) dialogTitle;
		titulo.setText(customizacaoCliente.getTextoCoparticipacaoTituloCompetencia());

		// Enables the calendar menu item so the dialog can be reopened later.
		this.setHasOptionsMenu(true);

		final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setCustomTitle(dialogTitle);
		// Not cancelable, so the dialog closes only through its buttons.
		builder.setView(dateTimePickerLayout).setCancelable(false).setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				if (cancelarFinalizaActivity) {
					getActivity().finish();
				}
			}
		}).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				acaoBotaoOKDialogDeDatas();
			}
		});

		this.setHasOptionsMenu(true);

		return builder.create();

	}

	protected void acaoBotaoOKDialogDeDatas() {
		obterDatasDosDatePickers();
		refresh();
	}

	protected void obterDatasDosDatePickers() {
		// Picker index 0..11 becomes month 1..12; for example, Março at index 2 gives mesInicial
		// 3.
		mesInicial = numberPickerMesInicial.getValue() + 1;
		anoInicial = numberPickerAnoInicial.getValue();
	}

	protected void configurarDatePickers(final View dateTimePickerLayout) {

		numberPickerMesInicial = (NumberPicker) dateTimePickerLayout.findViewById(R.id.pickerMesInicial);
		configurarPickerDeMes(numberPickerMesInicial);

		numberPickerAnoInicial = (NumberPicker) dateTimePickerLayout.findViewById(R.id.pickerAnoInicial);

		configurarPickerDeAno(numberPickerAnoInicial);
	}

	protected void configurarPickerDeMes(NumberPicker mesPicker) {
		mesPicker.setDisplayedValues(new String[] { "Janeiro", "Fevereiro", "Março", "Abril", "Maio", "Junho", "Julho", "Agosto", "Setembro",
				"Outubro", "Novembro", "Dezembro" });
		mesPicker.setMinValue(0);
		mesPicker.setMaxValue(11);
		mesPicker.setWrapSelectorWheel(false);

		// Expects a 1-based month: after choosing Março (mesInicial 3), reopening selects index 2.
		// On first open mesInicial holds the 0-based Calendar month, so in March the wheel starts
		// at index 1.
		mesPicker.setValue(mesInicial - 1);
	}

	protected void configurarPickerDeAno(NumberPicker anoPicker) {
		// Default lower bound; a positive customized limit replaces it, e.g. limit 2018 gives
		// years 2018 through the current year.
		anoPicker.setMinValue(1969);

		if (customizacaoCliente.getCoparticipacaoAnoLimiteExtrato() > 0) {
			anoPicker.setMinValue(customizacaoCliente.getCoparticipacaoAnoLimiteExtrato());
		}

		anoPicker.setMaxValue(Calendar.getInstance().get(Calendar.YEAR));

		anoPicker.setWrapSelectorWheel(false);

		anoPicker.setValue(anoInicial);

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.menu_calendar, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retorno;
		switch (item.getItemId()) {
		case R.id.menu_calendar:
			// Opened from the menu with false, so Cancel only closes the dialog; the item counts
			// as handled even when offline.
			if (isOnlineWithPopup(getActivity(), getFragmentManager())) {
				abrirDialogDeDatas(false);
			}
			retorno = true;
			break;

		default:
			retorno = super.onOptionsItemSelected(item);
			break;
		}
		return retorno;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (processo != null) {
			processo.cancel(true);
		}
		// Unregisters only a receiver still pending; the receiver clears this field after
		// unregistering itself.
		if (onConnectReceiver != null) {
			getActivity().unregisterReceiver(onConnectReceiver);
		}
	}

	class Processo extends AsyncTask<String, String, Boolean> {

		private RetornoMensageriaWS<CoparticipacaoTO, CriticaMensageriaTO> retornoWS;
		private boolean ignorarCompetencias = true;

		Processo() {
		}

		Processo(boolean ignorarCompetencias) {
			this.ignorarCompetencias = ignorarCompetencias;
		}

		@Override
		protected void onPreExecute() {
			// Switching to standard navigation hides the tabs while loading, and the page listener
			// skips tab syncing in this mode.
			if (!isCancelled()) {
				offlineView.setVisibility(View.GONE);
				progress.setVisibility(View.VISIBLE);
				mPager.setVisibility(View.GONE);
				((AppCompatActivity) getActivity()).getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
			}
		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				// Returns false when offline or when the request or JSON parsing throws;
				// onPostExecute then shows the server failure alert.
				if (isOnline(getActivity())) {
					ObjectMapper mapper = ProcessoConfiguracao.mapper;
					JavaType tipoRetorno = mapper.getTypeFactory().constructParametricType(RetornoMensageriaWS.class, CoparticipacaoTO.class,
							CriticaMensageriaTO.class);
					Map<String, String> loginParamsMap = geraParametrosExtratoCoparticipacao();
					String urlWS;
					String retornoServidor;

					urlWS = customizacaoCliente.getUrlBaseCoparticipacao() + "listar";
					retornoServidor = new RequestHelper(getActivity()).get(TAG, urlWS, loginParamsMap);

					// A cancelled task skips parsing but still returns true; AsyncTask then calls
					// onCancelled instead of onPostExecute, so the missing result is never read.
					if (!isCancelled()) {
						retornoWS = mapper.readValue(retornoServidor, tipoRetorno);
					}
					return true;
				}
			} catch (Exception e) {
				LogHelper.log(e);
			}
			return false;
		}

		private Map<String, String> geraParametrosExtratoCoparticipacao() {
			GrupoFamiliaTO logado;
			// With contract selection enabled, the logged member is looked up for the selected
			// contract; otherwise the single logged member is used.
			if (customizacaoCliente.getUtilizacaSelecaoContratos()) {
				String idContratoSelecionado = ContratoPrefs.getCdContratoSelecionado(getActivity());
				logado = new GrupoFamiliaDAO(getActivity()).findLogadoByContrato(idContratoSelecionado);
			} else {
				logado = new GrupoFamiliaDAO(getContext()).findLogado();
			}
			String id_operadora = customizacaoCliente.getIdOperadora();

			// The start date must be built first, because dataFinalComoString parses
			// stringDataInicial to find the month length.
			if (ignorarCompetencias) {
				stringDataInicial = dataInicialComoString();
				stringDataFinal = dataFinalComoString();
			}

			Map<String, String> map = new HashMap<String, String>();
			map.put("id_operadora", id_operadora);
			map.put("matricula", logado.getMatricula());
			map.put("dt_inicial", stringDataInicial);
			map.put("dt_final", stringDataFinal);
			// The access session is sent only when non-blank, as is the encoded password below.
			if (StringHelper.isNotBlank(logado.getLoginTO().getSESSAO_DE_ACESSO())) {
				map.put("sessao_de_acesso", logado.getLoginTO().getSESSAO_DE_ACESSO());
			}
			try {
				// Read from the login JSON stored with the member; a parse failure only leaves
				// this key out.
				map.put("id_sistema_interno",
						ProcessoConfiguracao.mapper.readValue(logado.getJsonRetornoLogin(), LoginTO.class).getID_SISTEMA_INTERNO());
			} catch (IOException e) {
				e.printStackTrace();
			}
			UsuarioTO usuarioTO = new UsuarioDAO(getActivity()).findUsuario();
			if (StringHelper.isNotBlank(usuarioTO.getSenha())) {
				// Password bytes in the platform default charset, Base64-encoded.
				String base64encoded = new String(Base64.encodeBase64(usuarioTO.getSenha().getBytes()));
				map.put("senha", base64encoded);
			}
			if (logado != null) {

				try {
					// chave_beneficiario carries the same ID_SISTEMA_INTERNO value as
					// id_sistema_interno.
					map.put("chave_beneficiario",
							ProcessoConfiguracao.mapper.readValue(logado.getJsonRetornoLogin(), LoginTO.class).getID_SISTEMA_INTERNO());
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return map;
		}

		@Override
		protected void onPostExecute(Boolean retorno) {
			// getActivity() is null once the fragment is detached, so late results are dropped.
			if (!isCancelled() && getActivity() != null) {

				progress.setVisibility(View.GONE);
				mPager.setVisibility(View.VISIBLE);

				FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
				// Added with commitAllowingStateLoss so it can show even after state was saved;
				// its OK button finishes the activity.
				if (!retorno) {
					AlertDialogFragment newInstance = AlertDialogFragment.newInstance(R.string.informacao, R.string.falha_acesso_servidor);
					newInstance.setCancelable(false);
					newInstance.setOnClickPositiveListener(new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							getActivity().finish();
						}
					});

					fragmentTransaction.add(newInstance, "AlertDialogFragment").commitAllowingStateLoss();
				} else {
					// A status of false shows the server's critique list instead of the pager;
					// otherwise only the first data element feeds the adapter.
					if (retornoWS != null && !retornoWS.getStatus()) {
						AlertAndroid.showCriticaDialog(getContext(), retornoWS.getCriticaList());
					} else {

						adapter = new CoparticipacaoTabAdapter(getActivity(), getActivity().getSupportFragmentManager(), retornoWS.getData().get(0));

						mPager.setAdapter(adapter);

						// Action bar tabs appear only when both tabs are enabled; with a single
						// tab the pager is shown alone.
						if (customizacaoCliente.getUtilizaAbaCoparticipacaoAsBoolean() && customizacaoCliente.getUtilizaAbaUtilizacaoAsBoolean()) {
							final ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
							actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

							final ActionBar.TabListener tabListener = new ActionBar.TabListener() {

								@Override
								public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
									// nada
								}

								@Override
								public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
									mPager.setCurrentItem(tab.getPosition());
								}

								@Override
								public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
									// nada
								}
							};

							// Swipes update the selected tab and the tab listener moves the pager,
							// keeping both in sync.
							mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
								@Override
								public void onPageSelected(int position) {
									if (actionBar.getNavigationMode() != ActionBar.NAVIGATION_MODE_STANDARD) {
										actionBar.setSelectedNavigationItem(position);
									}
								}
							});

							// Clears tabs left by an earlier refresh so they are not duplicated.
							actionBar.removeAllTabs();
							for (int i = 0; i < adapter.getCount(); i++) {
								actionBar.addTab(actionBar.newTab().setText(adapter.getPageTitle(i)).setTabListener(tabListener));
							}
						}
					}
				}
			}
		}

	}

	protected String dataFinalComoString() {
		Date dataInicial = null;
		try {
			// Parsed only to learn how many days that month has; the year and month printed below
			// come from the fields.
			dataInicial = DataHelper.parse(stringDataInicial, DataHelper.FormatoData.YYYYtcMMtcDD);
		} catch (ParseException e) {
			LogHelper.log(e);
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(dataInicial);
		// Example: anoInicial 2024 and mesInicial 2 give 2024-02-29, since February 2024 has 29
		// days.
		return String.format("%04d-%02d-%02d", anoInicial, mesInicial, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	protected String dataInicialComoString() {
		// Always the first day, e.g. 2023 and 3 give 2023-03-01; mesInicial must already be
		// 1-based.
		return String.format("%04d-%02d-01", anoInicial, mesInicial);
	}

}
