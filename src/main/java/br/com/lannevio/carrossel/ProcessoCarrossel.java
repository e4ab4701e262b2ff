/*
 * Produces the carousel list off the main thread. When the device is online it downloads the
 * banners and replaces the stored rows with them. It then reads the rows that pass the DAO's
 * validity filter into lista. If none pass, it falls back to three bundled banners. lista is
 * filled only inside doInBackground, so it can be read only after that method returns.
 */
package br.com.lannevio.carrossel;

import android.content.Context;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import br.com.lannevio.FragmentExtended;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.configuracao.ProcessoConfiguracao;
import br.com.lannevio.persistencia.dao.CarrosselDAO;
import br.com.lannevio.persistencia.po.CarrosselPO;
import br.com.lannevio.to.CarrosselTO;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.RequestHelper;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.bradebex.mobile.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Refreshes banners from the CMS when online, then always reads the valid ones from the local
 * database into lista. Returns false only when an exception other than IOException
 * escapes, leaving lista possibly null.
 */
public class ProcessoCarrossel extends AsyncTask<Void, String, Boolean> {
	private static final String TAG = ProcessoCarrossel.class.getSimpleName();
	private final Context context;
	private final CustomizacaoCliente customizacaoCliente;
	protected List<CarrosselTO> lista;

	public ProcessoCarrossel(Context context) {
		this.context = context;
		customizacaoCliente = new CustomizacaoCliente(context);
	}

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			CarrosselDAO carrosselDAO = new CarrosselDAO(context);
			// Offline runs skip the download and work only from rows stored by earlier runs.
			if (FragmentExtended.isOnline(context)) {
				try {
					ObjectMapper mapper = ProcessoConfiguracao.mapper;
					Map<String, String> urlParameters = new HashMap<>();
					String deviceToken = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_reg_id", null);
					urlParameters.put("plataforma", "1");
					urlParameters.put("tipo", "1");
					urlParameters.put("app", "1");
					urlParameters.put("web", "0");
					// The device token is added only when one is stored, so the query never
					// carries a null value.
					if (deviceToken != null) {
						urlParameters.put("device_token", deviceToken);
					}
					// The endpoint is the CMS base URL plus "banners"; for example, a base ending
					// in "/" gives base + "banners".
					String urlCarrossel = customizacaoCliente.getUrlBaseCMS() + "banners";
					RequestHelper requestHelper = new RequestHelper(context);
					String json = requestHelper.get(TAG, urlCarrossel, urlParameters);
					// Parsing happens before removeAll. A Jackson parse error is an IOException,
					// is caught below, and leaves the stored banners untouched.
					RetornoCarrossel retorno = mapper.readValue(json, RetornoCarrossel.class);
					// The table is cleared, then refilled with one row per received banner.
					carrosselDAO.removeAll();
					for (CarrosselTO carrosselTO : retorno.getCarrossel()) {
						CarrosselPO carrosselPO = new CarrosselPO(carrosselTO);
						carrosselDAO.create(carrosselPO);
					}
				} catch (IOException e) {
					LogHelper.log(e);
				}
			}

			// Downloaded banners go through the same validity filter as stored ones before they
			// are shown.
			List<CarrosselPO> carrosselPOs = carrosselDAO.findByValidade();
			lista = new ArrayList<>();
			for (CarrosselPO carrosselPO : carrosselPOs) {
				lista.add(carrosselPO.getCarrosselTO());
			}
			// Banners locais quando não há nenhum válido
			if (lista.isEmpty()) {
				// Codes are turned into strings to match the string id that
				// CarouselFuncionalidadeFragment parses back with Integer.parseInt.
				lista.add(new CarrosselTO(String.valueOf(FuncionalidadeTP.REDE_CREDENCIADA.getCodigo()), R.drawable.banner_app1));
				lista.add(new CarrosselTO(String.valueOf(FuncionalidadeTP.NOTICIAS.getCodigo()), R.drawable.banner_app2));
				lista.add(new CarrosselTO(String.valueOf(FuncionalidadeTP.CONTATOS.getCodigo()), R.drawable.banner_app3));
			}
		} catch (Exception e) {
			LogHelper.log(e);
			return false;
		}
		return true;
	}

	/**
	 * Jackson target for the response body; its "carrossel" property holds the banner array, bound
	 * through the getter and setter pair.
	 */
	public static class RetornoCarrossel {
		private ArrayList<CarrosselTO> carrossel;

		public ArrayList<CarrosselTO> getCarrossel() {
			return carrossel;
		}

		public void setCarrossel(ArrayList<CarrosselTO> carrossel) {
			this.carrossel = carrossel;
		}
	}
}
