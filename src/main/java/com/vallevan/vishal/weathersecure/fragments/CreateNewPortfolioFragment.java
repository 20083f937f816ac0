/*
 * Runs a cascading picker for a U/W-year portfolio. Picking a year fetches states, confirming
 * states fetches seasons, and confirming seasons fetches clusters; each fetch is a JSON POST sent
 * through the shared Volley queue. Each level keeps three things: its fetched beans in a
 * multi…Array list, its checked ids and names in parallel lists, and a joined id string. Checkbox
 * popups read the checked beans back through their adapters and then clear every level below, so
 * lower levels must be picked again. The Get Data button checks each level in order and opens
 * ReportActivity, and the show button lists one row per chosen cluster.
 */
package com.vallevan.vishal.weathersecure.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.vallevan.vishal.weathersecure.adapter.ClusterMultiSelectionAdapter;
import com.vallevan.vishal.weathersecure.adapter.CropMultiselectionAdapter;
import com.vallevan.vishal.weathersecure.adapter.DistrictMultiselectionAdapter;
import com.vallevan.vishal.weathersecure.adapter.SeasonMultiselectionAdapter;
import com.vallevan.vishal.weathersecure.adapter.ShowDataAdapter;
import com.vallevan.vishal.weathersecure.adapter.StateMultiselectionAdapter;
import com.vallevan.vishal.weathersecure.bean.ClusterBean;
import com.vallevan.vishal.weathersecure.bean.Districtbean;
import com.vallevan.vishal.weathersecure.bean.MultiCropBean;
import com.vallevan.vishal.weathersecure.bean.PortfolioBean;
import com.vallevan.vishal.weathersecure.bean.SeasonBean;
import com.vallevan.vishal.weathersecure.bean.StateBean;
import com.vallevan.vishal.weathersecure.util.AppController;
import com.vallevan.vishal.weathersecure.util.AppManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateNewPortfolioFragment extends Fragment {

    View view;
    Spinner yearSpinner;
    EditText cropSpinner,seasonSpinner,stateSpinner,districtSpinner,clusterSpinner,selectLocation;
    ListView listViewCrop;

    /**
     * Season ids joined for the cluster request and the report, each wrapped in single quotes: ids
     * 3 and 5 become '3','5'. It stays null until seasons are confirmed and is reset whenever a
     * higher level changes.
     */
    String seasonIds=null;
    TextView showDataBTN;
    /**
     * Rebuilt from scratch by showPortfolio on every call, one PortfolioBean per selected cluster.
     */
    ArrayList<PortfolioBean> showDataList=new ArrayList<>();
    Button getDataBTN;

    /**
     * Spinner entries. Index 0 is a placeholder, so only positions above 0 count as a real year.
     */
    ArrayList<String> yearList;
    /**
     * Null while the placeholder is selected; otherwise the four-digit year sent as UWY or strUWY
     * and passed to the report as uwy.
     */
    String selectedYear=null;


    ImageView infoState,infoSeason,infoYear,infoCluster;
    /**
     * Beans fetched for each level and shown in the checkbox popups. An empty list means that
     * level's data has not arrived, and the click handlers use this to refuse to open the popup.
     * Each fetch response replaces its list with a new one rather than appending.
     */
    ArrayList<StateBean> multiStateArray;
    ArrayList<SeasonBean> multiSeasonArray;
    ArrayList<Districtbean> multiDistrictArray;
    ArrayList<MultiCropBean> multiCropArray;
    ArrayList<ClusterBean> multiClusterArray;
    /**
     * The id and name lists are rebuilt by the matching showResult method and filled together, so
     * index i in one matches index i in the other. idStateSelectedList stays null until a year is
     * picked or the state popup is confirmed.
     */
    ArrayList<String> idStateSelectedList,stateNameList;
    ArrayList<String> idClusterSelectedList,clusterNameList;
    ArrayList<String> idSeasonSelectedList,seasonNameList;
    ArrayList<String> idDistrictSelectedList;
    ArrayList<String> idCropSelectedList;
    StateMultiselectionAdapter multiStateAdapter;
    SeasonMultiselectionAdapter multiSeasonAdapter;
    DistrictMultiselectionAdapter multiDistrictAdapter;
    CropMultiselectionAdapter multiCropAdapter;
    ClusterMultiSelectionAdapter multiClusterAdapter;
    /**
     * Cluster ids in the same quoted, comma-joined form as seasonIds. The Get Data check requires
     * at least two characters.
     */
    String clusterIds=null;


    /**
     * Comma-separated state ids without quotes, sent as strState to the season request.
     */
    String stateIds = null;

    /**
     * Names collected with a trailing comma by the showResult methods; the comma is trimmed off
     * before the text is shown.
     */
    String resultState;
    String resultSeason;
    String resultDistrict;
    String resultCrop;
    String resultCluster;
    String stateAllChecked="1";
    String seasonAllChecked="1";
    String clusterAllChecked="1";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       // The container is passed only for layout parameters; false leaves attaching the view to
       // the fragment manager.
       view = inflater.inflate(R.layout.create_new_portfolio,container,false);
        // action_text belongs to the host activity's layout, not to this fragment's view.
        TextView actionText = (TextView) getActivity().findViewById(R.id.action_text);
        actionText.setText("Create New Portfolio");
        actionText.setTextColor(Color.WHITE);
        showDataBTN=view.findViewById(R.id.show_data_btn);
        // Stays hidden until showResultCluster finds at least one checked cluster, and is hidden
        // again whenever a higher level changes.
        showDataBTN.setVisibility(View.GONE);
        // The name lists are created here so the info icons and the show button can read them
        // before any selection without hitting null.
        showDataList=new ArrayList<>();
        stateNameList=new ArrayList<>();
        seasonNameList=new ArrayList<>();
        clusterNameList=new ArrayList<>();
        multiStateArray=new ArrayList<>();
        multiDistrictArray=new ArrayList<>();
        multiCropArray=new ArrayList<>();
        multiSeasonArray=new ArrayList<>();
        multiClusterArray=new ArrayList<>();

        infoState=view.findViewById(R.id.info_state);
        infoSeason=view.findViewById(R.id.info_season);
        infoCluster=view.findViewById(R.id.info_cluster);
        infoSeason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                infoListMethod(seasonNameList,"Season");
            }
        });
        infoState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                infoListMethod(stateNameList,"State");
            }
        });
        infoCluster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                infoListMethod(clusterNameList,"Cluster");
            }
        });

        selectLocation = view.findViewById(R.id.select_location);

                cropSpinner = view.findViewById(R.id.crop_spinner);
        seasonSpinner = view.findViewById(R.id.season_spinner);
        stateSpinner = view.findViewById(R.id.state_spinner);
        districtSpinner = view.findViewById(R.id.district_spinner);
        clusterSpinner = view.findViewById(R.id.cluster_spinner);
        yearSpinner = view.findViewById(R.id.year_spinner);

        selectLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the stored country, state and city in the weather_secure preferences,
                // then swaps in the map fragment. The transaction is added to the back stack under
                // gis, so Back returns to this form.
                SharedPreferences preferences=getActivity().getSharedPreferences("weather_secure",getActivity().MODE_PRIVATE);
                SharedPreferences.Editor editor=preferences.edit();
                editor.putString("country",null);
                editor.putString("state",null);
                editor.putString("city",null);
                editor.apply();
                MapGISFragment fragment=new MapGISFragment();
                FragmentManager fragmentManager=getActivity().getSupportFragmentManager();

                FragmentTransaction ft=fragmentManager.beginTransaction().replace(R.id.fragmentContainer,fragment);
                ft.addToBackStack("gis");
                ft.commit();
            }
        });

        cropSpinner.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               if(multiCropArray.size()>0)
               {
               }

            }
       });
        stateSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Popups open only once their list has been fetched. The toast names the level
                // above, because that level's selection is what triggers the fetch.
                if(multiStateArray.size()>0)
                {
                    selectStatePopup();
                }
                else
                {
                    Toast.makeText(getActivity(),"Please select UWY first.",Toast.LENGTH_SHORT).show();
                }

            }
        });
        seasonSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(multiSeasonArray.size()>0)
                {
                    selectSeasonPopup();
                }
               else {
                    Toast.makeText(getActivity(),"Please select state first",Toast.LENGTH_SHORT).show();
               }
            }
        });
        clusterSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(multiClusterArray.size()>0)
                {
                    selectClusterPopup();
                }
                else {

                    Toast.makeText(getActivity(),"Please select season first",Toast.LENGTH_SHORT).show();
                }

            }
        });


        // The years are fixed in code, newest first, after the placeholder at index 0.
        yearList=new ArrayList<>();
        yearList.add("Select U/W year");
        yearList.add("2018");
        yearList.add("2017");
        yearList.add("2016");

        //Creating the ArrayAdapter instance having the year list
        ArrayAdapter yearAdapter = new ArrayAdapter(getActivity(),R.layout.spinner_item,yearList);
        yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        //Setting the ArrayAdapter data on the Spinner
        yearSpinner.setAdapter(yearAdapter);
        yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The i>0 test ignores the placeholder, including the position-0 selection a
                // Spinner reports when it is first laid out.
                if(i>0)
                {
                    // Every level depends on the year, so all state, season and cluster data, ids
                    // and labels are reset before states are fetched again for the new year.
                    multiStateArray=new ArrayList<>();
                    multiDistrictArray=new ArrayList<>();
                    multiCropArray=new ArrayList<>();
                    multiSeasonArray=new ArrayList<>();
                    multiClusterArray=new ArrayList<>();
                    stateSpinner.setText("Select State (s)");
                    seasonSpinner.setText("Select Season (s)");
                    clusterSpinner.setText("Select Cluster (s)");
                    clusterIds=null;
                    idClusterSelectedList=new ArrayList<>();
                    clusterNameList=new ArrayList<>();

                    seasonIds=null;
                    idSeasonSelectedList=new ArrayList<>();
                    seasonNameList=new ArrayList<>();

                    stateIds=null;
                    idStateSelectedList=new ArrayList<>();
                    stateNameList=new ArrayList<>();

                    seasonIds=null;
                    idSeasonSelectedList=new ArrayList<>();
                    seasonNameList=new ArrayList<>();
                    selectedYear=yearList.get(i);
                    getStateList(selectedYear);
                }
                else
                {
                    selectedYear=null;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        getDataBTN=view.findViewById(R.id.getstructure_data);
        infoYear=view.findViewById(R.id.info_year);
        showDataBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is only visible after clusters are chosen; this check also keeps
                // showPortfolio from running with no clusters.
                if(clusterNameList.size()>0) {
                    showPortfolio();
                }
            }
        });
        getDataBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks the levels top-down and reports only the first one missing. A year needs
                // four characters, state ids one, and cluster ids at least two, since even the
                // shortest quoted id has two quote marks. State ids are checked but not put in the
                // intent; the report receives the year, the season ids and the cluster ids.
                if(selectedYear!=null && selectedYear.length()>=4)
                {
                   if(stateIds!=null && stateIds.length()>=1)
                   {
                       if(seasonIds!=null && seasonIds.length()>=1)
                       {
                           if(clusterIds!=null && clusterIds.length()>=2)
                           {
                               Intent intent=new Intent(getActivity(), ReportActivity.class);
                               intent.putExtra("uwy",""+selectedYear);
                               intent.putExtra("season",seasonIds);
                               intent.putExtra("cluster", clusterIds);
                               startActivity(intent);
                           }
                           else
                           {
                               Toast.makeText(getActivity(),"Please select cluster",Toast.LENGTH_SHORT).show();
                           }

                       }
                       else
                       {
                           Toast.makeText(getActivity(),"Please select season",Toast.LENGTH_SHORT).show();
                       }
                   }
                   else
                   {
                       Toast.makeText(getActivity(),"Please select state",Toast.LENGTH_SHORT).show();
                   }

                }
                else
                {
                    Toast.makeText(getActivity(),"Please select UWY",Toast.LENGTH_SHORT).show();
                }

            }
        });
        return view;
    }
    /**
     * Shows multiStateArray as a checklist in a centred, dimmed dialog that an outside tap does
     * not close. The adapter is rebuilt on the current list each time it opens.
     */
    public  void selectStatePopup(){
        final Dialog dialog = new Dialog(getActivity());
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        // requestWindowFeature must come before setContentView, or Android rejects the call once
        // content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        stateAllChecked="1";
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.dimAmount = 0.7f;
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(wlp);
        dialog.setContentView(R.layout.select_crop_popup);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);


        RelativeLayout done = (RelativeLayout) dialog.findViewById(R.id.done_addpopup);
        final ListView listViewCrop = (ListView) dialog.findViewById(R.id.list_crop);
        TextView headingText = (TextView) dialog.findViewById(R.id.heading_text);
        headingText.setText("STATE LIST");
        multiStateAdapter=new StateMultiselectionAdapter(getActivity(),multiStateArray);
        listViewCrop.setAdapter(multiStateAdapter);
        multiStateAdapter.notifyDataSetChanged();
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs before anything reads idStateSelectedList, because showResultState is what
                // replaces that list with the current checks.
                showResultState();
                dialog.cancel();
                if(idStateSelectedList.size()>0)
                {
                    // Joins the ids by prepending all but the last, then appending the last. For
                    // ids 4, 7, 9: i=0 gives "4,", i=1 gives "7,4,", and the final step gives
                    // "7,4,9". Each id appears once with no trailing comma, and a single id 4
                    // gives "4".
                    String joinedStateIds="";
                    for (int i=0;i<idStateSelectedList.size()-1;i++)
                    {
                        joinedStateIds=idStateSelectedList.get(i)+","+joinedStateIds;
                    }
                    joinedStateIds=joinedStateIds+idStateSelectedList.get(idStateSelectedList.size()-1);
                    if(joinedStateIds!=null && joinedStateIds.length()>0)
                    {
                        stateIds=joinedStateIds;
                        getSeasonList(stateIds,selectedYear);
                    }

                }
                // Seasons and clusters are cleared even when no state is checked. getSeasonList's
                // response arrives later and assigns its own new list, so clearing here does not
                // wipe the fetched seasons.
                multiSeasonArray=new ArrayList<>();
                multiClusterArray=new ArrayList<>();

                seasonSpinner.setText("Select Season (s)");
                clusterSpinner.setText("Select Cluster (s)");
                clusterIds=null;
                idClusterSelectedList=new ArrayList<>();
                clusterNameList=new ArrayList<>();

                seasonIds=null;
                idSeasonSelectedList=new ArrayList<>();
                seasonNameList=new ArrayList<>();
                showDataBTN.setVisibility(View.GONE);



            }
        });
        dialog.show();
    }
    /**
     * Rebuilds the state ids and names from the adapter's checked beans and sets the field label.
     * One or two names are shown in full, such as "A,B". Three or more show the first name plus a
     * count, so A, B, C gives "A+2more". stateIds is left null here, and the caller sets it.
     */
    public void showResultState() {
        stateIds=null;
        idStateSelectedList=new ArrayList<>();
        stateNameList=new ArrayList<>();
        int count=0;
        resultState = "";
        for (StateBean p : multiStateAdapter.getBox()) {
            if (p.box) {
                resultState = resultState  + p.state_name + ",";
                idStateSelectedList.add(p.state_id);
                stateNameList.add(p.state_name);
                count++;
            }
        }

        if (count == 0) {
            stateSpinner.setText("Select State");
        }
        else if(count>0 && count<3){
            String stateLabel = resultState.substring(0, resultState.length() - 1);
            stateSpinner.setText(stateLabel);
        }
        else {

            String stateLabel = stateNameList.get(0);
            stateSpinner.setText(stateLabel+"+"+(count-1)+"more");
        }
    }
    /**
     * Same dialog setup as the state popup, but with the cluster layout. Confirming only stores
     * clusterIds and triggers no further fetch.
     */
    public  void selectClusterPopup(){
        final Dialog dialog = new Dialog(getActivity());
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.dimAmount = 0.7f;
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(wlp);
        dialog.setContentView(R.layout.select_cluster);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);


        RelativeLayout done = (RelativeLayout) dialog.findViewById(R.id.done_addpopup);
        final ListView listViewCrop = (ListView) dialog.findViewById(R.id.list_crop);
        TextView headingText = (TextView) dialog.findViewById(R.id.heading_text);
        headingText.setText("CLUSTER LIST");
        Log.v("dofkod",""+multiClusterArray.size());
        // The cluster adapter also receives the current year and season ids, unlike the state and
        // season adapters.
        multiClusterAdapter=new ClusterMultiSelectionAdapter(getActivity(),multiClusterArray,selectedYear,seasonIds);
        listViewCrop.setAdapter(multiClusterAdapter);
        Log.v("dofkodfff",""+multiClusterArray.size());
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showResultCluster();
                dialog.cancel();
                if(idClusterSelectedList.size()>0)
                {
                    // Wraps each id in single quotes and adds a comma, then trims the last comma.
                    // Ids 11 and 12 give "'11','12',", which becomes "'11','12'".
                    String quotedClusterIds="";
                    for (int i=0;i<idClusterSelectedList.size();i++)
                    {
                        quotedClusterIds=quotedClusterIds+"\'"+idClusterSelectedList.get(i)+"\'"+",";

                    }
                    if(quotedClusterIds!=null) {
                        quotedClusterIds = quotedClusterIds.substring(0, quotedClusterIds.length() - 1);
                    }
                    if(quotedClusterIds!=null&& quotedClusterIds.length()>0)
                    {
                        clusterIds=quotedClusterIds;
                    }

                }

            }
        });
        dialog.show();
    }
    /**
     * Rebuilds the cluster ids and names and shows the show button whenever at least one cluster
     * is checked. The label shows up to three names in full; four or more show the first name plus
     * a count, such as "A+3more".
     */
    public void showResultCluster() {
        clusterIds=null;
        idClusterSelectedList=new ArrayList<>();
        clusterNameList=new ArrayList<>();
        int count=0;
        resultCluster = "";
        for (ClusterBean p : multiClusterAdapter.getBox()) {

            if (p.box) {
                resultCluster = resultCluster + p.cluster_name + ",";
                idClusterSelectedList.add(p.cluster_id);
                clusterNameList.add(p.cluster_name);
                count++;
            }
        }
        if(count==0)
        {
            clusterSpinner.setText("Select Cluster (s)");
            showDataBTN.setVisibility(View.GONE);
        }
        else if(count>0 && count<4){
            String clusterLabel = resultCluster.substring(0, resultCluster.length() - 1);
            clusterSpinner.setText(clusterLabel);
            showDataBTN.setVisibility(View.VISIBLE);
        }
        else {

            String clusterLabel = clusterNameList.get(0);

            clusterSpinner.setText(clusterLabel+"+"+(count-1)+"more");
            showDataBTN.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reuses the crop popup layout with a season heading, and assigns the shared listViewCrop
     * field instead of a local variable.
     */
    public void selectSeasonPopup() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.dimAmount = 0.7f;
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(wlp);
        dialog.setContentView(R.layout.select_crop_popup);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);


        RelativeLayout done = (RelativeLayout) dialog.findViewById(R.id.done_addpopup);
        listViewCrop = (ListView) dialog.findViewById(R.id.list_crop);
        TextView headingText = (TextView) dialog.findViewById(R.id.heading_text);
        headingText.setText("SEASON LIST");
        multiSeasonAdapter=new SeasonMultiselectionAdapter(getActivity(),multiSeasonArray);
        listViewCrop.setAdapter(multiSeasonAdapter);


        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showResultSeason();
                dialog.cancel();
                if(idSeasonSelectedList.size()>0)
                {
                    // Builds the same quoted form as the cluster ids; seasons 2 and 6 give
                    // '2','6'. This string is what getClusterList sends as strSesn.
                    String quotedSeasonIds="";
                    for (int i=0;i<idSeasonSelectedList.size();i++)
                    {
                        quotedSeasonIds=quotedSeasonIds+"\'"+idSeasonSelectedList.get(i)+"\'"+",";

                    }
                    if(quotedSeasonIds!=null) {
                        quotedSeasonIds = quotedSeasonIds.substring(0, quotedSeasonIds.length() - 1);
                    }
                    if(quotedSeasonIds!=null&& quotedSeasonIds.length()>0)
                    {
                        seasonIds=quotedSeasonIds;
                        getClusterList(seasonIds,selectedYear);
                    }

                }
                // Clusters are always reset after a season confirm. The fetch started above
                // refills multiClusterArray when its response arrives.
                showDataBTN.setVisibility(View.GONE);

                multiClusterArray=new ArrayList<>();
                clusterSpinner.setText("Select Cluster (s)");
                clusterIds=null;
                idClusterSelectedList=new ArrayList<>();
                clusterNameList=new ArrayList<>();

            }
        });
        dialog.show();



    }

    /**
     * Unlike states and clusters, there is no count limit: every checked season name appears in
     * the label.
     */
    public void showResultSeason() {
        seasonIds=null;
        idSeasonSelectedList=new ArrayList<>();
        seasonNameList=new ArrayList<>();
        resultSeason = "";
        for (SeasonBean p : multiSeasonAdapter.getBox()) {
            if (p.box) {
                resultSeason = resultSeason + p.season_name + ",";
                idSeasonSelectedList.add(p.season_id);
                seasonNameList.add(p.season_name);
            }
        }
        // The label lists the checked seasons; with none checked it keeps the placeholder.
        if(resultSeason!=null && resultSeason.length()>0)
        { String seasonLabel = resultSeason.substring(0, resultSeason.length() - 1);
            seasonSpinner.setText(seasonLabel);
        }else
        {
            seasonSpinner.setText("Select Season (s)");
        }
    }

    /**
     * Re-applies the action bar title on every resume, not only when the view is first created.
     */
    @Override
    public void onResume() {
        super.onResume();
        TextView actionText = (TextView) getActivity().findViewById(R.id.action_text);
        actionText.setText("Create New Portfolio");
        actionText.setTextColor(Color.WHITE);
    }

    /**
     * Posts {"UWY": year} and, on success, replaces multiStateArray with unchecked beans. An
     * indeterminate progress dialog is shown and is closed in both the success and error
     * callbacks. All three joined id strings are reset first, so nothing from the previous year
     * can pass the Get Data checks.
     */
    public void getStateList(final String year) {
        seasonIds=null;
        clusterIds=null;
        stateIds=null;

        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "", "Fetching States please wait...", true);
        String url = AppManager.getInstance().state;
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("UWY",year);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("Register Data:", jsonObject.toString());


        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener(){
            @Override
            public void onResponse(Object response) {

                Log.e("Register Response: ", "" + response.toString());
                progressDialog.cancel();
                if (response != null) {
                    // The result can arrive as a quoted, escaped string. Stripping backslashes and
                    // the quotes around brackets and braces turns it back into real nested JSON
                    // before it is parsed.
                    String afterRemoveResponse = response.toString().replace("\\", "").replace("\"[", "[").replace("]\"", "]")
                            .replace("\"{", "{").replace("}\"", "}");
                    Log.v("afterRemoveResponse", "" + afterRemoveResponse);
                    try {
                        JSONObject jsonObject = new JSONObject(afterRemoveResponse);
                        // getString returns the text of an array value too, so only a literal
                        // "Error", in any case, takes the else branch. A missing key, or a value
                        // that is not an array, throws JSONException and ends in the catch toast.
                        if (jsonObject.getString("getYieldStateResult") != null && !jsonObject.getString("getYieldStateResult").equalsIgnoreCase("Error")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("getYieldStateResult");
                            multiStateArray = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each element needs both statename and StateID. One missing key
                                // throws and drops the whole list into the catch.
                                StateBean stateBean = new StateBean(jsonArray.getJSONObject(i).getString("statename"), false,jsonArray.getJSONObject(i).getString("StateID"));
                                multiStateArray.add(stateBean);
                            }

                        } else {
                            Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();

                    }



                    }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.cancel();
                // Any Volley error, not only a lost connection, opens the retry dialog. For states
                // the year itself is passed as the ids argument.
                noInternetMethod("state",year);
                NetworkResponse response = error.networkResponse;
                if (error instanceof ServerError && response != null) {
                    Log.e("DATA:",""+ error.getMessage());
                }


            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();

                // Sets an explicit JSON content type for all three requests, each of which
                // overrides getHeaders the same way.
                headers.put("content-type", "application/json; charset=utf-8");

                return headers;
            }
        };
        Log.e("DATA: ", "calling volley");
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);

    }

    /**
     * Posts strUWY and strState, the comma-joined state ids. On success it replaces
     * multiSeasonArray with unchecked beans built from each element's name and id keys.
     */
    public void getSeasonList(final String ids, final String year) {
        seasonIds=null;
        clusterIds=null;

        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "", "Fetching Season please wait...", true);
        String url = AppManager.getInstance().season;
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("strUWY",year);
            jsonObject.put("strState",ids);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("Register Data:", jsonObject.toString());


        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener(){
            @Override
            public void onResponse(Object response) {

                Log.e("Register Response: ", "" + response.toString());
                progressDialog.cancel();
                if (response != null) {
                    // Only quoted arrays are unwrapped here; the state request also unwraps quoted
                    // objects.
                    String afterRemoveResponse = response.toString().replace("\\", "").replace("\"[", "[").replace("]\"", "]");
                    Log.v("afterRemoveResponse", "" + afterRemoveResponse);
                    try {
                        JSONObject jsonObject = new JSONObject(afterRemoveResponse);
                        if (jsonObject.getString("getYieldSesnResult") != null && !jsonObject.getString("getYieldSesnResult").equalsIgnoreCase("Error")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("getYieldSesnResult");
                            multiSeasonArray = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                SeasonBean seasonBean = new SeasonBean(jsonArray.getJSONObject(i).getString("name"), false,jsonArray.getJSONObject(i).getString("id"));
                                multiSeasonArray.add(seasonBean);
                            }

                        } else {
                            Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();

                    }



                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.cancel();
                // The state ids are passed for a retry, and the retry re-reads selectedYear at
                // that moment.
                noInternetMethod("season",ids);
                NetworkResponse response = error.networkResponse;
                if (error instanceof ServerError && response != null) {
                    Log.e("DATA:",""+ error.getMessage());
                }


            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();

                headers.put("content-type", "application/json; charset=utf-8");

                return headers;
            }
        };
        Log.e("DATA: ", "calling volley");
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);

    }
    /**
     * The seasonIds parameter hides the field of the same name; the request uses the quoted string
     * passed in, sent as strSesn.
     */
    public void getClusterList(final String seasonIds, final String year) {
        clusterIds=null;


        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "", "Fetching Cluster please wait...", true);
        String url = AppManager.getInstance().cluster;
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("strUWY",year);
            jsonObject.put("strSesn",seasonIds);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("Register Data:", jsonObject.toString());


        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener(){
            @Override
            public void onResponse(Object response) {

                Log.e("Register Response: ", "" + response.toString());
                progressDialog.cancel();
                if (response != null) {
                    String afterRemoveResponse = response.toString().replace("\\", "").replace("\"[", "[").replace("]\"", "]");
                    Log.v("afterRemoveResponse", "" + afterRemoveResponse);
                    try {
                        JSONObject jsonObject = new JSONObject(afterRemoveResponse);
                        if (jsonObject.getString("getYieldClusterResult") != null && !jsonObject.getString("getYieldClusterResult").equalsIgnoreCase("Error")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("getYieldClusterResult");
                            multiClusterArray = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                ClusterBean clusterBean = new ClusterBean(jsonArray.getJSONObject(i).getString("name"), false,jsonArray.getJSONObject(i).getString("id"));
                                multiClusterArray.add(clusterBean);
                            }

                        } else {
                            Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();

                    }



                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.cancel();
                // The retry gets the quoted season ids passed to this call, not the field, which
                // the season done handler may later change.
                noInternetMethod("cluster",seasonIds);
                NetworkResponse response = error.networkResponse;
                if (error instanceof ServerError && response != null) {
                    Log.e("DATA:",""+ error.getMessage());
                }


            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();

                headers.put("content-type", "application/json; charset=utf-8");

                return headers;
            }
        };
        Log.e("DATA: ", "calling volley");
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);

    }



    /**
     * Shows a yes/no retry dialog after a failed fetch. txt chooses which fetch to run again:
     * "state" treats ids as the year, while "season" and "cluster" treat ids as the parent-level
     * ids and take the year from selectedYear. Any other txt value only closes the dialog.
     */
    private void noInternetMethod(final String txt,final String ids) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(
                getActivity());
        builder.setTitle("No Internet").setMessage("Do You want to Refresh?")
                .setPositiveButton("YES",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                if(txt.equalsIgnoreCase("state"))
                                {
                                    getStateList(ids);
                                }
                                else if(txt.equalsIgnoreCase("season"))
                                {
                                    getSeasonList(ids,selectedYear);
                                }

                                else if(txt.equalsIgnoreCase("cluster"))
                                {
                                    getClusterList(ids,selectedYear);
                                }


                            }
                        })
                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Shows the chosen names for one level in a dimmed bottom dialog that an outside tap closes.
     * An empty list shows only the no_data text and leaves the list without an adapter. Tapping
     * any item closes the dialog.
     */
    public  void infoListMethod(ArrayList<String> infoDetailList,String txt){
        final Dialog dialog = new Dialog(getActivity(),R.style.DialogSlideAnim);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.dimAmount = 0.5f;
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(wlp);
        dialog.setContentView(R.layout.info_list_layout);
        if(infoDetailList.size()>4)
        {
            // More than four entries cap the height at 750 pixels so the list scrolls; shorter
            // lists wrap their content.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, 750);
        }
        else
        {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }


        final ListView infoListView = (ListView) dialog.findViewById(R.id.infoList);
        TextView infoHeading = (TextView) dialog.findViewById(R.id.info_heading);
        TextView infoNodata = (TextView) dialog.findViewById(R.id.no_data);


        if (infoDetailList.size()>0) {

            infoNodata.setVisibility(View.GONE);
            infoHeading.setText(("Selected "+txt).toUpperCase());
            ArrayAdapter<String> adapter  = new ArrayAdapter<String>(getActivity(), R.layout.listview_item, infoDetailList);
            infoListView.setAdapter(adapter);
            infoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    dialog.cancel();
                }
            });

        } else {
            infoNodata.setVisibility(View.VISIBLE);


        }

        dialog.show();
    }
    /**
     * Builds one row per selected cluster. Each row shares the year, the state ids and the season
     * ids, and carries its own cluster name and id, taken by the same index from the parallel
     * lists filled in showResultCluster.
     */
    public void showPortfolio(){
        showDataList=new ArrayList<>();
        for(int i=0;i<clusterNameList.size();i++)
        {
            PortfolioBean portfolioBean=new PortfolioBean();
            portfolioBean.setUwy(selectedYear);
            // Several states collapse to the first name plus a count, so three states give
            // "A+2more". A single state is shown as is.
            if(stateNameList.size()>1)
            {
                portfolioBean.setState(stateNameList.get(0)+"+"+(stateNameList.size()-1)+"more");
            }
            else
            {
                portfolioBean.setState(stateNameList.get(0));
            }
            portfolioBean.setStateId(stateIds);
            // Only one or two seasons get a label; with three or more, setSeason is not called and
            // the row keeps whatever PortfolioBean holds by default.
            if(seasonNameList.size()==2)
            {
                portfolioBean.setSeason(seasonNameList.get(0)+", "+seasonNameList.get(1));
            }else if(seasonNameList.size()==1)
            {
                portfolioBean.setSeason(seasonNameList.get(0));
            }

            portfolioBean.setSeasonId(seasonIds);
            portfolioBean.setCluster(clusterNameList.get(i));
            portfolioBean.setClusterId(idClusterSelectedList.get(i));
            showDataList.add(portfolioBean);
            // The bean is already in showDataList, but the list holds the same object, so this
            // value still reaches the adapter.
            portfolioBean.setDistrict("Show District");
        }

        if(clusterNameList.size()>0) {
            final Dialog dialog = new Dialog(getActivity(), R.style.DialogSlideAnim);
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.gravity = Gravity.BOTTOM;
            wlp.dimAmount = 0.5f;
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            window.setAttributes(wlp);
            dialog.setContentView(R.layout.show_portfolio_dialog);
            // The same four-row rule as infoListMethod: beyond four rows the height is fixed at
            // 750 pixels.
            if(showDataList.size()>4)
            {
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, 750);
            }else {
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }
            // Showing the dialog first is harmless here, because setContentView has already run
            // and findViewById can find the views.
            dialog.show();
            final ImageView cancelPopup = (ImageView) dialog.findViewById(R.id.cancel_popup);
            final RecyclerView listview=(RecyclerView)dialog.findViewById(R.id.showDataListView);
            LinearLayoutManager linearlayoutmanager=new LinearLayoutManager(getActivity());
            linearlayoutmanager.setOrientation(LinearLayoutManager.VERTICAL);
            listview.setLayoutManager(linearlayoutmanager);
            listview.setAdapter(new ShowDataAdapter(getActivity(),showDataList));

            cancelPopup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                }
            });
        }
        else
        {
            Toast.makeText(getActivity(),"No Cluster Selected",Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * Asks a yes/no question. YES closes this dialog and opens goFarRegister, and NO only closes
     * it.
     */
    private void signupPopup() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(
                getActivity());
        builder.setTitle("EXIT").setMessage("If you want to see report, then register first?")
                .setPositiveButton("YES",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                goFarRegister();




                            }
                        })
                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
    /**
     * Opens a second dialog from the register_popup_activity layout. Its OK handler does nothing
     * itself, so the click just lets the dialog's default dismissal close it.
     */
    public void goFarRegister() {
        LayoutInflater li = LayoutInflater.from(getActivity());
        View promptsView = li.inflate(R.layout.register_popup_activity, null);

        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(getActivity());

        alertDialogBuilder.setView(promptsView);

        final EditText emailFEID= (EditText) promptsView.findViewById(R.id.name_reg);
        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {

            }
        });
        alertDialogBuilder.setNegativeButton("Canecl",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {
                dialog.dismiss();
            }
        });

        alertDialogBuilder.setView(promptsView);
        android.app.AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();

    }



}
