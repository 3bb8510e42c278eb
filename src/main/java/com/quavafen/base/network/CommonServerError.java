package com.quavafen.base.network;

/**
 * A failed request: the server's message, or the network error's.
 */
public class CommonServerError extends Exception {

    public CommonServerError(String message) {
        super(message);
    }
}
