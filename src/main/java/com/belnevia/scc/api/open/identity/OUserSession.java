/*
 * Result of OIdentityService's login; it carries the same two strings as the client Session, which
 * has matching setters for its token and signature.
 */
package com.belnevia.scc.api.open.identity;

import java.io.Serializable;

/**
 * What a sign-in returns: the session token and the session's signature.
 */
public class OUserSession implements Serializable {

    private static final long serialVersionUID = 1L;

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
