/*
 * Drives a cascading location picker for a survey intimation. Choosing a year fetches states;
 * choosing a state fetches that state's level hierarchy and then its districts; choosing a
 * district, a level-3 entry or a level-4 entry fetches the next level down. Each fetch is a Volley
 * request queued on AppController. Every server-filled picker keeps a pair of parallel name and id
 * lists whose index 0 is a "select …" placeholder with id "0", so a spinner position indexes both
 * lists, and position 0 sets the matching selected fields back to null. Season, scheme, crop and
 * year come from fixed lists built in onCreate. The submit button tests the selected fields in a
 * fixed order and hands names and ids to SurveyIntimationForm as intent extras.
 */
package com.vallevan.vishal.weathersecure;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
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
import com.android.volley.toolbox.StringRequest;
import com.vallevan.vishal.weathersecure.bean.HierarchyBean;
import com.vallevan.vishal.weathersecure.util.AppController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose spinner listeners and network callbacks all read and write the mutable fields
 * below directly; each fetch replaces a list and the spinner's adapter and listener, so whatever
 * response arrived last decides what a later selection reads.
 */
public class SurveyIntimation extends AppCompatActivity {

    /**
     * Year, season, scheme and crop are filled from fixed lists in onCreate, state and district
     * from server responses, and block, np, gp and village are the four lower levels whose
     * presence depends on the chosen state's hierarchy.
     */
    Spinner yearSpinner, stateSpinner, seasonSpinner, districtSpinner, schemeSpinner, npSpinner,
            gpSpinner, blockSpinner, cropSpinner, villageSpinner;
    ImageView backBTN;
    Button submitBtn;
    /**
     * Labels and containers for the four lower levels. getHierarchyList hides all eight and shows
     * a pair only when the hierarchy has an entry for that level. The submit check reads the
     * layouts' visibility to decide whether that level must be chosen.
     */
    TextView blockText, npText, gpText, villageText;
    RelativeLayout blockLayout, npLayout, gpLayout, villageLayout;

    /**
     * Null means no real choice. Each listener sets these to null when its placeholder at position
     * 0 is picked, and the submit handler tests them for null, so a non-null value here comes from
     * a position above 0.
     */
    String selectedYear = null, selectedState = null, selectedDistrict = null, selectedSeason = null;
    /**
     * Ids paired with the names above, taken from the id list at the same position as the name.
     */
    String selectedStateId = null, selectedDistrictId = null, selectedSeasonId = null;

    /**
     * Progress dialog used by the state fetch only; the other fetches keep their dialogs in local
     * finals captured by their callbacks.
     */
    ProgressDialog dialog;
    /**
     * Parallel lists: the name and id at one index describe one entry, so every append must go to
     * both lists together, or positions stop lining up.
     */
    ArrayList<String> stateList = new ArrayList<>();
    ArrayList<String> stateIdList = new ArrayList<>();

    ArrayList<String> seasonList = new ArrayList<>();
    ArrayList<String> seasonIdList = new ArrayList<>();

    ArrayList<String> districtList = new ArrayList<>();
    ArrayList<String> districtIdList = new ArrayList<>();

    /**
     * Lower-level, scheme and crop choices, under the same null-for-placeholder rule.
     * getHierarchyList clears the four level choices, and each level's fetch clears that level's
     * choice before it asks the server.
     */
    String selectedBlock = null, selectedBlockId = null;
    String selectedgp = null, selectedgpId = null;
    String selectedNp = null, selectedNpId = null;
    String selectedvillage = null, selectedvillageId = null;
    String selectedScheme = null, selectedSchemeId = null;
    String selectedCrop = null, selectedCropId = null;

    /**
     * Scheme and lower-level lists. The fetch methods replace the lower-level lists rather than
     * clearing them in place, and listeners read the field when a choice is made, so they see
     * whichever list was assigned last.
     */
    ArrayList<String> schemeList = new ArrayList<>();
    ArrayList<String> schemeListId = new ArrayList<>();
    ArrayList<String> blockList = new ArrayList<>();
    ArrayList<String> blockListId = new ArrayList<>();
    ArrayList<String> gpList = new ArrayList<>();
    ArrayList<String> gpListId = new ArrayList<>();
    ArrayList<String> npList = new ArrayList<>();
    ArrayList<String> npListId = new ArrayList<>();
    ArrayList<String> villageList = new ArrayList<>();
    ArrayList<String> villageListId = new ArrayList<>();

    /**
     * Fixed crop names and their ids, paired by index; the ids are passed on unchanged as crop_id.
     */
    ArrayList<String> cropList = new ArrayList<>();
    ArrayList<String> cropListId = new ArrayList<>();

    /**
     * Display names of hierarchy levels 3 to 6, used to build the "select <name>" placeholders
     * when the lower lists are rebuilt. Each keeps its last value until a later hierarchy response
     * with that many entries overwrites it.
     */
    String level3_name = null, level4_name = null, level5_name = null, level6_name = null;
    /**
     * Every entry of the latest hierarchy response, in order, as id and name beans. It is rebuilt
     * on each response, and its size decides whether the lower pickers are rebuilt and districts
     * are fetched.
     */
    ArrayList<HierarchyBean> hierarchyList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onCreate binds the views, asks for missing permissions, builds the fixed pickers and
        // wires the submit and back buttons. No network request starts here; the first one starts
        // when a year above the placeholder is chosen.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.survey_intimation_activity);

        // setStatusBarColor exists only from API 21, hence the guard. The flag lets the window
        // draw that colour behind the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimaryDark));
        }

        // The permission request is asynchronous, so the setup below carries on whether or not the
        // user grants anything.
        checkPermissions();

        yearSpinner = findViewById(R.id.year_spinner);
        stateSpinner = findViewById(R.id.state_spinner);
        seasonSpinner = findViewById(R.id.season_spinner);
        districtSpinner = findViewById(R.id.district_spinner);
        submitBtn = findViewById(R.id.submit_btn);
        blockText = findViewById(R.id.block_text);
        npText = findViewById(R.id.np_text);
        gpText = findViewById(R.id.gp_text);
        villageText = findViewById(R.id.village_text);
        blockLayout = findViewById(R.id.block_layout);
        npLayout = findViewById(R.id.np_layout);
        gpLayout = findViewById(R.id.gp_layout);
        villageLayout = findViewById(R.id.village_layout);

        schemeSpinner = findViewById(R.id.scheme_spinner);
        npSpinner = findViewById(R.id.np_spinner);
        gpSpinner = findViewById(R.id.gp_spinner);
        blockSpinner = findViewById(R.id.blobk_spinner);
        villageSpinner = findViewById(R.id.village_spinner);
        cropSpinner = findViewById(R.id.crop_spinner);

        // These assignments replace the lists made by the field initialisers before anything reads
        // them. The state, district and lower-level lists are rebuilt again by their fetch
        // methods.
        stateList = new ArrayList<>();
        stateIdList = new ArrayList<>();
        districtList = new ArrayList<>();
        districtIdList = new ArrayList<>();
        blockList = new ArrayList<>();
        blockListId = new ArrayList<>();
        gpList = new ArrayList<>();
        gpListId = new ArrayList<>();
        npList = new ArrayList<>();
        npListId = new ArrayList<>();
        villageList = new ArrayList<>();
        villageListId = new ArrayList<>();

        seasonList = new ArrayList<>();
        seasonIdList = new ArrayList<>();

        // Index 0 is the placeholder with id "0". The listener skips it by testing position > 0,
        // so real entries start at position 1 and their ids line up by index.
        seasonList.add("select season");
        seasonIdList.add("0");

        seasonList.add("Rabi");
        seasonIdList.add("2");

        seasonList.add("Kharif");
        seasonIdList.add("3");

        // Tests the required choices in a fixed order and shows a toast for only the first missing
        // one, so one tap gives at most one message. The form screen starts only when every test
        // passes.
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedYear != null) {
                    if (selectedState != null) {
                        if (selectedSeason != null) {
                            if (selectedScheme != null) {
                                if (selectedDistrict != null) {
                                    // A lower level is required only while its layout is visible;
                                    // with the layout GONE the right side is true and a null
                                    // choice passes. Example: a state whose hierarchy has 4
                                    // entries shows block and NP only, so a null GP still gets
                                    // through this chain.
                                    if (selectedBlock != null || blockLayout.getVisibility() != View.VISIBLE) {
                                        if (selectedNp != null || npLayout.getVisibility() != View.VISIBLE) {
                                            if (selectedgp != null || gpLayout.getVisibility() != View.VISIBLE) {
                                                if (selectedCrop != null) {
                                                    // Extras use numbered level keys: 1 for the state, 2
                                                    // for the district, and 3 to 6 for the lower levels
                                                    // in hierarchy order. The receiving screen must read
                                                    // these exact key names.
                                                    Intent businessmenDetails = new Intent(SurveyIntimation.this, SurveyIntimationForm.class);
                                                    businessmenDetails.putExtra("year", selectedYear);
                                                    businessmenDetails.putExtra("level_name1", selectedState);
                                                    businessmenDetails.putExtra("level_id1", selectedStateId);
                                                    businessmenDetails.putExtra("level_name2", selectedDistrict);
                                                    businessmenDetails.putExtra("level_id2", selectedDistrictId);

                                                    // For a hidden level the name and id are still put,
                                                    // carrying whatever the fields hold, which is null
                                                    // after getHierarchyList has hidden that level.
                                                    businessmenDetails.putExtra("level_name3", selectedBlock);
                                                    businessmenDetails.putExtra("level_id3", selectedBlockId);

                                                    businessmenDetails.putExtra("level_name4", selectedNp);
                                                    businessmenDetails.putExtra("level_id4", selectedNpId);

                                                    businessmenDetails.putExtra("level_name5", selectedgp);
                                                    businessmenDetails.putExtra("level_id5", selectedgpId);

                                                    // The village pair is passed as it stands and is
                                                    // null when no village is chosen.
                                                    businessmenDetails.putExtra("level_name6", selectedvillage);
                                                    businessmenDetails.putExtra("level_id6", selectedvillageId);

                                                    businessmenDetails.putExtra("scheme", selectedScheme);
                                                    businessmenDetails.putExtra("scheme_id", selectedSchemeId);

                                                    businessmenDetails.putExtra("season", selectedSeason);
                                                    businessmenDetails.putExtra("season_id", selectedSeasonId);

                                                    businessmenDetails.putExtra("crop", selectedCrop);
                                                    businessmenDetails.putExtra("crop_id", selectedCropId);

                                                    startActivity(businessmenDetails);
                                                } else {
                                                    Toast.makeText(getApplicationContext(), "Please select Crop", Toast.LENGTH_SHORT).show();
                                                }
                                            } else {

                                                Toast.makeText(getApplicationContext(), "Please select GP", Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            Toast.makeText(getApplicationContext(), "Please select NP", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(getApplicationContext(), "Please select block", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(getApplicationContext(), "Please select district", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), "Please select scheme", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Please select season", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Please select state", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please select year", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // The list was just filled with three entries, so this test holds. The scheme and crop
        // blocks use the same pattern.
        if (seasonList.size() > 0) {
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(SurveyIntimation.this, R.layout.spinner_item, seasonList);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            seasonSpinner.setAdapter(dataAdapter);
            seasonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                    // Position 0 is the placeholder, so picking it clears both the name and the id
                    // instead of storing the placeholder text and "0".
                    if (position > 0) {
                        selectedSeason = seasonList.get(position);
                        selectedSeasonId = seasonIdList.get(position);

                    } else {
                        selectedSeason = null;
                        selectedSeasonId = null;
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {
                }
            });

        }


        schemeList = new ArrayList<>();
        schemeListId = new ArrayList<>();

        // Scheme ids sit at the same index as their names. The placeholder id "0" is never stored,
        // because the listener skips position 0.
        schemeList.add("select scheme");
        schemeListId.add("0");

        schemeList.add("PMFBY");
        schemeListId.add("1");

        schemeList.add("WBCIS");
        schemeListId.add("2");


        if (schemeList.size() > 0) {
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(SurveyIntimation.this, R.layout.spinner_item, schemeList);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            schemeSpinner.setAdapter(dataAdapter);
            schemeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                    if (position > 0) {
                        selectedScheme = schemeList.get(position);
                        selectedSchemeId = schemeListId.get(position);

                    } else {
                        selectedScheme = null;
                        selectedSchemeId = null;
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {
                }
            });

        }
        cropList = new ArrayList<>();
        cropListId = new ArrayList<>();

        // Crop ids are fixed values paired with the names by index; nothing here validates them
        // against the server.
        cropList.add("select crop");
        cropListId.add("0");

        cropList.add("Cotton");
        cropListId.add("2");

        cropList.add("Paddy");
        cropListId.add("8");

        cropList.add("Maize");
        cropListId.add("14");

        cropList.add("Bajra");
        cropListId.add("68");


        if (cropList.size() > 0) {
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(SurveyIntimation.this, R.layout.spinner_item, cropList);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            cropSpinner.setAdapter(dataAdapter);
            cropSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                    if (position > 0) {
                        selectedCrop = cropList.get(position);
                        selectedCropId = cropListId.get(position);

                    } else {
                        selectedCrop = null;
                        selectedCropId = null;
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {
                }
            });

        }


        // Final so the anonymous listener below can read it; index 0 is the placeholder, as in the
        // other fixed lists.
        final ArrayList<String> yearList = new ArrayList<String>();
        yearList.add("Select year");
        yearList.add("2018");
        yearList.add("2017");
        yearList.add("2016");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(SurveyIntimation.this, R.layout.spinner_item, yearList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        yearSpinner.setAdapter(dataAdapter);
        yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Each real year choice fetches the states again. The year value itself is not
                // sent with that request, and loadStateData rebuilds the state lists itself.
                if (position > 0) {
                    selectedYear = yearList.get(position);
                    stateList = new ArrayList<>();
                    stateIdList = new ArrayList<>();
                    loadStateData();

                } else {
                    // Clearing the year leaves the state and lower choices as they are; the submit
                    // check still stops at the missing year first.
                    selectedYear = null;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        // Back only finishes the activity; no choice is kept.
        backBTN = findViewById(R.id.back_btn);
        backBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Request code passed with the permission request, so a result callback can tell this request
     * apart from others.
     */
    int MULTIPLE_PERMISSIONS = 5;
    /**
     * All five are checked every time checkPermissions runs; only those not yet granted are
     * requested.
     */
    String[] permissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA

    };

    /**
     * Collects every permission not yet granted and asks for them in a single request. When all
     * are granted nothing is requested, so a repeat call costs only the checks.
     */
    private void checkPermissions() {
        int result;
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String p : permissions) {
            result = ContextCompat.checkSelfPermission(this, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MULTIPLE_PERMISSIONS);
        }
    }

    /**
     * Rebuilds the state list with the placeholder first, fetches level-1 entries with a GET, and
     * installs a fresh adapter and listener on the state spinner; choosing a state then starts
     * getHierarchyList. The dialog goes in the dialog field so both callbacks can close it.
     */
    public void loadStateData() {
        stateList = new ArrayList<>();
        stateIdList = new ArrayList<>();
        stateList.add("select state");
        stateIdList.add("0");

        // Indeterminate, non-cancellable-by-text dialog. The success and error callbacks both
        // cancel it, so it stays up for as long as the request and its retry take.
        dialog = ProgressDialog.show(SurveyIntimation.this, "", "Fetching States Please wait...",
                true);
        final String url = "http://survey-service.example/SurveyMatlab/getAllLevel1";

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {


                    @Override
                    public void onResponse(String response) {
                        // Closed first, so a parse failure below still leaves the screen usable.
                        dialog.cancel();
                        // The server wraps nested JSON in escaped strings; unwrap them before parsing
                        String responseStr = response.trim();
                        // Worked trace: a body {"data":"[{\"level1_id\":\"7\"}]"} loses its
                        // backslashes, giving {"data":"[{"level1_id":"7"}]"}; then "[ and ]"
                        // become [ and ], giving {"data":[{"level1_id":"7"}]}, which parses as a
                        // real array. Every backslash in the body is removed, including any inside
                        // names.
                        String afterRemoveResponse = responseStr.replace("\\", "");
                        String afterRemoveStartObject = afterRemoveResponse.replace("\"{", "{");
                        String afterRemoveEndObject = afterRemoveStartObject.replace("}\"", "}");
                        String afterassigningResponse1 = afterRemoveEndObject.replace("\"[", "[");
                        String afterassigningResponse = afterassigningResponse1.replace("]\"", "]");
                        System.out.println("StateResponse : " + afterassigningResponse);

                        try {

                            // A body that is still not valid JSON after unwrapping throws
                            // JSONException, and the catch turns that into a toast.
                            JSONObject jobj = new JSONObject(afterassigningResponse);

                            boolean hasData = jobj.has("data");

                            // Without a data key nothing is added and no adapter is set, so the
                            // spinner keeps whatever it showed before.
                            if (hasData) {


                                JSONArray levelArray = jobj.getJSONArray("data");

                                // Each entry must carry level1_name and level1_id. A missing key
                                // throws and ends the loop, leaving the entries read so far in the
                                // lists but no new adapter on the spinner.
                                for (int i = 0; i < levelArray.length(); i++) {
                                    String levelName = levelArray.getJSONObject(i).getString("level1_name");
                                    final String levelId = levelArray.getJSONObject(i).getString("level1_id");


                                    stateList.add(levelName);
                                    stateIdList.add(levelId);

                                }

                                // True here because the placeholder was added first, so the
                                // spinner is reset even when data is an empty array.
                                if (stateList.size() > 0) {
                                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(SurveyIntimation.this, R.layout.spinner_item, stateList);
                                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    stateSpinner.setAdapter(dataAdapter);
                                    stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                                            // Position indexes stateList and stateIdList together,
                                            // because both lists start with the placeholder.
                                            if (position > 0) {
                                                selectedState = stateList.get(position);
                                                selectedStateId = stateIdList.get(position);

                                                // Only the hierarchy is fetched here. Districts
                                                // follow once the hierarchy response has been
                                                // handled, because getHierarchyList calls
                                                // getDistrictList at its end.
                                                getHierarchyList(selectedStateId);

                                            } else {
                                                selectedState = null;
                                                selectedStateId = null;
                                            }

                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parentView) {
                                        }


                                    });

                                }

                            }

                        } catch (JSONException je) {
                            // On a parse failure the stack trace is printed and a generic toast is
                            // shown; there is no retry.
                            je.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                        }


                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP failure that outlasts Volley's retry ends here: the dialog
                // closes, a generic toast appears and the error is printed.
                dialog.cancel();
                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();

                System.out.println("Volley Error : " + error);

            }
        });

        // First timeout is 60 seconds, with one retry. Volley's default backoff multiplier is 1,
        // so the retry's timeout grows to 60000 + 60000 × 1 = 120000 ms, and a silent server keeps
        // the dialog up for about three minutes.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Add the request to the RequestQueue.
        AppController.getInstance().addToRequestQueue(stringRequest);

    }

    /**
     * Clears the district choice, resets the district lists to the placeholder, POSTs level1_id,
     * and fills the district spinner from Level2_name and Level2_id. Choosing a district calls
     * getBlockList. It is called from getHierarchyList's response, after the level names used by
     * the lower placeholders are known.
     */
    public void getDistrictList(String statid) {

        // Cleared before the request, so a district from the previous state cannot pass the submit
        // check while the new list loads.
        selectedDistrict = null;
        selectedDistrictId = null;
        districtList = new ArrayList<>();
        districtIdList = new ArrayList<>();
        districtList.add("select district");
        districtIdList.add("0");
        // A local dialog captured by the callbacks, so overlapping fetches each close their own.
        final ProgressDialog dialog1 = ProgressDialog.show(SurveyIntimation.this, "", "Fetching District please wait...", true);

        final String URL = "http://survey-service.example/SurveyMatlab/getLevel2ByLevel1";
        // Post params to be sent to the server
        JSONObject params = new JSONObject();

        try {
            // The request body is a single field, level1_id, holding the state id as a string.
            params.put("level1_id", statid);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("Register Data:", params.toString());
        // JsonObjectRequest sends params as the JSON body and hands onResponse an already parsed
        // JSONObject.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                URL, params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("Register Response: ", "" + response.toString());
                        dialog1.cancel();
                        if (response != null) {

                            // Volley has already parsed the body, so toString escapes any JSON
                            // held in string values again. The replacements below strip that
                            // escaping, handling arrays before objects, unlike the order in
                            // loadStateData.
                            String respStr = response.toString();

                            String afterRemoveResponse = respStr.replace("\\", "");
                            String afterassigningResponse1 = afterRemoveResponse.replace("\"[", "[");
                            String afterassigningResponse2 = afterassigningResponse1.replace("]\"", "]");
                            String afterRemoveStartObject = afterassigningResponse2.replace("\"{", "{");
                            String afterRemoveEndObject = afterRemoveStartObject.replace("}\"", "}");

                            Log.v("afterRemoveResponse", "" + afterRemoveEndObject);

                            try {


                                JSONObject jobj = new JSONObject(afterRemoveEndObject);

                                boolean hasData = jobj.has("data");

                                // Same rule as for states: with no data key the district spinner
                                // keeps its old adapter.
                                if (hasData) {

                                    JSONArray levelArray = jobj.getJSONArray("data");


                                    for (int i = 0; i < levelArray.length(); i++) {
                                        // These keys start with a capital L, unlike level1_name in
                                        // the state response. The server's exact spelling is
                                        // required, because getString throws on any other.
                                        String levelName = levelArray.getJSONObject(i).getString("Level2_name");
                                        String levelId = levelArray.getJSONObject(i).getString("Level2_id");


                                        districtList.add(levelName);
                                        districtIdList.add(levelId);
                                    }
                                    if (districtList.size() > 0) {
                                        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(SurveyIntimation.this, R.layout.spinner_item, districtList);
                                        dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                        districtSpinner.setAdapter(dataAdapter1);
                                        // The listener reads districtList when a choice is made,
                                        // so it uses the lists this response built.
                                        districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                            @Override
                                            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                                                if (position > 0) {
                                                    selectedDistrict = districtList.get(position);
                                                    selectedDistrictId = districtIdList.get(position);

                                                    // Each real district choice fetches the level-3 list
                                                    // again. Picking the placeholder only clears the
                                                    // district and leaves lower choices as they are.
                                                    getBlockList(selectedDistrictId);

                                                } else {
                                                    selectedDistrict = null;
                                                    selectedDistrictId = null;
                                                }

                                            }

                                            @Override
                                            public void onNothingSelected(AdapterView<?> parentView) {
                                            }


                                        });


                                    }
                                }


                            } catch (JSONException je) {
                                je.printStackTrace();
                                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();

                            }

                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Only closes the dialog and logs server errors that carry a response. Unlike the
                // state fetch, no toast is shown, so the district spinner stays as it was with no
                // message.
                dialog1.cancel();
                NetworkResponse networkResponse = error.networkResponse;
                if (error instanceof ServerError && networkResponse != null) {
                    Log.e("DATA:", "" + error.getMessage());
                }
            }
        }) {

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Adds the content type header sent along with the JSON body.
                HashMap<String, String> headers = new HashMap<String, String>();

                headers.put("content-type", "application/json; charset=utf-8");

                return headers;
            }

        };

        Log.e("DATA: ", "calling volley");

        // Same 60 second timeout and single retry as the state fetch.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }


    /**
     * Fetches the state's level hierarchy, then resets and hides all four lower levels and shows
     * and labels one level for each hierarchy entry from the third to the sixth. Each lower
     * spinner gets an adapter over its rebuilt list. Only after that are the state's districts
     * requested, so level3_name to level6_name are set before any lower list uses them.
     */
    public void getHierarchyList(String stateid) {

        final ProgressDialog dialog1 = ProgressDialog.show(SurveyIntimation.this, "", "Fetching Hierarchy list please wait...", true);

        final String URL = "http://survey-service.example/SurveyMatlab/getHierarchy";
        // Post params to be sent to the server
        JSONObject params = new JSONObject();

        try {
            params.put("level1_id", stateid);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("Register Data:", params.toString());
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                URL, params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("Register Response: ", "" + response.toString());
                        dialog1.cancel();
                        if (response != null) {

                            String respStr = response.toString();

                            String afterRemoveResponse = respStr.replace("\\", "");
                            String afterassigningResponse1 = afterRemoveResponse.replace("\"[", "[");
                            String afterassigningResponse2 = afterassigningResponse1.replace("]\"", "]");
                            String afterRemoveStartObject = afterassigningResponse2.replace("\"{", "{");
                            String afterRemoveEndObject = afterRemoveStartObject.replace("}\"", "}");

                            Log.v("afterRemoveResponse", "" + afterRemoveEndObject);

                            try {

                                JSONObject jobj = new JSONObject(afterRemoveEndObject);

                                boolean hasData = jobj.has("data");

                                if (hasData) {

                                    JSONArray levelArray = jobj.getJSONArray("data");

                                    // Rebuilt on each response, so entries from an earlier state
                                    // do not pile up.
                                    hierarchyList = new ArrayList<>();
                                    // Levels 3 to 6 start afresh, keeping no entry or choice of the state chosen before
                                    blockList = new ArrayList<>();
                                    blockListId = new ArrayList<>();
                                    npList = new ArrayList<>();
                                    npListId = new ArrayList<>();
                                    gpList = new ArrayList<>();
                                    gpListId = new ArrayList<>();
                                    villageList = new ArrayList<>();
                                    villageListId = new ArrayList<>();
                                    // Chained assignment nulls all four name and id pairs, so the
                                    // submit check cannot pass on choices made under the previous
                                    // state.
                                    selectedBlock = selectedBlockId = selectedNp = selectedNpId = null;
                                    selectedgp = selectedgpId = selectedvillage = selectedvillageId = null;
                                    // Everything starts hidden. The loop below shows again only
                                    // the levels this hierarchy defines, which is also what makes
                                    // the submit check skip the rest.
                                    blockLayout.setVisibility(View.GONE);
                                    npLayout.setVisibility(View.GONE);
                                    gpLayout.setVisibility(View.GONE);
                                    villageLayout.setVisibility(View.GONE);

                                    blockText.setVisibility(View.GONE);
                                    npText.setVisibility(View.GONE);
                                    gpText.setVisibility(View.GONE);
                                    villageText.setVisibility(View.GONE);

                                    // Levels 3 to 6 are shown only when the state's hierarchy defines them
                                    for (int i = 0; i < levelArray.length(); i++) {

                                        // Each entry becomes a bean with hierarchy_level as id and
                                        // hierarchy_name as name, kept in response order.
                                        HierarchyBean bean = new HierarchyBean();

                                        String levelName = levelArray.getJSONObject(i).getString("hierarchy_name");
                                        String levelId = levelArray.getJSONObject(i).getString("hierarchy_level");

                                        bean.setId(levelId);
                                        bean.setName(levelName);
                                        hierarchyList.add(bean);

                                        // The array index, not hierarchy_level, picks the picker:
                                        // entry 2 drives block, 3 NP, 4 GP and 5 village, while
                                        // entries 0, 1 and any past 5 only go into hierarchyList.
                                        // Example: 5 entries show block, NP and GP, each label
                                        // ending in " *", and leave the village layout hidden.
                                        if (i == 2) {
                                            blockListId.add("0");
                                            // The placeholder is built from the level's own name;
                                            // a level called Tehsil gives "select Tehsil".
                                            blockList.add("select " + levelName);
                                            blockLayout.setVisibility(View.VISIBLE);
                                            level3_name = levelName;
                                            blockText.setVisibility(View.VISIBLE);
                                            blockText.setText(levelName + " *");
                                        } else if (i == 3) {
                                            npListId.add("0");
                                            npList.add("select " + levelName);
                                            npLayout.setVisibility(View.VISIBLE);
                                            level4_name = levelName;
                                            npText.setVisibility(View.VISIBLE);
                                            npText.setText(levelName + " *");
                                        } else if (i == 4) {
                                            gpListId.add("0");
                                            gpList.add("select " + levelName);
                                            gpLayout.setVisibility(View.VISIBLE);
                                            gpText.setVisibility(View.VISIBLE);
                                            gpText.setText(levelName + " *");
                                            level5_name = levelName;
                                        } else if (i == 5) {
                                            villageListId.add("0");
                                            villageList.add("select " + levelName);
                                            villageLayout.setVisibility(View.VISIBLE);
                                            villageText.setVisibility(View.VISIBLE);
                                            villageText.setText(levelName + " *");
                                            level6_name = levelName;
                                        }

                                    }


                                    // Holds whenever data had at least one entry. An empty array
                                    // leaves the lower spinners untouched and never requests
                                    // districts.
                                    if (hierarchyList.size() > 0) {
                                        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(SurveyIntimation.this, R.layout.spinner_item, blockList);
                                        dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                        blockSpinner.setAdapter(dataAdapter1);
                                        // This listener only records the block choice and does not
                                        // fetch level 4. getBlockList installs one that does, once
                                        // a district is chosen.
                                        blockSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                            @Override
                                            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                                                if (position > 0) {
                                                    selectedBlock = blockList.get(position);
                                                    selectedBlockId = blockListId.get(position);

                                                } else {
                                                    selectedBlock = null;
                                                    selectedBlockId = null;
                                                }

                                            }

                                            @Override
                                            public void onNothingSelected(AdapterView<?> parentView) {
                                            }


                                        });

                                        // When the hierarchy lacks a level, that level's list is
                                        // empty, with no placeholder, so its adapter shows nothing
                                        // while its layout stays hidden.
                                        ArrayAdapter<String> npAdapter = new ArrayAdapter<String>(SurveyIntimation.this, R.layout.spinner_item, npList);
                                        npAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                        npSpinner.setAdapter(npAdapter);
                                        npSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                            @Override
                                            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                                                if (position > 0) {
                                                    selectedNp = npList.get(position);
                                                    selectedNpId = npListId.get(position);

                                                } else {
                                                    selectedNp = null;
                                                    selectedNpId = null;
                                                }

                                            }

                                            @Override
                                            public void onNothingSelected(AdapterView<?> parentView) {
                                            }


                                        });
                                        // The GP and village adapters follow the same pattern.
                                        // Their listeners also only record choices; the fetching
                                        // listeners come from getNpList and getGpList.
                                        ArrayAdapter<String> gpAdapter = new ArrayAdapter<String>(SurveyIntimation.this, R.layout.spinner_item, gpList);
                                        gpAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                        gpSpinner.setAdapter(gpAdapter);
                                        gpSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                            @Override
                                            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                                                if (position > 0) {
                                                    selectedgp = gpList.get(position);
                                                    selectedgpId = gpListId.get(position);

                                                } else {
                                                    selectedgp = null;
                                                    selectedgpId = null;
                                                }

                                            }

                                            @Override
                                            public void onNothingSelected(AdapterView<?> parentView) {
                                            }


                                        });

                                        ArrayAdapter<String> villageAdapter = new ArrayAdapter<String>(SurveyIntimation.this, R.layout.spinner_item, villageList);
                                        villageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                        villageSpinner.setAdapter(villageAdapter);
                                        villageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                            @Override
                                            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                                                if (position > 0) {
                                                    selectedvillage = villageList.get(position);
                                                    selectedvillageId = villageListId.get(position);

                                                } else {
                                                    selectedvillage = null;
                                                    selectedvillageId = null;
                                                }

                                            }

                                            @Override
                                            public void onNothingSelected(AdapterView<?> parentView) {
                                            }


                                        });


                                        // Called only after the lower pickers are set up, so
                                        // getBlockList's placeholder uses the level3_name this
                                        // response just set.
                                        getDistrictList(stateid);

                                    }
                                }


                            } catch (JSONException je) {
                                je.printStackTrace();
                                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();

                            }

                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                dialog1.cancel();
                NetworkResponse networkResponse = error.networkResponse;
                if (error instanceof ServerError && networkResponse != null) {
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

                headers.put("content-type", "application/json; charset=utf-8");

                return headers;
            }

        };

        Log.e("DATA: ", "calling volley");

        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Resets the level-3 choice and lists, POSTs level2_id, and rebuilds the block list with
     * matching names placed first. Its listener, unlike the one from getHierarchyList, fetches
     * level 4 on each real choice.
     */
    public void getBlockList(String id) {

        selectedBlock = null;
        selectedBlockId = null;
        blockList = new ArrayList<>();
        blockListId = new ArrayList<>();
        // level3_name comes from the last hierarchy response. The list is built again, with this
        // placeholder, when the response arrives.
        blockList.add("select " + level3_name);
        blockListId.add("0");
        final ProgressDialog dialog1 = ProgressDialog.show(SurveyIntimation.this, "", "Fetching Block please wait...", true);

        final String URL = "http://survey-service.example/SurveyMatlab/getLevel3ByLevel2";
        // Post params to be sent to the server
        JSONObject params = new JSONObject();

        try {
            params.put("level2_id", id);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("Register Data:", params.toString());
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                URL, params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("Register Response: ", "" + response.toString());
                        dialog1.cancel();
                        if (response != null) {

                            String respStr = response.toString();

                            String afterRemoveResponse = respStr.replace("\\", "");
                            String afterassigningResponse1 = afterRemoveResponse.replace("\"[", "[");
                            String afterassigningResponse2 = afterassigningResponse1.replace("]\"", "]");
                            String afterRemoveStartObject = afterassigningResponse2.replace("\"{", "{");
                            String afterRemoveEndObject = afterRemoveStartObject.replace("}\"", "}");

                            Log.v("afterRemoveResponse", "" + afterRemoveEndObject);

                            try {


                                JSONObject jobj = new JSONObject(afterRemoveEndObject);

                                boolean hasData = jobj.has("data");


                                // Declared before the data test, so both groups stay empty when
                                // data is absent. Each group keeps response order.
                                ArrayList<String> prioritynameList = new ArrayList<>();
                                ArrayList<String> priorityidList = new ArrayList<>();
                                ArrayList<String> othernameList = new ArrayList<>();
                                ArrayList<String> otheridList = new ArrayList<>();

                                if (hasData) {

                                    JSONArray levelArray = jobj.getJSONArray("data");


                                    // Priority entries are listed first, the rest after them
                                    for (int i = 0; i < levelArray.length(); i++) {
                                        String levelName = levelArray.getJSONObject(i).getString("Level3_name");
                                        String levelId = levelArray.getJSONObject(i).getString("Level3_id");


                                        // A name equal to the fixed string, ignoring case, goes to
                                        // the priority group. Example: names A, M, B where only M
                                        // matches give placeholder, M, A, B, with the ids moved in
                                        // step.
                                        if (levelName.equalsIgnoreCase("Rania") || levelName.equalsIgnoreCase("Rania")) {
                                            prioritynameList.add(levelName);
                                            priorityidList.add(levelId);
                                        } else {
                                            othernameList.add(levelName);
                                            otheridList.add(levelId);
                                        }

                                    }


                                    // Rebuilt from scratch rather than appended to, so the
                                    // placeholder added before the request appears only once.
                                    blockList = new ArrayList<>();
                                    blockListId = new ArrayList<>();
                                    blockList.add("select " + level3_name);
                                    blockListId.add("0");


                                    // Priority entries go straight after the placeholder and the
                                    // others after them. Names and ids are appended together, so
                                    // positions still match.
                                    for (int i = 0; i < prioritynameList.size(); i++) {
                                        blockList.add(prioritynameList.get(i));
                                        blockListId.add(priorityidList.get(i));

                                    }

                                    for (int i = 0; i < othernameList.size(); i++) {
                                        blockList.add(othernameList.get(i));
                                        blockListId.add(otheridList.get(i));

                                    }

                                    // True because of the placeholder, so the adapter is replaced
                                    // even when no level-3 entries came back, leaving only "select
                                    // …".
                                    if (blockList.size() > 0) {
                                        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(SurveyIntimation.this, R.layout.spinner_item, blockList);
                                        dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                        blockSpinner.setAdapter(dataAdapter1);
                                        blockSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                            @Override
                                            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                                                if (position > 0) {
                                                    selectedBlock = blockList.get(position);
                                                    selectedBlockId = blockListId.get(position);

                                                    // A real level-3 choice fetches level 4 by its id.
                                                    getNpList(selectedBlockId);

                                                } else {
                                                    selectedBlock = null;
                                                    selectedBlockId = null;
                                                }

                                            }

                                            @Override
                                            public void onNothingSelected(AdapterView<?> parentView) {
                                            }


                                        });

                                    }
                                }


                            } catch (JSONException je) {
                                je.printStackTrace();
                                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();

                            }

                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                dialog1.cancel();
                NetworkResponse networkResponse = error.networkResponse;
                if (error instanceof ServerError && networkResponse != null) {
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

                headers.put("content-type", "application/json; charset=utf-8");

                return headers;
            }

        };

        Log.e("DATA: ", "calling volley");

        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Same shape as getBlockList one level down: resets the level-4 choice, POSTs level3_id, and
     * lists matching names first under the "select <level 4 name>" placeholder. Each real choice
     * then calls getGpList.
     */
    public void getNpList(String level3id) {

        selectedNp = null;
        selectedNpId = null;
        npList = new ArrayList<>();
        npListId = new ArrayList<>();
        npList.add("select " + level4_name);
        npListId.add("0");
        final ProgressDialog dialog1 = ProgressDialog.show(SurveyIntimation.this, "", "Fetching NP please wait...", true);

        final String URL = "http://survey-service.example/SurveyMatlab/getLevel4ByLevel3";
        // Post params to be sent to the server
        JSONObject params = new JSONObject();

        try {
            params.put("level3_id", level3id);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("Register Data:", params.toString());
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                URL, params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("Register Response: ", "" + response.toString());
                        dialog1.cancel();
                        if (response != null) {

                            String respStr = response.toString();

                            String afterRemoveResponse = respStr.replace("\\", "");
                            String afterassigningResponse1 = afterRemoveResponse.replace("\"[", "[");
                            String afterassigningResponse2 = afterassigningResponse1.replace("]\"", "]");
                            String afterRemoveStartObject = afterassigningResponse2.replace("\"{", "{");
                            String afterRemoveEndObject = afterRemoveStartObject.replace("}\"", "}");

                            Log.v("afterRemoveResponse", "" + afterRemoveEndObject);

                            try {


                                JSONObject jobj = new JSONObject(afterRemoveEndObject);

                                boolean hasData = jobj.has("data");

                                if (hasData) {

                                    JSONArray levelArray = jobj.getJSONArray("data");

                                    ArrayList<String> priorityNameList = new ArrayList<>();
                                    ArrayList<String> priorityIdList = new ArrayList<>();

                                    ArrayList<String> othernameList = new ArrayList<>();
                                    ArrayList<String> otheridList = new ArrayList<>();

                                    for (int i = 0; i < levelArray.length(); i++) {
                                        // Every entry must carry Level4_name and Level4_id with
                                        // this capitalisation, or getString throws and the catch
                                        // shows a toast.
                                        String levelName = levelArray.getJSONObject(i).getString("Level4_name");
                                        String levelId = levelArray.getJSONObject(i).getString("Level4_id");


                                        // Same single-name priority rule as at level 3, compared
                                        // ignoring case.
                                        if (levelName.equalsIgnoreCase("Rania") || levelName.equalsIgnoreCase("Rania")) {
                                            priorityNameList.add(levelName);
                                            priorityIdList.add(levelId);
                                        } else {
                                            othernameList.add(levelName);
                                            otheridList.add(levelId);
                                        }
                                    }


                                    // Rebuilt here, so the placeholder added before the request
                                    // appears only once.
                                    npList = new ArrayList<>();
                                    npListId = new ArrayList<>();

                                    npList.add("select " + level4_name);
                                    npListId.add("0");

                                    for (int i = 0; i < priorityNameList.size(); i++) {
                                        npList.add(priorityNameList.get(i));
                                        npListId.add(priorityIdList.get(i));

                                    }

                                    for (int i = 0; i < othernameList.size(); i++) {
                                        npList.add(othernameList.get(i));
                                        npListId.add(otheridList.get(i));

                                    }
                                    if (npList.size() > 0) {
                                        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(SurveyIntimation.this, R.layout.spinner_item, npList);
                                        dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                        npSpinner.setAdapter(dataAdapter1);
                                        npSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                            @Override
                                            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                                                if (position > 0) {
                                                    selectedNp = npList.get(position);
                                                    selectedNpId = npListId.get(position);

                                                    // A real level-4 choice fetches level 5 by its id.
                                                    getGpList(selectedNpId);

                                                } else {
                                                    selectedNp = null;
                                                    selectedNpId = null;
                                                }

                                            }

                                            @Override
                                            public void onNothingSelected(AdapterView<?> parentView) {
                                            }


                                        });

                                    }
                                }


                            } catch (JSONException je) {
                                je.printStackTrace();
                                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();

                            }

                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                dialog1.cancel();
                NetworkResponse networkResponse = error.networkResponse;
                if (error instanceof ServerError && networkResponse != null) {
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

                headers.put("content-type", "application/json; charset=utf-8");

                return headers;
            }

        };

        Log.e("DATA: ", "calling volley");

        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Resets the level-5 choice, POSTs level4_id, trims a bracketed suffix off each name, and puts
     * two fixed names first. Each real choice then calls getVillageList. The shortened name is
     * what is shown and later passed on as level_name5.
     */
    public void getGpList(String levelforid) {

        selectedgp = null;
        selectedgpId = null;
        gpList = new ArrayList<>();
        gpListId = new ArrayList<>();
        gpList.add("select " + level5_name);
        gpListId.add("0");
        final ProgressDialog dialog1 = ProgressDialog.show(SurveyIntimation.this, "", "Fetching GP please wait...", true);

        final String URL = "http://survey-service.example/SurveyMatlab/getLevel5ByLevel4";
        // Post params to be sent to the server
        JSONObject params = new JSONObject();

        try {
            params.put("level4_id", levelforid);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("Register Data:", params.toString());
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                URL, params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("Register Response: ", "" + response.toString());
                        dialog1.cancel();
                        if (response != null) {

                            String respStr = response.toString();

                            String afterRemoveResponse = respStr.replace("\\", "");
                            String afterassigningResponse1 = afterRemoveResponse.replace("\"[", "[");
                            String afterassigningResponse2 = afterassigningResponse1.replace("]\"", "]");
                            String afterRemoveStartObject = afterassigningResponse2.replace("\"{", "{");
                            String afterRemoveEndObject = afterRemoveStartObject.replace("}\"", "}");

                            Log.v("afterRemoveResponse", "" + afterRemoveEndObject);

                            try {


                                JSONObject jobj = new JSONObject(afterRemoveEndObject);

                                boolean hasData = jobj.has("data");

                                if (hasData) {

                                    JSONArray levelArray = jobj.getJSONArray("data");

                                    ArrayList<String> priorityNameList = new ArrayList<>();
                                    ArrayList<String> priorityIdList = new ArrayList<>();

                                    ArrayList<String> othernameList = new ArrayList<>();
                                    ArrayList<String> otheridList = new ArrayList<>();

                                    for (int i = 0; i < levelArray.length(); i++) {
                                        String fullLevelName = levelArray.getJSONObject(i).getString("Level5_name");
                                        String levelId = levelArray.getJSONObject(i).getString("Level5_id");

                                        if (fullLevelName != null) {
                                            // Keep only the part of the name before any "(" suffix
                                            List<String> nameParts = Arrays.asList(fullLevelName.split("\\("));
                                            // Worked split: "Alpha (North)" splits on "(" into
                                            // "Alpha " and "North)", and trimming the first part
                                            // gives "Alpha". A name made only of "(" characters
                                            // splits into nothing, because trailing empty parts
                                            // are dropped, and the else branch keeps the full
                                            // name. A name starting with "(" yields an empty first
                                            // part and is listed as an empty string.
                                            if (nameParts.size() > 0) {

                                                String levelName = nameParts.get(0).trim();
                                                Log.v("kjshkjash", "" + levelName);

                                                // Either fixed name, ignoring case and compared
                                                // after trimming, puts the entry in the priority
                                                // group.
                                                if (levelName.equalsIgnoreCase("Keharwala") || levelName.equalsIgnoreCase("Bahia")) {
                                                    priorityNameList.add(levelName);
                                                    priorityIdList.add(levelId);
                                                } else {
                                                    othernameList.add(levelName);
                                                    otheridList.add(levelId);
                                                }
                                            } else {
                                                // Same comparison, applied to the untouched name
                                                // when the split gave no parts.
                                                if (fullLevelName.equalsIgnoreCase("Keharwala") || fullLevelName.equalsIgnoreCase("Bahia")) {
                                                    priorityNameList.add(fullLevelName);
                                                    priorityIdList.add(levelId);
                                                } else {
                                                    othernameList.add(fullLevelName);
                                                    otheridList.add(levelId);
                                                }
                                            }


                                        }


                                    }

                                    // Logs the sizes of the two groups before they are merged.
                                    Log.v("kasncknklc", priorityNameList.size() + "iji" + othernameList.size());
                                    gpList = new ArrayList<>();
                                    gpListId = new ArrayList<>();

                                    // The placeholder is built fresh, so it appears once ahead of
                                    // both groups.
                                    gpList.add("select " + level5_name);
                                    gpListId.add("0");

                                    for (int i = 0; i < priorityNameList.size(); i++) {
                                        gpList.add(priorityNameList.get(i));
                                        gpListId.add(priorityIdList.get(i));

                                    }

                                    for (int i = 0; i < othernameList.size(); i++) {
                                        gpList.add(othernameList.get(i));
                                        gpListId.add(otheridList.get(i));

                                    }

                                    if (gpList.size() > 0) {
                                        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(SurveyIntimation.this, R.layout.spinner_item, gpList);
                                        dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                        gpSpinner.setAdapter(dataAdapter1);
                                        gpSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                            @Override
                                            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                                                if (position > 0) {
                                                    selectedgp = gpList.get(position);
                                                    selectedgpId = gpListId.get(position);

                                                    Log.v("villl", "" + selectedgpId);

                                                    // A real level-5 choice fetches level 6 by its id.
                                                    getVillageList(selectedgpId);


                                                } else {
                                                    selectedgp = null;
                                                    selectedgpId = null;
                                                }

                                            }

                                            @Override
                                            public void onNothingSelected(AdapterView<?> parentView) {
                                            }


                                        });

                                    }
                                }


                            } catch (JSONException je) {
                                je.printStackTrace();
                                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();

                            }

                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                dialog1.cancel();
                NetworkResponse networkResponse = error.networkResponse;
                if (error instanceof ServerError && networkResponse != null) {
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

                headers.put("content-type", "application/json; charset=utf-8");

                return headers;
            }

        };

        Log.e("DATA: ", "calling volley");

        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Last level. Resets the level-6 choice, POSTs level5_id, and applies the same bracket
     * trimming and two-name priority as getGpList. Its listener only records the choice, since no
     * level lies below.
     */
    public void getVillageList(String levelforid) {

        selectedvillage = null;
        selectedvillageId = null;
        villageList = new ArrayList<>();
        villageListId = new ArrayList<>();
        // level6_name comes from the last hierarchy response with six or more entries.
        villageList.add("select " + level6_name);
        villageListId.add("0");
        final ProgressDialog dialog1 = ProgressDialog.show(SurveyIntimation.this, "", "Fetching Village please wait...", true);

        final String URL = "http://survey-service.example/SurveyMatlab/getLevel6ByLevel5";
        // Post params to be sent to the server
        JSONObject params = new JSONObject();

        try {
            params.put("level5_id", levelforid);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("Register Data:", params.toString());
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                URL, params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("Register Response: ", "" + response.toString());
                        dialog1.cancel();
                        if (response != null) {

                            String respStr = response.toString();

                            String afterRemoveResponse = respStr.replace("\\", "");
                            String afterassigningResponse1 = afterRemoveResponse.replace("\"[", "[");
                            String afterassigningResponse2 = afterassigningResponse1.replace("]\"", "]");
                            String afterRemoveStartObject = afterassigningResponse2.replace("\"{", "{");
                            String afterRemoveEndObject = afterRemoveStartObject.replace("}\"", "}");

                            Log.v("afterRemoveResponse", "" + afterRemoveEndObject);

                            try {


                                JSONObject jobj = new JSONObject(afterRemoveEndObject);

                                boolean hasData = jobj.has("data");

                                if (hasData) {

                                    JSONArray levelArray = jobj.getJSONArray("data");

                                    ArrayList<String> priorityNameList = new ArrayList<>();
                                    ArrayList<String> priorityIdList = new ArrayList<>();

                                    ArrayList<String> othernameList = new ArrayList<>();
                                    ArrayList<String> otheridList = new ArrayList<>();

                                    for (int i = 0; i < levelArray.length(); i++) {
                                        String fullLevelName = levelArray.getJSONObject(i).getString("Level6_name");
                                        String levelId = levelArray.getJSONObject(i).getString("Level6_id");


                                        if (fullLevelName != null) {
                                            // Same split as in getGpList; "Alpha (North)" is
                                            // listed as "Alpha".
                                            List<String> nameParts = Arrays.asList(fullLevelName.split("\\("));
                                            Log.v("elephantsize", "" + nameParts.size());
                                            if (nameParts.size() > 0) {

                                                String levelName = nameParts.get(0).trim();

                                                if (levelName.equalsIgnoreCase("Keharwala") || levelName.equalsIgnoreCase("Bahia")) {
                                                    priorityNameList.add(levelName);
                                                    priorityIdList.add(levelId);
                                                } else {
                                                    othernameList.add(levelName);
                                                    otheridList.add(levelId);
                                                }
                                            } else {
                                                if (fullLevelName.equalsIgnoreCase("Keharwala") || fullLevelName.equalsIgnoreCase("Bahia")) {
                                                    priorityNameList.add(fullLevelName);
                                                    priorityIdList.add(levelId);
                                                } else {
                                                    othernameList.add(fullLevelName);
                                                    otheridList.add(levelId);
                                                }
                                            }

                                        }

                                    }


                                    villageList = new ArrayList<>();
                                    villageListId = new ArrayList<>();

                                    // The placeholder is built fresh, so it appears once ahead of
                                    // both groups.
                                    villageList.add("select " + level6_name);
                                    villageListId.add("0");

                                    for (int i = 0; i < priorityNameList.size(); i++) {
                                        villageList.add(priorityNameList.get(i));
                                        villageListId.add(priorityIdList.get(i));

                                    }


                                    for (int i = 0; i < othernameList.size(); i++) {
                                        villageList.add(othernameList.get(i));
                                        villageListId.add(otheridList.get(i));

                                    }
                                    if (villageList.size() > 0) {
                                        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(SurveyIntimation.this, R.layout.spinner_item, villageList);
                                        dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                        villageSpinner.setAdapter(dataAdapter1);
                                        villageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                            @Override
                                            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                                                // Records the village; no further fetch follows.
                                                if (position > 0) {
                                                    selectedvillage = villageList.get(position);
                                                    selectedvillageId = villageListId.get(position);

                                                } else {
                                                    selectedvillage = null;
                                                    selectedvillageId = null;
                                                }

                                            }

                                            @Override
                                            public void onNothingSelected(AdapterView<?> parentView) {
                                            }


                                        });

                                    }
                                }


                            } catch (JSONException je) {
                                je.printStackTrace();
                                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();

                            }

                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // As in the other POST fetches, the error path closes the dialog and logs only
                // server errors that carry a response.
                dialog1.cancel();
                NetworkResponse networkResponse = error.networkResponse;
                if (error instanceof ServerError && networkResponse != null) {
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

                headers.put("content-type", "application/json; charset=utf-8");

                return headers;
            }

        };

        Log.e("DATA: ", "calling volley");

        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    // Hides the soft keyboard when the user taps outside the focused EditText
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Focus is read before the event is dispatched, so the test below needs the focus to have
        // been an EditText beforehand and something still to hold focus afterwards.
        View v = getCurrentFocus();
        // The event is passed on first, so children handle the tap normally whatever happens
        // below.
        boolean ret = super.dispatchTouchEvent(ev);

        if (v instanceof EditText && getCurrentFocus() != null) {
            View w = getCurrentFocus();
            int scrcoords[] = new int[2];
            w.getLocationOnScreen(scrcoords);
            // Converts the raw screen point into the focused view's parent coordinates. Example: a
            // view drawn at screen x 100 with getLeft 20, touched at raw x 50, gives x = 50 + 20 -
            // 100 = -30, which is left of 20, so the tap counts as outside.
            float x = ev.getRawX() + w.getLeft() - scrcoords[0];
            float y = ev.getRawY() + w.getTop() - scrcoords[1];

            // Only the finger lift counts, so a drag that starts outside hides the keyboard on
            // release. The right edge is exclusive and the bottom edge inclusive.
            if (ev.getAction() == MotionEvent.ACTION_UP
                    && (x < w.getLeft() || x >= w.getRight()
                    || y < w.getTop() || y > w.getBottom())) {
                // Any exception while hiding, such as focus being lost in between, is swallowed.
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);

                } catch (Exception e) {
                }
            }
        }
        // The dispatch result is returned unchanged, so hiding the keyboard never consumes the
        // event.
        return ret;
    }
}
