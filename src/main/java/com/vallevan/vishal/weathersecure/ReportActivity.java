/*
 * Shows a crop-insurance payoff report for a new or saved portfolio, and lets the user save a new
 * one as a named portfolio, registering first when no user id is stored. The launching intent
 * picks the data source: a portfolio id fetches a saved payoff, a "uwy" year plus cluster fetch a
 * fresh one, and a "demo" extra re-parses JSON cached in shared preferences. Each network path
 * strips escaping from the Volley response text and hands it to one of two parsers. The parsers
 * fill the activity's bean and chart lists, then show SnapReportFragment. The floating button's
 * popup swaps in other fragments built from those same fields. The submit button leads through a
 * sign-up or naming dialog to the create-portfolio request.
 */
package com.vallevan.vishal.weathersecure;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.vallevan.vishal.weathersecure.adapter.ShowPremiumAdapter;
import com.vallevan.vishal.weathersecure.bean.BurnCostBean;
import com.vallevan.vishal.weathersecure.bean.ClusterWiseBean;
import com.vallevan.vishal.weathersecure.bean.CropWiseBean;
import com.vallevan.vishal.weathersecure.bean.DistrictWise;
import com.vallevan.vishal.weathersecure.bean.EPCostBean;
import com.vallevan.vishal.weathersecure.bean.EPLossCostBean;
import com.vallevan.vishal.weathersecure.bean.LossCostBean;
import com.vallevan.vishal.weathersecure.bean.PremiumClaimBean;
import com.vallevan.vishal.weathersecure.bean.RealLossBean;
import com.vallevan.vishal.weathersecure.bean.SeasonWiseBean;
import com.vallevan.vishal.weathersecure.bean.SnapBean;
import com.vallevan.vishal.weathersecure.fragments.ExposureSummaryFrag;
import com.vallevan.vishal.weathersecure.fragments.LossAnalysisFragment;
import com.vallevan.vishal.weathersecure.fragments.RealLossFragment;
import com.vallevan.vishal.weathersecure.fragments.SnapReportFragment;
import com.vallevan.vishal.weathersecure.util.AppController;
import com.vallevan.vishal.weathersecure.util.AppManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that keeps the last parsed report in fields. Fragments created later, from the popup or
 * from back navigation, reuse those results without sending another request.
 */
public class ReportActivity extends AppCompatActivity {

    ImageView backBTN;
    Button cancelBTN, submitReportBTN;
    SharedPreferences prefs;
    /**
     * Summary values for SnapReportFragment. It starts as a blank bean, so back navigation before
     * any response still has something to pass. The parsers replace it with new instances rather
     * than changing it in place.
     */
    SnapBean bean = new SnapBean();
    /**
     * Chart and table data for the exposure, loss-analysis and real-loss fragments. The parsers
     * assign fresh lists instead of clearing these. A fragment built before a later parse
     * therefore keeps the list object it was given.
     */
    ArrayList<CropWiseBean> cropWiseList = new ArrayList<CropWiseBean>();
    ArrayList<ClusterWiseBean> clusterWiseArray = new ArrayList<ClusterWiseBean>();
    ArrayList<SeasonWiseBean> seasonWiseArray = new ArrayList<SeasonWiseBean>();
    ArrayList<DistrictWise> districtWiseArray = new ArrayList<DistrictWise>();
    ArrayList<BurnCostBean> burnList = new ArrayList<BurnCostBean>();
    ArrayList<LossCostBean> lossList = new ArrayList<LossCostBean>();
    ArrayList<EPCostBean> epList = new ArrayList<EPCostBean>();
    ArrayList<EPLossCostBean> epLossList = new ArrayList<EPLossCostBean>();
    ArrayList<PremiumClaimBean> premiumList = new ArrayList<PremiumClaimBean>();
    ArrayList<RealLossBean> realLossList = new ArrayList<RealLossBean>();
    /**
     * Registration inputs, bound only when goFarRegister inflates its dialog. isValidateRegister
     * and registerMethod dereference them, so they must not run before that dialog has been built.
     */
    EditText visibleName, passwordRegister, confirmPassword, emailID_Register, mobile_no, countryName, companyName;
    /**
     * Request parameters copied from the launching intent. They stay null when the activity opens
     * with a portfolio id, and the submit handler then does nothing because it needs both
     * selectedYear and clusterIds.
     */
    String selectedYear = null;
    String seasonIds = null;
    String clusterIds = null;
    LinearLayout bottomBTN;
    Button createYourPortfolio;
    /**
     * Holds the "SI" string from the most recent parsed payoff entry that had one; it is passed to
     * LossAnalysisFragment. It keeps its previous value, or null, when entries lack that key.
     */
    String si=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.snap_report_activity);
        // The status-bar colour call needs the Lollipop window API, so older devices keep the
        // theme's bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        // The same "weather_secure" preferences file supplies the stored user id for submitting
        // and the cached "demo" payload read at the end of onCreate.
        prefs = getSharedPreferences("weather_secure", MODE_PRIVATE);

        bottomBTN = (LinearLayout) findViewById(R.id.bottomBTN);

        backBTN = (ImageView) findViewById(R.id.back_btn);
        // The back icon follows the same three-way rule as onBackPressed, so the toolbar arrow and
        // the system back key always behave alike.
        backBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The summary fragment acts as the report's root, so backing out of it closes the
                // activity. Any other fragment pops a back-stack entry if one exists. Otherwise
                // the summary is rebuilt from the current bean, because the replace transactions
                // in this class push no back-stack entries.
                if (getSupportFragmentManager().findFragmentById(R.id.report_fragment) instanceof SnapReportFragment) {
                    finish();
                } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getSupportFragmentManager().popBackStack();
                } else {
                    SnapReportFragment snapReportFragment = new SnapReportFragment(bean);
                    getSupportFragmentManager().beginTransaction().replace(R.id.report_fragment, snapReportFragment).commit();
                }
            }
        });

        cancelBTN = (Button) findViewById(R.id.cancel_report);
        cancelBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        submitReportBTN = (Button) findViewById(R.id.submit_report);

        // The floating button opens the bottom popup for switching between the summary, exposure,
        // loss-analysis and real-loss views.
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                plusPopup();
            }
        });

        // A non-empty portfolio id wins over the other extras. Without one, a fetch starts only if
        // both "uwy" and "cluster" are present; "season" may be null. For example, an intent with
        // only uwy starts no request.
        String portfolioId = getIntent().getStringExtra("portfolio_id");
        if (portfolioId != null && portfolioId.length() > 0) {
            getExisitingPayOffList(portfolioId);
        } else {
            selectedYear = getIntent().getStringExtra("uwy");
            seasonIds = getIntent().getStringExtra("season");
            clusterIds = getIntent().getStringExtra("cluster");
            if (selectedYear != null && clusterIds != null) {
                getPayOffList(selectedYear, seasonIds, clusterIds);
            }
        }

        // Registered after the fetch is queued; this still works because Volley delivers responses
        // later, on the main thread, after onCreate has returned.
        submitReportBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Preferences are read again at click time so that a user id saved by
                // registerMethod earlier in this session is picked up without restarting the
                // activity.
                prefs = getSharedPreferences("weather_secure", MODE_PRIVATE);

                String userId = prefs.getString("pref_key_user_id", null);
                Log.v("userId",""+userId);
                // With no stored user id the user is offered sign-up. With one, the portfolio-name
                // dialog opens, but only when the year and cluster extras exist.
                if (userId == null || userId.length() < 0) {

                    signupPopup();

                } else {
                    if (selectedYear != null && clusterIds != null) {
                        goFarPortfolioName(selectedYear, clusterIds, userId);
                    }
                }


            }
        });

        // Demo mode parses a payoff JSON string stored under the "demo" key, using the
        // existing-portfolio parser, right away on the main thread. This runs after any network
        // request was queued, so if both apply, the later network response replaces the demo
        // result.
        SharedPreferences settings = getSharedPreferences("weather_secure", MODE_PRIVATE);
        String intentVal = getIntent().getStringExtra("demo");
        if (intentVal != null) {

            String payoff = settings.getString("demo", null);
            if (payoff != null) {
                getExisitingPayOffResponseMethod(payoff);
            }
        }
    }


    /**
     * Requests a fresh payoff for a year and cluster and passes the cleaned text to
     * getPayOffResponseMethod. The submit button is shown on any non-null response and hidden on a
     * network error. Only year and cluster are placed in the request body; the season argument is
     * not sent.
     */
    public void getPayOffList(final String uwY, final String season, final String cluster) {
        // An indeterminate progress dialog; both the success and error callbacks cancel it, so it
        // never outlives the request.
        final ProgressDialog pDialog = ProgressDialog.show(ReportActivity.this, "",
                "Fetching Payoff please wait...", true);

        String url = AppManager.getInstance().get_payoff;
        JSONObject jobject = new JSONObject();
        // org.json's put throws only for a null key or a non-finite number, which cannot occur
        // with these string values. A null value removes the key instead, so a missing cluster is
        // simply absent from the body.
        try {
            jobject.put("strUWY", uwY);
            jobject.put("strCluster", cluster);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("Register Data:", jobject.toString());

        // The raw Listener type makes the response an Object. With JsonObjectRequest it is the
        // parsed JSONObject, which is turned back into text below.
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, url, jobject,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {

                        Log.e("Register Response: ", "" + response.toString());
                        pDialog.cancel();
                        if (response != null) {
                            submitReportBTN.setVisibility(View.VISIBLE);
                            // The server returns arrays as JSON-encoded strings. The three
                            // replacements unwrap them so getJSONArray can read them. Example:
                            // toString gives {"r":"[{\"SI\":\"5\"}]"}; removing backslashes gives
                            // {"r":"[{"SI":"5"}]"}; the next two replacements drop the quotes
                            // around the brackets, giving {"r":[{"SI":"5"}]}. A plain value such
                            // as "Error" has no brackets and stays a string.
                            String post = response.toString();
                            post = post.replace("\\", "");
                            post = post.replace("\"[", "[");
                            post = post.replace("]\"", "]");
                            Log.v("afterRemoveResponse", "" + post);
                            getPayOffResponseMethod(post);
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the submit button is hidden, since there is no payoff to save, and
                // only a generic toast is shown.
                submitReportBTN.setVisibility(View.GONE);
                pDialog.cancel();
                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                NetworkResponse networkResponse = error.networkResponse;
                // The error message is logged only for server errors that carry a response.
                // Timeouts and connection failures produce just the toast.
                if (error instanceof ServerError && networkResponse != null) {
                    Log.e("DATA:", "" + error.getMessage());
                }

            }
        }) {

            // Declares a JSON content type for the posted body, matching the JSONObject sent.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("content-type", "application/json; charset=utf-8");
                return headers;
            }
        };

        Log.e("DATA: ", "calling volley");


        // The arguments are a 40000 ms timeout, zero retries and the default backoff multiplier.
        // This gives one attempt lasting up to 40 seconds; the multiplier has no effect because no
        // retry ever happens.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                40000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Queued on the app-wide Volley queue. Callbacks arrive on the main thread, so they can
        // touch views and fragments directly.
        AppController.getInstance().addToRequestQueue(stringRequest);

    }

    /**
     * Loads a saved portfolio's payoff by id. Submit and cancel are hidden before the request and,
     * unlike getPayOffList, are never shown again on this path, whether it succeeds or fails.
     */
    public void getExisitingPayOffList(final String portfolioId) {
        submitReportBTN.setVisibility(View.GONE);
        cancelBTN.setVisibility(View.GONE);
        final ProgressDialog pDialog = ProgressDialog.show(ReportActivity.this, "",
                "Fetching Payoff please wait...", true);

        String url = AppManager.getInstance().get_exisiting_payoff;
        JSONObject jobject = new JSONObject();
        try {
            // The body carries only the portfolio id; year, season and cluster are not needed to
            // look up a saved portfolio.
            jobject.put("PrtID", portfolioId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("Register Data:", jobject.toString());

        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, url, jobject,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {

                        Log.e("Register Response: ", "" + response.toString());
                        pDialog.cancel();
                        // The same unescaping as getPayOffList is applied, but the result goes to
                        // the existing-portfolio parser, which reads a different top-level key.
                        if (response != null) {

                            String post = response.toString();
                            post = post.replace("\\", "");
                            post = post.replace("\"[", "[");
                            post = post.replace("]\"", "]");
                            Log.v("afterRemoveResponse", "" + post);
                            getExisitingPayOffResponseMethod(post);
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only the progress dialog is dismissed and a toast is shown; the
                // report area keeps whatever fragment it already had.
                pDialog.cancel();
                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                NetworkResponse networkResponse = error.networkResponse;
                if (error instanceof ServerError && networkResponse != null) {
                    Log.e("DATA:", "" + error.getMessage());
                }

            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("content-type", "application/json; charset=utf-8");
                return headers;
            }
        };

        Log.e("DATA: ", "calling volley");


        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                40000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    public void onBackPressed() {

        // Same rule as the toolbar back icon: leave from the summary, pop if the stack has
        // entries, and otherwise fall back to a summary rebuilt from the current bean.
        if (getSupportFragmentManager().findFragmentById(R.id.report_fragment) instanceof SnapReportFragment) {
            finish();
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            SnapReportFragment snapReportFragment = new SnapReportFragment(bean);
            getSupportFragmentManager().beginTransaction().replace(R.id.report_fragment, snapReportFragment).commit();
        }
    }

    /**
     * Creates a named portfolio for the given year, cluster and user. On success it opens
     * MainActivity and closes this activity; on failure the user stays here with submit visible so
     * they can try again.
     */
    public void submitPortpolio(final String year, final String cluster, final String userId,
                                final String portfolioName) {

        final ProgressDialog pDialog = ProgressDialog.show(ReportActivity.this, "", "Creating portfolio, please wait...", true);

        String url = AppManager.getInstance().create_portfolio;
        JSONObject jobject = new JSONObject();

        try {
            jobject.put("strUWY", year);
            jobject.put("ClientID", userId);
            jobject.put("strName", portfolioName);
            jobject.put("strCluster", cluster);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("Register Data:", jobject.toString());

        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, url, jobject,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {

                        Log.e("Register Response: ", "" + response.toString());
                        pDialog.cancel();
                        if (response != null) {
                            // Submit is shown again before the result is checked, so an "Error"
                            // reply still leaves the button available for a retry.
                            submitReportBTN.setVisibility(View.VISIBLE);
                            String post = response.toString();
                            post = post.replace("\\", "");
                            post = post.replace("\"[", "[");
                            post = post.replace("]\"", "]");
                            Log.v("afterRemoveResponse", "" + post);

                            // Reads the raw response object, not the cleaned text. optString falls
                            // back to "Error" when the key is missing, so a missing key and an
                            // explicit "Error" (any case) both count as failure. Any other value
                            // counts as success.
                            if (((JSONObject) response).optString("create_YieldPortfolioResult", "Error").equalsIgnoreCase("Error")) {
                                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            Toast.makeText(getApplicationContext(), "Successfully submitted portfolio", Toast.LENGTH_SHORT).show();
                            // After success, MainActivity is started and this activity finishes,
                            // so pressing back there does not return to the saved report.
                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                            startActivity(intent);
                            finish();
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error re-shows submit and leaves the activity open, so the user can
                // retry with the same name from the naming dialog.
                submitReportBTN.setVisibility(View.VISIBLE);
                pDialog.cancel();
                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                NetworkResponse networkResponse = error.networkResponse;
                if (error instanceof ServerError && networkResponse != null) {
                    Log.e("DATA:", "" + error.getMessage());
                }

            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("content-type", "application/json; charset=utf-8");
                return headers;
            }
        };

        Log.e("DATA: ", "calling volley");

        // No retry policy is set here, so Volley's default timeout and retry count apply. A
        // retried create request may reach the server more than once.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Builds a bottom-anchored, dimmed dialog whose buttons replace the report fragment. Each
     * fragment is constructed at click time from the current fields, so it shows the most recently
     * parsed data.
     */
    public void plusPopup() {
        final Dialog dialog = new Dialog(ReportActivity.this, R.style.DialogSlideAnim);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // requestWindowFeature must be called before setContentView; Android rejects feature
        // requests once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams wlp = window.getAttributes();
        // The dialog is pinned to the bottom with the background dimmed to 0.7 on the 0-to-1
        // scale. FLAG_DIM_BEHIND makes dimAmount take effect.
        wlp.gravity = Gravity.BOTTOM;
        wlp.dimAmount = 0.7f;
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(wlp);
        dialog.setContentView(R.layout.snap_plus_popup);
        // The layout is set after the content view so the popup spans the full width and is only
        // as tall as its buttons.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        Button exposureButton = (Button) dialog.findViewById(R.id.exposure_btn);
        Button snapButton = (Button) dialog.findViewById(R.id.snap_btn);
        Button lossSummaryButton = (Button) dialog.findViewById(R.id.loss_summary_btn);
        Button realLossBTN = (Button) dialog.findViewById(R.id.real_loss);
        realLossBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is cancelled before the transaction so it does not stay over the
                // newly shown fragment. The other three handlers follow the same order.
                dialog.cancel();
                // Passes the current list object. Before any parse finishes this is the initial
                // empty list, and a later parse assigns a new list that this fragment will not
                // see.
                RealLossFragment realLossFragment = new RealLossFragment(realLossList);
                getSupportFragmentManager().beginTransaction().replace(R.id.report_fragment, realLossFragment).commit();
            }
        });

        exposureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.cancel();
                // The exposure view takes all four breakdown lists. Each holds only the items of
                // the last inner array parsed for its breakdown.
                ExposureSummaryFrag exposureSummaryFragment = new ExposureSummaryFrag(cropWiseList,
                        clusterWiseArray, seasonWiseArray, districtWiseArray);
                getSupportFragmentManager().beginTransaction().replace(R.id.report_fragment, exposureSummaryFragment).commit();

            }
        });

        snapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.cancel();
                SnapReportFragment snapReportFragment = new SnapReportFragment(bean);
                getSupportFragmentManager().beginTransaction().replace(R.id.report_fragment, snapReportFragment).commit();
            }
        });

        lossSummaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.cancel();
                // si may still be null here if no parsed entry carried an "SI" key, or if no
                // response has arrived yet.
                LossAnalysisFragment lossAnalysisFragment = new LossAnalysisFragment(burnList, lossList, epList, epLossList,si);
                getSupportFragmentManager().beginTransaction().replace(R.id.report_fragment, lossAnalysisFragment).commit();
            }
        });

        // The close icon only dismisses the popup. The dialog can also be closed by touching
        // outside it, as set above.
        ImageView closeIV = (ImageView) dialog.findViewById(R.id.close_dialog);
        closeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.cancel();
            }
        });

        dialog.show();
    }

    /**
     * Asks whether to sign up before saving; YES opens the registration dialog and NO just closes
     * this prompt, leaving the report unchanged.
     */
    private void signupPopup() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                ReportActivity.this);
        alertDialogBuilder.setTitle("Save").setMessage("If you want to save report, then Please Signup?")
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        goFarRegister();
                    }
                }).setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();

            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Asks for a portfolio name and submits it with the given year, cluster and user id. The
     * arguments are captured as finals because the OK handler runs later.
     */
    public void goFarPortfolioName(final String yr, final String clust, final String uId) {
        LayoutInflater inflater = LayoutInflater.from(ReportActivity.this);
        final View view = inflater.inflate(R.layout.portfolio_name_popup, null);
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ReportActivity.this);
        builder.setView(view);
        final EditText portName = (EditText) view.findViewById(R.id.port_name);
        Button portfolioBTN = (Button) view.findViewById(R.id.submit_portfolio);
        // Standard AlertDialog buttons dismiss the dialog after their handler returns. With an
        // empty name the toast is shown and the dialog still closes, so the user must tap submit
        // again to retry.
        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The name is trimmed, so a name made only of spaces is rejected the same
                        // way as an empty one.
                        String pName = portName.getText().toString().trim();
                        if (pName != null && pName.length() > 0) {
                            submitPortpolio(yr, clust, uId, pName);
                            dialog.dismiss();
                        } else {
                            Toast.makeText(getApplicationContext(),"Please enter portfolio name",Toast.LENGTH_SHORT).show();
                        }

                    }
                }
        );
        builder.setNegativeButton("Canecl", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        builder.setView(view);
        builder.show();
    }

    /**
     * Inflates the registration form, binds its fields to the activity, and on OK validates before
     * calling registerMethod. A failed validation still closes the dialog, because the builder's
     * button dismisses it.
     */
    public void goFarRegister() {
        LayoutInflater inflater = LayoutInflater.from(ReportActivity.this);
        final View view = inflater.inflate(R.layout.register_popup_activity, null);
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ReportActivity.this);
        builder.setView(view);
        // These field assignments must happen before isValidateRegister or registerMethod can read
        // the inputs. A second call rebinds them to the new dialog's views.
        visibleName = (EditText) view.findViewById(R.id.name_reg);
        passwordRegister = (EditText) view.findViewById(R.id.password_reg);
        confirmPassword = (EditText) view.findViewById(R.id.confirm_pass_reg);
        emailID_Register = (EditText) view.findViewById(R.id.email_id_reg);
        mobile_no = (EditText) view.findViewById(R.id.mobile_reg);
        countryName = (EditText) view.findViewById(R.id.country_name);
        companyName = (EditText) view.findViewById(R.id.company_name);

        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // registerMethod runs only when every required field passes. The explicit
                        // dismiss mirrors what the builder's button does anyway.
                        if (isValidateRegister()) {

                            registerMethod();

                            dialog.dismiss();
                        }

                    }
                }
        );
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        builder.setView(view);
        builder.show();
    }

    /**
     * Checks fields in a fixed order (name, email, password, confirm, match, company, country) and
     * toasts only the first failure. The mobile number is not required. The length checks use
     * untrimmed text, so a name of spaces passes here but is sent trimmed, as an empty string.
     */
    private boolean isValidateRegister() {

        if (visibleName.getText().toString().length() > 0) {
            if (emailID_Register.getText().toString().length() > 0) {
                if (passwordRegister.getText().toString().length() > 0) {
                    if (confirmPassword.getText().toString().length() > 0) {
                        // Passwords are compared after trimming. Example: "abc " and "abc" match
                        // here, and registerMethod also sends the trimmed "abc".
                        if (passwordRegister.getText().toString().trim().equals(confirmPassword.getText().toString().trim())) {
                            if (companyName.getText().toString().length() > 0) {
                                if (countryName.getText().toString().length() > 0) {
                                    return true;
                                } else {
                                    Toast.makeText(getBaseContext(), "Please enter country name", Toast.LENGTH_LONG).show();
                                    return false;
                                }
                            } else {
                                Toast.makeText(getBaseContext(), "Please enter company name", Toast.LENGTH_LONG).show();
                                return false;
                            }
                        } else {
                            Toast.makeText(getBaseContext(), "Password and confirm password must be same", Toast.LENGTH_LONG).show();
                            return false;
                        }
                    } else {
                        Toast.makeText(getBaseContext(), "Enter confirm password", Toast.LENGTH_LONG).show();
                        return false;
                    }
                } else {
                    Toast.makeText(getBaseContext(), "Enter password", Toast.LENGTH_LONG).show();
                    return false;
                }
            } else {
                Toast.makeText(getBaseContext(), "Enter Email or userId", Toast.LENGTH_LONG).show();
                return false;
            }
        } else {
            Toast.makeText(getBaseContext(), "Enter visible name", Toast.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * Posts the trimmed form values. On success it stores the returned user id and login flags in
     * preferences, so the next submit click skips sign-up and goes straight to the naming dialog.
     */
    public void registerMethod() {
        final ProgressDialog pDialog = ProgressDialog.show(ReportActivity.this, "", "Registering please wait...", true);

        final String uName = visibleName.getText().toString().trim();
        final String password = passwordRegister.getText().toString().trim();
        final String mobile = mobile_no.getText().toString().trim();
        final String email = emailID_Register.getText().toString().trim();
        final String cName = companyName.getText().toString().trim();
        // The local countryName hides the field of the same name, so the EditText is reached
        // through ReportActivity.this.
        final String countryName = ReportActivity.this.countryName.getText().toString().trim();

        String url = AppManager.getInstance().register;
        JSONObject jobject = new JSONObject();
        try {
            jobject.put("UserName", uName);
            jobject.put("Password", password);
            jobject.put("mobNo", mobile);
            jobject.put("emailid", email);
            jobject.put("CompanyName", cName);
            jobject.put("Country", countryName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, url, jobject,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {

                        Log.e("Register Response: ", "" + response.toString());
                        pDialog.cancel();
                        if (response != null) {
                            String post = response.toString();
                            post = post.replace("\\", "");
                            post = post.replace("\"[", "[");
                            post = post.replace("]\"", "]");
                            Log.v("afterRemoveResponse", "" + post);
                            try {
                                String userId = "";
                                JSONObject object = new JSONObject(post);
                                // getString returns an array's JSON text when the value is an
                                // array, so this comparison matches only the plain string "Error".
                                // Any other non-array value makes getJSONArray throw, which the
                                // catch turns into a toast.
                                String registerResponse = object.getString("Register_AppResult");
                                if (registerResponse.equalsIgnoreCase("Error")) {
                                    Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                                } else {
                                    JSONArray array_register = object.getJSONArray("Register_AppResult");
                                    if (array_register != null && array_register.length() > 0) {
                                        // Only the first array element is read for UserID; further
                                        // elements are ignored.
                                        JSONObject innerObject = array_register.getJSONObject(0);
                                        userId = innerObject.getString("UserID");

                                        Toast.makeText(getApplicationContext(), "You have successfully registered,Please Submit your report", Toast.LENGTH_SHORT).show();

                                        // Values are written with commit, which writes
                                        // synchronously, so a submit click right after this toast
                                        // already finds pref_key_user_id.
                                        prefs = getSharedPreferences("weather_secure", MODE_PRIVATE);

                                        SharedPreferences.Editor prefEditor = prefs.edit();
                                        prefEditor.putString("pref_key_email", visibleName.getText().toString());
                                        prefEditor.putString("pref_key_pass", passwordRegister.getText().toString());
                                        prefEditor.putString("pref_key_user_id", userId);
                                        prefEditor.putBoolean("pref_key_issaved", true);
                                        prefEditor.putBoolean("pref_key_islogin", true);
                                        prefEditor.commit();

                                    } else {
                                        // An empty result array gets the same generic toast as the
                                        // "Error" reply, and nothing is stored.
                                        Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                            }

                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.cancel();
                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                NetworkResponse networkResponse = error.networkResponse;
                if (error instanceof ServerError && networkResponse != null) {
                    Log.e("DATA:", "" + error.getMessage());
                }

            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("content-type", "application/json; charset=utf-8");
                return headers;
            }
        };

        Log.e("DATA: ", "calling volley");

        AppController.getInstance().addToRequestQueue(stringRequest);

    }

    /**
     * Parses a fresh payoff reply whose "getYield_PayoffResult" is an array of entries. It fills
     * bean, si and the chart lists, then shows the summary fragment. A missing key or a bad field
     * throws into the catch, which only shows a toast.
     */
    public void getPayOffResponseMethod(String response) {

        try {
            JSONObject parentObject = new JSONObject(response);
            // After unescaping, getString yields either the array's JSON text or the plain "Error"
            // string, and only the latter is rejected. If the key is missing, getString throws
            // instead of returning null.
            if (parentObject.getString("getYield_PayoffResult") != null && !parentObject.getString("getYield_PayoffResult").equalsIgnoreCase("Error")) {
                JSONArray getYield_payOff = parentObject.getJSONArray("getYield_PayoffResult");
                // A blank bean is set before the loop and a new one for each entry. After the
                // loop, bean describes only the last entry. Example: with two entries, where only
                // the first has PML_50, the shown bean has no PML_50.
                bean = new SnapBean();
                CropWiseBean cropWiseBean = new CropWiseBean();
                ClusterWiseBean clusterWiseBean = new ClusterWiseBean();
                SeasonWiseBean seasonWiseBean = new SeasonWiseBean();
                DistrictWise districtWiseBean = new DistrictWise();
                for (int i = 0; i < getYield_payOff.length(); i++) {

                    bean = new SnapBean();
                    JSONObject snapObject = getYield_payOff.getJSONObject(i);
                    // Each scalar setter runs only when its key is present, so an absent field
                    // stays at the new bean's default rather than carrying over from the previous
                    // entry.
                    if (snapObject.has("AvgPayOff")) {
                        bean.setAvg_payoff(snapObject.getString("AvgPayOff"));
                    }
                    if (snapObject.has("Premium_Rate")) {
                        bean.setPremiumRate(snapObject.getString("Premium_Rate"));
                    }
                    if (snapObject.has("Premium_Amount")) {
                        bean.setPremiumAmout(snapObject.getString("Premium_Amount"));
                    }
                    if (snapObject.has("PML_50")) {
                        bean.setPml50(snapObject.getString("PML_50"));
                    }
                    if (snapObject.has("PML_100")) {
                        bean.setPml100(snapObject.getString("PML_100"));
                    }
                    // si is updated along with the bean. It is not reset per entry, so the last
                    // entry that had an SI key decides its value.
                    if (snapObject.has("SI")) {
                        si=snapObject.getString("SI");
                        bean.setSum_insu(si);
                    }
                    if (snapObject.has("EP_grt_100")) {
                        bean.setGr100_ep(snapObject.getString("EP_grt_100"));
                    }


                    if (snapObject.has("EP_grt_100_RP")) {
                        bean.setGr100_rp(snapObject.getString("EP_grt_100_RP"));
                    }
                    if (snapObject.has("EP_grt_120")) {
                        bean.setGr120_ep(snapObject.getString("EP_grt_120"));
                    }
                    if (snapObject.has("EP_grt_120_RP")) {
                        bean.setGr120_rp(snapObject.getString("EP_grt_120_RP"));
                    }
                    if (snapObject.has("EP_grt_150")) {
                        bean.setGr150_ep(snapObject.getString("EP_grt_150"));
                    }
                    if (snapObject.has("EP_grt_150_RP")) {
                        bean.setGr150_rp(snapObject.getString("EP_grt_150_RP"));
                    }
                    if (snapObject.has("EP_grt_200")) {
                        bean.setGr200_ep(snapObject.getString("EP_grt_200"));
                    }
                    if (snapObject.has("EP_grt_200_RP")) {
                        bean.setGr200_rp(snapObject.getString("EP_grt_200_RP"));
                    }
                    // A breakdown is an array of arrays of {Label, XValue, XValuedt, Value}. An
                    // empty string or "Error" resets the list to empty. If the key is absent, the
                    // list from an earlier entry or an earlier parse stays.
                    if (snapObject.has("strCropwiseBreakdown")) {
                        if (snapObject.getString("strCropwiseBreakdown") != null && snapObject.getString("strCropwiseBreakdown").length() >= 1 && !snapObject.getString("strCropwiseBreakdown").equalsIgnoreCase("Error")) {

                            JSONArray cropWiseArray = snapObject.getJSONArray("strCropwiseBreakdown");
                            for (int j = 0; j < cropWiseArray.length(); j++) {

                                // The list is recreated for each inner array, so only the last
                                // inner array's items survive. Example: [[a,b],[c]] leaves
                                // cropWiseList holding just c.
                                cropWiseList = new ArrayList<>();
                                // Each element of the outer breakdown array must itself be an
                                // array. optJSONArray gives null for anything else, and the length
                                // call would then fail.
                                JSONArray arr = cropWiseArray.optJSONArray(j);
                                for (int k = 0; k < arr.length(); k++) {

                                    cropWiseBean = new CropWiseBean();
                                    JSONObject obj = arr.getJSONObject(k);
                                    clusterWiseBean = new ClusterWiseBean();
                                    seasonWiseBean = new SeasonWiseBean();
                                    if (obj.has("Label")) {
                                        cropWiseBean.setLabel(obj.getString("Label"));
                                    }
                                    if (obj.has("XValue")) {
                                        cropWiseBean.setxValue(obj.getString("XValue"));
                                    }
                                    if (obj.has("XValuedt")) {
                                        cropWiseBean.setxValuedt(obj.getString("XValuedt"));
                                    }
                                    if (obj.has("Value")) {
                                        cropWiseBean.setValue(obj.getString("Value"));
                                    }
                                    // The bean is added before the reference is cleared, so
                                    // clearing the local variable does not affect the stored item.
                                    cropWiseList.add(cropWiseBean);
                                    cropWiseBean = null;

                                }


                            }

                        } else {
                            cropWiseList = new ArrayList<>();
                        }

                    }

                    if (snapObject.has("strClusterwiseBreakdown")) {
                        // Same shape and rules as the crop breakdown: the list is rebuilt per
                        // inner array, and it is reset to empty on an empty string or "Error".
                        if (snapObject.getString("strClusterwiseBreakdown") != null && snapObject.getString("strClusterwiseBreakdown").length() >= 1 && !snapObject.getString("strClusterwiseBreakdown").equalsIgnoreCase("Error")) {

                            JSONArray clusterWiseArrays = snapObject.getJSONArray("strClusterwiseBreakdown");
                            for (int j = 0; j < clusterWiseArrays.length(); j++) {
                                clusterWiseArray = new ArrayList<>();
                                JSONArray clArray = clusterWiseArrays.optJSONArray(j);
                                for (int k = 0; k < clArray.length(); k++) {

                                    JSONObject clJsonObject = clArray.getJSONObject(k);
                                    clusterWiseBean = new ClusterWiseBean();

                                    if (clJsonObject.has("Label")) {
                                        clusterWiseBean.setLabel(clJsonObject.getString("Label"));
                                    }
                                    if (clJsonObject.has("XValue")) {
                                        clusterWiseBean.setxValue(clJsonObject.getString("XValue"));
                                    }
                                    if (clJsonObject.has("XValuedt")) {
                                        clusterWiseBean.setxValuedt(clJsonObject.getString("XValuedt"));
                                    }
                                    if (clJsonObject.has("Value")) {
                                        clusterWiseBean.setValue(clJsonObject.getString("Value"));
                                    }
                                    clusterWiseArray.add(clusterWiseBean);

                                    clusterWiseBean = null;
                                }
                            }

                        } else {
                            clusterWiseArray = new ArrayList<>();
                        }

                    }

                    if (snapObject.has("strSeasonwiseBreakdown")) {
                        // Season items follow the same Label/XValue/XValuedt/Value shape. Only the
                        // last inner array's items reach seasonWiseArray.
                        if (snapObject.getString("strSeasonwiseBreakdown") != null && snapObject.getString("strSeasonwiseBreakdown").length() >= 1 && !snapObject.getString("strSeasonwiseBreakdown").equalsIgnoreCase("Error")) {

                            JSONArray seasonWiseArrays = snapObject.getJSONArray("strSeasonwiseBreakdown");
                            for (int j = 0; j < seasonWiseArrays.length(); j++) {
                                seasonWiseArray = new ArrayList<>();
                                JSONArray sArray = seasonWiseArrays.optJSONArray(j);
                                for (int k = 0; k < sArray.length(); k++) {

                                    JSONObject clJsonObject = sArray.getJSONObject(k);
                                    seasonWiseBean = new SeasonWiseBean();

                                    if (clJsonObject.has("Label")) {

                                        seasonWiseBean.setLabel(clJsonObject.getString("Label"));
                                    }
                                    if (clJsonObject.has("XValue")) {

                                        seasonWiseBean.setxValue(clJsonObject.getString("XValue"));
                                    }
                                    if (clJsonObject.has("XValuedt")) {
                                        seasonWiseBean.setxValuedt(clJsonObject.getString("XValuedt"));
                                    }
                                    if (clJsonObject.has("Value")) {
                                        seasonWiseBean.setValue(clJsonObject.getString("Value"));

                                    }
                                    seasonWiseArray.add(seasonWiseBean);
                                    seasonWiseBean = null;
                                }
                            }

                        } else {
                            seasonWiseArray = new ArrayList<>();
                        }

                    }

                    if (snapObject.has("strDistrictwiseBreakdown")) {
                        // District items use the same four keys and the same last-inner-array rule
                        // as the crop, cluster and season breakdowns.
                        if (snapObject.getString("strDistrictwiseBreakdown") != null && snapObject.getString("strDistrictwiseBreakdown").length() >= 1 && !snapObject.getString("strDistrictwiseBreakdown").equalsIgnoreCase("Error")) {

                            JSONArray districtWiseArrays = snapObject.getJSONArray("strDistrictwiseBreakdown");
                            for (int j = 0; j < districtWiseArrays.length(); j++) {
                                districtWiseArray = new ArrayList<>();
                                JSONArray dArray = districtWiseArrays.optJSONArray(j);
                                for (int k = 0; k < dArray.length(); k++) {

                                    JSONObject clJsonObject = dArray.getJSONObject(k);
                                    districtWiseBean = new DistrictWise();
                                    if (clJsonObject.has("Label")) {
                                        districtWiseBean.setLabel(clJsonObject.getString("Label"));
                                    }
                                    if (clJsonObject.has("XValue")) {
                                        districtWiseBean.setxValue(clJsonObject.getString("XValue"));
                                    }
                                    if (clJsonObject.has("XValuedt")) {
                                        districtWiseBean.setxValuedt(clJsonObject.getString("XValuedt"));
                                    }
                                    if (clJsonObject.has("Value")) {
                                        districtWiseBean.setValue(clJsonObject.getString("Value"));
                                    }
                                    districtWiseArray.add(districtWiseBean);
                                    districtWiseBean = null;
                                }
                            }

                        } else {
                            districtWiseArray = new ArrayList<>();
                        }

                    }

                    //Burn cost
                    if (snapObject.has("lstBurnCost")) {
                        // Each item must have "intVal" and "dblVal", stored as x and y strings.
                        // There is no "Error" check here: a non-array value makes getJSONArray
                        // throw, so the catch shows a toast and the fragment is not replaced.
                        burnList = new ArrayList<BurnCostBean>();
                        JSONArray burnCostArray = snapObject.getJSONArray("lstBurnCost");
                        for (int j = 0; j < burnCostArray.length(); j++) {
                            BurnCostBean burnBean = new BurnCostBean();
                            burnBean.setxValue(burnCostArray.getJSONObject(j).getString("intVal"));
                            burnBean.setyValue(burnCostArray.getJSONObject(j).getString("dblVal"));
                            burnList.add(burnBean);
                        }
                    }

                    //lossCost
                    if (snapObject.has("lstLossCost")) {
                        // Loss-cost points use the same "intVal"/"dblVal" pairs as burn cost, and
                        // likewise fail the whole parse if the value is not an array.
                        lossList = new ArrayList<LossCostBean>();
                        JSONArray lossCostArray = snapObject.getJSONArray("lstLossCost");
                        for (int j = 0; j < lossCostArray.length(); j++) {
                            LossCostBean lossCostBean = new LossCostBean();
                            lossCostBean.setxValue(lossCostArray.getJSONObject(j).getString("intVal"));
                            lossCostBean.setyValue(lossCostArray.getJSONObject(j).getString("dblVal"));
                            lossList.add(lossCostBean);
                        }
                    }

                    //EP Burn
                    if (snapObject.has("lstEPBurnCost")) {
                        // EP points take their x value from "ReturnPeriod" instead of "intVal".
                        // The y value is still "dblVal".
                        epList = new ArrayList<EPCostBean>();
                        JSONArray epArray = snapObject.getJSONArray("lstEPBurnCost");
                        for (int j = 0; j < epArray.length(); j++) {
                            EPCostBean epCostBean = new EPCostBean();
                            epCostBean.setxValue(epArray.getJSONObject(j).getString("ReturnPeriod"));
                            epCostBean.setyValue(epArray.getJSONObject(j).getString("dblVal"));
                            epList.add(epCostBean);
                        }
                    }

                    //EP Loss Cost
                    if (snapObject.has("lstEPLossCost")) {
                        // EP loss points mirror the EP burn points: "ReturnPeriod" becomes x and
                        // "dblVal" becomes y.
                        epLossList = new ArrayList<EPLossCostBean>();
                        JSONArray epLossArray = snapObject.getJSONArray("lstEPLossCost");
                        for (int j = 0; j < epLossArray.length(); j++) {
                            EPLossCostBean epLossBean = new EPLossCostBean();
                            epLossBean.setxValue(epLossArray.getJSONObject(j).getString("ReturnPeriod"));
                            epLossBean.setyValue(epLossArray.getJSONObject(j).getString("dblVal"));
                            epLossList.add(epLossBean);
                        }
                    }


                    if (snapObject.has("strPremiumandClaimRslt")) {
                        // Premium rows need all five keys, spelled exactly as written, including
                        // the spaces and units. A missing key throws, which ends the whole parse
                        // in the catch below.
                        if (snapObject.getString("strPremiumandClaimRslt") != null && snapObject.getString("strPremiumandClaimRslt").length() >= 1 && !snapObject.getString("strPremiumandClaimRslt").equalsIgnoreCase("Error")) {

                            premiumList = new ArrayList<PremiumClaimBean>();
                            JSONArray premiumClaimArray = snapObject.getJSONArray("strPremiumandClaimRslt");
                            for (int j = 0; j < premiumClaimArray.length(); j++) {
                                PremiumClaimBean premiumBean = new PremiumClaimBean();
                                premiumBean.setState(premiumClaimArray.getJSONObject(j).getString("State"));
                                premiumBean.setSeason(premiumClaimArray.getJSONObject(j).getString("Season"));
                                premiumBean.setSi(premiumClaimArray.getJSONObject(j).getString("Sum Insured (Million)"));
                                premiumBean.setPremium(premiumClaimArray.getJSONObject(j).getString("Premium (Million)"));
                                premiumBean.setLoss(premiumClaimArray.getJSONObject(j).getString("Loss Ration (%)"));
                                premiumList.add(premiumBean);
                            }

                        } else {
                            premiumList = new ArrayList<PremiumClaimBean>();
                        }
                    }

                    if (snapObject.has("strRealLoss")) {
                        // Real-loss rows need State, Season, Cluster and the loss-ratio key. An
                        // empty string or "Error" resets the list to empty.
                        if (snapObject.getString("strRealLoss") != null && snapObject.getString("strRealLoss").length() >= 1 && !snapObject.getString("strRealLoss").equalsIgnoreCase("Error")) {
                            realLossList = new ArrayList<>();
                            JSONArray realLossArray = snapObject.getJSONArray("strRealLoss");
                            for (int j = 0; j < realLossArray.length(); j++) {
                                RealLossBean realLossBean = new RealLossBean();
                                realLossBean.setState(realLossArray.getJSONObject(j).getString("State"));
                                realLossBean.setSeason(realLossArray.getJSONObject(j).getString("Season"));
                                realLossBean.setCluster(realLossArray.getJSONObject(j).getString("Cluster"));
                                realLossBean.setLossRatio(realLossArray.getJSONObject(j).getString("Loss Ratio (in Premium %)"));
                                realLossList.add(realLossBean);
                            }
                        } else {
                            realLossList = new ArrayList<RealLossBean>();
                        }
                    }
                }

                // Shows the summary for the last parsed entry. This replaces whatever fragment was
                // showing and adds no back-stack entry.
                if (bean != null) {
                    SnapReportFragment snapReportFragment = new SnapReportFragment(bean);
                    getSupportFragmentManager().beginTransaction().replace(R.id.report_fragment, snapReportFragment).commit();
                } else {
                    exitMethod();
                }


            } else {
                // Reached when the top-level result is the string "Error" (any case). The current
                // fragment and fields are left as they were.
                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            // A parse failure partway through leaves the fields set before the failing key updated
            // while the previous fragment stays on screen. Fragments opened from the popup may
            // then mix new and old data.
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Parses a saved-portfolio reply under "getAPP_ExistingPortfolioPayOffResult". It fills the
     * same fields as getPayOffResponseMethod. It also rejects an empty top-level string, and it
     * checks each cost list for an empty string or "Error" before reading it as an array.
     */
    public void getExisitingPayOffResponseMethod(String response) {

        try {
            JSONObject parentObject = new JSONObject(response);
            // The extra length check means an empty top-level string gets the toast directly,
            // instead of failing in getJSONArray.
            if (parentObject.getString("getAPP_ExistingPortfolioPayOffResult") != null && parentObject.getString("getAPP_ExistingPortfolioPayOffResult").length() >= 1 && !parentObject.getString("getAPP_ExistingPortfolioPayOffResult").equalsIgnoreCase("Error")) {
                JSONArray getYield_payOff = parentObject.getJSONArray("getAPP_ExistingPortfolioPayOffResult");
                bean = new SnapBean();
                CropWiseBean cropWiseBean = new CropWiseBean();
                ClusterWiseBean clusterWiseBean = new ClusterWiseBean();
                SeasonWiseBean seasonWiseBean = new SeasonWiseBean();
                DistrictWise districtWiseBean = new DistrictWise();
                for (int i = 0; i < getYield_payOff.length(); i++) {

                    // As in the fresh-payoff parser, only the last entry's values remain in bean
                    // once the loop ends.
                    bean = new SnapBean();
                    JSONObject snapObject = getYield_payOff.getJSONObject(i);
                    if (snapObject.has("AvgPayOff")) {
                        bean.setAvg_payoff(snapObject.getString("AvgPayOff"));
                    }
                    if (snapObject.has("Premium_Rate")) {
                        bean.setPremiumRate(snapObject.getString("Premium_Rate"));
                    }
                    if (snapObject.has("Premium_Amount")) {
                        bean.setPremiumAmout(snapObject.getString("Premium_Amount"));
                    }
                    if (snapObject.has("PML_50")) {
                        bean.setPml50(snapObject.getString("PML_50"));
                    }
                    if (snapObject.has("PML_100")) {
                        bean.setPml100(snapObject.getString("PML_100"));
                    }
                    if (snapObject.has("SI")) {
                        si=snapObject.getString("SI");
                        bean.setSum_insu(si);
                    }
                    if (snapObject.has("EP_grt_100")) {
                        bean.setGr100_ep(snapObject.getString("EP_grt_100"));
                    }


                    if (snapObject.has("EP_grt_100_RP")) {
                        bean.setGr100_rp(snapObject.getString("EP_grt_100_RP"));
                    }
                    if (snapObject.has("EP_grt_120")) {
                        bean.setGr120_ep(snapObject.getString("EP_grt_120"));
                    }
                    if (snapObject.has("EP_grt_120_RP")) {
                        bean.setGr120_rp(snapObject.getString("EP_grt_120_RP"));
                    }
                    if (snapObject.has("EP_grt_150")) {
                        bean.setGr150_ep(snapObject.getString("EP_grt_150"));
                    }
                    if (snapObject.has("EP_grt_150_RP")) {
                        bean.setGr150_rp(snapObject.getString("EP_grt_150_RP"));
                    }
                    if (snapObject.has("EP_grt_200")) {
                        bean.setGr200_ep(snapObject.getString("EP_grt_200"));
                    }
                    if (snapObject.has("EP_grt_200_RP")) {
                        bean.setGr200_rp(snapObject.getString("EP_grt_200_RP"));
                    }
                    if (snapObject.has("strCropwiseBreakdown")) {
                        if (snapObject.getString("strCropwiseBreakdown") != null && snapObject.getString("strCropwiseBreakdown").length() >= 1 && !snapObject.getString("strCropwiseBreakdown").equalsIgnoreCase("Error")) {

                            JSONArray cropWiseArray = snapObject.getJSONArray("strCropwiseBreakdown");
                            for (int j = 0; j < cropWiseArray.length(); j++) {

                                // The list is rebuilt per inner array, so only the last inner
                                // array of crop items reaches cropWiseList.
                                cropWiseList = new ArrayList<>();
                                JSONArray arr = cropWiseArray.optJSONArray(j);
                                for (int k = 0; k < arr.length(); k++) {

                                    cropWiseBean = new CropWiseBean();
                                    JSONObject obj = arr.getJSONObject(k);
                                    clusterWiseBean = new ClusterWiseBean();
                                    seasonWiseBean = new SeasonWiseBean();
                                    if (obj.has("Label")) {
                                        cropWiseBean.setLabel(obj.getString("Label"));
                                    }
                                    if (obj.has("XValue")) {
                                        cropWiseBean.setxValue(obj.getString("XValue"));
                                    }
                                    if (obj.has("XValuedt")) {
                                        cropWiseBean.setxValuedt(obj.getString("XValuedt"));
                                    }
                                    if (obj.has("Value")) {
                                        cropWiseBean.setValue(obj.getString("Value"));
                                    }
                                    cropWiseList.add(cropWiseBean);
                                    cropWiseBean = null;

                                }


                            }

                        } else {
                            cropWiseList = new ArrayList<>();
                        }

                    }

                    if (snapObject.has("strClusterwiseBreakdown")) {
                        if (snapObject.getString("strClusterwiseBreakdown") != null && snapObject.getString("strClusterwiseBreakdown").length() >= 1 && !snapObject.getString("strClusterwiseBreakdown").equalsIgnoreCase("Error")) {

                            JSONArray clusterWiseArrays = snapObject.getJSONArray("strClusterwiseBreakdown");
                            for (int j = 0; j < clusterWiseArrays.length(); j++) {
                                clusterWiseArray = new ArrayList<>();
                                JSONArray clArray = clusterWiseArrays.optJSONArray(j);
                                for (int k = 0; k < clArray.length(); k++) {

                                    JSONObject clJsonObject = clArray.getJSONObject(k);
                                    clusterWiseBean = new ClusterWiseBean();

                                    if (clJsonObject.has("Label")) {
                                        clusterWiseBean.setLabel(clJsonObject.getString("Label"));
                                    }
                                    if (clJsonObject.has("XValue")) {
                                        clusterWiseBean.setxValue(clJsonObject.getString("XValue"));
                                    }
                                    if (clJsonObject.has("XValuedt")) {
                                        clusterWiseBean.setxValuedt(clJsonObject.getString("XValuedt"));
                                    }
                                    if (clJsonObject.has("Value")) {
                                        clusterWiseBean.setValue(clJsonObject.getString("Value"));
                                    }
                                    clusterWiseArray.add(clusterWiseBean);

                                    clusterWiseBean = null;
                                }
                            }

                        } else {
                            clusterWiseArray = new ArrayList<>();
                        }

                    }

                    if (snapObject.has("strSeasonwiseBreakdown")) {
                        if (snapObject.getString("strSeasonwiseBreakdown") != null && snapObject.getString("strSeasonwiseBreakdown").length() >= 1 && !snapObject.getString("strSeasonwiseBreakdown").equalsIgnoreCase("Error")) {

                            JSONArray seasonWiseArrays = snapObject.getJSONArray("strSeasonwiseBreakdown");
                            for (int j = 0; j < seasonWiseArrays.length(); j++) {
                                seasonWiseArray = new ArrayList<>();
                                JSONArray sArray = seasonWiseArrays.optJSONArray(j);
                                for (int k = 0; k < sArray.length(); k++) {

                                    JSONObject clJsonObject = sArray.getJSONObject(k);
                                    seasonWiseBean = new SeasonWiseBean();

                                    if (clJsonObject.has("Label")) {

                                        seasonWiseBean.setLabel(clJsonObject.getString("Label"));
                                    }
                                    if (clJsonObject.has("XValue")) {

                                        seasonWiseBean.setxValue(clJsonObject.getString("XValue"));
                                    }
                                    if (clJsonObject.has("XValuedt")) {
                                        seasonWiseBean.setxValuedt(clJsonObject.getString("XValuedt"));
                                    }
                                    if (clJsonObject.has("Value")) {
                                        seasonWiseBean.setValue(clJsonObject.getString("Value"));

                                    }
                                    seasonWiseArray.add(seasonWiseBean);
                                    seasonWiseBean = null;
                                }
                            }

                        } else {
                            seasonWiseArray = new ArrayList<>();
                        }
                    }

                    if (snapObject.has("strDistrictwiseBreakdown")) {
                        if (snapObject.getString("strDistrictwiseBreakdown") != null && snapObject.getString("strDistrictwiseBreakdown").length() >= 1 && !snapObject.getString("strDistrictwiseBreakdown").equalsIgnoreCase("Error")) {

                            JSONArray districtWiseArrays = snapObject.getJSONArray("strDistrictwiseBreakdown");
                            for (int j = 0; j < districtWiseArrays.length(); j++) {
                                districtWiseArray = new ArrayList<>();
                                JSONArray dArray = districtWiseArrays.optJSONArray(j);
                                for (int k = 0; k < dArray.length(); k++) {

                                    JSONObject clJsonObject = dArray.getJSONObject(k);
                                    districtWiseBean = new DistrictWise();
                                    if (clJsonObject.has("Label")) {
                                        districtWiseBean.setLabel(clJsonObject.getString("Label"));
                                    }
                                    if (clJsonObject.has("XValue")) {
                                        districtWiseBean.setxValue(clJsonObject.getString("XValue"));
                                    }
                                    if (clJsonObject.has("XValuedt")) {
                                        districtWiseBean.setxValuedt(clJsonObject.getString("XValuedt"));
                                    }
                                    if (clJsonObject.has("Value")) {
                                        districtWiseBean.setValue(clJsonObject.getString("Value"));
                                    }
                                    districtWiseArray.add(districtWiseBean);
                                    districtWiseBean = null;
                                }
                            }

                        } else {
                            districtWiseArray = new ArrayList<>();
                        }
                    }

                    //Burn cost
                    if (snapObject.has("lstBurnCost")) {
                        // Unlike the fresh-payoff parser, an empty string or "Error" here empties
                        // burnList and parsing continues, instead of the whole parse aborting.
                        if (snapObject.getString("lstBurnCost") != null && snapObject.getString("lstBurnCost").length() >= 1 && !snapObject.getString("lstBurnCost").equalsIgnoreCase("Error")) {
                            burnList = new ArrayList<BurnCostBean>();
                            JSONArray burnCostArray = snapObject.getJSONArray("lstBurnCost");
                            for (int j = 0; j < burnCostArray.length(); j++) {
                                BurnCostBean burnBean = new BurnCostBean();
                                burnBean.setxValue(burnCostArray.getJSONObject(j).getString("intVal"));
                                burnBean.setyValue(burnCostArray.getJSONObject(j).getString("dblVal"));
                                burnList.add(burnBean);
                            }
                        } else {
                            burnList = new ArrayList<BurnCostBean>();
                        }
                    }

                    //lossCost
                    if (snapObject.has("lstLossCost")) {
                        // The same guard applies to loss cost: a non-array marker empties lossList
                        // rather than aborting the parse.
                        if (snapObject.getString("lstLossCost") != null && snapObject.getString("lstLossCost").length() >= 1 && !snapObject.getString("lstLossCost").equalsIgnoreCase("Error")) {
                            lossList = new ArrayList<LossCostBean>();
                            JSONArray lossCostArray = snapObject.getJSONArray("lstLossCost");
                            for (int j = 0; j < lossCostArray.length(); j++) {
                                LossCostBean lossCostBean = new LossCostBean();
                                lossCostBean.setxValue(lossCostArray.getJSONObject(j).getString("intVal"));
                                lossCostBean.setyValue(lossCostArray.getJSONObject(j).getString("dblVal"));
                                lossList.add(lossCostBean);
                            }
                        } else {
                            lossList = new ArrayList<LossCostBean>();
                        }
                    }

                    //EP Burn
                    if (snapObject.has("lstEPBurnCost")) {
                        // EP burn points are guarded the same way and still take "ReturnPeriod" as
                        // x.
                        if (snapObject.getString("lstEPBurnCost") != null && snapObject.getString("lstEPBurnCost").length() >= 1 && !snapObject.getString("lstEPBurnCost").equalsIgnoreCase("Error")) {
                            epList = new ArrayList<EPCostBean>();
                            JSONArray epArray = snapObject.getJSONArray("lstEPBurnCost");
                            for (int j = 0; j < epArray.length(); j++) {
                                EPCostBean epCostBean = new EPCostBean();
                                epCostBean.setxValue(epArray.getJSONObject(j).getString("ReturnPeriod"));
                                epCostBean.setyValue(epArray.getJSONObject(j).getString("dblVal"));
                                epList.add(epCostBean);
                            }
                        } else {
                            epList = new ArrayList<EPCostBean>();
                        }
                    }

                    //EP Loss Cost
                    if (snapObject.has("lstEPLossCost")) {
                        // EP loss points are guarded the same way. A value that is non-empty and
                        // not "Error" but also not an array still throws into the catch.
                        if (snapObject.getString("lstEPLossCost") != null && snapObject.getString("lstEPLossCost").length() >= 1 && !snapObject.getString("lstEPLossCost").equalsIgnoreCase("Error")) {
                            epLossList = new ArrayList<EPLossCostBean>();
                            JSONArray epLossArray = snapObject.getJSONArray("lstEPLossCost");
                            for (int j = 0; j < epLossArray.length(); j++) {
                                EPLossCostBean epLossBean = new EPLossCostBean();
                                epLossBean.setxValue(epLossArray.getJSONObject(j).getString("ReturnPeriod"));
                                epLossBean.setyValue(epLossArray.getJSONObject(j).getString("dblVal"));
                                epLossList.add(epLossBean);
                            }
                        } else {
                            epLossList = new ArrayList<EPLossCostBean>();
                        }
                    }

                    if (snapObject.has("strPremiumandClaimRslt")) {
                        // The premium rows are read exactly as in the fresh-payoff parser, with
                        // the same exact key spellings and the same abort on any missing key.
                        if (snapObject.getString("strPremiumandClaimRslt") != null && snapObject.getString("strPremiumandClaimRslt").length() >= 1 && !snapObject.getString("strPremiumandClaimRslt").equalsIgnoreCase("Error")) {
                            premiumList = new ArrayList<PremiumClaimBean>();
                            JSONArray premiumClaimArray = snapObject.getJSONArray("strPremiumandClaimRslt");
                            for (int j = 0; j < premiumClaimArray.length(); j++) {
                                PremiumClaimBean premiumBean = new PremiumClaimBean();
                                premiumBean.setState(premiumClaimArray.getJSONObject(j).getString("State"));
                                premiumBean.setSeason(premiumClaimArray.getJSONObject(j).getString("Season"));
                                premiumBean.setSi(premiumClaimArray.getJSONObject(j).getString("Sum Insured (Million)"));
                                premiumBean.setPremium(premiumClaimArray.getJSONObject(j).getString("Premium (Million)"));
                                premiumBean.setLoss(premiumClaimArray.getJSONObject(j).getString("Loss Ration (%)"));
                                premiumList.add(premiumBean);
                            }
                        } else {
                            premiumList = new ArrayList<PremiumClaimBean>();
                        }
                    }

                    if (snapObject.has("strRealLoss")) {
                        if (snapObject.getString("strRealLoss") != null && snapObject.getString("strRealLoss").length() >= 1 && !snapObject.getString("strRealLoss").equalsIgnoreCase("Error")) {
                            realLossList = new ArrayList<>();
                            JSONArray realLossArray = snapObject.getJSONArray("strRealLoss");
                            for (int j = 0; j < realLossArray.length(); j++) {
                                RealLossBean realLossBean = new RealLossBean();
                                realLossBean.setState(realLossArray.getJSONObject(j).getString("State"));
                                realLossBean.setSeason(realLossArray.getJSONObject(j).getString("Season"));
                                realLossBean.setCluster(realLossArray.getJSONObject(j).getString("Cluster"));
                                realLossBean.setLossRatio(realLossArray.getJSONObject(j).getString("Loss Ratio (in Premium %)"));
                                realLossList.add(realLossBean);
                            }
                        } else {
                            realLossList = new ArrayList<RealLossBean>();
                        }
                    }

                }

                // The summary is shown from the last entry's bean, replacing any current fragment
                // without a back-stack entry.
                if (bean != null) {
                    SnapReportFragment snapReportFragment = new SnapReportFragment(bean);
                    getSupportFragmentManager().beginTransaction().replace(R.id.report_fragment, snapReportFragment).commit();
                } else {
                    exitMethod();
                }


            } else {
                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Tells the user no data was found. YES closes the activity and NO only dismisses the dialog,
     * leaving the report screen open.
     */
    private void exitMethod() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                ReportActivity.this);
        alertDialogBuilder.setTitle("No Data Found").setMessage("Something went wrong.")
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        finish();
                    }
                }).setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                dialog.cancel();

            }
        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // show it
        alertDialog.show();

    }

    /**
     * Lists realLossList in a bottom dialog through ShowPremiumAdapter, or shows a no-data label
     * when the list is empty. It reads the field at call time, so it reflects the latest parse.
     */
    public void realLossListMethod() {
        final Dialog dialog = new Dialog(ReportActivity.this, R.style.DialogSlideAnim);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.dimAmount = 0.7f;
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(wlp);
        dialog.setContentView(R.layout.premium_popup);
        // One to five rows let the dialog wrap its content. Zero rows, or more than five, use a
        // fixed 800-pixel height. Example: 3 rows wrap, while 0 or 7 rows use 800 pixels, and 7
        // rows scroll inside it.
        if (realLossList.size() <= 5 && realLossList.size() != 0) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        } else {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, 800);
        }
        RecyclerView realLossListView = (RecyclerView) dialog.findViewById(R.id.premium_listview);

        // Fixed size is declared because the list's items do not change while the dialog is open,
        // which lets RecyclerView skip layout passes.
        realLossListView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(ReportActivity.this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        realLossListView.setLayoutManager(llm);
        TextView noDataTV = (TextView) dialog.findViewById(R.id.no_data);
        // The adapter is attached only when there are rows; otherwise the empty RecyclerView stays
        // behind the visible no-data text.
        if (realLossList.size() > 0) {
            noDataTV.setVisibility(View.GONE);
            ShowPremiumAdapter adapter = new ShowPremiumAdapter(ReportActivity.this, realLossList);
            realLossListView.setAdapter(adapter);
        } else {
            noDataTV.setVisibility(View.VISIBLE);
        }
        dialog.show();
    }


}
