package com.belnevia.scc.api.internal.application;

/**
 * A usage event the server counts for an application.
 */
public enum TEventType {
    HIT
}
