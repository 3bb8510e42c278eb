package com.obraren.sceneadsdk.base.net;

import com.android.volley.VolleyError;

/**
 * The server answered, but with a failure status; the message is the server's.
 */
public class QuavafenServerError extends VolleyError {

    private final int status;

    public QuavafenServerError(int status, String message) {
        super(message);
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
