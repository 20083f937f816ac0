/*
 * Holds one season's name, id and boolean box flag, all public fields set by the constructor.
 */
package com.vallevan.vishal.weathersecure.bean;

public class SeasonBean {

    public String season_name;
    public String season_id;
    public boolean box;


    /**
     * Arguments come as name, flag, id, unlike the field order.
     */
    public SeasonBean(String season_name, boolean box, String season_id) {
        this.season_name = season_name;
        this.season_id = season_id;
        this.box = box;
    }
}
