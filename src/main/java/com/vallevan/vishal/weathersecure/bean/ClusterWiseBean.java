/*
 * Plain mutable holder for four strings (label, value, xValue, xValuedt), each read and written
 * through its own getter and setter with no checks.
 */
package com.vallevan.vishal.weathersecure.bean;

public class ClusterWiseBean {
    /**
     * Fields are package-private and start as null, so same-package code can bypass the accessors
     * and callers must expect null until set.
     */
    String label;
    String value;
    String xValue;
    String xValuedt;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getxValue() {
        return xValue;
    }

    public void setxValue(String xValue) {
        this.xValue = xValue;
    }

    public String getxValuedt() {
        return xValuedt;
    }

    public void setxValuedt(String xValuedt) {
        this.xValuedt = xValuedt;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
