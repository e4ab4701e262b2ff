/*
 * Builds a queued HTTP request and hands it to SubmitRequestService. fillParams gathers the
 * parameters into a query string stored in params. send then passes the whole object to the
 * service as a Serializable extra under PARAM. Calling send before fillParams ships whatever
 * params already holds.
 */
package br.com.lannevio.to;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import androidx.core.content.ContextCompat;

import br.com.lannevio.inbox.SubmitRequestService;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.RequestHelper;
import br.com.zalvelio.common.net.HttpHelper;
import br.com.zalvelio.common.string.StringHelper;

import java.io.IOException;
import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SubmitRequestTO implements Serializable {

    public static final String PARAM = "paramSubitRequestTO";

    private Integer id;
    private String url;
    private String params;
    /**
     * Set to the creation time by the no-argument constructor.
     */
    private Date dtInclusao;

    public SubmitRequestTO() {
        dtInclusao = new Date();
    }

    public SubmitRequestTO(String url) {
        this.url = url;
    }

    /**
     * Always adds mshash. It adds the two id arrays only when they are not blank, and token only
     * when a registration id is stored under pref_reg_id. RequestHelper then adds its default
     * parameters, and HttpHelper.getQueryString encodes the map.
     */
    public void fillParams(String msgIdArray, String campanhaIdArray, Context context) throws IOException {
        Map<String, String> params = new HashMap<>();

        CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(context);
        params.put("mshash", customizacaoCliente.getMsHash());

        if (StringHelper.isNotBlank(msgIdArray)) {
            params.put("msg_id_array", msgIdArray);
        }

        if (StringHelper.isNotBlank(campanhaIdArray)) {
            params.put("campanha_id_array", campanhaIdArray);
        }

        String regid = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_reg_id", null);

        if (regid != null) {
            params.put("token", regid);
        }

        new RequestHelper(context).addDefaultParameters(params);

        this.params = HttpHelper.getQueryString(params);
    }

    /**
     * ContextCompat.startForegroundService requires, on Android 8 and later, that the service call
     * startForeground soon after it starts.
     */
    public void send(Context context) {
        Intent service = new Intent(context, SubmitRequestService.class);
        service.putExtra(PARAM, this);
        ContextCompat.startForegroundService(context, service);
    }

    public Date getDtInclusao() {
        return dtInclusao;
    }

    public void setDtInclusao(Date dtInclusao) {
        this.dtInclusao = dtInclusao;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

}
