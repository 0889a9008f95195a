package com.belnevia.scc.api.internal.standard;

import java.io.Serializable;

/**
 * A region, such as a user's hometown.
 */
public class TRegion implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
