/*
 * Holds one page or group of list data plus a few summary fields, with several setters acting as
 * aliases for the same fields. setMonth, setOrderAveragePrice and setBrand_name all set name;
 * setOrderNum sets title; setAllPrice and setTotalElements set realfeeTotal. setContent, setItems,
 * setCustomerList and setCountOrderPojoList set items, which both getContent and getList read
 * back. When a source calls several aliases of one field, the last call wins.
 */
package com.selvovel.common.keep.http.bean;

import java.util.List;

/**
 * 首页查询出来构造的的bean
 */
public class BaseListData<T> {
    private String name;
    private float count;
    private float realfeeTotal;
    private List<T> items;
    private String title;

    public void setMonth(String name) {
        this.name = name;
    }

    /**
     * Stores into title, not into count.
     */
    public void setOrderNum(String name) {
        this.title = name;
    }

    public void setOrderAveragePrice(String name) {
        this.name = name;
    }

    public void setBrand_name(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public float getCount() {
        return count;
    }

    public void setCount(float count) {
        this.count = count;
    }

    public float getRealfeeTotal() {
        return realfeeTotal;
    }

    public void setRealfeeTotal(float realfeeTotal) {
        this.realfeeTotal = realfeeTotal;
    }

    public void setAllPrice(float realfeeTotal) {
        this.realfeeTotal = realfeeTotal;
    }

    public void setTotalElements(float realfeeTotal) {
        this.realfeeTotal = realfeeTotal;
    }

    public List<T> getContent() {
        return items;
    }

    public void setContent(List<T> items) {
        this.items = items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public void setCustomerList(List<T> items) {
        this.items = items;
    }

    public void setCountOrderPojoList(List<T> items) {
        this.items = items;
    }

    public List<T> getList() {
        return items;
    }
}
