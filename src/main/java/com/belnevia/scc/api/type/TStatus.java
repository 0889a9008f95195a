package com.belnevia.scc.api.type;

/**
 * The status of a server record such as an application category.
 */
public enum TStatus {
    ENABLED, DISABLED
}
