/*
 * Holds one state's name, id and boolean box flag, all public fields set by the constructor.
 */
package com.vallevan.vishal.weathersecure.bean;

public class StateBean {
    public String state_name;
    public String state_id;
    public boolean box;

    /**
     * Arguments come as name, flag, id, unlike the field order.
     */
    public StateBean(String state_name, boolean box, String state_id) {
        this.state_name = state_name;
        this.state_id = state_id;
        this.box = box;
    }
}
