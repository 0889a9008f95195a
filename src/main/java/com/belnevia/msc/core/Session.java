package com.belnevia.msc.core;

/**
 * The cloud (msc) session; it is valid while it holds a token.
 */
public class Session {

    /**
     * null means no session. An empty string still counts as valid.
     */
    private String token;

    public boolean isSessionValid() {
        return token != null;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
