/*
 * Holds one crop's name, id and boolean box flag, all public fields set by the constructor.
 */
package com.vallevan.vishal.weathersecure.bean;

public class MultiCropBean {

    public String crop_name;
    public String crop_id;
    public boolean box;


    /**
     * Arguments come as name, flag, id, unlike the field order.
     */
    public MultiCropBean(String crop_name, boolean box, String crop_id) {
        this.crop_name = crop_name;
        this.crop_id = crop_id;
        this.box = box;
    }
}
