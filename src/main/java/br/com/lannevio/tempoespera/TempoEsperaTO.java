/*
 * Holds one wait-time entry and turns its average time (tempoMedio) and its distance into display
 * values for the list adapter. getImage and getColor share one banding of tempoMedio, and
 * getDescricaoTempo formats it as minutes, or as hours plus minutes. The isHeader flag marks
 * entries that are shown as section titles.
 */
package br.com.lannevio.tempoespera;

import android.content.Context;

import br.com.lannevio.guia.resultado.RedeActivity;

import com.bradebex.mobile.R;

public class TempoEsperaTO {

    private String cidade;
    private String endereco;
    private String estado;
    private String horarioAtendimento;
    private String latitude;
    private String longitude;
    private String nome;
    private Integer pessoaNaFila;
    private String tipoAtendimento;
    private Double distancia;
    private Integer tempoMedio;

    /**
     * Defaults to a regular row, and setHeader(true) makes the adapter show only the name.
     */
    private boolean isHeader = false;

    public int getImage() {
        // A null time shares the worst band with anything above 60. Below 15 is the best band and
        // 15 through 60 is the middle one, so 14 gives image 1, 60 gives image 2 and 61 gives
        // image 3.
        if (tempoMedio == null || tempoMedio.intValue() > 60) {
            return R.drawable.img_tempo_espera_3;
        }

        if (tempoMedio.intValue() < 15) {
            return R.drawable.img_tempo_espera_1;
        } else {
            return R.drawable.img_tempo_espera_2;
        }

    }

    public int getColor() {
        // Uses the same bands and bounds as getImage, so a row's icon and color match.
        if (tempoMedio == null || tempoMedio.intValue() > 60) {
            return R.color.tempo_espera_ruim;
        }

        if (tempoMedio.intValue() < 15) {
            return R.color.tempo_espera_bom;
        } else {
            return R.color.tempo_espera_medio;
        }

    }

    public String getDescricaoTempo(Context context) {
        if (tempoMedio == null) {
            return null;
        } else if (tempoMedio.intValue() < 60) {
            return context.getString(R.string._min, tempoMedio);
        } else {
            int horas = tempoMedio.intValue() / 60;
            int minutos = tempoMedio.intValue() % 60;

            return context.getString(R.string._h_min, horas, minutos);
        }

    }

    /**
     * Returns null when there is no distance; otherwise the distance in km, as the list shows it.
     */
    public String getDescricaoDistancia(Context context) {
        if (distancia == null) {
            return null;
        } else {
            return RedeActivity.ResultadoFrag.decimal.format(distancia) + context.getString(R.string._km);
        }

    }


    public boolean isHeader() {
        return isHeader;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }

    public String getCidade() {
        return cidade;
    }

    public String getEndereco() {
        return endereco;
    }

    public String getEstado() {
        return estado;
    }

    public String getHorarioAtendimento() {
        return horarioAtendimento;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getNome() {
        return nome;
    }

    public Integer getPessoaNaFila() {
        return pessoaNaFila;
    }

    public String getTipoAtendimento() {
        return tipoAtendimento;
    }

    public Double getDistancia() {
        return distancia;
    }

    public Integer getTempoMedio() {
        return tempoMedio;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }
}
