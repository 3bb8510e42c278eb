/*
 * Extends Volley's JsonRequest so that the body goes out as the JSON's string form, a null body
 * meaning none. A positive timeout replaces the retry policy. parseNetworkResponse decodes the
 * reply as UTF-8 JSON and passes it to the listener only when resultCode.status is 1. Unparsable
 * text becomes a ParseError.
 */
package com.obraren.sceneadsdk.base.net;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A JSON request to the SDK's server. The header JSON goes in the "phead" HTTP header. A reply
 * whose resultCode.status is not 1 is delivered as a {@link QuavafenServerError}.
 */
public class NetJsonRequest extends JsonRequest<JSONObject> {

    private final String header;

    public NetJsonRequest(int method, String url, JSONObject body, String header,
                          Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, int timeoutMs) {
        super(method, url, body == null ? null : body.toString(), listener, errorListener);
        this.header = header;
        if (timeoutMs > 0) {
            // One attempt that waits timeoutMs: zero retries and a backoff multiplier of 1. A
            // timeout of zero or less keeps Volley's default policy.
            setRetryPolicy(new DefaultRetryPolicy(timeoutMs, 0, 1f));
        }
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        // This replaces Volley's default headers, so "phead" is the only header the request sets.
        headers.put("phead", header);
        return headers;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decoded as UTF-8 whatever charset the reply declares.
            JSONObject json = new JSONObject(new String(response.data, StandardCharsets.UTF_8));
            JSONObject resultCode = json.optJSONObject("resultCode");
            // A missing resultCode counts as status 0 and fails like any status other than 1, with
            // a null message.
            int status = resultCode == null ? 0 : resultCode.optInt("status");
            if (status != 1) {
                return Response.error(new QuavafenServerError(status, resultCode == null ? null : resultCode.optString("msg")));
            }
            // Parsing the reply's cache headers lets Volley's cache keep successful replies.
            return Response.success(json, HttpHeaderParser.parseCacheHeaders(response));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }
}
