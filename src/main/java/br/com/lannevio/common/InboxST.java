/*
 * Message statuses whose ordinal is the stored status number, so reordering the constants changes
 * the meaning of saved numbers.
 */
package br.com.lannevio.common;

import br.com.lannevio.to.InboxTO;

import com.bradebex.mobile.R;

public enum InboxST {
    PENDENTE,
    ENVIADO,
    CANCELADO,
    LIDO,
    ERRO,
    RESPONDIDO,
    CLICADO;

    /**
     * Indexes values() directly, so 3 gives LIDO. Null, or any number from 7 up, falls back to
     * ENVIADO.
     */
    public static InboxST parse(Integer situacao){
        if(situacao != null && situacao < values().length) {
            return values()[situacao];
        }
        else{
            return InboxST.ENVIADO;
        }
    }

    /**
     * DM messages get the starred icons. ENVIADO shows the new-message icon, and every other
     * status shows the read icon.
     */
    public static int getImageStatus(InboxTO message){
        int imagem = message.getTipoEnvioAsEnvioInboxTP() == EnvioInboxTP.DM
                ? R.drawable.icon_label_message_read_star
                : R.drawable.icon_label_message_read;

        if (message.getSituacaoAsInboxTP() == InboxST.ENVIADO){
            imagem = R.drawable.icon_label_message_new;
            if (message.getTipoEnvioAsEnvioInboxTP() == EnvioInboxTP.DM){
                imagem = R.drawable.icon_label_message_new_star;
            }
        }

        return imagem;
    }
}
