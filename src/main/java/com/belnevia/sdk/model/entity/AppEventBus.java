package com.belnevia.sdk.model.entity;

public class AppEventBus {

    private int type;
    private long messageNum;

    public int getType() {
        return type;
    }

    public long getMessageNum() {
        return messageNum;
    }
}
