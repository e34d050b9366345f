/*
 * Stand-in for DataDroid 2.x (com.foxykeep.datadroid), which no package registry serves:
 * the error NetworkConnection throws when a request gets no answer or an HTTP error status.
 */
package com.foxykeep.datadroid.exception;

public final class ConnectionException extends Exception {

    private static final long serialVersionUID = 1L;

    /** The HTTP status code, or -1 when the server gave none (network or I/O failure). */
    private final int mStatusCode;

    public ConnectionException(String message, int statusCode) {
        super(message);
        mStatusCode = statusCode;
    }

    public ConnectionException(Throwable cause) {
        super(cause);
        mStatusCode = -1;
    }

    public int getStatusCode() {
        return mStatusCode;
    }
}
