package com.belnevia.scc.api.internal.application;

/**
 * How an application gets on a user's list: on every list (and the guest's) by default, or
 * added by the user.
 */
public enum TAppListType {
    /**
     * The numbers are the server's codes. Reordering the constants is harmless; changing the
     * numbers is not.
     */
    DEFAULT(1),
    OPTIONAL(2);

    private final int value;

    TAppListType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
