package br.com.lannevio.to;

import br.com.lannevio.telecare.calls.model.Call;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A push message: the inbox message it carries plus what only a push has, the title shown in the
 * notification, the token it was sent to, the chat token and the data of a video call. Title and
 * text are never null, so an absent one reads as "".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NotificacaoInboxTO extends InboxTO {

    /**
     * Starts as "" so a push sent without a title reads as empty text instead of null.
     */
    @JsonProperty("title")
    private String title = "";
    @JsonProperty("token")
    private String token;
    @JsonProperty("tokenMosia")
    private String tokenMosia;
    /**
     * Stays null when the push has no "call" key.
     */
    @JsonProperty("call")
    private Call call;

    public String getTitle() {
        return title;
    }

    public String getToken() {
        return token;
    }

    public String getTokenMosia() {
        return tokenMosia;
    }

    /**
     * The only field here with a setter, so it can be replaced after parsing.
     */
    public void setTokenMosia(String tokenMosia) {
        this.tokenMosia = tokenMosia;
    }

    public Call getCall() {
        return call;
    }
}
