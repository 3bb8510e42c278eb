/*
 * Holds the coin count that parse reads from a reply's data object.
 */
package com.obraren.sceneadsdk.adcore.web.net;

import com.obraren.sceneadsdk.base.net.BaseModel;

import org.json.JSONObject;

/**
 * The reward granted for watching an ad.
 */
public class Award extends BaseModel {

    private int coin;

    @Override
    public void parse(JSONObject json) {
        // optInt gives 0 when "coin" is missing or is not a number.
        coin = json.optInt("coin");
    }

    public int getCoin() {
        return coin;
    }
}
