/*
 * Checked exception carrying an optional message and cause, with one constructor for each
 * combination that Exception offers.
 */
package br.com.lannevio.util;

public class OfflineException extends Exception {

  public OfflineException() {
  }

  public OfflineException(String detailMessage, Throwable throwable) {
    super(detailMessage, throwable);
  }

  public OfflineException(String detailMessage) {
    super(detailMessage);
  }

  public OfflineException(Throwable throwable) {
    super(throwable);
  }

}
