/*
 * Read-only holder of an application category's id, name and status; it has no setters, and its
 * TStatus is the type that listAppCategory's set of statuses uses.
 */
package com.belnevia.scc.api.internal.application;

import com.belnevia.scc.api.type.TStatus;

import java.io.Serializable;

/**
 * A category of applications.
 */
public class TAppCategory implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private String name;
    private TStatus status;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public TStatus getStatus() {
        return status;
    }
}
