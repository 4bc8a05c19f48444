// Stand-in for the Facebook SDK's AccessToken (com.facebook). Besides the token string it carries
// the profile that the Graph API's "me" request answers for it (see GraphRequest); tests build one
// and hand it to LoginManager.setAccount.
package com.facebook;

import org.json.JSONObject;

public final class AccessToken {

    private final String token;
    private final JSONObject profile;

    public AccessToken(String token, JSONObject profile) {
        this.token = token;
        this.profile = profile;
    }

    public String getToken() {
        return token;
    }

    JSONObject getProfile() {
        return profile;
    }
}
