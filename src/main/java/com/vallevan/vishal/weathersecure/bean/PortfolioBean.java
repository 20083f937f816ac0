/*
 * Eight strings for one portfolio entry, each with a setter and all but stateId with a getter;
 * values are stored as given, with no checks, so nulls pass straight through.
 */
package com.vallevan.vishal.weathersecure.bean;

public class PortfolioBean {
    /**
     * Names and ids are separate strings, e.g. season and seasonId, so a caller must set both to
     * keep them matched.
     */
    String uwy, state, stateId, season, seasonId, cluster, clusterId, district;

    public String getUwy() {
        return uwy;
    }

    public void setUwy(String uwy) {
        this.uwy = uwy;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStateId(String stateId) {
        this.stateId = stateId;
    }

    public String getSeason() {
        return season;
    }

    public void setSeason(String season) {
        this.season = season;
    }

    public String getSeasonId() {
        return seasonId;
    }

    public void setSeasonId(String seasonId) {
        this.seasonId = seasonId;
    }

    public String getCluster() {
        return cluster;
    }

    public void setCluster(String cluster) {
        this.cluster = cluster;
    }

    public String getClusterId() {
        return clusterId;
    }

    public void setClusterId(String clusterId) {
        this.clusterId = clusterId;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }
}
