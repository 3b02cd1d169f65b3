package com.selvovel.pay;

/**
 * A payment's outcome posted on the default EventBus: state 0 paid, 1 not paid; msg is the text for
 * the user.
 */
public class PayEventBusData {
    private int state;
    private String msg;

    public PayEventBusData(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
