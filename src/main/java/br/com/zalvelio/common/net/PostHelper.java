package br.com.zalvelio.common.net;

import br.com.zalvelio.common.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * POST helper with a 15-second timeout and no header support in doPost.
 */
public class PostHelper{
    /**
     * æ—¶é—´è¶…æ—¶
     */
    private static int TIMEOUT = 15*1000;

    /**
     * Post è¯·æ±‚
     *
     * @param url url
     * @param body body
     * @param headers headers
     * @return ç»“æœ
     */
    @Deprecated
    public static String post(String url, String body, Map<String, String> headers) throws Exception{
        // headers must be non-null; a null map throws NullPointerException before any request is
        // made.
        DefaultHttpClient client = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(url);
        // è®¾ç½®å¤´éƒ¨ä¿¡æ?
        for(Map.Entry<String, String> entry : headers.entrySet()){
            httppost.addHeader(entry.getKey(), entry.getValue());
        }
        // StringEntity without a charset encodes the body with the library default, not UTF-8.
        httppost.setEntity(new StringEntity(body));
        HttpResponse response = client.execute(httppost);
        // The response is decoded with the entity's declared charset or the library default;
        // status codes are not checked.
        return null != response.getEntity() ? EntityUtils.toString(response.getEntity()) : null;
    }

    public static String doPost(String url, Map<String, String> params) throws IOException{
    	// "UTF8" is the Java alias for UTF-8, and the same name is passed on to URLEncoder and
    	// getBytes.
    	return doPost(url, params, "UTF8");
    }
    public static String doPost(String url, Map<String, String> params, String encod) throws IOException{
        // A null result, from empty params or all-null values, posts with no body.
        String body = getQueryString(params, encod);
        return doPost(url, body, encod);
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
        //Efetua a conexÃ£o com o servidor.
        URL urlConn = new URL(url);
        HttpURLConnection uc = (HttpURLConnection)urlConn.openConnection();
        uc.setReadTimeout(TIMEOUT);
        uc.setConnectTimeout(TIMEOUT);
        uc.setRequestMethod("POST");
        uc.setDoOutput(true);
        uc.setDoInput(true);
        // No request headers are set, so the server receives the platform's default Content-Type
        // for POST.
        uc.connect();

        //Escreve o body.
        if(body != null){
        	OutputStream os = uc.getOutputStream();
        	os.write(body.getBytes(encoding));
        	os.flush();
        	os.close();
        }

        //LÃª a resposta.
        InputStream is = uc.getInputStream();
        String content = IOUtils.toString(is, encoding);
        
        try{
	        uc.disconnect();
        }catch (Exception e){
    		e.printStackTrace();
    	}
        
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
    public static String getQueryString(Map<String, String> params, String encoding) throws IOException{
        // Same rules as HttpHelper.getQueryString: null for no pairs, null values skipped, keys
        // unencoded.
        String queryString = null;
        if (params == null || params.size() == 0) return queryString;
        for (String key : params.keySet()){
            Object value = params.get(key);
            if (value == null) continue;
            String strValue = value.toString();
            if (encoding != null) strValue = URLEncoder.encode(strValue, encoding);
            queryString = (queryString == null ? "" : queryString + "&") + key + "=" + strValue;
        }

        return queryString;
    }
}
