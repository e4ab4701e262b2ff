package br.com.zalvelio.common.net;

import br.com.zalvelio.common.io.IOUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Web helper
 * <p>
 * Classe que encapsula algumas funcionalidades web como por exemplo, efetuar requisiÃ§Ã£o POST etc.
 */
public class HttpHelper{
    /** Time out padrÃ£o da conexÃ£o (em milissegundos) */
    private static int TIMEOUT_DEFAULT = 60*1000;
    /** Charset UTF-8 */
    public static final String UTF8 = "UTF-8";

    /**
     * Efetua um GET no endereÃ§o informado.
     * 
     * @param url
     *            endereÃ§o para se efetuar o GET.
     * @param charset
     *            charset.
     * @return o response.
     * @throws IOException
     *             caso ocorra algum problema ao tentar efetuar a requisiÃ§Ã£o GET.
     */
    public static String doGet(String url, String charset) throws IOException{
    	//Efetua a conexÃ£o com o servidor.
    	URL urlConn = new URL(url);
        // The response body is decoded with the caller's charset, not the one declared by the
        // server in Content-Type.
        HttpURLConnection uc = (HttpURLConnection)urlConn.openConnection();
        uc.setReadTimeout(TIMEOUT_DEFAULT);
        uc.setConnectTimeout(TIMEOUT_DEFAULT);
        uc.setRequestMethod("GET");
        // Output is enabled even though no body is written for this GET.
        uc.setDoOutput(true);
        uc.setDoInput(true);
        uc.connect();
        //LÃª a resposta.
        InputStream is = uc.getInputStream();
        String content = IOUtils.toString(is, charset);
        // The stream and connection are released only on success; an exception from getInputStream
        // or toString skips both.
        is.close();
        uc.disconnect();
        return content;
    }
    
    
    
    
    /**
     * Efetua uma requisiÃ§Ã£o HTTP com mÃ©todo GET.
     *
     * @param url url de conexÃ£o
     * @param params parÃ¢metros de conexÃ£o
     * @return resposta da requisiÃ§Ã£o
     * @throws ClientProtocolException
     * @throws IOException
     */
    public static String requestHttpGet(String url, Map<String, String> params) throws ClientProtocolException, IOException{
    	// A null header map means no extra headers are sent.
    	return requestHttpGet(url, params, null);
    }
    
    /**
     * Efetua uma requisiÃ§Ã£o HTTP com mÃ©todo GET.
     *
     * @param url url de conexÃ£o
     * @param params parÃ¢metros de conexÃ£o
     * @param headers informaÃ§Ãµes do cabeÃ§alho da requisiÃ§Ã£o
     * @return resposta da requisiÃ§Ã£o
     * @throws ClientProtocolException
     * @throws IOException
     */
    public static String requestHttpGet(String url, Map<String, String> params, Map<String, String> headers) throws ClientProtocolException, IOException{
    	// The "?" is appended even when getQueryString returns null, so empty or null params
    	// produce a URL ending in "?null".
    	url += "?";
    	// Keys are not URL-encoded here, only values; the query string always uses UTF-8
    	// regardless of the response encoding.
    	url += getQueryString(params);
    	return requestHttpGet(url, UTF8, headers);
    }
	
    /**
     * Efetua uma requisiÃ§Ã£o HTTP com mÃ©todo GET.
     *
     * @param url url de conexÃ£o
     * @return resposta da requisiÃ§Ã£o
     * @throws ClientProtocolException
     * @throws IOException
     */
    public static String requestHttpGet(String url) throws ClientProtocolException, IOException{
    	return requestHttpGet(url, UTF8);
    }
	
    /**
     * Efetua uma requisiÃ§Ã£o HTTP com mÃ©todo GET.
     *
     * @param url url de conexÃ£o
     * @param encoding charset
     * @return resposta da requisiÃ§Ã£o
     * @throws ClientProtocolException
     * @throws IOException
     */
    public static String requestHttpGet(String url, String encoding) throws ClientProtocolException, IOException{
    	return requestHttpGet(url, encoding, null);
    }

    /**
     * Efetua uma requisiÃ§Ã£o HTTP com mÃ©todo GET.
     *
     * @param url url de conexÃ£o
     * @param encoding charset
     * @param headers informaÃ§Ã£o de cabeÃ§alho
     * @return resposta da requisiÃ§Ã£o
     * @throws ClientProtocolException
     * @throws IOException
     */
    public static String requestHttpGet(String url, String encoding, Map<String, String> headers) throws ClientProtocolException, IOException{
    	// A new client is created per call and never shut down, so its connection manager is left
    	// to garbage collection.
    	HttpClient httpclient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(url);
		// Headers are added, not replaced, so duplicate names in a request are possible only
		// through repeated keys, which a Map prevents.
		if(headers != null){
			for(Map.Entry<String, String> entry : headers.entrySet()){
				httpGet.addHeader(entry.getKey(), entry.getValue());
			}
		}

		// Non-2xx responses are not treated as errors; their body is returned like any other.
		HttpResponse response = httpclient.execute(httpGet);
		HttpEntity entity = response.getEntity();
		// A response without an entity makes getEntity return null and this line throw a
		// NullPointerException.
		InputStream is = entity.getContent();
		BufferedReader reader = new BufferedReader(new InputStreamReader(is, encoding));
		StringBuilder sb = new StringBuilder();
		String line = null;
		// readLine drops the original line terminators, so every line, including the last, ends
		// with a single "\n" in the result; CRLF bodies come back as LF.
		while ((line = reader.readLine()) != null) {
		    sb.append(line + "\n");
		}
		is.close();
		
		return sb.toString();
    }

    /**
     * Efetua uma requisiÃ§Ã£o HTTP com mÃ©todo POST.
     *
     * @param url url de conexÃ£o
     * @param params parÃ¢metros de conexÃ£o
     * @return resposta da requisiÃ§Ã£o
     * @throws IOException
     */
    public static String doPost(String url, Map<String, String> params) throws IOException{
    	// Form posts default to UTF-8 for both encoding the parameter values and decoding the
    	// response.
    	return doPost(url, params, UTF8, null);
    }
    
    /**
     * Efetua uma requisiÃ§Ã£o HTTP com mÃ©todo POST.
     *
     * @param url url de conexÃ£o
     * @param params parÃ¢metros de conexÃ£o
     * @param encoding charset
     * @return resposta da requisiÃ§Ã£o
     * @throws IOException
     */
    public static String doPost(String url, Map<String, String> params, String encoding) throws IOException{
    	return doPost(url, params, encoding, null);
    }
    
    /**
     * Efetua uma requisiÃ§Ã£o HTTP com mÃ©todo POST.
     *
     * @param url url de conexÃ£o
     * @param params parÃ¢metros de conexÃ£o
     * @param headers informaÃ§Ãµes do cabeÃ§alho da requisiÃ§Ã£o
     * @return resposta da requisiÃ§Ã£o
     * @throws IOException
     */
    public static String doPost(String url, Map<String, String> params, Map<String, String> headers) throws IOException{
    	return doPost(url, params, UTF8, headers);
    }
    
    /**
     * Efetua uma requisiÃ§Ã£o HTTP com mÃ©todo POST.
     *
     * @param url url de conexÃ£o
     * @param params parÃ¢metros de conexÃ£o
     * @param encoding charset
     * @param headers informaÃ§Ãµes do cabeÃ§alho da requisiÃ§Ã£o
     * @return resposta da requisiÃ§Ã£o
     * @throws IOException
     */
    public static String doPost(String url, Map<String, String> params, String encoding, Map<String, String> headers) throws IOException{
    	// When params is null or empty the body becomes null and no body is written at all.
    	String requestBody = getQueryString(params, encoding);
		return doPost(url, requestBody, encoding, headers);
    }
    
    /**
     * Efetua uma requisiÃ§Ã£o HTTP com mÃ©todo POST.
     * 
     * @param url
     *            endereÃ§o para se efetuar o POST.
     * @param body
     *            o corpo (body) para ser enviado no POST.
     * @param encoding
     *            charset para codificar a string.
     * @return o response.
     * @throws IOException
     *             caso ocorra algum problema ao tentar efetuar a requisiÃ§Ã£o POST.
     */
    public static String doPost(String url, String body, String encoding) throws IOException{
    	return doPost(url, body, encoding, null);
    }
    
    /**
     * Efetua uma requisiÃ§Ã£o HTTP com mÃ©todo POST.
     * 
     * @param url
     *            endereÃ§o para se efetuar o POST.
     * @param body
     *            o corpo (body) para ser enviado no POST.
     * @param encoding
     *            charset para codificar a string.
     * @return o response.
     * @throws IOException
     *             caso ocorra algum problema ao tentar efetuar a requisiÃ§Ã£o POST.
     */
    public static String doPost(String url, String body, String encoding, Map<String, String> headers) throws IOException{
    	// Uses the 60-second default for both connect and read timeouts.
    	return doPost(url, body, encoding, headers, TIMEOUT_DEFAULT);
    }
    
    /**
     * Timeout is in milliseconds and applies separately to connecting and to each read; 0 means
     * wait indefinitely.
     */
    public static String doPost(String url, String body, String encoding, Map<String, String> headers, int timeout) throws IOException{
		//Efetua a conexÃ£o com o servidor.
    	URL urlConn = new URL(url);
        HttpURLConnection uc = (HttpURLConnection)urlConn.openConnection();
        uc.setReadTimeout(timeout);
        uc.setConnectTimeout(timeout);
        uc.setRequestMethod("POST");
        uc.setDoOutput(true);
        uc.setDoInput(true);

        // Headers must be set before connect; setRequestProperty replaces any earlier value with
        // the same name.
        if(headers != null){
			for(Map.Entry<String, String> entry : headers.entrySet()){
				uc.setRequestProperty(entry.getKey(), entry.getValue());
			}
		}
        
        // No Content-Type is set here, so form bodies rely on the caller passing one in headers or
        // on the platform default.
        uc.connect();

        //Escreve o body.
        if(body != null){
        	OutputStream os = uc.getOutputStream();
        	// The same encoding converts the body to bytes and later decodes the response.
        	os.write(body.getBytes(encoding));
        	os.flush();
        	os.close();
        }

        //LÃª a resposta.
        InputStream is = uc.getInputStream();
        String content = IOUtils.toString(is, encoding);

        try{
	        // Disconnecting before closing the stream is fine here because the content was already
	        // fully read.
	        uc.disconnect();
        }catch (Exception e){
    		e.printStackTrace();
    	}
        
        // is cannot be null at this point; getInputStream either returns a stream or throws.
        if(is != null){
        	try{
        		is.close();
        	}catch (Exception e){
        		e.printStackTrace();
        	}
	    }
        return content;
    }

    /**
     * ObtÃ©m a query string (parÃ¢metros de requisiÃ§Ã£o).
     * 
     * @param params
     *            mapa de parÃ¢metros.
     * @return query string.
     * @throws IOException
     *             caso ocorra algum problema na codificaÃ§Ã£o do valor do parÃ¢metro.
     */
    public static String getQueryString(Map<String, String> params) throws IOException{
        return getQueryString(params, UTF8);
    }

    /**
     * ObtÃ©m a query string (parÃ¢metros de requisiÃ§Ã£o).
     * 
     * @param params
     *            mapa de parÃ¢metros.
     * @return query string.
     * @throws IOException
     *             caso ocorra algum problema na codificaÃ§Ã£o do valor do parÃ¢metro.
     */
    public static String getQueryString(Map<String, String> params, String encoding) throws IOException{
        // Returns null, not an empty string, for null or empty maps and when every value is null.
        String queryString = null;
        if (params == null || params.size() == 0) return queryString;
        for (String key : params.keySet()){
            Object value = params.get(key);
            // Entries with null values are skipped entirely, not sent as empty.
            if (value == null) continue;
            String strValue = value.toString();
            // A null encoding sends the value unencoded; keys are never encoded.
            if (encoding != null) strValue = URLEncoder.encode(strValue, encoding);
            // Pair order follows the map's iteration order, e.g. {a=1, b=x y} with UTF-8 gives
            // "a=1&b=x+y".
            queryString = (queryString == null ? "" : queryString + "&") + key + "=" + strValue;
        }

        return queryString;
    }
}
