/*
 * Maps the numeric icon codes 1 to 9 to a drawable and a color resource, and parse turns a string
 * code into its constant. It also holds a static map that outside code can set and read.
 */
package br.com.lannevio.reembolsocms.lista;

import com.bradebex.mobile.R;

import java.io.Serializable;
import java.util.Map;

public enum ReembolsoST implements Serializable {

    /**
     * Codes 7 and 8 use their own colors; every other code uses reembolso_cor1.
     */
    ICONE1(1, R.drawable.reembolso_1, R.color.reembolso_cor1),
    ICONE2(2, R.drawable.reembolso_2, R.color.reembolso_cor1),
    ICONE3(3, R.drawable.reembolso_3, R.color.reembolso_cor1),
    ICONE4(4, R.drawable.reembolso_4, R.color.reembolso_cor1),
    ICONE5(5, R.drawable.reembolso_5, R.color.reembolso_cor1),
    ICONE6(6, R.drawable.reembolso_6, R.color.reembolso_cor1),
    ICONE7(7, R.drawable.reembolso_7, R.color.reembolso_cor2),
    ICONE8(8, R.drawable.reembolso_8, R.color.reembolso_cor3),
    ICONE9(9, R.drawable.reembolso_9, R.color.reembolso_cor1)
    ;


    private int id;
    private int resIcon;
    private int resCor;


    ReembolsoST(int id, int resIcon, int resCor) {
        this.id = id;
        this.resIcon = resIcon;
        this.resCor = resCor;
    }


    public int getResIcon() {
        return resIcon;
    }

    public int getResCor() {
        return resCor;
    }

    /**
     * Static state shared by all callers, null until setMapaCores is called.
     */
    private static Map<String, ReembolsoST> mapaCores;

    public static Map<String, ReembolsoST> getMapaCores() {
        return mapaCores;
    }

    public static void setMapaCores(Map<String, ReembolsoST> mapaCores) {
        ReembolsoST.mapaCores = mapaCores;
    }

    /**
     * "7" returns ICONE7. A null or non-numeric string throws NumberFormatException, which is
     * caught and returns null. A number outside 1 to 9 matches no constant and also returns null.
     */
    public static ReembolsoST parse(String icone) {
        try {
            Integer id = Integer.parseInt(icone);
            for (ReembolsoST st : values()) {
                if (st.id == id) {
                    return st;
                }
            }
        } catch (Exception e) {
            return null;
        }

        return null;
    }
}
