package br.com.lannevio.to;

import java.util.Date;

/**
 * One entry of the request log: the address called and when. The id stays null until the entry
 * is stored.
 */
public class LogConsultaTO {

    private Integer idLog;
    private String url;
    /**
     * The same Date object is stored and returned, so changing it through getDate changes the
     * entry.
     */
    private Date date;

    public Integer getIdLog() {
        return idLog;
    }

    public void setIdLog(Integer idLog) {
        this.idLog = idLog;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
