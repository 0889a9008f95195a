package com.belnevia.scc.api.internal.application;

/**
 * How an application runs: built into the launcher or as a third-party app.
 */
public enum TAppRunType {
    /**
     * The numbers are the server's codes and must keep their values.
     */
    BUILD_IN(1),
    THIRDPARTY(2);

    private final int value;

    TAppRunType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
