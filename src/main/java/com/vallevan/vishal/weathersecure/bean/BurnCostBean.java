/*
 * One point of a series as two strings; LossAnalysisFragment shows xValue as a year and yValue as
 * its burn cost.
 */
package com.vallevan.vishal.weathersecure.bean;

public class BurnCostBean {
    String xValue, yValue;

    public String getxValue() {
        return xValue;
    }

    public void setxValue(String xValue) {
        this.xValue = xValue;
    }

    public String getyValue() {
        return yValue;
    }

    public void setyValue(String yValue) {
        this.yValue = yValue;
    }
}
