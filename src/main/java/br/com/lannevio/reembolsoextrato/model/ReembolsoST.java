/*
 * Maps the numeric codes 1 to 9 to drawable icons, and parse turns a code string into its
 * constant.
 */
package br.com.lannevio.reembolsoextrato.model;

import com.bradebex.mobile.R;

import java.io.Serializable;
import java.util.Map;

public enum ReembolsoST implements Serializable {

    ICONE1(1, R.drawable.reembolso_1),
    ICONE2(2, R.drawable.reembolso_2),
    ICONE3(3, R.drawable.reembolso_3),
    ICONE4(4, R.drawable.reembolso_4),
    ICONE5(5, R.drawable.reembolso_5),
    ICONE6(6, R.drawable.reembolso_6),
    ICONE7(7, R.drawable.reembolso_7),
    ICONE8(8, R.drawable.reembolso_8),
    ICONE9(9, R.drawable.reembolso_9);

    private int id;

    private int resIcon;

    private static Map<String, ReembolsoST> mapaCores;

    ReembolsoST(int id, int resIcon) {
        this.id = id;
        this.resIcon = resIcon;
    }

    public int getResIcon() {
        return resIcon;
    }

    /**
     * There are three outcomes: a numeric string matching an id returns that constant ("4" gives
     * ICONE4), a numeric string matching none returns null ("12" gives null), and any string
     * parseInt rejects, including null or "abc", falls into the catch and returns ICONE1.
     */
    public static ReembolsoST parse(String s){
        try {
            Integer codigo = Integer.parseInt(s);
            for (ReembolsoST st : ReembolsoST.values()) {
                if(st.id == codigo) {
                    return st;
                }
            }
            return null;
        } catch (Exception e) {
            return ICONE1;
        }
    }
}
