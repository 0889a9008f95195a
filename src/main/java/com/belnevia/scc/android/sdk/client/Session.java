package com.belnevia.scc.android.sdk.client;

/**
 * The campus server session: the token and signature that sign-in gave. No token means a guest.
 */
public class Session {

    private String token;
    private String signature;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
