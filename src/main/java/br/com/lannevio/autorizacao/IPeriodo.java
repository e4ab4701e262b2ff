package br.com.lannevio.autorizacao;

import android.content.Context;

import br.com.zalvelio.common.exception.BusinessException;

import java.io.Serializable;
import java.util.Date;

/**
 * A date range chosen by the user; it travels between screens as a Serializable.
 */
public interface IPeriodo extends Serializable {

    Date getDtInicial();

    Date getDtFinal();

    void setDataInicio(Date dataInicio);

    void setDataFinal(Date dataFinal);

    /**
     * Throws with a message for the user when the range is incomplete or ends before it starts.
     */
    void validate(Context context) throws BusinessException;
}
