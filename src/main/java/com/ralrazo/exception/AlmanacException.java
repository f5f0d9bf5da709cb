/*
 * Checked throwable that carries only a detail message.
 */
package com.ralrazo.exception;

public class AlmanacException extends Throwable {

	public AlmanacException(String detailMessage) {
		super(detailMessage);
	}
}
