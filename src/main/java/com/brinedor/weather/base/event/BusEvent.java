package com.brinedor.weather.base.event;

/**
 * Bus event carrying only an int type and an optional payload.
 */
public class BusEvent {

    public int eventType;
    public Object data;

    public BusEvent(int eventType) {
        this.eventType = eventType;
    }

    public BusEvent(int eventType, Object data) {
        this.eventType = eventType;
        this.data = data;
    }
}
