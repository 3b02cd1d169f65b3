package com.selvovel.common.keep.http.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {
    protected int code;
    protected String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isCodeOk() {
        return code == 200;
    }
}
