/*
 * Builds the dashboard screen. It sets the hosting activity's title text and wires a button that
 * clears the stored location choices before swapping in the portfolio-creation fragment. When
 * shared preferences hold a user id, it posts that id to the portfolio endpoint through Volley.
 * The reply is parsed into beans, and their names fill a spinner that starts with a placeholder
 * entry. Picking a real entry opens ReportActivity with that portfolio's id. The reply arrives
 * after onCreateView has returned, so the spinner is filled later by the response listener, which
 * replaces portfolioList and sets selectedPortfolioId.
 */
package com.vallevan.vishal.weathersecure.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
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
import com.vallevan.vishal.weathersecure.ReportActivity;
import com.vallevan.vishal.weathersecure.bean.ExistingPortfolioBean;
import com.vallevan.vishal.weathersecure.util.AppController;
import com.vallevan.vishal.weathersecure.util.AppManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DashboardFragment extends Fragment {
    Spinner selectPortfolio;
    RelativeLayout visibleArea;
    SharedPreferences prefs;
    /**
     * Replaced with a fresh list on each successful parse, so portfolios are never appended to an
     * earlier fetch.
     */
    ArrayList<ExistingPortfolioBean> portfolioList = new ArrayList<ExistingPortfolioBean>();
    /**
     * Holds the id of the last real spinner choice, and is set back to null whenever the
     * placeholder is chosen.
     */
    String selectedPortfolioId=null;

    Button newBTN,existingBTN;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
     @Override
     public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                              Bundle savedInstanceState) {
         View rootView = inflater.inflate(R.layout.dashboard_fragment, container, false);
         // Fetched only once per fragment instance, because the field outlives view recreation.
         if (prefs == null) {
             prefs = getActivity().getSharedPreferences("weather_secure", Context.MODE_PRIVATE);
         }
         selectPortfolio = (Spinner) rootView.findViewById(R.id.select_portfolio);
         visibleArea = (RelativeLayout) rootView.findViewById(R.id.select_area);
         // A null id means no stored user, so the selection area is hidden and no request is made.
         String clientID=prefs.getString("pref_key_user_id",null);
         newBTN= (Button) rootView.findViewById(R.id.createNewBTN);
         existingBTN= (Button) rootView.findViewById(R.id.exposure_btn);
         // The title view belongs to the hosting activity's layout, not this fragment's, so that
         // layout must contain action_text.
         TextView textView = (TextView) getActivity().findViewById(R.id.action_text);
         textView.setText("Dashboard");
         textView.setTextColor(Color.WHITE);

         /**on create new portfolio button click*/
         newBTN.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 // Clears country, state and city so the creation screen starts without earlier
                 // picks; apply() writes them in the background.
                 SharedPreferences.Editor editor = getActivity().getSharedPreferences("weather_secure", Context.MODE_PRIVATE).edit();
                 editor.putString("country", null);
                 editor.putString("state", null);
                 editor.putString("city", null);
                 editor.apply();
                 CreateNewPortfolioFragment fragment = new CreateNewPortfolioFragment();
                 // Replaces this fragment in the container without adding it to the back stack.
                 getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, fragment).commit();

             }
         });
         /**if logged in show existing portfolios..else hide the selection area*/
         if(clientID!=null){
             visibleArea.setVisibility(View.VISIBLE);
             getExistingPortfolio(clientID);
         }else{
             visibleArea.setVisibility(View.GONE);
         }
         // Return the root view.
         return rootView;
     }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the title setup so it is applied again each time the fragment resumes, not only
        // when its view is created.
        TextView textView = (TextView) getActivity().findViewById(R.id.action_text);
        textView.setText("Dashboard");
        textView.setTextColor(Color.WHITE);
    }

    /*get existing porfolios*/
    public void getExistingPortfolio(final String userID){
        /**make url and call volley*/
        final ProgressDialog dialog = ProgressDialog.show(getActivity(), "", "Fetching portfolios please wait...", true);
        String url = AppManager.getInstance().get_portfolio;
        /**make body*/
        JSONObject object = new JSONObject();
        try {
            // The request body is a single field, for example {"ClientID":"42"} for user id 42.
            object.put("ClientID", userID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("portfolios Data:", object.toString());
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, url, object, new Response.Listener() {

            @Override
            public void onResponse(Object response) {
                Log.e("portfolios Response: ", "" + response.toString());
                // The dialog is cancelled first on both the success and the error path, so it
                // never stays on screen after a reply. A fragment left before the reply has no
                // activity to show it in.
                dialog.cancel();
                if (response != null && getActivity() != null) {
                    // The result array arrives encoded as a string, and these three replacements
                    // turn it into a real array. For example, {"r":"[{\"a\":1}]"} loses its
                    // backslashes to become {"r":"[{"a":1}]"}. Dropping the quote before [ and
                    // after ] then gives {"r":[{"a":1}]}. Every backslash is removed, including
                    // any inside values.
                    String aftersplit0 = response.toString().replace("\\", "");
                    String aftersplit1 = aftersplit0.replace("\"[", "[");
                    String afterRemoveResponse = aftersplit1.replace("]\"", "]");
                    /**data show*/
                    Log.v("afterRemoveResponse", "" + afterRemoveResponse);

                    /**fetch response from server*/
                    try {
                        JSONObject jSONObject = new JSONObject(afterRemoveResponse);
                        /**convert array to portfolio bean*/
                        if (jSONObject.getString("get_APPClientPortfolioResult")!=null&&
                                !jSONObject.getString("get_APPClientPortfolioResult").equalsIgnoreCase("Error")) {
                            JSONArray array = jSONObject.getJSONArray("get_APPClientPortfolioResult");
                            portfolioList = new ArrayList<>();
                            // Each element must carry all five keys, or getString throws and the
                            // whole parse falls to the catch with the toast.
                            for (int i = 0; i < array.length(); i++) {
                                ExistingPortfolioBean bean = new ExistingPortfolioBean();
                                bean.setClientID(array.getJSONObject(i).getString("ClientID"));
                                bean.setState_Season_Cluster(array.getJSONObject(i).getString("State_Season_Cluster"));
                                bean.setUWY(array.getJSONObject(i).getString("UWY"));
                                bean.setName(array.getJSONObject(i).getString("Name"));
                                bean.setId(array.getJSONObject(i).getString("ID"));
                                portfolioList.add(bean);
                            }

                            /**set in spinner*/
                            if (portfolioList.size() > 0) {
                                final ArrayList<String> list = new ArrayList<String>();
                                final ArrayList<String> portfolioId = new ArrayList<String>();
                                // The placeholder at position 0 shifts every portfolio down by
                                // one, which is why the listener reads position - 1. For example,
                                // position 2 maps to portfolioId.get(1), the second portfolio.
                                list.add("Select Portfolio");
                                for (int i = 0; i < portfolioList.size(); i++) {
                                    list.add(portfolioList.get(i).getName());
                                    portfolioId.add(portfolioList.get(i).getId());
                                }
                                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
                                        R.layout.spinner_item, list);
                                dataAdapter.setDropDownViewResource
                                        (android.R.layout.simple_spinner_dropdown_item);
                                selectPortfolio.setAdapter(dataAdapter);
                                selectPortfolio.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                                    @Override
                                    public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                                        // The spinner reports its initial selection at position 0
                                        // once the adapter is set, so this test keeps that first
                                        // callback from opening a report.
                                        if (position > 0) {
                                            selectedPortfolioId = portfolioId.get(position - 1);
                                            /**go to report page*/
                                            Intent intent = new Intent(getActivity(), ReportActivity.class);
                                            intent.putExtra("portfolio_id", selectedPortfolioId);
                                            startActivity(intent);

                                        } else {
                                            selectedPortfolioId = null;
                                        }
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> arg0) {

                                    }

                                });
                            }
                        }else{
                            Toast.makeText(getActivity(),"Something went wrong",Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(),"Something went wrong",Toast.LENGTH_SHORT).show();
                    }

                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.cancel();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(),"Something went wrong",Toast.LENGTH_SHORT).show();
                }
                // networkResponse is null when no reply was received, for instance on a timeout or
                // no connection.
                NetworkResponse networkResponse = error.networkResponse;
                // Only server errors that carry a response are logged.
                if(error instanceof ServerError && networkResponse != null) {
                    Log.e("DATA:", "" + error.getMessage());
                }

            }
        })
        {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String,String> headers=new HashMap<String, String>();
                // Declares the JSON body type on every request made by this call.
                headers.put("content-type","application/json; charset=utf-8");
                return headers;
            }
        };
        Log.e("DATA: ", "calling volley");
        // Queued on the app-wide request queue, so the request runs in the background and both
        // listeners are called later.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }
}
