package com.brinedor.weather.base.rxbus;

/**
 * Bus event carrying an int type and an optional payload.
 */
public class RxEvent {

    public int type;
    public Object data;

    public RxEvent(int type) {
        this.type = type;
    }

    public RxEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
