// Stand-in for the Stripe SDK.
package com.stripe.android.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Token {
    /**
     * Keeps only the id; Stripe's Token also holds its type and card.
     */
    private final String id;

    private Token(String id) {
        this.id = id;
    }

    public static Token fromString(String json) {
        try {
            return new Token(new JSONObject(json).getString("id"));
        } catch (JSONException e) {
            return null;
        }
    }

    public String getId() {
        return id;
    }
}
