/*
 * Holds one district's name, id and boolean box flag, all public fields set by the constructor.
 */
package com.vallevan.vishal.weathersecure.bean;

public class Districtbean {
    public String district_name;
    public String district_id;
    public boolean box;

    /**
     * Arguments come as name, flag, id, unlike the field order.
     */
    public Districtbean(String district_name, boolean box, String district_id) {
        this.district_name = district_name;
        this.district_id = district_id;
        this.box = box;
    }
}
