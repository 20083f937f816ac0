/*
 * Holds one cluster's name, id and boolean box flag, all public fields set by the constructor.
 */
package com.vallevan.vishal.weathersecure.bean;

public class ClusterBean {

    public String cluster_name;
    public String cluster_id;
    public boolean box;

    /**
     * Arguments come as name, flag, id, unlike the field order.
     */
    public ClusterBean(String cluster_name, boolean box, String cluster_id) {
        this.cluster_name = cluster_name;
        this.cluster_id = cluster_id;
        this.box = box;
    }
}
