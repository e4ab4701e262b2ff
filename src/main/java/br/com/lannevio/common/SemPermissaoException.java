/*
 * Checked exception, so callers must catch or declare it. Each constructor only passes its
 * arguments to the matching Exception constructor.
 */
package br.com.lannevio.common;

public class SemPermissaoException extends Exception {
    public SemPermissaoException() {
        super();
    }

    public SemPermissaoException(String detailMessage) {
        super(detailMessage);
    }

    public SemPermissaoException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public SemPermissaoException(Throwable throwable) {
        super(throwable);
    }

    /**
     * Passing false for enableSuppression or writableStackTrace turns off suppressed-exception
     * recording or stack capture, as in Exception.
     */
    public SemPermissaoException(String detailMessage, Throwable throwable, boolean enableSuppression, boolean writableStackTrace) {
        super(detailMessage, throwable, enableSuppression, writableStackTrace);
    }
}
