package com.belnevia.scc.android.sdk.ex;

/**
 * An error answered by the campus server, with its code.
 */
public class SccException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * The server's error code, for example 701 from getAppSignature when no signature can be
     * given.
     */
    private final int code;

    public SccException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
