/*
 * Supplies CheckListAdapter's three hooks for SeasonBean, so ticking a row flips that bean's flag
 * in the caller's list and getBox returns the ticked seasons in list order.
 */
package com.vallevan.vishal.weathersecure.adapter;

import android.content.Context;

import com.vallevan.vishal.weathersecure.bean.SeasonBean;

import java.util.ArrayList;

/**
 * Lists SeasonBean rows, each with a checkbox kept in the bean's box field.
 */
public class SeasonMultiselectionAdapter extends CheckListAdapter<SeasonBean> {

    public SeasonMultiselectionAdapter(Context ctx, ArrayList<SeasonBean> seasons) {
        super(ctx, seasons);
    }

    @Override
    String nameOf(SeasonBean item) {
        return item.season_name;
    }

    @Override
    boolean isChecked(SeasonBean item) {
        return item.box;
    }

    @Override
    void setChecked(SeasonBean item, boolean checked) {
        item.box = checked;
    }
}
