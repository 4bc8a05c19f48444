// Stand-in for the Facebook SDK's GraphRequest (com.facebook), "me" requests only: it answers, on the
// main thread, the profile that the access token carries, limited to the requested "fields".
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * This stub returns nothing and makes no network call, while the real SDK returns a
     * GraphRequestAsyncTask.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject me = new JSONObject();
                try {
                    JSONObject profile = accessToken.getProfile();
                    String fields = parameters.getString("fields");
                    if (fields == null) {
                        me = new JSONObject(profile.toString());
                    } else {
                        for (String field : fields.split(",")) {
                            String name = field.trim();
                            if (profile.has(name)) {
                                me.put(name, profile.get(name));
                            }
                        }
                    }
                } catch (JSONException e) {
                    throw new FacebookException(e.getMessage());
                }
                callback.onCompleted(me, new GraphResponse(me));
            }
        });
    }
}
