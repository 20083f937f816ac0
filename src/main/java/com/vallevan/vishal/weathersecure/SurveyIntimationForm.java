/*
 * Shows nineteen string extras from the launching intent as name and value lines, and on submit
 * posts them as one JSON object to AppManager's intimation URL through AppController's shared
 * Volley queue. The reply's Save_intimationFormDataResult decides whether the screen closes with a
 * success message or stays open for another try.
 */
package com.vallevan.vishal.weathersecure;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.vallevan.vishal.weathersecure.util.AppController;
import com.vallevan.vishal.weathersecure.util.AppManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the choices that SurveyIntimation hands over and submits them, under the same names, to
 * the intimation service.
 */
public class SurveyIntimationForm extends AppCompatActivity {

    /**
     * Each name is both the intent extra key read and the JSON key sent, so a rename must match
     * the sender and the service; this order is also the order of the lines shown.
     */
    static final String[] FIELDS = {"year", "level_name1", "level_id1", "level_name2", "level_id2",
            "level_name3", "level_id3", "level_name4", "level_id4", "level_name5", "level_id5",
            "level_name6", "level_id6", "scheme", "scheme_id", "season", "season_id", "crop", "crop_id"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.survey_intimation_form);

        // Built once and captured by the click listener, so every tap of submit sends this same
        // object.
        final JSONObject form = new JSONObject();
        StringBuilder details = new StringBuilder();
        try {
            for (String field : FIELDS) {
                // getStringExtra gives null when the sender put no such extra.
                String value = getIntent().getStringExtra(field);
                // A null value leaves the key out, as with any JSONObject.
                form.put(field, value);
                // A missing value still gets its line, e.g. "crop: " with nothing after the colon.
                details.append(field).append(": ").append(value == null ? "" : value).append('\n');
            }
        } catch (JSONException e) {
            // A failure ends the loop, so the fields after the failing one are neither sent nor
            // shown.
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.form_details)).setText(details.toString().trim());

        Button submit = (Button) findViewById(R.id.form_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm(form);
            }
        });
    }

    public void submitForm(JSONObject form) {
        // Both listeners below cancel this dialog, so it stays up until Volley delivers a reply or
        // an error.
        final ProgressDialog pDialog = ProgressDialog.show(SurveyIntimationForm.this, "", "Submitting please wait...", true);
        String url = AppManager.getInstance().save_Intimation_form;
        Log.e("Intimation Data:", form.toString());

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, form,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("Intimation Response: ", "" + response.toString());
                        pDialog.cancel();
                        String result = response.optString("Save_intimationFormDataResult");
                        // optString gives "" for an absent key, so success needs some text other
                        // than Error in any letter case: "" or "error" fail, any other text
                        // passes.
                        if (result.length() > 0 && !result.equalsIgnoreCase("Error")) {
                            Toast.makeText(getApplicationContext(), "Successfully submitted intimation", Toast.LENGTH_SHORT).show();
                            // Closing only on success leaves the form open after a failure, so the
                            // user can submit again.
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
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
        // Volley calls the listeners back on the main thread, so they may touch views and finish
        // the activity.
        AppController.getInstance().addToRequestQueue(request);
    }
}
