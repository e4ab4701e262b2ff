package br.com.lannevio.to;

/**
 * Links a booked appointment to the event created for it in the device calendar. A new link has
 * a null id until it is stored.
 */
public class ConsultaAgendaTO {

    /**
     * Long, not long, so a link not yet stored carries null rather than 0 as its id.
     */
    private Long id;
    private Long idConsulta;
    private Long idEventoAgenda;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdConsulta() {
        return idConsulta;
    }

    public void setIdConsulta(Long idConsulta) {
        this.idConsulta = idConsulta;
    }

    public Long getIdEventoAgenda() {
        return idEventoAgenda;
    }

    public void setIdEventoAgenda(Long idEventoAgenda) {
        this.idEventoAgenda = idEventoAgenda;
    }
}
