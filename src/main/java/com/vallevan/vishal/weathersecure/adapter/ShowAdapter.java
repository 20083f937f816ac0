/*
 * Shows one list row per VulnerabilityBean, with its date, minimum and maximum temperature, rain
 * and morning and evening humidity as text. The layout manager first calls onCreateViewHolder to
 * inflate a weather_row view and cache its six TextViews in a ViewHolder. It then calls
 * onBindViewHolder to copy one bean's strings into those views. getItemCount sets the range of
 * valid positions, and remove() edits the same list that the binding reads.
 */
package com.vallevan.vishal.weathersecure.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.speech.tts.TextToSpeech;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallevan.vishal.weathersecure.R;
import com.vallevan.vishal.weathersecure.bean.VulnerabilityBean;

import java.util.ArrayList;

public class ShowAdapter extends RecyclerView.Adapter<ShowAdapter.ViewHolder> {
    public Context mContext;
    String imageString;
    ProgressDialog dialog;
    private ArrayList<VulnerabilityBean> mDataset = new ArrayList<>();
    SharedPreferences prefs;
    TextToSpeech textToSpeech;

    public ShowAdapter(Context context, ArrayList<VulnerabilityBean> myDataset) {
        // Keeps the caller's list itself, not a copy, so the caller and remove() change the same
        // data. Changes the caller makes are only drawn after a notify call on this adapter.
        mDataset = myDataset;
        mContext = context;

    }

    /**
     * The position must be from 0 to size-1, or ArrayList throws IndexOutOfBoundsException. The
     * item is removed before notifyItemRemoved, so getItemCount already reports the smaller size
     * when RecyclerView asks.
     */
    public void remove(int position) {
        mDataset.remove(position);
        notifyItemRemoved(position);
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.weather_row, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // - get data from your itemsData at this position
        // - replace the contents of the view with that itemsData
        holder.date.setText(mDataset.get(position).getDate());
        // Each getter's String is shown as it comes, with no unit or formatting added. getMaxTem
        // and getHimidityMor are the bean's own method names.
        holder.minTemp.setText(mDataset.get(position).getMinTemp());
        holder.maxTemp.setText(mDataset.get(position).getMaxTem());
        holder.rain.setText(mDataset.get(position).getRain());
        holder.humidityMor.setText(mDataset.get(position).getHimidityMor());
        holder.humidityEve.setText(mDataset.get(position).getHumidityEve());
    }


    // Return the size of your itemsData (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * These are filled once per inflated row, so rebinding a recycled row does not search the
         * view tree again.
         */
        public TextView date, minTemp, maxTemp, rain, humidityMor, humidityEve;


        public ViewHolder(View view) {
            super(view);
            date = (TextView) view.findViewById(R.id.date_show);
            minTemp = (TextView) view.findViewById(R.id.minTemp_show);
            maxTemp = (TextView) view.findViewById(R.id.maxTemp_show);
            rain = (TextView) view.findViewById(R.id.rain_show);
            humidityMor = (TextView) view.findViewById(R.id.humidity_mor_show);
            humidityEve = (TextView) view.findViewById(R.id.humidity_eve_show);
        }
    }
}
