package com.vallevan.vishal.weathersecure.adapter;

import android.content.Context;

import com.vallevan.vishal.weathersecure.bean.ClusterBean;

import java.util.ArrayList;

/**
 * Lists ClusterBean rows, each with a checkbox kept in the bean's box field. It keeps the year and
 * the quoted season ids of the selection it was made for.
 */
public class ClusterMultiSelectionAdapter extends CheckListAdapter<ClusterBean> {
    String year;
    String seasonIds;

    public ClusterMultiSelectionAdapter(Context ctx, ArrayList<ClusterBean> clusters, String year, String seasonIds) {
        super(ctx, clusters);
        this.year = year;
        this.seasonIds = seasonIds;
    }

    @Override
    String nameOf(ClusterBean item) {
        return item.cluster_name;
    }

    @Override
    boolean isChecked(ClusterBean item) {
        return item.box;
    }

    @Override
    void setChecked(ClusterBean item, boolean checked) {
        item.box = checked;
    }
}
