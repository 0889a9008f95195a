package com.belnevia.scc.android.sdk.client;

public class Session {
    private String token;
    public String getToken() { return token; }
}
