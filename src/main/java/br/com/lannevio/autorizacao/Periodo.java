/*
 * Mutable date range. The setters accept any value, including null, and all checking happens in
 * validate, which rejects a missing start, a missing end, or an end before the start.
 */
package br.com.lannevio.autorizacao;

import android.content.Context;

import br.com.zalvelio.common.exception.BusinessException;

import com.bradebex.mobile.R;

import java.util.Date;

/**
 * A start and end date; both are needed and the end may not come before the start.
 */
public class Periodo implements IPeriodo {

    private Date dtInicial;
    private Date dtFinal;

    @Override
    public Date getDtInicial() {
        return dtInicial;
    }

    @Override
    public Date getDtFinal() {
        return dtFinal;
    }

    @Override
    public void setDataInicio(Date dataInicio) {
        this.dtInicial = dataInicio;
    }

    @Override
    public void setDataFinal(Date dataFinal) {
        this.dtFinal = dataFinal;
    }

    @Override
    public void validate(Context context) throws BusinessException {
        // before is strict, so an equal start and end pass. An end one day earlier than the start
        // throws BusinessException with the data_invalida text.
        if (dtInicial == null || dtFinal == null || dtFinal.before(dtInicial)) {
            throw new BusinessException(context.getString(R.string.data_invalida));
        }
    }
}
