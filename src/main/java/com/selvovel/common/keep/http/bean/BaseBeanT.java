/*
 * Extends BaseBean, whose code and msg fields it prints, with a typed payload held in value;
 * setContent and getData read and write that same field under other names.
 */
package com.selvovel.common.keep.http.bean;

import java.io.Serializable;

public class BaseBeanT<T> extends BaseBean implements Serializable {
    private T value;

    @Override
    public String toString() {
        return "BaseBeanT{" +
                "value=" + value +
                ", code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public void setContent(T value) {
        this.value = value;
    }

    public T getData() {
        return value;
    }
}
