/*
 * Holds one service-hours entry as plain text fields and builds a single display string from its
 * four times.
 */
package br.com.lannevio.to;

import br.com.zalvelio.common.string.StringHelper;

public class HorarioAtendimentoTO {

    private String titulo_horario;
    private String horario_inicial;
    private String inicio_intervalo;
    private String final_intervalo;
    private String horario_final;

    /**
     * Joins the non-blank times in the order start, break start, break end, end, separated by " -
     * ". With 08:00, 12:00, 13:00 and 18:00 the result is "08:00 - 12:00 - 13:00 - 18:00", and
     * with only 08:00 and 18:00 it is "08:00 - 18:00". The separator follows each of the first
     * three times, so a blank horario_final leaves a trailing " - ", and all blank gives an empty
     * string. titulo_horario is not included.
     */
    public String getDsHorario() {
        StringBuilder sb = new StringBuilder();
        if (StringHelper.isNotBlank(horario_inicial)) {
            sb.append(horario_inicial).append(" - ");
        }
        if (StringHelper.isNotBlank(inicio_intervalo)) {
            sb.append(inicio_intervalo).append(" - ");
        }
        if (StringHelper.isNotBlank(final_intervalo)) {
            sb.append(final_intervalo).append(" - ");
        }
        if (StringHelper.isNotBlank(horario_final)) {
            sb.append(horario_final);
        }
        return sb.toString();
    }

    public String getTitulo_horario() {
        return titulo_horario;
    }

    public void setTitulo_horario(String titulo_horario) {
        this.titulo_horario = titulo_horario;
    }

    public String getHorario_inicial() {
        return horario_inicial;
    }

    public void setHorario_inicial(String horario_inicial) {
        this.horario_inicial = horario_inicial;
    }

    public String getInicio_intervalo() {
        return inicio_intervalo;
    }

    public void setInicio_intervalo(String inicio_intervalo) {
        this.inicio_intervalo = inicio_intervalo;
    }

    public String getFinal_intervalo() {
        return final_intervalo;
    }

    public void setFinal_intervalo(String final_intervalo) {
        this.final_intervalo = final_intervalo;
    }

    public String getHorario_final() {
        return horario_final;
    }

    public void setHorario_final(String horario_final) {
        this.horario_final = horario_final;
    }
}
