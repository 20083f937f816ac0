/*
 * Carries fourteen string values: avg_payoff, premiumRate, premiumAmout, pml50, pml100, sum_insu,
 * and eight gr fields in two series, _ep and _rp, each at 100, 120, 150 and 200. Every field has a
 * plain getter and setter with no parsing or validation, so numbers travel as text and any field
 * not yet set reads as null.
 */
package com.vallevan.vishal.weathersecure.bean;

public class SnapBean {
    /**
     * Package-private, so same-package code can read or write these directly without the setters.
     */
    String avg_payoff,premiumRate,premiumAmout,pml50,pml100,sum_insu,gr100_ep,gr120_ep,gr150_ep,gr200_ep,gr100_rp,gr120_rp,gr150_rp,gr200_rp;

    public String getAvg_payoff() {
        return avg_payoff;
    }

    public void setAvg_payoff(String avg_payoff) {
        this.avg_payoff = avg_payoff;
    }

    public String getPremiumRate() {
        return premiumRate;
    }

    public void setPremiumRate(String premiumRate) {
        this.premiumRate = premiumRate;
    }

    /**
     * Accessor names keep the field's spelling premiumAmout, so callers must use getPremiumAmout
     * and setPremiumAmout.
     */
    public String getPremiumAmout() {
        return premiumAmout;
    }

    public void setPremiumAmout(String premiumAmout) {
        this.premiumAmout = premiumAmout;
    }

    public String getPml50() {
        return pml50;
    }

    public void setPml50(String pml50) {
        this.pml50 = pml50;
    }

    public String getPml100() {
        return pml100;
    }

    public void setPml100(String pml100) {
        this.pml100 = pml100;
    }

    public String getSum_insu() {
        return sum_insu;
    }

    public void setSum_insu(String sum_insu) {
        this.sum_insu = sum_insu;
    }

    /**
     * Each gr number appears twice, once with _ep and once with _rp, and every one of the eight
     * has its own accessor pair.
     */
    public String getGr100_ep() {
        return gr100_ep;
    }

    public void setGr100_ep(String gr100_ep) {
        this.gr100_ep = gr100_ep;
    }

    public String getGr120_ep() {
        return gr120_ep;
    }

    public void setGr120_ep(String gr120_ep) {
        this.gr120_ep = gr120_ep;
    }

    public String getGr150_ep() {
        return gr150_ep;
    }

    public void setGr150_ep(String gr150_ep) {
        this.gr150_ep = gr150_ep;
    }

    public String getGr200_ep() {
        return gr200_ep;
    }

    public void setGr200_ep(String gr200_ep) {
        this.gr200_ep = gr200_ep;
    }

    /**
     * The _rp series starts here and mirrors the _ep accessors above for the same four numbers.
     */
    public String getGr100_rp() {
        return gr100_rp;
    }

    public void setGr100_rp(String gr100_rp) {
        this.gr100_rp = gr100_rp;
    }

    public String getGr120_rp() {
        return gr120_rp;
    }

    public void setGr120_rp(String gr120_rp) {
        this.gr120_rp = gr120_rp;
    }

    public String getGr150_rp() {
        return gr150_rp;
    }

    public void setGr150_rp(String gr150_rp) {
        this.gr150_rp = gr150_rp;
    }

    public String getGr200_rp() {
        return gr200_rp;
    }

    public void setGr200_rp(String gr200_rp) {
        this.gr200_rp = gr200_rp;
    }
}
