/*
 * Checked exception whose only constructor wraps another throwable as its cause.
 */
package com.zallano.api;

public class CancelException extends Exception {

    public CancelException(Throwable rootCause) {
        super(rootCause);
    }
}
