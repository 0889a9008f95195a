package com.belnevia.scc.api.internal.application;

import java.io.Serializable;

/**
 * An application as one user sees it: the record and whether it is the user's favourite.
 */
public class TUserApplication implements Serializable {

    private static final long serialVersionUID = 1L;

    private TApplication app;
    private TFavorStatus isFavor;

    public TApplication getApp() {
        return app;
    }

    public void setApp(TApplication app) {
        this.app = app;
    }

    public TFavorStatus getIsFavor() {
        return isFavor;
    }

    public void setIsFavor(TFavorStatus isFavor) {
        this.isFavor = isFavor;
    }
}
