/*
 * Distance choices, each holding two string resource ids and an int faixa. param is the intent
 * extra key under which RegiaoFrag returns a chosen value, and it always returns CEM.
 */
package br.com.lannevio.guia.regiao;

import com.bradebex.mobile.R;

public enum ItemDistancia {
    CINCO(R.string.proximo_posicao_atual, R.string.proximo_posicao_atual, 5),
    DEZ(R.string.proximo_posicao_atual, R.string.proximo_posicao_atual, 10),
    CEM(R.string.proximo_posicao_atual, R.string.proximo_posicao_atual, 100);

    private int label;
    private int labelGuia;
    /**
     * The faixa values are 5 for CINCO, 10 for DEZ and 100 for CEM.
     */
    private int faixa;
    public static String param = "itemDistancia";

    private ItemDistancia(int label, int labelGuia, int faixa) {
        this.label = label;
        this.labelGuia = labelGuia;
        this.faixa = faixa;
    }

    public int getLabel() {
        return label;
    }

    public int getLabelGuia() {
        return labelGuia;
    }

    public int getFaixa() {
        return faixa;
    }
}
