/*
 * Shows the detail screen for one provider: its name, specialty, address, phones, site, e-mail,
 * alert message, a map and one icon button per accreditation. The activity only supplies a title
 * and hands its intent extras to the nested fragment, which does all the work. The fragment builds
 * the view with a progress indicator, then starts the Processo task; that task either takes a
 * PrestadorTO from the arguments or downloads it, and on success calls fillFields to populate and
 * reveal the layout. Every click handler reads the shared prestadorTO field and does nothing while
 * it is still null, that is, before the task has finished. Favorites are stored through
 * PrestadorDAO, and the route, call, share and accreditation actions start external intents, a
 * location lookup or a second background download.
 */
package br.com.lannevio.guia.detalhe;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AlertDialog.Builder;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.FragmentExtended;
import br.com.lannevio.androidlib.widget.AlertDialogFragment;
import br.com.lannevio.androidlib.widget.DialogCarregando;
import br.com.lannevio.common.AcreditacaoTP;
import br.com.lannevio.guia.detalhe.maisinformacoes.MaisInformacoesActivity;
import br.com.lannevio.guia.detalhe.outrasespecialidades.OutrasEspecialidadesActivity;
import br.com.lannevio.guia.resultado.AcreditacaoDialog;
import br.com.lannevio.persistencia.dao.PrestadorDAO;
import br.com.lannevio.persistencia.po.PrestadorPO;
import br.com.lannevio.to.AcreditacaoDetalheTO;
import br.com.lannevio.to.AcreditacaoTO;
import br.com.lannevio.to.PrestadorTO;
import br.com.lannevio.util.Actions;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.AnalyticsHelper;
import br.com.lannevio.util.AsynctaskHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.JSONUtils;
import br.com.lannevio.util.LocationHelper;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.OnLocationFinish;
import br.com.zalvelio.common.string.StringHelper;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.model.LatLng;
import com.bradebex.mobile.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DetalhePrestadorActivity extends ContainerFragActivity
{
	@Override
	public String getActivityTitle()
	{
		return getResources().getString(R.string.detalhes);
	}

	@Override
	public FragmentExtended getFragment()
	{
		FragmentExtended fragment = new DetalhePrestadorFrag();
		// The intent extras become the fragment's arguments, and the fragment reads idPrestador,
		// idPlano, the operator id, the accreditation string and, when there is no id, a
		// serialized prestadorTO from them.
		fragment.setArguments(getIntent().getExtras());
		return fragment;
	}

	/**
	 * Holds all screen state. prestadorTO is loaded asynchronously, so the layout stays hidden
	 * behind the progress view until fillFields runs.
	 */
	public static class DetalhePrestadorFrag extends FragmentExtended
	{
		/**
		 * Request code for the fine-location permission; onRequestPermissionsResult only reacts to
		 * this value.
		 */
		private final static int PERMISSION_LOCATION = 100;

		private AnalyticsHelper analyticsHelper;

		private TextView campoNome;

		private TextView campoEndereco;

		private LinearLayout acreditacaoLayout;

		private View botaoFavorito;

		/**
		 * Stays null until Processo has produced a provider. Every button handler checks it first,
		 * so clicks before loading completes are ignored.
		 */
		private PrestadorTO prestadorTO = null;

		/**
		 * True when the provider is stored locally through PrestadorDAO. It decides which star
		 * icon is shown and whether a click removes or creates the record.
		 */
		private boolean isFavorite = false;

		private TextView botaoHorario;

		private String idPrestador;

		private String idPlano;

		private String idOperadora;

		private View layoutMapa;

		private TextView campoTelefone1;

		private TextView campoEmail;

		private TextView campoSite;

		private TextView campoSubespecialidade;

		private TextView campoEspecialidade;

		private TextView campoMensagemAlerta;

		private View layoutMensagemAlerta;

		/**
		 * Raw accreditation list from the arguments. getAcreditacao splits it into entries on
		 * commas and into fields on semicolons.
		 */
		private String acreditacoes;

		private View botaoLigar;

		private View botaoEnviarEmail;

		private CustomizacaoCliente customizacaoCliente;

		private View botaoRota;

		private View progress;

		private View layoutPrincipal;

		private DetalheMapFragment mapFragment;

		/**
		 * Kept so onDestroy can cancel the download if the fragment goes away before it finishes.
		 */
		private Processo processo;

		private FragmentManager fragmentManager;

		private View botaoInconsistencias;

		/**
		 * Kept so onDestroy can mark the pending location request as cancelled.
		 */
		private OnLocationFinish locationFinish;

		private View viewPrincipal;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
		{
			// The customization object is created first because the button labels, the button
			// visibility, the fallback operator id and the service base URL all come from it.
			customizacaoCliente = new CustomizacaoCliente(getActivity());
			analyticsHelper = new AnalyticsHelper(getContext());
			analyticsHelper.trackScreen(R.string.detalhes);
			fragmentManager = getFragmentManager();
			PrestadorDAO prestadorDAO = new PrestadorDAO(getContext());
			idPrestador = getArguments().getString("idPrestador");
			idPlano = getArguments().getString("idPlano");
			// The operator id travels under the key "OperadoraGuiaTO.PARAM", and the same key is
			// used when it is passed on to InconsistenciaActivity and the OnClickListenerDetalhes
			// targets.
			idOperadora = getArguments().getString("OperadoraGuiaTO.PARAM");
			acreditacoes = getArguments().getString("Acreditacoes.PARAM");

			// Caso não haja o código de operadora, coloca o idOperadora do cadastro
			if (StringHelper.isBlank(idOperadora)) {
				idOperadora = customizacaoCliente.getIdOperadora();
			}

			// Inflated without a parent, and returned as the fragment's view at the end of this
			// method.
			viewPrincipal = inflater.inflate(R.layout.ly_detalhe_prestador, null, false);

			progress = viewPrincipal.findViewById(R.id.progress);
			layoutPrincipal = viewPrincipal.findViewById(R.id.layoutPrincipal);
			// The content stays hidden and the spinner visible until fillFields swaps them after a
			// successful load.
			layoutPrincipal.setVisibility(View.GONE);
			progress.setVisibility(View.VISIBLE);

			this.campoNome = (TextView) viewPrincipal.findViewById(R.id.tl_detalhes_nome);
			this.campoEndereco = (TextView) viewPrincipal.findViewById(R.id.tl_detalhes_endereco);
			this.campoTelefone1 = (TextView) viewPrincipal.findViewById(R.id.tl_detalhes_telefone1);
			this.campoTelefone1.setOnClickListener(onClickLigar());
			this.acreditacaoLayout = (LinearLayout) viewPrincipal.findViewById(R.id.layoutAcreditacao);
			this.campoEmail = (TextView) viewPrincipal.findViewById(R.id.tl_detalhes_email);
			this.campoSite = (TextView) viewPrincipal.findViewById(R.id.tl_detalhes_site);

			this.campoEspecialidade = (TextView) viewPrincipal.findViewById(R.id.textviewEspecialidade);
			this.campoSubespecialidade = (TextView) viewPrincipal.findViewById(R.id.textViewSubespec);

			this.campoMensagemAlerta = (TextView) viewPrincipal.findViewById(R.id.textview_alerta);
			this.layoutMensagemAlerta = viewPrincipal.findViewById(R.id.layout_alerta);

			this.botaoHorario = (TextView) viewPrincipal.findViewById(R.id.button_horario);
			// Each optional section button uses OnClickListenerDetalhes with its own target
			// activity; its label and its visibility both come from the customization object.
			this.botaoHorario.setOnClickListener(new OnClickListenerDetalhes(HorarioAtendimentoActivity.class));
			this.botaoHorario.setText(customizacaoCliente.getLabelHorarioAtendimento());
			this.botaoHorario.setVisibility(customizacaoCliente.getUtilizaHorarioAtendimento() ? View.VISIBLE : View.GONE);

			TextView botaoEquipe = (TextView) viewPrincipal.findViewById(R.id.button_equipe);
			botaoEquipe.setOnClickListener(new OnClickListenerDetalhes(EquipeAtendimentoActivity.class));
			botaoEquipe.setText(customizacaoCliente.getLabelEquipeAtendimento());
			botaoEquipe.setVisibility(customizacaoCliente.getUtilizaEquipeAtendimento() ? View.VISIBLE : View.GONE);

			TextView botaoOutrasEspecialidades = (TextView) viewPrincipal.findViewById(R.id.button_especialidade);
			botaoOutrasEspecialidades.setOnClickListener(new OnClickListenerDetalhes(OutrasEspecialidadesActivity.class));
			botaoOutrasEspecialidades.setText(customizacaoCliente.getLabelOutrasEspecialidade());
			botaoOutrasEspecialidades.setVisibility(customizacaoCliente.getUtilizaInfoEspecialidades() ? View.VISIBLE : View.GONE);

			TextView botaoOutrospPlanos = (TextView) viewPrincipal.findViewById(R.id.button_outros_planos);
			botaoOutrospPlanos.setOnClickListener(new OnClickListenerDetalhes(OutrosPlanosActivity.class));
			botaoOutrospPlanos.setText(customizacaoCliente.getTituloOutrosPlanos());
			botaoOutrospPlanos.setVisibility(customizacaoCliente.getUtilizaInfoOutrosPlanos() ? View.VISIBLE : View.GONE);

			TextView botaoMaisInformacoes = (TextView) viewPrincipal.findViewById(R.id.button_mais);
			botaoMaisInformacoes.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// Delegates to the same listener that onClickMaisInformacoes builds; that
					// listener ignores its View argument, so null is passed.
					onClickMaisInformacoes().onClick(null);
				}
			});
			botaoMaisInformacoes.setText(customizacaoCliente.getLabelMaisInformacoes());
			botaoMaisInformacoes.setVisibility(customizacaoCliente.getUtilizaInfoMaisInformacoes() ? View.VISIBLE : View.GONE);

			layoutMapa = viewPrincipal.findViewById(R.id.layout_mapa);

			viewPrincipal.findViewById(R.id.button_zoom).setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					mapFragment.click();
				}
			});
			botaoInconsistencias = viewPrincipal.findViewById(R.id.button_dados_incorretos);
			botaoInconsistencias.setOnClickListener(onClickInconsistencia());

			this.botaoRota = viewPrincipal.findViewById(R.id.button_rota);
			this.botaoRota.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Route flow: no coordinates shows a dialog; otherwise the location permission
					// is requested when missing, and clickTracarRota runs directly when it is
					// already granted.
					if (prestadorTO != null) {
						analyticsHelper.trackButton(R.string.tracar_rota, AnalyticsHelper.CategoriaTracker.GUIA_MEDICO);
						if (StringHelper.isBlank(prestadorTO.getLatitude()) || StringHelper.isBlank(prestadorTO.getLongitude())) {
							AlertAndroid.showConfirmDialogPadrao(getActivity(), R.string.nao_eh_possivel_visualizar_mapa);
						} else {
							if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
								// The answer arrives in onRequestPermissionsResult, which calls
								// clickTracarRota only if the permission was granted.
								requestPermissions(new  String[] { Manifest.permission.ACCESS_FINE_LOCATION }, PERMISSION_LOCATION);
							} else {
								clickTracarRota();
							}
						}
					}
				}
			});
			this.botaoLigar = viewPrincipal.findViewById(R.id.button_ligar);
			this.botaoLigar.setOnClickListener(onClickLigar());
			this.botaoFavorito = viewPrincipal.findViewById(R.id.button_favorito);
			this.botaoFavorito.setOnClickListener(onClickFavorito(prestadorDAO));

			// With a provider id, favorite status comes from a local lookup by primary key.
			// Without one, the provider is treated as a favorite.
			if (this.idPrestador != null)
			{
				isFavorite = prestadorDAO.findByPK(this.idPrestador) != null;
			} else
			{
				isFavorite = true;
			}

			// Verifica se o Google Play Service esta instalado.
			int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getContext());
			// A non-zero status means Google Play services is not usable; the platform error
			// dialog is shown and the map area is hidden, and mapFragment stays null.
			if (status != 0)
			{
				Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status, getActivity(), 1);
				dialog.show();
				layoutMapa.setVisibility(View.GONE);
			} else
			{
				mapFragment = new DetalheMapFragment();
				// The map fragment is only created here; fillFields attaches it later, once
				// coordinates are known.
				mapFragment.setFavorite(isFavorite);
			}
			// The favorite view may be a Button (star drawn as a top compound drawable) or an
			// ImageButton (star as its image), so both forms are handled here and again in
			// onClickFavorito.
			if (botaoFavorito instanceof Button)
			{
				if (isFavorite)
				{
					((Button) botaoFavorito).setCompoundDrawablesWithIntrinsicBounds(null,
						getResources().getDrawable(R.drawable.icon_action_starred), null, null);
				} else
				{
					((Button) botaoFavorito).setCompoundDrawablesWithIntrinsicBounds(null,
						getResources().getDrawable(R.drawable.icon_action_star), null, null);
				}
			} else
			{
				if (isFavorite)
				{
					((ImageButton) botaoFavorito).setImageResource(R.drawable.icon_action_starred);
				} else
				{
					((ImageButton) botaoFavorito).setImageResource(R.drawable.icon_action_star);
				}
			}
			// Starts the load only after every view reference above is set, because onPostExecute
			// calls fillFields, which writes to those fields.
			processo = new Processo(getContext());
			AsynctaskHelper.executeAsyncTask(processo);
			// Enables onCreateOptionsMenu, which adds the share item.
			setHasOptionsMenu(true);
			return viewPrincipal;
		}

		@Override
		public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			// Only the location request started by this fragment is handled; a grant in the first
			// result slot continues to the route, anything else shows a toast.
			if (requestCode == PERMISSION_LOCATION) {
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					clickTracarRota();
				} else {
					Toast.makeText(getContext(), R.string.permissao_negada, Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
		{
			super.onCreateOptionsMenu(menu, inflater);
			inflater.inflate(R.menu.menu_compartilhe, menu);
		}

		@Override
		public void onDestroy()
		{
			super.onDestroy();
			// Stops the download and marks the location callback cancelled so neither reports back
			// to a destroyed fragment.
			if (processo != null)
			{
				processo.cancel(true);
			}
			if (locationFinish != null) {
				locationFinish.setCancelled(true);
			}
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item)
		{
			if (item.getItemId() == R.id.menu_compartilhe)
			{
				// Sharing needs loaded data; the menu click is still consumed (returns true) when
				// prestadorTO is null.
				if (prestadorTO != null) {
					analyticsHelper.trackButton(R.string.compartilhar, AnalyticsHelper.CategoriaTracker.GUIA_MEDICO);
					Intent share = new Intent(android.content.Intent.ACTION_SEND);
					share.putExtra(android.content.Intent.EXTRA_TEXT, getTextoCompartilhamento());
					share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.prestador_recomendado, customizacaoCliente.getLabelPrestador()));
					share.setType("text/plain");
					startActivity(Intent.createChooser(share, getResources().getString(R.string.escolha_aplicacao)));
				}
				return true;
			} else
			{
				return super.onOptionsItemSelected(item);
			}
		}

		/**
		 * Builds the callback for a one-shot location lookup, then starts the lookup only if fine
		 * location is granted, otherwise requests it again.
		 */
		private void clickTracarRota() {
			locationFinish = new OnLocationFinish()
			{
				@Override
				public void OnLocationFinished(Location location)
				{
					LatLng origem = new LatLng(location.getLatitude(), location.getLongitude());
					try
					{
						// Opens directions with the device location as saddr and the provider
						// coordinates as daddr.
						Intent chHome = new Intent(Intent.ACTION_VIEW, Uri.parse("https://maps.google.com/maps" + "?saddr=" +
							origem.latitude + "," + origem.longitude + "&daddr=" + prestadorTO.getLatitudeAsDouble() + "," +
							prestadorTO.getLongitudeAsDouble()));
						// Pins the intent to the Google Maps app; if that activity is not
						// installed, startActivity throws ActivityNotFoundException and the in-app
						// MapaActivity is opened instead.
						chHome.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
						startActivity(chHome);

					} catch (ActivityNotFoundException e)
					{
						// Send to internal app
						Intent chHome = new Intent(getActivity(), MapaActivity.class);
						chHome.putExtra("prestadorTO", prestadorTO);
						startActivity(chHome);
					}
				}

				@Override
				public void OnLocationNotFound()
				{
					// These callbacks may arrive off the UI thread, so the toast is posted with
					// runOnUiThread, and skipped if the fragment is no longer attached.
					if (getActivity() != null) {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								toastResource(getActivity(), R.string.localizacao_nao_disponivel);
							}
						});
					}
				}

				@Override
				public void OnLocationNotAvailable()
				{
					if (getActivity() != null) {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								toastResource(getActivity(), R.string.location_not_available);
							}
						});
					}
				}
			};

			if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
				new LocationHelper().getCurrentLocationNew(getContext(), locationFinish);
			} else {
				requestPermissions(new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, PERMISSION_LOCATION);
			}
		}

		private View.OnClickListener onClickLigar() {
			return new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					// Call flow: no phone shows a dialog; two phones open a chooser with both
					// masked numbers; with exactly one, that number is dialed directly through
					// precall.
					if (prestadorTO != null) {
						analyticsHelper.trackButton(R.string.ligar, AnalyticsHelper.CategoriaTracker.GUIA_MEDICO);
						if (StringHelper.isBlank(prestadorTO.getTelefone_primario()) && StringHelper.isBlank(prestadorTO.getTelefone_secundario())) {
							AlertAndroid.showConfirmDialogPadrao(getContext(), R.string.nao_eh_possivel_ligar);
						} else if (StringHelper.isNotBlank(prestadorTO.getTelefone_primario()) && StringHelper.isNotBlank(prestadorTO.getTelefone_secundario())) {
							Builder builder = new Builder(getActivity());
							builder.setTitle(R.string.escolha_numero).setItems(
									new String[] { StringHelper.maskTelefone(prestadorTO.getTelefone_primario()), StringHelper.maskTelefone(prestadorTO.getTelefone_secundario()) },
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											// Item 0 is the primary phone, item 1 the secondary,
											// matching the order of the array above.
											if (which == 0) {
												precall(StringHelper.maskTelefone(prestadorTO.getTelefone_primario()));
											} else {
												precall(StringHelper.maskTelefone(prestadorTO.getTelefone_secundario()));
											}
										}
									});
							Dialog dialog = builder.create();
							dialog.show();
						} else if (StringHelper.isNotBlank(prestadorTO.getTelefone_primario())) {
							precall(StringHelper.maskTelefone(prestadorTO.getTelefone_primario()));
						} else {
							precall(StringHelper.maskTelefone(prestadorTO.getTelefone_secundario()));
						}
					}
				}
			};
		}

		/**
		 * Toggles the favorite: removes the stored record or creates one, swaps the star icon,
		 * updates the map marker and broadcasts a favorites update.
		 */
		public View.OnClickListener onClickFavorito(final PrestadorDAO prestadorDAO)
		{
			return new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (prestadorTO != null) {
						analyticsHelper.trackButton(R.string.favorito, AnalyticsHelper.CategoriaTracker.GUIA_MEDICO);
						try
						{
							if (isFavorite) {
								// A favorite click deletes the stored PrestadorPO built from the
								// current provider, then shows the empty star.
								prestadorDAO.remove(new PrestadorPO(prestadorTO));
								if (botaoFavorito instanceof Button) {
									((Button) botaoFavorito).setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_action_star), null, null);
								} else {
									((ImageButton) botaoFavorito).setImageResource(R.drawable.icon_action_star);
								}
								isFavorite = false;
							} else {
								// The current operator id is copied onto the provider before it is
								// stored, so the saved favorite keeps the operator it came from.
								prestadorTO.setIdOperadora(idOperadora);
								prestadorDAO.create(new PrestadorPO(prestadorTO));
								if (botaoFavorito instanceof Button) {
									((Button) botaoFavorito).setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_action_starred), null, null);
								} else {
									((ImageButton) botaoFavorito).setImageResource(R.drawable.icon_action_starred);
								}
								isFavorite = true;
							}

							// mapFragment is null when Play services was unavailable, so the
							// marker update is skipped in that case.
							if (mapFragment != null) {
								mapFragment.setFavorite(isFavorite);
								mapFragment.setMarker();
							}
						} catch (Exception e)
						{
							// A DAO failure is logged and shown as a toast. The isFavorite flag
							// and the icon keep their previous state because the exception skips
							// those lines.
							LogHelper.log(e);
							toastResource(R.string.erro);
						}
						// The favorites broadcast goes out after both success and failure, since
						// it sits outside the try.
						LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent(Actions.getUpdateFavorites()));
					}
				}
			};

		}

		public View.OnClickListener onClickMaisInformacoes()
		{
			return new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					if (prestadorTO != null) {
						analyticsHelper.trackButton(R.string.mais_detalhes, AnalyticsHelper.CategoriaTracker.GUIA_MEDICO);
						Intent intent = new Intent(getActivity(), MaisInformacoesActivity.class);
						intent.putExtra("prestadorTO", prestadorTO);
						startActivity(intent);
					}
				}
			};
		}

		public View.OnClickListener onClickInconsistencia()
		{
			return new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					if (prestadorTO != null) {
						analyticsHelper.trackButton(R.string.informar_erro, AnalyticsHelper.CategoriaTracker.GUIA_MEDICO);
						Intent intent = new Intent(getActivity(), InconsistenciaActivity.class);
						intent.putExtra("prestadorTO", prestadorTO);
						intent.putExtra("OperadoraGuiaTO.PARAM", idOperadora);
						startActivity(intent);
					}
				}

			};
		}

		/**
		 * Builds plain-text lines: name, specialty, each non-blank masked phone, then the street
		 * address and neighborhood only when geteExibe_endereco is true, then city and state, CEP
		 * and a map link.
		 */
		private String getTextoCompartilhamento()
		{
			StringBuilder builder = new StringBuilder();
			builder.append(prestadorTO.getNome_prestador()).append("\n");
			builder.append(prestadorTO.getEspecialidade()).append("\n");
			if (StringHelper.isNotBlank(prestadorTO.getTelefone_primario())) {
				builder.append(StringHelper.maskTelefone(prestadorTO.getTelefone_primario())).append("\n");
			}
			if (StringHelper.isNotBlank(prestadorTO.getTelefone_secundario())) {
				builder.append(StringHelper.maskTelefone(prestadorTO.getTelefone_secundario())).append("\n");
			}
			if (prestadorTO.geteExibe_endereco()) {
				builder.append(prestadorTO.getEndereco());
				if (StringHelper.isNotBlank(prestadorTO.getNumero())) {
					builder.append(", ").append(prestadorTO.getNumero());
				}
				if (StringHelper.isNotBlank(prestadorTO.getComplemento())) {
					builder.append(", ").append(prestadorTO.getComplemento());
				}
				builder.append("\n");
				if (StringHelper.isNotBlank(prestadorTO.getBairro())) {
					builder.append(prestadorTO.getBairro()).append(", ");
				}
			}
			// City and state are written even when the address is hidden, so the text always
			// carries a locality line (possibly empty).
			if (StringHelper.isNotBlank(prestadorTO.getNome_cidade())) {
				builder.append(prestadorTO.getNome_cidade()).append(", ");
			}
			if (StringHelper.isNotBlank(prestadorTO.getUf_estado())) {
				builder.append(prestadorTO.getUf_estado());
			}
            builder.append("\n");
			if (prestadorTO.geteExibe_endereco() && StringHelper.isNotBlank(prestadorTO.getCep())) {
				// The CEP keeps only digits and drops leading zeros before masking; for example "
				// 01310-100" becomes "01310100" and then "1310100".
				String cep = prestadorTO.getCep().trim().replaceAll("[^0-9]", "");
				cep = cep.replaceAll("^0*", "");
				builder.append("CEP: ").append(StringHelper.setTextMask(cep, "##.###-###")).append("\n");
			}
			if (StringHelper.isNotBlank(prestadorTO.getLatitude()) && StringHelper.isNotBlank(prestadorTO.getLongitude())) {
				builder.append("http://maps.google.com/maps?q=");
				// Commas in the coordinates become dots, so "-23,55" is written as "-23.55" in the
				// query.
				builder.append(prestadorTO.getLatitude().replace(',', '.')).append(",");
				builder.append(prestadorTO.getLongitude().replace(',', '.')).append("\n");
			}

			return builder.toString();
		}

		/**
		 * Runs on the UI thread from Processo.onPostExecute, after prestadorTO has been set; it
		 * fills the views and reveals the content.
		 */
		public void fillFields()
		{
			// The map is attached only when the latitude converts to a number and a map fragment
			// exists; it receives prestadorTO as an argument.
			if (prestadorTO.getLatitudeAsDouble() == null || mapFragment == null) {
				layoutMapa.setVisibility(View.GONE);
			} else {
				Bundle argumentos = new Bundle();
				argumentos.putSerializable("prestadorTO", prestadorTO);
				mapFragment.setArguments(argumentos);
				FragmentManager fragmentManager = getFragmentManager();
				FragmentTransaction transaction = fragmentManager.beginTransaction();
				transaction.add(R.id.mapa, mapFragment);
				// commitAllowingStateLoss lets the transaction go through even if the activity's
				// state was already saved while the download ran.
				transaction.commitAllowingStateLoss();
			}

			this.campoNome.setText(this.prestadorTO.getNome_prestador());
			this.campoEspecialidade.setText(getString(R.string.especialidade_, this.prestadorTO.getEspecialidade()));
			if (StringHelper.isNotBlank(this.prestadorTO.getSubespec()))
			{
				this.campoSubespecialidade.setText(this.customizacaoCliente.getTituloSubespecialidade() + ": " + this.prestadorTO.getSubespec());
			}
			// Street, number and complement are joined with ", " first, and the result is later
			// joined with the locality parts.
			String endereco = StringHelper.mergeSeparator(", ", prestadorTO.getEndereco(), prestadorTO.getNumero(), prestadorTO.getComplemento());

			// Same digit-only, leading-zero-stripped CEP as in the share text, but unmasked; it
			// stays null when the provider has no CEP.
			String cep = null;
			if(StringHelper.isNotBlank(prestadorTO.getCep())) {
				cep = prestadorTO.getCep().trim().replaceAll("[^0-9]", "");
				cep = cep.replaceAll("^0*", "");
			}

			// When geteExibe_endereco is false, only city and state are shown, and the street part
			// built above is discarded.
			if (prestadorTO.geteExibe_endereco()) {
				endereco = StringHelper.mergeSeparator(", ", endereco, prestadorTO.getBairro(), prestadorTO.getNome_cidade(), prestadorTO.getNome_estado(), cep);
			} else {
				endereco = StringHelper.mergeSeparator(", ", prestadorTO.getNome_cidade(), prestadorTO.getNome_estado());
			}

			this.campoEndereco.setText(endereco);
			// Both masked phones are joined with three spaces; a blank phone is passed as null.
			// The phone view is only made visible when the result is not blank.
			String telefones = StringHelper.mergeSeparator("   ", StringHelper.isNotBlank(prestadorTO.getTelefone_primario()) ? StringHelper
				.maskTelefone(prestadorTO.getTelefone_primario()) : null, StringHelper.isNotBlank(prestadorTO.getTelefone_secundario()) ? StringHelper
				.maskTelefone(prestadorTO.getTelefone_secundario()) : null);
			if (StringHelper.isNotBlank(telefones))
			{
				this.campoTelefone1.setVisibility(View.VISIBLE);
				this.campoTelefone1.setText(telefones);
			}

			if (StringHelper.isNotBlank(this.prestadorTO.getSite_url()))
			{
				this.campoSite.setText(this.prestadorTO.getSite_url());
				this.campoSite.setVisibility(View.VISIBLE);
			}

			if (customizacaoCliente.getUtilizaEmailPrestador() && StringHelper.isNotBlank(prestadorTO.getEmail())) {
				campoEmail.setText(prestadorTO.getEmail());
				campoEmail.setVisibility(View.VISIBLE);
			}

			String mensagem_alerta = this.prestadorTO.getMensagem_alerta();
			if (StringHelper.isNotBlank(mensagem_alerta))
			{
				// The alert message is rendered as HTML, so markup in the server text shows as
				// formatting.
				campoMensagemAlerta.setText(Html.fromHtml(mensagem_alerta));
				layoutMensagemAlerta.setVisibility(View.VISIBLE);
			}

			// Só bloqueia o botão de rota se o contrário for explicitamente false
			if (prestadorTO == null || prestadorTO.geteExibe_endereco()) {
				// This runs after the map block, so its choice is the one that stays in effect for
				// layoutMapa; the route button follows the same flag.
				botaoRota.setVisibility(View.VISIBLE);
				layoutMapa.setVisibility(View.VISIBLE);
			} else {
				botaoRota.setVisibility(View.GONE);
				layoutMapa.setVisibility(View.GONE);
			}

			this.layoutPrincipal.setVisibility(View.VISIBLE);
			this.progress.setVisibility(View.GONE);

			// Clears any accreditation buttons before adding new ones, so a repeated fillFields
			// does not duplicate them.
			acreditacaoLayout.removeAllViews();

			List<AcreditacaoTO> acreditacoes = getAcreditacao();

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

			for (final AcreditacaoTO acreditacao : acreditacoes)
			{
				ImageButton acreditacaoImageView = new ImageButton(getContext());
				// Entries whose type does not parse to an AcreditacaoTP get no button.
				final AcreditacaoTP acreditacaoTP = AcreditacaoTP.parse(acreditacao.getAcreditacaoTP());
				if (acreditacaoTP != null)
				{
					acreditacaoImageView.setImageResource(acreditacaoTP.getrIdImagem());
					acreditacaoImageView.setBackgroundResource(R.drawable.botao_transparente);
					acreditacaoImageView.setLayoutParams(layoutParams);
					acreditacaoImageView.setFocusable(false);
					acreditacaoImageView.setPadding(0, 16, 16, 16);
					acreditacaoImageView.setOnClickListener(new View.OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							analyticsHelper.trackButton(R.string.acreditacao, AnalyticsHelper.CategoriaTracker.GUIA_MEDICO);
							// Each click fetches that accreditation's details on the thread-pool
							// executor and then shows them in a dialog.
							new ProcessoAcreditacao(acreditacao.getCodigo(), acreditacaoTP).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						}
					});
					acreditacaoLayout.addView(acreditacaoImageView);
				}
			}
			// The layout is shown whenever the parsed list is non-empty, whether or not any of its
			// entries produced a button.
			if (!acreditacoes.isEmpty())
			{
				acreditacaoLayout.setVisibility(View.VISIBLE);
			}
		}


		/**
		 * Parses entries of the form code;type;summary separated by commas; for example
		 * "12;X;abc,34" gives two items, the first with code "12", type "X" and summary "abc", the
		 * second with only code "34". A blank string gives an empty list.
		 */
		private List<AcreditacaoTO> getAcreditacao()
		{
			if (StringHelper.isBlank(acreditacoes))
			{
				return Collections.emptyList();
			}

			List<AcreditacaoTO> result = new ArrayList<AcreditacaoTO>();
			for (String acred : acreditacoes.split(","))
			{
				AcreditacaoTO acreditacao = new AcreditacaoTO();
				String[] campos = acred.split(";");
				acreditacao.setCodigo(campos[0]);
				// Type and summary are optional, so missing trailing fields are left unset instead
				// of throwing.
				if (1 < campos.length) {
					acreditacao.setAcreditacaoTP(campos[1]);
					if (2 < campos.length) {
						acreditacao.setResumo(campos[2]);
					}
				}
				result.add(acreditacao);
			}

			return result;
		}

		/**
		 * Opens the given activity with the provider and operator id as extras, but only when
		 * isOnlineWithPopup reports a connection.
		 */
		private final class OnClickListenerDetalhes implements OnClickListener
		{
			private Class<?> clazz;

			public OnClickListenerDetalhes(Class<?> clazz)
			{
				this.clazz = clazz;
			}

			@Override
			public void onClick(View v)
			{
				if (isOnlineWithPopup(getActivity(), getFragmentManager()))
				{
					Intent intent = new Intent(getContext(), clazz);
					intent.putExtra("prestadorTO", prestadorTO);
					intent.putExtra("OperadoraGuiaTO.PARAM", idOperadora);
					startActivity(intent);
				}
			}
		}

		/**
		 * Recupera o objeto prestadorTO via rede.
		 **/
		class Processo extends AsyncTask<Void, String, PrestadorTO>
		{
			private final static String TAG = "ProcessoDetalhePrestador";

			private final Context context;

			private AlertDialog.Builder builder;

			String msg;

			public Processo(Context context)
			{
				this.context = context;
			}

			@Override
			protected void onPreExecute()
			{
				this.builder = new AlertDialog.Builder(context);
			}

			/**
			 * With no idPrestador the provider comes from the "prestadorTO" argument and no
			 * network call is made; otherwise it is downloaded and the idPlano argument is
			 * attached to it.
			 */
			@Override
			protected PrestadorTO doInBackground(Void... params)
			{
				// Só recupera os dados do prestador se for pelo idPrestador
				if (idPrestador == null) {
					// Runs on a background thread, so this assignment happens before onPostExecute
					// reads the field through fillFields.
					prestadorTO = (PrestadorTO) getArguments().getSerializable("prestadorTO");
					return prestadorTO;
				} else {
					if (!isOnline()) {
						// When offline the task is cancelled; a cancelled AsyncTask gets
						// onCancelled instead of onPostExecute, so neither the error dialog nor
						// fillFields runs.
						cancel(true);
						return null;
					} else {
						try {
							// Request URL is the service base plus
							// "prestador.php?ope=<operator>&id_prest=<id>", with "&espagr=S"
							// appended when specialty grouping is enabled.
							StringBuilder url = new StringBuilder(customizacaoCliente.getUrlBaseServicos()).append("prestador.php?ope=")
								.append(idOperadora).append("&id_prest=").append(idPrestador);
							if (customizacaoCliente.getUtilizaAgrupamentoEspecialidadeAsBoolean()) {
								url.append("&espagr=S");
							}
							String teste = url.toString();

							LogHelper.log(TAG, teste);
							JSONObject json = JSONUtils.getJSONfromURL(teste);
							// Only the first element of the "prestador" array is used; an empty
							// array or a missing key throws and leads to the error branch.
							JSONObject jsonPrestador = json.getJSONArray("prestador").getJSONObject(0);
							prestadorTO = new PrestadorTO();
							JSONUtils.parseJsonObjectToObject(jsonPrestador, prestadorTO);
							prestadorTO.setId_plano(idPlano);

						} catch (Exception e) {
							LogHelper.log(e);
							// The exception message is kept in msg, but onPostExecute shows the
							// fixed search-error text.
							msg = e.getMessage();
							return null;
						}
					}
					return prestadorTO;
				}

			}

			@Override
			protected void onPostExecute(PrestadorTO aPrestadorDetalhe)
			{
				// A null result, from either an exception or an empty argument, shows a plain OK
				// dialog; the progress view remains visible.
				if (aPrestadorDetalhe == null)
				{
					builder.setMessage(getResources().getString(R.string.erro_na_busca));
					builder.setPositiveButton(R.string.ok, null);
					AlertDialog dialog = builder.create();
					dialog.show();
				} else
				{
					fillFields();
				}
			}

		}

		/**
		 * Downloads one accreditation's details while a loading dialog is shown, then replaces the
		 * dialog with either the details or an error.
		 */
		class ProcessoAcreditacao extends AsyncTask<Void, String, Boolean>
		{
			private AcreditacaoDetalheTO novo;
			private final String idAcreditacao;
			private final AcreditacaoTP acreditacaoTP;

			public ProcessoAcreditacao(String idAcreditacao, AcreditacaoTP acreditacaoTP)
			{
				super();
				this.idAcreditacao = idAcreditacao;
				this.acreditacaoTP = acreditacaoTP;
			}

			@Override
			protected void onPreExecute()
			{
				// The loading dialog is registered under the tag "DialogCarregando" so
				// onPostExecute can find and remove it.
				DialogCarregando dialog = new DialogCarregando();
				dialog.show(fragmentManager, "DialogCarregando");
			}

			@Override
			protected Boolean doInBackground(Void... params)
			{
				try
				{
					StringBuilder url = new StringBuilder(customizacaoCliente.getUrlBaseServicos()).append("detalhe_acred.php?");
					url.append("id=").append(idAcreditacao);
					JSONObject json = JSONUtils.getJSONfromURL(url.toString());
					JSONArray arrayJSON = json.getJSONArray("detalhe_acred");
					// Each element overwrites novo, so only the last element's fields reach the
					// dialog.
					for (int i = 0; i < arrayJSON.length(); i++)
					{
						JSONObject jsonObject = arrayJSON.getJSONObject(i);
						novo = new AcreditacaoDetalheTO();
						JSONUtils.parseJsonObjectToObject(jsonObject, novo);
					}
				} catch (Exception e)
				{
					LogHelper.log(e);
					return false;
				}
				return true;
			}

			@Override
			protected void onPostExecute(Boolean result)
			{
				// The loading dialog is removed before the result is shown, whether the download
				// succeeded or not.
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				Fragment fragment = fragmentManager.findFragmentByTag("DialogCarregando");
				if (fragment != null)
				{
					fragmentTransaction.remove(fragment).commitAllowingStateLoss();
				}
				// Failure shows a server-access error dialog; success shows AcreditacaoDialog with
				// the type the user clicked and the downloaded details.
				if (!result)
				{
					AlertDialogFragment alert = AlertDialogFragment.newInstance(R.string.acreditacao, R.string.falha_acesso_servidor);
					fragmentManager.beginTransaction().add(alert, "observacoes").commitAllowingStateLoss();
				} else
				{
					Fragment fragment1 = AcreditacaoDialog.getInstance(acreditacaoTP, novo);
					fragmentManager.beginTransaction().add(fragment1, null).commitAllowingStateLoss();
				}
			}
		}

	}
}
