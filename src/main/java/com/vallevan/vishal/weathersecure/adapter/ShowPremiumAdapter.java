/*
 * Shows one list row per RealLossBean, with its state, season, cluster and loss ratio. A loss
 * ratio equal to the marker 999999 is shown as "Available soon" in red, and any other value is
 * shown as is in black. As in the other RecyclerView adapters, onCreateViewHolder caches the row's
 * TextViews and onBindViewHolder fills them by position. remove() deletes from the same list the
 * caller passed in.
 */
package com.vallevan.vishal.weathersecure.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallevan.vishal.weathersecure.R;
import com.vallevan.vishal.weathersecure.bean.RealLossBean;

import java.util.ArrayList;

public class ShowPremiumAdapter extends RecyclerView.Adapter<ShowPremiumAdapter.ViewHolder> {

    private ArrayList<RealLossBean> mDataset = new ArrayList<>();
    public Context mContext;


    public ShowPremiumAdapter(Context context, ArrayList<RealLossBean> myDataset) {
        mDataset = myDataset;
        mContext = context;

    }

    /**
     * The position must be from 0 to size-1. The list shrinks before the notify call, so the count
     * is already updated when RecyclerView asks.
     */
    public void remove(int position) {
        mDataset.remove(position);
        notifyItemRemoved(position);
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.show_premium_row, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        Log.v("lgfgdl", mDataset.size() + "");
        return viewHolder;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A null ratio fails the marker test and goes to the else branch.
        String lossRatio = mDataset.get(position).getLossRatio();
        // 999999 marks a loss ratio that is not yet available
        if (lossRatio != null && lossRatio.equalsIgnoreCase("999999")) {
            holder.loss.setText("Available soon");
            // Both branches set the colour, because a recycled holder would otherwise keep the red
            // text of an earlier "Available soon" row.
            holder.loss.setTextColor(mContext.getResources().getColor(R.color.red_text));
        } else {
            holder.loss.setText(lossRatio);
            holder.loss.setTextColor(mContext.getResources().getColor(R.color.black_text));
        }
        holder.cluster.setText(mDataset.get(position).getCluster());
        holder.season.setText(mDataset.get(position).getSeason());
        holder.state.setText(mDataset.get(position).getState());
    }

    // Return the size of your itemsData (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView state, season, cluster, loss;


        public ViewHolder(View view) {
            super(view);
            state = (TextView) view.findViewById(R.id.state);
            season = (TextView) view.findViewById(R.id.season);
            cluster = (TextView) view.findViewById(R.id.cluster);
            loss = (TextView) view.findViewById(R.id.loss);
        }
    }
}
