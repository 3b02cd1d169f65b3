/*
 * Immutable: the id, icon and label are set once by the constructor and only read after that.
 */
package com.sj.keyboard.xin;

/**
 * One action of the function panel.
 */
public class AppBean {

    private int id;
    private int icon;
    private String funcName;

    public AppBean(int id, int icon, String funcName) {
        this.id = id;
        this.icon = icon;
        this.funcName = funcName;
    }

    public int getId() {
        return id;
    }

    public int getIcon() {
        return icon;
    }

    public String getFuncName() {
        return funcName;
    }
}
