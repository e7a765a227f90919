/*
 * Stand-in for the Facebook SDK's GraphRequest, for the "/me" request only. It contacts no
 * server: it answers from the fields the access token carries (only those named in the
 * comma-separated "fields" parameter, when set), posting the callback to the main looper.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject a_Object, GraphResponse a_Response);
    }

    private final AccessToken mAccessToken;
    private final GraphJSONObjectCallback mCallback;
    private Bundle mParameters = new Bundle();

    private GraphRequest(AccessToken a_AccessToken, GraphJSONObjectCallback a_Callback) {
        mAccessToken = a_AccessToken;
        mCallback = a_Callback;
    }

    public static GraphRequest newMeRequest(AccessToken a_AccessToken, GraphJSONObjectCallback a_Callback) {
        return new GraphRequest(a_AccessToken, a_Callback);
    }

    public void setParameters(Bundle a_Parameters) {
        mParameters = a_Parameters == null ? new Bundle() : a_Parameters;
    }

    /**
     * Returns nothing and answers from the token's own data, while the real request calls the
     * Graph API over the network and returns a GraphRequestAsyncTask.
     */
    public void executeAsync() {
        final JSONObject answer = answerMe();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.onCompleted(answer, new GraphResponse(answer));
                }
            }
        });
    }

    private JSONObject answerMe() {
        JSONObject me = mAccessToken == null ? null : mAccessToken.getMe();
        JSONObject answer = new JSONObject();
        if (me == null) {
            return answer;
        }
        String fields = mParameters.getString("fields");
        try {
            if (fields == null) {
                Iterator<String> keys = me.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    answer.put(key, me.get(key));
                }
            } else {
                for (String field : fields.split(",")) {
                    String key = field.trim();
                    if (me.has(key)) {
                        answer.put(key, me.get(key));
                    }
                }
            }
        } catch (JSONException e) {
            // Keys come from the object itself, so this cannot happen; answer what was copied.
        }
        return answer;
    }
}
