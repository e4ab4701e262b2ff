/*
 * Shows a two-sided membership card in a fragment. Each side is a background image, loaded from a
 * URL or a drawable, with HTML drawn over it in a WebView. The HTML's ${...} placeholders are
 * filled from the login JSON through a plist that maps keys to field names. Tapping a side, or a
 * local broadcast carrying this fragment's position, runs a two-stage flip that is coordinated
 * through the clicked field. A second broadcast opens QRCodeActivity with built content. Receivers
 * registered in onCreateView are unregistered in onDestroy, and the host activity must implement
 * ImagemInvalidaInterface.
 */
package br.com.lannevio.carteirinha;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.lannevio.FragmentExtended;
import br.com.lannevio.configuracao.ProcessoConfiguracao;
import br.com.lannevio.login.LoginTO;
import br.com.lannevio.persistencia.dao.CarteirinhaLayoutDAO;
import br.com.lannevio.persistencia.po.CarteirinhaLayoutPO;
import br.com.lannevio.to.CarteirinhaLayoutTO;
import br.com.lannevio.to.GrupoFamiliaTO;
import br.com.lannevio.util.Actions;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.AnalyticsHelper;
import br.com.lannevio.util.CarteirinhaHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.zalvelio.common.date.DataHelper;
import br.com.zalvelio.common.string.MaskFormatter;
import br.com.zalvelio.common.string.StringHelper;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSObject;
import com.dd.plist.PropertyListParser;
import com.bradebex.mobile.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class  CarteirinhaFrag extends  FragmentExtended implements Animation.AnimationListener {

	
	/**
	 * Argument key for this card's position. It is also read as an extra from the rotate and QR
	 * broadcasts, so only the fragment whose position matches the extra reacts when several cards
	 * listen at once.
	 */
	public  static final String PARAM_POSICAO = "posicaoCarteirinhaPara";
	
	
	private View viewPrincipal;
	private View viewFrente;
	private View viewVerso;
	/**
	 * Side that is flipping away. It is non-null from the start of animation1 until animation2
	 * ends, and while it is set, rotate(View) ignores new requests.
	 */
	private  View clicked;
	private WebView webview;
	private WebView webviewVerso;
	private CustomizacaoCliente customizacaoCliente;
	private BroadcastReceiver receiverRotate;
	private BroadcastReceiver receiverQrCode;
	/**
	 * animation1 turns the outgoing side to the middle and animation2 brings the incoming side
	 * back from the middle. Both report to this fragment, which tells them apart by reference in
	 * onAnimationEnd.
	 */
	private Animation animation1, animation2;
	/**
	 * Set from getInt, which yields 0 when the argument is absent. The receivers unbox it for
	 * comparison, so it is never null once onCreateView has run.
	 */
	private Integer posicao;
	private static final String TAG = "Carteirinhas"; 
	
	
	//Informações carências
	private final String TAG_CARENCIAS = "CARENCIAS"; 
	
	/**
	 * Both longer prefixes below also start with this one, so replace must test them before this
	 * generic prefix or every placeholder would fall into this branch.
	 */
	private final String PREFIX_CARENCIA = "CARENCIA_"; 
	private final String PREFIX_CARENCIA_SERVICO =  "CARENCIA_SERVICO_";  
	private final String PREFIX_CARENCIA_DATA = "CARENCIA_DATA_"; 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adjustFontScale();
	}
	
	/**
	 * When the system font scale is not 1, sets fontScale to 1 and sets scaledDensity equal to
	 * density on the objects returned by getResources. For example, fontScale 1.3 with density 2.0
	 * gives scaledDensity 2.0 instead of 2.6. Any exception is only logged.
	 */
	public void adjustFontScale() {
	    Configuration configuration = getResources().getConfiguration();
	    if (configuration.fontScale != 1) {
	    	try {
		    	LogHelper.log(TAG, "fontScale="+ configuration.fontScale);
		        configuration.fontScale = (float) 1;
		
		        DisplayMetrics metrics = getResources().getDisplayMetrics();
		        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		        if (wm != null) {
		        	wm.getDefaultDisplay().getMetrics(metrics);
		        }
	        	metrics.scaledDensity = configuration.fontScale * metrics.density;
	    	} catch (Exception e) {
				LogHelper.log(e);
			} 
	    }
	}

	
	

	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		new AnalyticsHelper(getContext()).trackScreen(R.string.carteirinha);

		customizacaoCliente = new CustomizacaoCliente(getActivity());

		// Inflated with no parent. The root is reused for every later findViewById call and is
		// returned at the end.
		viewPrincipal = inflater.inflate(R.layout.ly_item_carteirinha_new, null);
		
		viewFrente = viewPrincipal.findViewById(R.id.carteirinhaFrente);
		viewVerso = viewPrincipal.findViewById(R.id.carteirinhaVerso);
		
		// Arguments are required. grupoFamiliaTO is dereferenced below without a null check, and
		// its login JSON feeds the placeholders, the fallback lookup and the QR code.
		GrupoFamiliaTO grupoFamiliaTO = getArguments().getParcelable("GrupoFamiliaTOParam");
		CarteirinhaLayoutTO layoutTO = (CarteirinhaLayoutTO) getArguments().getSerializable("CarteirinhaTOParam");
		posicao = getArguments().getInt(PARAM_POSICAO);

		//layout não recebido: busca pelo nickname do login
		if(layoutTO == null){
			// When no layout was passed, the login JSON's nickname selects a stored layout. A JSON
			// read failure is only logged and leaves layoutTO null for the next fallback.
			try {
				LoginTO loginTO = ProcessoConfiguracao.mapper.readValue(grupoFamiliaTO.getJsonRetornoLogin(), LoginTO.class);;
				if (StringHelper.isNotBlank(loginTO.getNICKNAME())) {
					CarteirinhaLayoutDAO carteirinhaLayoutDAO = new CarteirinhaLayoutDAO(getActivity());
					CarteirinhaLayoutPO carteirinhaLayoutPO = carteirinhaLayoutDAO.findByNickname(loginTO.getNICKNAME());
					if (carteirinhaLayoutPO != null) {
						layoutTO = carteirinhaLayoutPO.getCarteirinhaLayoutTO();
					}
				}
			} catch (IOException e) {
				LogHelper.log(e);;
			}

		}
		// Last fallback: HTML comes from the client customization, and the images come from the
		// family-group object.
		if (layoutTO == null) {
			layoutTO = new CarteirinhaLayoutTO();
			layoutTO.setHtmlFrente(customizacaoCliente.getFrenteCarteirinha());
			layoutTO.setHtmlVerso(customizacaoCliente.getVersoCarteirinha());
			
			layoutTO.setImagemFrente(grupoFamiliaTO.getImagemCartao());
			layoutTO.setImagemVerso(grupoFamiliaTO.getImagemCartaoVerso());
		}

		
		AQuery aq = new AQuery(viewPrincipal);

		webview = (WebView) viewPrincipal.findViewById(R.id.webview);
		webview.setBackgroundColor(Color.TRANSPARENT);
		webview.getSettings().setUseWideViewPort(false);
		webview.getSettings().setLoadWithOverviewMode(true);
		
		//Ajustar fontSize para 100% fixo. Independente da preferência do sistema.
		webview.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
		
		webview.setWebChromeClient(new WebChromeClient());
		// Returning true consumes every touch event, including down, move and up, and each one
		// calls rotate. Repeated calls during a flip are dropped because clicked is already set.
		webview.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View vtouch, MotionEvent event) {
				rotate(viewFrente);
				
				return true;
			}

		});
		
		
		webviewVerso = (WebView) viewPrincipal.findViewById(R.id.webviewVerso);
		webviewVerso.setBackgroundColor(Color.TRANSPARENT);
		webviewVerso.getSettings().setUseWideViewPort(false);
		webviewVerso.getSettings().setLoadWithOverviewMode(true);
		
		//Ajustar fontSize para 100% fixo. Independente da preferência do sistema.
		webviewVerso.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
		
		webviewVerso.setWebChromeClient(new WebChromeClient());
		webviewVerso.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View vtouch, MotionEvent event) {
				rotate(viewVerso);
				return true;
			}
		});
		
		// A null HTML becomes an empty builder, so the page renders blank instead of failing.
		StringBuilder html = new StringBuilder(StringHelper.coalesce(layoutTO.getHtmlFrente(), "")); 
		StringBuilder htmlVerso = new StringBuilder(StringHelper.coalesce(layoutTO.getHtmlVerso(), "")); 
		
		

		InputStream is = null;
		try {
			is = getResources().openRawResource(R.raw.layout_login_html);
			NSDictionary rootDict = (NSDictionary) PropertyListParser.parse(is);
			HashMap<String, NSObject> hashMap = rootDict.getHashMap() ;
			
			JSONObject jsonObject = new JSONObject(grupoFamiliaTO.getJsonRetornoLogin());
			replace(html, hashMap, jsonObject);
			replace(htmlVerso, hashMap, jsonObject);
			
		} catch (Exception e) {
			LogHelper.log(e);
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				LogHelper.log(e);
			}
		}		
		
		//Ajustar fontSize para 100% fixo. Independente da preferência do sistema.
		webview.getSettings().setMinimumFontSize(1);		
		// A null base URL loads the HTML as inline data.
		webview.loadDataWithBaseURL(null, html.toString(), "text/html", "UTF-8", null);
		webviewVerso.loadDataWithBaseURL(null, htmlVerso.toString(), "text/html", "UTF-8", null);

		//frente
		if (StringHelper.isNotBlank(layoutTO.getImagemFrente())) {
			String url = customizacaoCliente.getUrlBaseCarteirinha() + layoutTO.getImagemFrente();
			LogHelper.log(TAG, url);
			// The front image shows the shared spinner while it downloads. A non-200 response goes
			// to CallbackImagemCarteirinha instead of displaying the bitmap.
			aq.id(R.id.imageview).progress(R.id.progress).image(url, false, true, 0, 0, new CallbackImagemCarteirinha());
		} else {
			aq.id(R.id.imageview).image(R.drawable.carteirinha_bg1);
			// With no front image, the spinner never receives a finished download, so it is hidden
			// here by hand.
			viewPrincipal.findViewById(R.id.progress).setVisibility(View.GONE);
		}

		//verso
		if (StringHelper.isNotBlank(layoutTO.getImagemVerso())) {
			String url = customizacaoCliente.getUrlBaseCarteirinha() + layoutTO.getImagemVerso();
			LogHelper.log(TAG, url);
			aq.id(R.id.imageviewVerso).image(url, false, true, 0, 0, new CallbackImagemCarteirinha());
		} else {
			aq.id(R.id.imageviewVerso).progress(R.id.progress).image(R.drawable.carteirinha_bg2);
		}


		animation1 = AnimationUtils.loadAnimation(getContext(), R.anim.to_middle);
		animation1.setAnimationListener(this);

		animation2 = AnimationUtils.loadAnimation(getContext(), R.anim.from_middle);
		animation2.setAnimationListener(this);


		//aplicar os tamanhos diferenciados para carteirinhas
		CarteirinhaHelper.ajustaDisplayCarteirinha(getActivity(), webview,
				(android.widget.ImageView) viewPrincipal.findViewById(R.id.imageview),
				viewPrincipal.findViewById(R.id.viewFrente),
				(androidx.cardview.widget.CardView) viewPrincipal.findViewById(R.id.carteirinhaFrente));


		CarteirinhaHelper.ajustaDisplayCarteirinha(getActivity(), webviewVerso,
				(android.widget.ImageView) viewPrincipal.findViewById(R.id.imageviewVerso),
				viewPrincipal.findViewById(R.id.viewVerso),
				(androidx.cardview.widget.CardView) viewPrincipal.findViewById(R.id.carteirinhaVerso));


		// Flips this card only when the broadcast's position equals posicao. A missing extra gives
		// -1, which never equals a position read with getInt's default of 0.
		receiverRotate = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				int p = intent.getIntExtra(PARAM_POSICAO, -1);
				if (p == posicao) {
					rotate();
				}
			}
		};
		
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
				receiverRotate, new IntentFilter(Actions.getRotateCarteirinha()));
		
		// The QR receiver is registered only when a QR field is configured. This is why onDestroy
		// checks it for null.
		if (StringHelper.isNotBlank(customizacaoCliente.getCampoQrCode())) {
			receiverQrCode = new BroadcastReceiver() {
				
				@Override
				public void onReceive(Context context, Intent intent) {
					int p = intent.getIntExtra(PARAM_POSICAO, -1);
					if (p == posicao) {
						try {
							Intent intentQrCode = new Intent(getActivity(), QRCodeActivity.class);
							final String campoKey = customizacaoCliente.getCampoQrCode();
							final LoginTO loginTO = ProcessoConfiguracao.mapper.readValue(grupoFamiliaTO.getJsonRetornoLogin(), LoginTO.class);
							// Content priority is: the explicit QR code from the login first, then
							// a single configured field, and last several fields listed with ';'.
							String code = loginTO.getQR_CODE_CARTAO_VIRTUAL();
							if (code == null || StringHelper.isBlank(code)) {
								if (StringHelper.isNotBlank(campoKey)) {
									if (!campoKey.contains(";")) {
										code = grupoFamiliaTO.getValue(customizacaoCliente.getCampoQrCode());
									} else {
										String[] campos = campoKey.split(";");
										// The format "json" builds an object of field to value,
										// and any other format joins the values with ';'. For A=1
										// and B=2 the result is {"A":"1","B":"2"} or "1;2". Blank
										// values are dropped, and the order follows HashMap
										// iteration, not the configured order.
										final boolean convertExcelMob = customizacaoCliente.getCampoQrCodeFormato().equals("json");
										if (campos.length > 0) {
											StringBuilder str = new StringBuilder();

											Map<String, String> mapKey = new HashMap<String,String>();

											for (String c : campos) {
												String value = grupoFamiliaTO.getValue(c);
												if (StringHelper.isNotBlank(value)) {
													mapKey.put(c, value);
												}
											}

											if (convertExcelMob) {
												str.append("{");
											}

											Set<Entry<String, String>> set = mapKey.entrySet();
											Iterator<Entry<String, String>> it = set.iterator();
											while(it.hasNext()){
												Entry<String, String> entry = it.next();

												if (convertExcelMob) {
													str.append("\"");
													str.append(entry.getKey());
													str.append("\":\"");
													str.append(entry.getValue());
													str.append("\"");

													if (it.hasNext()) {
														str.append(",");
													}
												} else {
													str.append(entry.getValue());
													str.append(";");
												}
											}

											if (convertExcelMob) {
												str.append("}");
											}

											code = str.toString();
											// Removes the trailing separator left by the join
											// loop. For example, "1;2;" becomes "1;2".
											if (!convertExcelMob && code.length() > 0 && code.charAt(code.length() - 1) == ';') {
												code = code.substring(0, code.lastIndexOf(";"));
											}
										}

									}
								}
							}							
							
							
							// Empty content is turned into an IOException so it shares the catch
							// with a failed login parse. Both cases end with the same toast.
							if (code == null || StringHelper.isBlank(code)) {
								throw new IOException("");
							}
							intentQrCode.putExtra("conteudoQrCodeParam",  code);
							startActivity(intentQrCode);
						} catch (IOException e) {
							LogHelper.log(e);
							toast(getString(R.string.nao_possivel_gerar_qrcode));
						}
					}
				}
			};
			
			LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
					receiverQrCode, new IntentFilter(Actions.getQRCodeCarteirinha()));			
		}

		return viewPrincipal;
	}

	
	/**
	 * On a non-200 status, nothing happens if the fragment is detached. Otherwise it locks on the
	 * activity so the front and back callbacks check the listener one at a time, and the dialog
	 * that finishes the activity appears only if the host reports no message was shown. A success
	 * delegates to super, which sets the bitmap.
	 */
	private class CallbackImagemCarteirinha extends BitmapAjaxCallback {
		@Override
		protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
			if (status.getCode() != 200) {
				Activity activity = getActivity();
				if (activity == null) {
					return;
				}
				synchronized (activity) {
					if (!listener.jaApresentouMensagem()) {
						AlertAndroid.showConfirmDialogAndFinish(activity, getString(R.string.nao_foi_possivel_carregar_carterinha));
					}
				}
			} else {
				super.callback(url, iv, bm, status);
			}
		}
	}
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host activity does not implement
		// ImagemInvalidaInterface. The image callback relies on this listener.
		listener = (ImagemInvalidaInterface) activity;
	};

	ImagemInvalidaInterface listener; 	
	public interface ImagemInvalidaInterface {
		public boolean jaApresentouMensagem();
	}
	
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiverRotate);
		if (receiverQrCode != null) {
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiverQrCode);
		}
	}
	
	
	/**
	 * Scans for ${key} or ${key#mask#}. It resolves the value through the plist mapping, then the
	 * indexed CARENCIA prefixes, then the CUSTOM array. Date keys are then reformatted and the
	 * configured number mask is applied. The whole placeholder, braces included, is replaced, and
	 * unresolved keys become an empty string.
	 */
	private void replace (StringBuilder html, Map<String, NSObject> hashMap, JSONObject jsonObject) throws JSONException {
		int index = 0;
		while ((index = html.indexOf("${", index)) >= 0) {
			index = html.indexOf("${", index);
			// The closing brace is the first one after the opening, so nested braces are not
			// supported inside a key.
			int fim = html.indexOf("}", index);
			String key = html.substring(index + 2, fim);
			MaskFormatter mask = null;
			// For ${cpf#000#}: iSubKey is 4, iSubKeyFim is 7, subKey is "000" and key is "cpf".
			// Each 0 is replaced with A before the mask is built.
			if (key.contains("#")) {
				int iSubKey = key.indexOf("#") + 1;
				int iSubKeyFim = key.indexOf("#", iSubKey);
				String subKey = key.substring(iSubKey, iSubKeyFim);
				key = key.substring(0, iSubKey - 1);
				mask = new MaskFormatter(subKey.replace("0", "A"));
			}
			String value = "";
			NSObject nsObject = hashMap.get(key);
			if (nsObject != null) {
				// The plist value is the JSON field name. A JSON null leaves the value empty and
				// skips the mask.
				String rotulo = nsObject.toString();
				if (!jsonObject.isNull(rotulo)) {
					value = jsonObject.getString(rotulo);
					if (mask != null) {
						value = mask.valueToString(value);
	                }
				}
				
			} else if (key.toUpperCase().startsWith(PREFIX_CARENCIA_SERVICO)) {
				try {
					// The key is upper-cased, so matching ignores case. CARENCIA_SERVICO_2 takes
					// TIPO_SERVICO from the third CARENCIAS element. An index past the end leaves
					// the value empty, and a missing array or a non-numeric suffix throws and is
					// only logged.
					int indice = Integer.parseInt(key.toUpperCase().substring(PREFIX_CARENCIA_SERVICO.length())); 
					if (jsonObject.get(TAG_CARENCIAS) != null && !jsonObject.isNull(TAG_CARENCIAS)) {
						JSONArray jsonArray = jsonObject.getJSONArray(TAG_CARENCIAS);
						if (jsonArray.length() > indice) {
							JSONObject jsonObj = jsonArray.getJSONObject(indice);
							value = jsonObj.getString("TIPO_SERVICO");
						}
					}
				} catch (Exception e) {
					LogHelper.log(e);
				}

			} else if (key.toUpperCase().startsWith(PREFIX_CARENCIA_DATA)) {
				try {
					int indice = Integer.parseInt(key.toUpperCase().substring(PREFIX_CARENCIA_DATA.length())); 
					if (jsonObject.get(TAG_CARENCIAS) != null && !jsonObject.isNull(TAG_CARENCIAS)) {
						JSONArray jsonArray = jsonObject.getJSONArray(TAG_CARENCIAS);
						if (jsonArray.length() > indice) {
							JSONObject jsonObj = jsonArray.getJSONObject(indice);
							
							if (!jsonObj.isNull("CARENCIA")) {
								value = jsonObj.getString("CARENCIA");
							}
						}
					}
				} catch (Exception e) {
					LogHelper.log(e);
				}

			} else if (key.toUpperCase().startsWith(PREFIX_CARENCIA)) {
				try {
					int indice = Integer.parseInt(key.toUpperCase().substring(PREFIX_CARENCIA.length())); 
					if (jsonObject.get(TAG_CARENCIAS) != null && !jsonObject.isNull(TAG_CARENCIAS)) {
						JSONArray jsonArray = jsonObject.getJSONArray(TAG_CARENCIAS);
						if (jsonArray.length() > indice) {
							JSONObject jsonObj = jsonArray.getJSONObject(indice);
							// Joins the service type and the waiting period with ": ".
							value = StringHelper.mergeSeparator(": ", jsonObj.getString("TIPO_SERVICO"), jsonObj.getString("CARENCIA"));
						}
					}
				} catch (Exception e) {
					LogHelper.log(e);
				}

			} else if (!jsonObject.isNull("CUSTOM")) {
				JSONArray jsonArray = jsonObject.getJSONArray("CUSTOM");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					String chave = jsonObj.getString("chave");
					
					if (chave != null && chave.equalsIgnoreCase(key)) {
						value = jsonObj.get("valor").toString();
					}
				}
			}
			
			// With daily refresh on, cartao_validade always shows today's date, whatever the JSON
			// holds. Otherwise the listed date keys are parsed with the YYYYtcMMtcDD pattern and
			// reformatted, and a parse failure keeps the raw value.
			if (customizacaoCliente.getAtualizarValidadeCarteirinhaDiariamente()
					&& key.equalsIgnoreCase("cartao_validade")){
				try{
				value = DataHelper.format(new Date());
				}catch (Exception e) {
					LogHelper.log(e);
				}
				
			}else if (key.equalsIgnoreCase("nascimento") 
					|| key.equalsIgnoreCase("data_inclusao")
					|| key.equalsIgnoreCase("cartao_validade")
					|| key.equalsIgnoreCase("data_final_cpt")
					|| key.equalsIgnoreCase("cobertura_parcial")) {
				try{
					Date data = DataHelper.parse(value, DataHelper.FormatoData.YYYYtcMMtcDD);
					value = DataHelper.format(data);
				}catch (Exception e) {
					LogHelper.log(e);
				}
			}
			
			try {
				// A configured card-number field gets its mask, with 0 replaced by A as in inline
				// masks. A mask failure keeps the unmasked value.
				if (customizacaoCliente.getCarterinhaNumeroCampo() != null
						&& customizacaoCliente.getCarterinhaNumeroCampo().equalsIgnoreCase(key)
						&& customizacaoCliente.getCarterinhaNumeroMascara() != null) {
					final MaskFormatter maskFormatter = new MaskFormatter(customizacaoCliente.getCarterinhaNumeroMascara().replace("0", "A"));
					value = maskFormatter.valueToString(value);
				}				
			} catch (Exception e) {
				LogHelper.log(e);
			}
			
			
			// Replaces the span from the opening to the closing brace. If the placeholder started
			// at 10, the next search begins at 11, inside the inserted value.
			html.replace(index, fim + 1, value);
			// continua a busca após o início do trecho substituído
			index++;
		}
	}

    /**
     * Starts only the first half of the flip. The second half and the visibility swap happen in
     * onAnimationEnd.
     */
    private void rotate(View view) {
        if (clicked == null) {
            clicked = view;

            clicked.clearAnimation();
            clicked.setAnimation(animation1);
            clicked.startAnimation(animation1);
        }
    }
    
    
    /**
     * Flips the front when it is visible and otherwise the back. This serves the broadcast
     * receiver, which has no touched view to pass in.
     */
    public void rotate() {
    	if(viewFrente!=null && viewFrente.getVisibility() == View.VISIBLE){
    		rotate(viewFrente);
    	}else if (viewVerso != null) {
    		rotate(viewVerso);
    	}
    }
	
    
    @Override
    public void onAnimationEnd(Animation animation) {
        // The end of animation1 hides the outgoing side and its WebView, then starts animation2 on
        // the other side and shows that side and its WebView. The WebViews are toggled explicitly
        // alongside their cards.
        if(animation == animation1){
            clicked.setVisibility(View.INVISIBLE);
            if (clicked == viewFrente) {
            	webview.setVisibility(View.INVISIBLE);
            } else {
            	webviewVerso.setVisibility(View.INVISIBLE);
            }

            
            View v = null;
            if(clicked == viewFrente){
                v = viewVerso;
            }else{
                v = viewFrente;
            }

            
            v.clearAnimation();
            v.setAnimation(animation2);
            v.startAnimation(animation2);
            v.setVisibility(View.VISIBLE);
            
            if (v == viewFrente) {
            	webview.setVisibility(View.VISIBLE);
            } else {
            	webviewVerso.setVisibility(View.VISIBLE);
            }
        } else {
            // The end of animation2 clears clicked, which allows the next flip.
            clicked = null;
        }
    }

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

}
