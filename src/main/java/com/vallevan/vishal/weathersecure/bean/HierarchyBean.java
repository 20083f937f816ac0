/*
 * A string id and name pair, each written by its setter.
 */
package com.vallevan.vishal.weathersecure.bean;

public class HierarchyBean {
    String id, name;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
