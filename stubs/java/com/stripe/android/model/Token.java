/*
 * Stand-in for Stripe's token model: a token id, read from a token's JSON by fromString.
 */
package com.stripe.android.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Token {

    private final String id;

    public Token(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public static Token fromString(String json) {
        try {
            return new Token(new JSONObject(json).getString("id"));
        } catch (JSONException e) {
            return null;
        }
    }
}
