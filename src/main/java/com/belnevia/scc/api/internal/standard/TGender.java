/*
 * Each gender carries a fixed int code, 1 or 2, which getValue returns.
 */
package com.belnevia.scc.api.internal.standard;

/**
 * A user's gender.
 */
public enum TGender {
    BOY(1),
    GIRL(2);

    private final int value;

    TGender(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
