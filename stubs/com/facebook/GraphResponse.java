/*
 * Stand-in for the Facebook SDK's GraphResponse: wraps the JSON object a request answered.
 */
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject mJsonObject;

    public GraphResponse(JSONObject a_JsonObject) {
        mJsonObject = a_JsonObject;
    }

    public JSONObject getJSONObject() {
        return mJsonObject;
    }

    @Override
    public String toString() {
        return "{GraphResponse: " + mJsonObject + "}";
    }
}
