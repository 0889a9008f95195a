package com.belnevia.scc.api.internal.standard;

/**
 * The platform an application is made for. A Hybird (web-based) application runs on every
 * platform.
 */
public enum TOSType {
    /**
     * The numbers are the server's codes and must keep their values.
     */
    Android(1),
    IOS(2),
    Hybird(3);

    private final int value;

    TOSType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
