package com.obraren.sceneadsdk.base.net;

import org.json.JSONObject;

/**
 * A server reply's data, filled from its JSON.
 */
public abstract class BaseModel {

    public abstract void parse(JSONObject json);
}
