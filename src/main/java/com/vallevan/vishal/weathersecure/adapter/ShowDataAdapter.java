/*
 * Lists PortfolioBean rows (underwriting year, state, season, cluster, district) and fetches a
 * cluster's districts when its district cell is tapped. The tap reads the row's uwy and cluster id
 * and calls getDistrictList, which posts them as JSON through the shared Volley queue while a
 * progress dialog covers the screen. The success listener cancels that dialog, unwraps the
 * server's string-encoded array and rebuilds districtList from it. It then passes the station
 * names to infoListMethod, which shows them in a dimmed dialog anchored to the bottom of the
 * screen. The error listener also cancels the dialog, so it never outlives the request.
 */
package com.vallevan.vishal.weathersecure.adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.vallevan.vishal.weathersecure.R;
import com.vallevan.vishal.weathersecure.bean.Districtbean;
import com.vallevan.vishal.weathersecure.bean.PortfolioBean;
import com.vallevan.vishal.weathersecure.util.AppController;
import com.vallevan.vishal.weathersecure.util.AppManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowDataAdapter extends RecyclerView.Adapter<ShowDataAdapter.ViewHolder> {

    private ArrayList<PortfolioBean> mDataset = new ArrayList<>();
    public Context mContext;
    String imageString;
    TextToSpeech textToSpeech;
    /**
     * Holds the Districtbean objects from the last district fetch. It is replaced by a new list,
     * not cleared, on each response and each time a row view is created.
     */
    ArrayList<Districtbean> districtList = new ArrayList<>();


    public ShowDataAdapter(Context context, ArrayList<PortfolioBean> myDataset) {
        mDataset = myDataset;
        mContext = context;

    }

    public void remove(int position) {
        mDataset.remove(position);
        notifyItemRemoved(position);
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.show_data_row, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        districtList = new ArrayList<>();
        return viewHolder;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // - get data from your itemsData at this position
        // - replace the contents of the view with that itemsData

        holder.uwy.setText(mDataset.get(position).getUwy());
        holder.state.setText(mDataset.get(position).getState());
        holder.season.setText(mDataset.get(position).getSeason());
        holder.cluster.setText(mDataset.get(position).getCluster());
        holder.district.setText(mDataset.get(position).getDistrict());
        // The row is read at tap time, at the holder's current position, which moves when a row
        // above it is removed.
        holder.district.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                String uwy = mDataset.get(position).getUwy();
                String seasonId = mDataset.get(position).getSeasonId();
                String clusterId = mDataset.get(position).getClusterId();
                String clusterName = mDataset.get(position).getCluster();

                // With no cluster id the method stops before any network call, so no progress
                // dialog appears. For a cluster id of 12 the value sent is '12', quotes included.
                if (clusterId != null) {
                    // the service expects the cluster id wrapped in single quotes
                    getDistrictList(uwy, seasonId, "'" + clusterId + "'", clusterName);
                } else {
                    Toast.makeText(mContext, "Cluster Id not found", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    // Return the size of your itemsData (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView uwy, state, season, cluster, district;


        public ViewHolder(View view) {
            super(view);
            uwy = (TextView) view.findViewById(R.id.row_uwy);
            state = (TextView) view.findViewById(R.id.row_state);
            season = (TextView) view.findViewById(R.id.row_season);
            cluster = (TextView) view.findViewById(R.id.row_cluster);
            district = (TextView) view.findViewById(R.id.row_district);
        }
    }

    /**
     * Must run on the UI thread with an Activity context, because it opens a ProgressDialog at
     * once. The request body holds only strUWY and strClstr. Volley delivers both listeners on the
     * main thread, so they can touch dialogs and districtList directly.
     */
    public void getDistrictList(String uwy, String seasonid, String clusterId, final String clustName) {

        final ProgressDialog dialog = ProgressDialog.show(mContext, "", "Fetching District please wait...", true);
        String url = AppManager.getInstance().district;
        JSONObject dataRaw = new JSONObject();
        // JSONObject.put with a null value removes the key, so a null uwy or clusterId leaves that
        // key out of the body rather than throwing.
        try {
            dataRaw.put("strUWY", uwy);
            dataRaw.put("strClstr", clusterId);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("Register Data:", dataRaw.toString());
        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.POST, url, dataRaw, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("Register Response: ", "" + response.toString());
                        final ArrayList<String> infoList = new ArrayList<String>();
                        // The dialog is cancelled before parsing, so it closes whether the parse
                        // succeeds or fails.
                        dialog.cancel();
                        if (response != null) {
                            String responseString = response.toString();
                            // unwrap the JSON array that the server sends as an escaped string
                            responseString = responseString.replace("\\", "");
                            // For a response like
                            // {"getYieldDistrictResult":"[{\"StationName\":\"A\",\"DistrictID\":\"1\"}]"},
                            // removing the backslashes and then the quotes around [ and ] gives
                            // {"getYieldDistrictResult":[{"StationName":"A","DistrictID":"1"}]}.
                            // Any backslash inside a value is dropped too.
                            responseString = responseString.replace("\"[", "[");
                            responseString = responseString.replace("]\"", "]");
                            Log.v("afterRemoveResponse", "" + responseString);
                            JSONObject json_data = null;
                            // A fresh list, so districts from an earlier fetch are neither mixed
                            // in nor shown after a failed one.
                            districtList = new ArrayList<>();
                            try {
                                json_data = new JSONObject(responseString);
                                // getString throws if the key is missing, which leads to the toast
                                // in the catch. An array value is returned as its text, which is
                                // never "Error", so the check fails only when the server sends
                                // that word. The check comes first because getJSONArray would
                                // throw on a plain string.
                                if (json_data.getString("getYieldDistrictResult") != null && !json_data.getString("getYieldDistrictResult").equalsIgnoreCase("Error")) {
                                    JSONArray districtArray = json_data.getJSONArray("getYieldDistrictResult");
                                    for (int i = 0; i < districtArray.length(); i++) {
                                        // An element that lacks StationName or DistrictID throws
                                        // partway through the loop. The districts already added
                                        // stay in the list, so after the toast the dialog still
                                        // opens with that partial list.
                                        Districtbean objbean = new Districtbean(districtArray.getJSONObject(i).getString("StationName"), false, districtArray.getJSONObject(i).getString("DistrictID"));
                                        districtList.add(objbean);
                                        // Both lists grow together, so index i in infoList names
                                        // the same district as index i in districtList.
                                        infoList.add(districtList.get(i).district_name);
                                    }
                                } else {
                                    Toast.makeText(mContext, "Something went wrong", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();

                                Toast.makeText(mContext, "Something went wrong", Toast.LENGTH_SHORT).show();
                            }
                            // An empty array shows no dialog and no toast. Only a parse or "Error"
                            // failure produces a message.
                            if (districtList.size() > 0) {
                                infoListMethod(infoList, clustName);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Every failure closes the dialog. Only server errors that carry a network
                        // response are logged, and the user sees no message.
                        dialog.cancel();

                        NetworkResponse response = error.networkResponse;
                        if (error instanceof ServerError && response != null) {
                            Log.e("DATA:", "" + error.getMessage());
                        }

                    }
                }) {

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Sets the body's content type explicitly as JSON in UTF-8.
                headers.put("content-type", "application/json; charset=utf-8");
                return headers;
            }

        };
        Log.e("DATA: ", "calling volley");
        // The request runs asynchronously, so this method returns before any listener fires.
        AppController.getInstance().addToRequestQueue(jsObjRequest);
    }

    /**
     * Builds a new dialog on every call. Its list rows are the strings in infoList, and its
     * heading uses the cluster name.
     */
    public void infoListMethod(final ArrayList<String> infoList, String clustName) {
        final Dialog dialog;

        dialog = new Dialog(mContext, R.style.DialogSlideAnim);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // Android accepts window features only before content is added, so this call has to come
        // before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams wlp = window.getAttributes();


        wlp.gravity = Gravity.BOTTOM;
        wlp.dimAmount = 0.5f;
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // The gravity and the 0.5 dim amount take effect only once the changed attributes are
        // written back here.
        window.setAttributes(wlp);

        dialog.setContentView(R.layout.info_list_layout);
        // The size is set after setContentView. With five names or more the height is fixed at 750
        // pixels and the list scrolls. With four or fewer the dialog wraps its content.
        if (infoList.size() > 4)
            window.setLayout(FrameLayout.LayoutParams.FILL_PARENT, 750);
        else
            window.setLayout(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        final ListView districtListView = (ListView) dialog.findViewById(R.id.infoList);
        TextView info_heading = (TextView) dialog.findViewById(R.id.info_heading);
        TextView no_data = (TextView) dialog.findViewById(R.id.no_data);

        if (infoList.size() > 0) {
            no_data.setVisibility(View.GONE);
            String strDistrict = "Districts";

            String combineString = clustName + " " + strDistrict;
            // For the cluster name North, the heading reads NORTH DISTRICTS.
            info_heading.setText(combineString.toUpperCase());
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,
                    R.layout.listview_item, infoList);
            districtListView.setAdapter(adapter);

            districtListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // A tap on any name closes the dialog. The chosen district is not passed on
                    // from here.
                    dialog.cancel();

                }
            });
        } else {
            // With an empty list, only the no_data text is shown and the heading keeps its layout
            // value.
            no_data.setVisibility(View.VISIBLE);
        }
        dialog.show();
    }

}
