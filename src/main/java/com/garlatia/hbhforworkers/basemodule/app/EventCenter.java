package com.garlatia.hbhforworkers.basemodule.app;

/**
 * The event that screens and presenters exchange over EventBus: a code naming what happened and
 * an optional payload.
 */
public class EventCenter<T> {

    private final String eventCode;
    private final T data;

    public EventCenter(String eventCode) {
        this(eventCode, null);
    }

    public EventCenter(String eventCode, T data) {
        this.eventCode = eventCode;
        this.data = data;
    }

    public String getEventCode() {
        return eventCode;
    }

    public T getData() {
        return data;
    }
}
