/*
 * Holds five strings (ClientID, Name, Id, State_Season_Cluster, UWY) with one plain getter and
 * setter each and no validation.
 */
package com.vallevan.vishal.weathersecure.bean;

public class ExistingPortfolioBean {
    /**
     * All five are package-private and null until set.
     */
    String ClientID,Name,Id,State_Season_Cluster,UWY;

    public String getState_Season_Cluster() {
        return State_Season_Cluster;
    }

    public void setState_Season_Cluster(String state_Season_Cluster) {
        State_Season_Cluster = state_Season_Cluster;
    }

    public String getUWY() {
        return UWY;
    }

    public void setUWY(String UWY) {
        this.UWY = UWY;
    }

    public String getClientID() {
        return ClientID;
    }

    /**
     * The parameter differs from the field only by letter case, so no this. prefix is needed;
     * giving it the field's exact name would make the assignment a no-op.
     */
    public void setClientID(String clientID) {
        ClientID = clientID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }
}
