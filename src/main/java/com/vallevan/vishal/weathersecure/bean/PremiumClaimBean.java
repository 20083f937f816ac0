/*
 * Five strings, state, season, si, premium and loss, each written by its setter and kept as given,
 * with no getter in this class.
 */
package com.vallevan.vishal.weathersecure.bean;

public class PremiumClaimBean {
    String state, season, si, premium, loss;

    public void setState(String state) {
        this.state = state;
    }

    public void setSeason(String season) {
        this.season = season;
    }

    public void setSi(String si) {
        this.si = si;
    }

    public void setPremium(String premium) {
        this.premium = premium;
    }

    public void setLoss(String loss) {
        this.loss = loss;
    }
}
