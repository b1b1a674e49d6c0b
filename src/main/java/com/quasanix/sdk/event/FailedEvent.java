package com.quasanix.sdk.event;

/**
 * Holds one unsent event URL. id is the row key in the failed-events table and stays 0 until the
 * event is read back from it.
 */
public class FailedEvent {

    private int id;
    private String url;

    public FailedEvent() {}

    public FailedEvent(String url) {
        this.url = url;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
