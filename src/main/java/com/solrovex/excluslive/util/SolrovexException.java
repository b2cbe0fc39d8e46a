/*
 * Unchecked exception that pairs a message and cause with an integer code, which getCode returns.
 */
package com.solrovex.excluslive.util;

public class SolrovexException extends RuntimeException {

    private int code;

    public int getCode() {
        return code;
    }

    public SolrovexException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }
}
