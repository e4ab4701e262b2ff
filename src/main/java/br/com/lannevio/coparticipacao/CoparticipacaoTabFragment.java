/*
 * Shows a copayment statement for a month and year the user picks, loading it from a web service
 * into a tabbed pager. At startup a month/year dialog opens at once if online; otherwise an
 * offline view waits for connectivity or a retry tap. Confirming the dialog stores the chosen
 * period and starts a Processo task, which builds the request, fetches and parses the response off
 * the main thread, then shows an error, a list of validation messages or the pager. The calendar
 * menu item reopens the same dialog, and onDestroy cancels any running task and unregisters the
 * connectivity receiver.
 */
package br.com.lannevio.coparticipacao;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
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
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import br.com.lannevio.FragmentExtended;
import br.com.lannevio.androidlib.widget.AlertDialogFragment;
import br.com.lannevio.common.OperadoraTP;
import br.com.lannevio.configuracao.ProcessoConfiguracao;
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
import br.com.zalvelio.common.string.StringHelper;

import com.androidquery.AQuery;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.bradebex.mobile.R;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;

public class CoparticipacaoTabFragment extends FragmentExtended {
	
	// Log
	private static final String TAG = "CoparticipacaoUtil";
	
	private CustomizacaoCliente customizacaoCliente; 
	
	private CoparticipacaoTabAdapter adapter;
	
	private ViewPager mPager;
	
	private View progress;
	
	private View offlineView;
	
	/**
	 * Holds Calendar's zero-based month after onCreateView, but the one-based month (1 to 12) once
	 * the user confirms the dialog, which is the form the request parameters use.
	 */
	private int mesReferencia;
	
	private int anoReferencia;
	
	/**
	 * The task currently loading data, kept so that a newer refresh or onDestroy can cancel it.
	 */
	private Processo processo;
	
	/**
	 * Non-null only while registered; every path that unregisters it also clears it, so onDestroy
	 * unregisters at most once.
	 */
	private BroadcastReceiver onConnectReceiver;
	
	/**
	 * The progress view starts visible and stays visible until the dialog's OK starts a load, or
	 * until waitConnection swaps it for the offline view.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.ly_tab, null);
		
		customizacaoCliente = new CustomizacaoCliente(getContext());
		
		mPager = (ViewPager) v.findViewById(R.id.pager);
		
		progress = v.findViewById(R.id.progress);
		progress.setVisibility(View.VISIBLE);
		
		offlineView = v.findViewById(R.id.layout_offline);
		
		Calendar cal = Calendar.getInstance();
		this.mesReferencia = cal.get(Calendar.MONTH);
		this.anoReferencia = cal.get(Calendar.YEAR);
		
		if (isOnline(getActivity()))
		{
			// Passing true means Cancel on this first dialog finishes the activity, since nothing
			// has been loaded to show.
			openMesDialog(true);
		}
		else
		{
			waitConnection();
		}
		
		return v;
	}
	
	public void waitConnection() {
		
		onConnectReceiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context arg0, Intent arg1) {
				
				// Connectivity broadcasts can arrive while still offline, so the receiver acts
				// only once the device is online, and then removes itself so the dialog opens only
				// once.
				if( isOnline( getActivity() ) ){
					offlineView.setVisibility(View.GONE);
					openMesDialog(true);
					getActivity().unregisterReceiver( onConnectReceiver );
					onConnectReceiver = null;
				}
			}
		};
		
		FragmentActivity activity = getActivity();
		activity.registerReceiver( 
				onConnectReceiver, 
				new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE" ) );
		
		AQuery aq = new AQuery( offlineView );
		aq.id(R.id.button_tente_novamente).clicked( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The retry button opens the dialog only when online; isOnlineWithPopup is given
				// the fragment manager and used here instead of isOnline.
				if(isOnlineWithPopup( getActivity(), getFragmentManager() )){
					openMesDialog(true);
				}
			}
		});
		
		progress.setVisibility( View.GONE );
		offlineView.setVisibility( View.VISIBLE );
	}
	
	private void openMesDialog(final boolean finishOnCancel)
	{
		AlertDialog dialog = createMesAnoPickerDialog(finishOnCancel);
		dialog.show();
	}
	
	/**
	 * Cancelling the previous task before starting a new one keeps an older, slower response from
	 * overwriting the newly chosen period, because onPostExecute ignores cancelled tasks.
	 */
	private void refresh()
	{
		if( processo != null )
			processo.cancel(true);
		
		// Inicializa o processo
		processo = new Processo();
		AsynctaskHelper.executeAsyncTask(processo, new String[0]);
	}
	
	private AlertDialog createMesAnoPickerDialog(final boolean finishOnCancel)
	{
		final String[] meses = new String[] {"Janeiro", "Fevereiro", "Março", "Abril", "Maio", "Junho", "Julho", "Agosto", "Setembro", "Outubro", "Novembro", "Dezembro"};
		
		View viewInflate= View.inflate(getActivity(), R.layout.ly_dialog_mes_ano, null);
		
		final NumberPicker pickerMes = (NumberPicker) viewInflate.findViewById(R.id.pickerMesInicial);
		pickerMes.setDisplayedValues(meses);
		pickerMes.setMinValue(0);
		pickerMes.setMaxValue(meses.length-1);
		pickerMes.setWrapSelectorWheel(false);
		// Picker indexes run 0 to 11. On the first open mesReferencia is zero-based, so in March
		// (MONTH 2) the picker starts at index 1, February. After a confirm it is one-based, so
		// reopening shows the month chosen last.
		pickerMes.setValue(mesReferencia-1);
		
		final NumberPicker pickerAno = (NumberPicker) viewInflate.findViewById(R.id.pickerAnoInicial);
		pickerAno.setMinValue(1969);
		// The latest selectable year is the current year, read each time the dialog is built.
		pickerAno.setMaxValue(Calendar.getInstance().get(Calendar.YEAR));
		pickerAno.setWrapSelectorWheel(false);
		pickerAno.setValue(anoReferencia);
		
		TextView titleView = (TextView) View.inflate(getActivity(), R.layout.ly_title_popup, null);
		titleView.setText(customizacaoCliente.getTextoCoparticipacaoTituloCompetencia());
		
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
		
		alertBuilder.setCustomTitle(titleView);
		alertBuilder.setView(viewInflate)
				.setCancelable(false).setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (finishOnCancel) {
							getActivity().finish();
						}
					}
				}).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Converts the picker index back to a one-based month, e.g. index 1
						// becomes 2 for February, as geraParametrosExtratoCoparticipacao expects.
						mesReferencia = pickerMes.getValue() + 1;
						anoReferencia = pickerAno.getValue();
						refresh();
					}
				});
		
		// The calendar menu item only appears once this fragment has built its first dialog.
		setHasOptionsMenu(true);
		
		return alertBuilder.create();
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.menu_calendar, menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_calendar)
		{
			if(isOnlineWithPopup(getActivity(), getFragmentManager()))
			{
				// Passing false here means cancelling a later period change leaves the current
				// data on screen.
				openMesDialog(false);
			}
			
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if( processo != null )
			processo.cancel(true);
		
		if( onConnectReceiver != null ){
			getActivity().unregisterReceiver( onConnectReceiver );
		}
	}
	
	class Processo extends AsyncTask<String, String, Boolean>{

		private RetornoMensageriaWS<CoparticipacaoTO, CriticaMensageriaTO> retornoWS;
		
		@Override
		protected void onPreExecute() {
			// Standard navigation mode removes any tabs added by an earlier successful load while
			// the new data is loading.
			if (isCancelled())
				return;
			
			offlineView.setVisibility(View.GONE);
			progress.setVisibility(View.VISIBLE);
			mPager.setVisibility(View.GONE);
			ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		}
		
		@Override
		protected Boolean doInBackground(String... params) {
			// Stays false when offline or when any step throws, because it is set only after
			// parsing; onPostExecute treats false as a server access failure.
			boolean online = false;
			try
			{
				if (isOnline(getActivity()))
				{
					ObjectMapper mapper = ProcessoConfiguracao.mapper;
					JavaType javaType = mapper.getTypeFactory().constructParametricType( RetornoMensageriaWS.class, CoparticipacaoTO.class, CriticaMensageriaTO.class);

					Map<String,String> parametros = geraParametrosExtratoCoparticipacao();
					
					String url = customizacaoCliente.getUrlBaseCoparticipacao() + "listar";
					
					RequestHelper request = new RequestHelper( getActivity() );
					String responseBody = request.get(TAG, url, parametros);
					
					// A cancelled task skips parsing but still reports true; onPostExecute then
					// returns early because of the cancel check.
					if (!isCancelled())
					{
						retornoWS = mapper.readValue( responseBody, javaType );
					}
					online = true;
				}
			}
			catch (Exception e)
			{
				LogHelper.log(e);
			}
			
			return online;
		}
		
		private Map<String,String> geraParametrosExtratoCoparticipacao() {
			UsuarioTO user = new UsuarioDAO(getActivity()).findUsuario();
			
			String idOperadora = customizacaoCliente.getIdOperadora();

			// Builds the period's first and last day. For anoReferencia 2024 and mesReferencia 2:
			// "2024-02-01", which is parsed so getActualMaximum returns 29, giving "2024-02-29".
			String dataInicial = String.format( "%04d-%02d-01", anoReferencia, mesReferencia );
			String formatoData = "yyyy-MM-dd";
			SimpleDateFormat sdf = new SimpleDateFormat(formatoData);
			Date date = null;
			try {
				date = sdf.parse(dataInicial);
			} catch (ParseException e) {
				LogHelper.log(e);
			}

			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			
			String dataFinal = String.format( "%04d-%02d-%02d", anoReferencia, mesReferencia, cal.getActualMaximum(Calendar.DAY_OF_MONTH) );

			Map<String,String> params = new HashMap<>();

			params.put("id_operadora", idOperadora);
			params.put("matricula", user.getMatricula());
			params.put("dt_inicial", dataInicial);
			params.put("dt_final", dataFinal);
			// The stored password is sent Base64-encoded using the platform default charset for
			// its bytes.
			params.put("senha", new String( Base64.encodeBase64(user.getSenha().getBytes()) ) );

			GrupoFamiliaDAO dao = new GrupoFamiliaDAO( getActivity() );
			GrupoFamiliaTO logado = dao.findLogado();

			// The access session is sent only when the logged-in login holds a non-blank one.
			if(StringHelper.isNotBlank( logado.getLoginTO().getSESSAO_DE_ACESSO() ) )
				params.put("sessao_de_acesso",  logado.getLoginTO().getSESSAO_DE_ACESSO());


			OperadoraTP operadoraTP = OperadoraTP.parseByCodigo( idOperadora );
			if( operadoraTP != null ){

				// Only DIVICOM changes the parameters: its matricula is replaced by the internal
				// system id from the stored login JSON. If that JSON fails to parse, the user's
				// matricula sent earlier is kept.
				switch( operadoraTP ){
					case DIVICOM :
						try {
							GrupoFamiliaTO grupoFamiliaTO = new GrupoFamiliaDAO(getContext()).findLogado();
							LoginTO loginTO = ProcessoConfiguracao.mapper.readValue( grupoFamiliaTO.getJsonRetornoLogin(), LoginTO.class );

							params.put("matricula", loginTO.getID_SISTEMA_INTERNO());
						} catch (IOException e) {
							e.printStackTrace();
						}
						break;
					default:
						break;
				}
			}

			return params;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Returns when the fragment has left its activity, so the view and fragment manager
			// calls below are not made without one.
			if (isCancelled() || getActivity() == null) 
				return;
			
			progress.setVisibility(View.GONE);
			mPager.setVisibility(View.VISIBLE);
			
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			
			if( !result ){
				
				AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance( 
						R.string.informacao, 
						R.string.falha_acesso_servidor );
				alertDialogFragment.setCancelable( false );
				alertDialogFragment.setOnClickPositiveListener( new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						getActivity().finish();
					}
				});
				
				// Committing with state loss lets the dialog be added even if the activity has
				// already saved its state. The dialog cannot be cancelled, so OK, which closes the
				// screen, is the only way out.
				ft.add( alertDialogFragment, "AlertDialogFragment" ).commitAllowingStateLoss();
				
			}else if( retornoWS != null && !retornoWS.getStatus() ){
					
					// A response that parsed but has a false status shows the service's validation
					// messages and builds no pager.
					AlertAndroid.showCriticaDialog(getContext(), retornoWS.getCriticaList());
				
			}else{
				
				// Only the first element of the returned data list is given to the adapter.
				adapter = new CoparticipacaoTabAdapter(getActivity(), getActivity().getSupportFragmentManager(), retornoWS.getData().get(0));
				mPager.setAdapter(adapter);
				
				// Action bar tabs are added only when both the copayment and usage tabs are
				// enabled; otherwise the pager is swiped without tabs.
				if(customizacaoCliente.getUtilizaAbaCoparticipacaoAsBoolean() && customizacaoCliente.getUtilizaAbaUtilizacaoAsBoolean()) {
					
					final ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
					actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
					
					ActionBar.TabListener tabListener = new ActionBar.TabListener() {
						
						@Override
						public void onTabUnselected(ActionBar.Tab arg0, FragmentTransaction arg1) {
							//Metodo obrigatório de implementar mas não será utilizado.
						}
						
						@Override
						public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
							mPager.setCurrentItem(tab.getPosition());
						}
						
						@Override
						public void onTabReselected(ActionBar.Tab arg0, FragmentTransaction arg1) {
							//Metodo obrigatório de implementar mas não será utilizado.
						}
					};

					// Tabs and pager stay in sync both ways: a selected tab moves the pager, and a
					// swipe selects the matching tab.
					mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
						@Override
						public void onPageSelected(int position) {
							actionBar.setSelectedNavigationItem(position);
						}
					});
					
					// Clearing tabs first keeps repeated loads from adding a second set of tabs.
					actionBar.removeAllTabs();
					
					for (int i = 0; i < adapter.getCount(); i++) {
						actionBar.addTab(
								actionBar
								.newTab()
								.setText(adapter.getPageTitle(i))
								.setTabListener(tabListener));
					}
				
				}
			}
		}
		
	}
	
}
