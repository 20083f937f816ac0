/*
 * Holds eight strings (cut_date, crop, scheme, comapny, si, actual_rate, govt_share,
 * farmer_share), each with a plain getter and setter; nothing is parsed or checked, so
 * numeric-looking values stay as text and callers convert them.
 */
package com.vallevan.vishal.weathersecure.bean;

public class PmfbyBean {
    /**
     * Declared together as package-private fields, so same-package code can reach them directly;
     * each stays null until its setter runs.
     */
    String cut_date, crop, scheme, comapny, si, actual_rate, govt_share, farmer_share;

    public String getFarmer_share() {
        return farmer_share;
    }

    public void setFarmer_share(String farmer_share) {
        this.farmer_share = farmer_share;
    }

    public String getCut_date() {
        return cut_date;
    }

    public void setCut_date(String cut_date) {
        this.cut_date = cut_date;
    }

    public String getCrop() {
        return crop;
    }

    public void setCrop(String crop) {
        this.crop = crop;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    /**
     * Accessor names keep the field's spelling comapny, so callers must use getComapny and
     * setComapny.
     */
    public String getComapny() {
        return comapny;
    }

    public void setComapny(String comapny) {
        this.comapny = comapny;
    }

    public String getSi() {
        return si;
    }

    public void setSi(String si) {
        this.si = si;
    }

    public String getActual_rate() {
        return actual_rate;
    }

    public void setActual_rate(String actual_rate) {
        this.actual_rate = actual_rate;
    }

    public String getGovt_share() {
        return govt_share;
    }

    public void setGovt_share(String govt_share) {
        this.govt_share = govt_share;
    }
}
