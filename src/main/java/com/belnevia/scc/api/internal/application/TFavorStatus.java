package com.belnevia.scc.api.internal.application;

/**
 * Whether a user has marked an application as a favourite.
 */
public enum TFavorStatus {
    /**
     * FREE means the application is not a favourite.
     */
    FREE,
    FAVORED
}
