/*
 * Maps an authorization status icon number to a drawable resource. Icon values 2 to 9 pick the
 * drawable with the matching number. A null status, a null icon, and any other value, 1 included,
 * give reembolso_1.
 */
package br.com.lannevio.autorizacao;

import com.bradebex.mobile.R;

public class AutorizacaoST {

    public static int getDrawable(AutorizacaoStatus status) {

        // Checked first because switching on a null Integer would throw when it is unboxed.
        if(status == null || status.getIcone() == null) return R.drawable.reembolso_1;

        switch (status.getIcone()) {
            case 2:
                return R.drawable.reembolso_2;
            case 3:
                return R.drawable.reembolso_3;
            case 4:
                return R.drawable.reembolso_4;
            case 5:
                return R.drawable.reembolso_5;
            case 6:
                return R.drawable.reembolso_6;
            case 7:
                return R.drawable.reembolso_7;
            case 8:
                return R.drawable.reembolso_8;
            case 9:
                return R.drawable.reembolso_9;
            default:
                return R.drawable.reembolso_1;
        }

    }

}
