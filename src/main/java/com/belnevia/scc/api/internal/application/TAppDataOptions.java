/*
 * Options that OApplicationService's getApp and getUserApp take. Every flag starts false and the
 * class has only setters, so a new instance asks for no part until a setter turns one on.
 */
package com.belnevia.scc.api.internal.application;

import java.io.Serializable;

/**
 * Selects which parts of an application record the server returns.
 */
public class TAppDataOptions implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean all;
    private boolean detail;
    private boolean time;
    private boolean stat;
    private boolean role;

    public void setAll(boolean all) {
        this.all = all;
    }

    public void setDetail(boolean detail) {
        this.detail = detail;
    }

    public void setTime(boolean time) {
        this.time = time;
    }

    public void setStat(boolean stat) {
        this.stat = stat;
    }

    public void setRole(boolean role) {
        this.role = role;
    }
}
