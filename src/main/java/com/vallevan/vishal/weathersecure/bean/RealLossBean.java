/*
 * Four strings for one row keyed by state, season and cluster, each with a plain getter and
 * setter; the loss ratio stays text and is never parsed here.
 */
package com.vallevan.vishal.weathersecure.bean;

public class RealLossBean {
    String state, season, cluster, lossRatio;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getSeason() {
        return season;
    }

    public void setSeason(String season) {
        this.season = season;
    }

    public String getCluster() {
        return cluster;
    }

    public void setCluster(String cluster) {
        this.cluster = cluster;
    }

    public String getLossRatio() {
        return lossRatio;
    }

    public void setLossRatio(String lossRatio) {
        this.lossRatio = lossRatio;
    }
}
