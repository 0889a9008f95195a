/*
 * Holder of an event type code and two counts; type has both accessors, messageNum only a getter,
 * appDownloadNum only a setter.
 */
package com.belnevia.sdk.model.entity;

public class AppEventBus {

    private int type;
    private long messageNum;
    private long appDownloadNum;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getMessageNum() {
        return messageNum;
    }

    public void setAppDownloadNum(long appDownloadNum) {
        this.appDownloadNum = appDownloadNum;
    }
}
