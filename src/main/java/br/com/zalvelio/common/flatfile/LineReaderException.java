/*
 * Checked exception the flat-file engines raise for bad record length, unparsable numbers or
 * dates, unsupported field types and wrapped reflection failures.
 */
package br.com.zalvelio.common.flatfile;

public class LineReaderException extends Exception {
	public LineReaderException() {
		super();
	}

	/**
	 * 
	 * @param message
	 */
	public LineReaderException(String message) {
		super(message);
	}

	/**
	 * 
	 * @param cause
	 */
	public LineReaderException(Throwable cause) {
		super(cause);
	}

	/**
	 * 
	 * @param message
	 * @param cause
	 */
	public LineReaderException(String message, Throwable cause) {
		super(message, cause);
	}
}
