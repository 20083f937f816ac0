/*
 * Hosts the app's main screen: a toolbar, a navigation drawer and one fragment container whose
 * content is swapped by drawer selections, back presses and a launch extra. Startup writes a fixed
 * JSON sample under the key "demo" into the "weather_secure" preferences, wires the drawer, picks
 * the first fragment, and then asks the server for the current app version. Two preference files
 * are shared between callbacks. "weather_secure" is wiped on logout and rewritten on every
 * creation. "version" holds the last version the user chose to download and decides whether the
 * update dialog appears.
 */
package com.vallevan.vishal.weathersecure;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.vallevan.vishal.weathersecure.fragments.AboutWeatherSecurePro;
import com.vallevan.vishal.weathersecure.fragments.AboutWrms;
import com.vallevan.vishal.weathersecure.fragments.BussinessSummaryFragment;
import com.vallevan.vishal.weathersecure.fragments.CreateNewPortfolioFragment;
import com.vallevan.vishal.weathersecure.fragments.DashboardFragment;
import com.vallevan.vishal.weathersecure.fragments.Faq;
import com.vallevan.vishal.weathersecure.util.AppController;
import com.vallevan.vishal.weathersecure.util.AppManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Is its own drawer item listener, so every navigation choice runs through
 * onNavigationItemSelected and then closes the drawer.
 */
public class MainActivity extends AppCompatActivity  implements NavigationView.OnNavigationItemSelectedListener {
    // App version
    String serverAppVersion=null;
     /**
      * Both handles are filled in only when first needed, each where it is used: prefs for
      * "weather_secure" at logout, prefs1 for "version" in the update check and dialog.
      */
     SharedPreferences prefs,prefs1;

    /**
     * Order matters here: the toolbar must be the support action bar before the drawer toggle is
     * attached to it, and the first fragment is committed before the network version check starts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Opens the same "weather_secure" file that logout clears; writing it here puts the sample
        // back after every fresh creation.
        SharedPreferences shared = getSharedPreferences("weather_secure", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = shared.edit();

        // Stores a fixed JSON document as a string under "demo". The existing-portfolio menu item
        // starts ReportActivity with a "demo" extra, and that activity can use this stored data.
        edit.putString("demo", "{\"getAPP_ExistingPortfolioPayOffResult\": [{\"SenNo\":\"All\",\"AvgPayOff\":6.577,\"Premium_Rate\":15.608,\"Premium_Amount\":23594.44,\"PML_50\":33421.29,\"PML_100\":38652.95,\"SI\":151171.281,\"EP_grt_100\":0.07,\"EP_grt_100_RP\":14.0,\"EP_grt_120\":0.04,\"EP_grt_120_RP\":26.0,\"EP_grt_150\":0.02,\"EP_grt_150_RP\":65.0,\"EP_grt_200\":0.0,\"EP_grt_200_RP\":313.0,\"strCropwiseBreakdown\":[[{\"Label\":\"Maize\",\"XValue\":0.0,\"XValuedt\":\"0001-01-01T00:00:00\",\"Value\":1.4},{\"Label\":\"Arhar\",\"XValue\":0.0,\"XValuedt\":\"0001-01-01T00:00:00\",\"Value\":3.8},{\"Label\":\"Paddy Irr\",\"XValue\":0.0,\"XValuedt\":\"0001-01-01T00:00:00\",\"Value\":7.3},{\"Label\":\"Cotton Un-Irr\",\"XValue\":0.0,\"XValuedt\":\"0001-01-01T00:00:00\",\"Value\":14.5},{\"Label\":\"Cotton Irr\",\"XValue\":0.0,\"XValuedt\":\"0001-01-01T00:00:00\",\"Value\":28.9},{\"Label\":\"Bajra\",\"XValue\":0.0,\"XValuedt\":\"0001-01-01T00:00:00\",\"Value\":1.6},{\"Label\":\"Castor\",\"XValue\":0.0,\"XValuedt\":\"0001-01-01T00:00:00\",\"Value\":9.8},{\"Label\":\"Groundnut\",\"XValue\":0.0,\"XValuedt\":\"0001-01-01T00:00:00\",\"Value\":6.5},{\"Label\":\"Banana\",\"XValue\":0.0,\"XValuedt\":\"0001-01-01T00:00:00\",\"Value\":2.1},{\"Label\":\"Paddy\",\"XValue\":0.0,\"XValuedt\":\"0001-01-01T00:00:00\",\"Value\":14.2},{\"Label\":\"Sugarcane Plant\",\"XValue\":0.0,\"XValuedt\":\"0001-01-01T00:00:00\",\"Value\":1.4},{\"Label\":\"Bengal Gram (Chana) Un-Irr\",\"XValue\":0.0,\"XValuedt\":\"0001-01-01T00:00:00\",\"Value\":2.0},{\"Label\":\"Other\",\"XValue\":0.0,\"XValuedt\":\"0001-01-01T00:00:00\",\"Value\":6.299999999999998}]],\"strClusterwiseBreakdown\":[[{\"Label\":\"Gujarat_2\",\"XValue\":0.0,\"XValuedt\":\"0001-01-01T00:00:00\",\"Value\":33.8},{\"Label\":\"Gujarat_5\",\"XValue\":0.0,\"XValuedt\":\"0001-01-01T00:00:00\",\"Value\":42.9},{\"Label\":\"Andhra Pradesh_1\",\"XValue\":0.0,\"XValuedt\":\"0001-01-01T00:00:00\",\"Value\":17.2},{\"Label\":\"Karnataka_1\",\"XValue\":0.0,\"XValuedt\":\"0001-01-01T00:00:00\",\"Value\":1.3},{\"Label\":\"Karnataka_7\",\"XValue\":0.0,\"XValuedt\":\"0001-01-01T00:00:00\",\"Value\":1.0},{\"Label\":\"Karnataka_3\",\"XValue\":0.0,\"XValuedt\":\"0001-01-01T00:00:00\",\"Value\":2.6},{\"Label\":\"Other\",\"XValue\":0.0,\"XValuedt\":\"0001-01-01T00:00:00\",\"Value\":1.2000000000000002}]],\"strSeasonwiseBreakdown\":[[{\"Label\":\"Kharif\",\"XValue\":0.0,\"XValuedt\":\"0001-01-01T00:00:00\",\"Value\":93.9},{\"Label\":\"Rabi\",\"XValue\":0.0,\"XValuedt\":\"0001-01-01T00:00:00\",\"Value\":4.9},{\"Label\":\"Summer\",\"XValue\":0.0,\"XValuedt\":\"0001-01-01T00:00:00\",\"Value\":1.2}]],\"strDistrictwiseBreakdown\":[[{\"Label\":\"Panchmahal\",\"XValue\":0.0,\"XValuedt\":\"0001-01-01T00:00:00\",\"Value\":3.0},{\"Label\":\"Mehsana\",\"XValue\":0.0,\"XValuedt\":\"0001-01-01T00:00:00\",\"Value\":4.5},{\"Label\":\"Amreli\",\"XValue\":0.0,\"XValuedt\":\"0001-01-01T00:00:00\",\"Value\":13.0},{\"Label\":\"Bharuch\",\"XValue\":0.0,\"XValuedt\":\"0001-01-01T00:00:00\",\"Value\":7.1},{\"Label\":\"Gandhinagar\",\"XValue\":0.0,\"XValuedt\":\"0001-01-01T00:00:00\",\"Value\":2.6},{\"Label\":\"Narmada\",\"XValue\":0.0,\"XValuedt\":\"0001-01-01T00:00:00\",\"Value\":3.6},{\"Label\":\"Banaskantha\",\"XValue\":0.0,\"XValuedt\":\"0001-01-01T00:00:00\",\"Value\":4.7},{\"Label\":\"Anand\",\"XValue\":0.0,\"XValuedt\":\"0001-01-01T00:00:00\",\"Value\":6.3},{\"Label\":\"Patan\",\"XValue\":0.0,\"XValuedt\":\"0001-01-01T00:00:00\",\"Value\":4.1},{\"Label\":\"Surendranagar\",\"XValue\":0.0,\"XValuedt\":\"0001-01-01T00:00:00\",\"Value\":17.6},{\"Label\":\"Morbi\",\"XValue\":0.0,\"XValuedt\":\"0001-01-01T00:00:00\",\"Value\":10.3},{\"Label\":\"East Godavari\",\"XValue\":0.0,\"XValuedt\":\"0001-01-01T00:00:00\",\"Value\":5.5},{\"Label\":\"Guntur\",\"XValue\":0.0,\"XValuedt\":\"0001-01-01T00:00:00\",\"Value\":1.0},{\"Label\":\"Prakasam\",\"XValue\":0.0,\"XValuedt\":\"0001-01-01T00:00:00\",\"Value\":1.5},{\"Label\":\"Chittoor\",\"XValue\":0.0,\"XValuedt\":\"0001-01-01T00:00:00\",\"Value\":1.6},{\"Label\":\"Srikakulam\",\"XValue\":0.0,\"XValuedt\":\"0001-01-01T00:00:00\",\"Value\":6.0},{\"Label\":\"Nellore\",\"XValue\":0.0,\"XValuedt\":\"0001-01-01T00:00:00\",\"Value\":1.4},{\"Label\":\"Bellary\",\"XValue\":0.0,\"XValuedt\":\"0001-01-01T00:00:00\",\"Value\":1.0},{\"Label\":\"Koppal\",\"XValue\":0.0,\"XValuedt\":\"0001-01-01T00:00:00\",\"Value\":1.8},{\"Label\":\"Other\",\"XValue\":0.0,\"XValuedt\":\"0001-01-01T00:00:00\",\"Value\":3.6000000000000005}]],\"lstBurnCost\":[{\"intVal\":1998,\"dblVal\":0.0},{\"intVal\":1999,\"dblVal\":0.0},{\"intVal\":2000,\"dblVal\":0.0},{\"intVal\":2001,\"dblVal\":0.0},{\"intVal\":2002,\"dblVal\":0.0},{\"intVal\":2003,\"dblVal\":0.0},{\"intVal\":2004,\"dblVal\":0.0},{\"intVal\":2005,\"dblVal\":2874.69},{\"intVal\":2006,\"dblVal\":17773.55},{\"intVal\":2007,\"dblVal\":2913.56},{\"intVal\":2008,\"dblVal\":11924.9},{\"intVal\":2009,\"dblVal\":19362.31},{\"intVal\":2010,\"dblVal\":8134.01},{\"intVal\":2011,\"dblVal\":10457.66},{\"intVal\":2012,\"dblVal\":30191.89},{\"intVal\":2013,\"dblVal\":3215.17},{\"intVal\":2014,\"dblVal\":4752.16},{\"intVal\":2015,\"dblVal\":7422.13},{\"intVal\":2016,\"dblVal\":285.97},{\"intVal\":2017,\"dblVal\":0.0}],\"lstLossCost\":[{\"intVal\":1998,\"dblVal\":0.0},{\"intVal\":1999,\"dblVal\":0.0},{\"intVal\":2000,\"dblVal\":0.0},{\"intVal\":2001,\"dblVal\":0.0},{\"intVal\":2002,\"dblVal\":0.0},{\"intVal\":2003,\"dblVal\":0.0},{\"intVal\":2004,\"dblVal\":0.0},{\"intVal\":2005,\"dblVal\":1.9},{\"intVal\":2006,\"dblVal\":11.76},{\"intVal\":2007,\"dblVal\":1.93},{\"intVal\":2008,\"dblVal\":7.89},{\"intVal\":2009,\"dblVal\":12.81},{\"intVal\":2010,\"dblVal\":5.38},{\"intVal\":2011,\"dblVal\":6.92},{\"intVal\":2012,\"dblVal\":19.97},{\"intVal\":2013,\"dblVal\":2.13},{\"intVal\":2014,\"dblVal\":3.14},{\"intVal\":2015,\"dblVal\":4.91},{\"intVal\":2016,\"dblVal\":0.19},{\"intVal\":2017,\"dblVal\":0.0}],\"lstEPBurnCost\":[{\"ReturnPeriod\":2.0,\"dblVal\":7722.02},{\"ReturnPeriod\":5.0,\"dblVal\":15481.02},{\"ReturnPeriod\":10.0,\"dblVal\":21017.84},{\"ReturnPeriod\":20.0,\"dblVal\":26416.17},{\"ReturnPeriod\":25.0,\"dblVal\":28133.64},{\"ReturnPeriod\":50.0,\"dblVal\":33421.29},{\"ReturnPeriod\":100.0,\"dblVal\":38652.95},{\"ReturnPeriod\":200.0,\"dblVal\":43842.38},{\"ReturnPeriod\":250.0,\"dblVal\":45505.62},{\"ReturnPeriod\":500.0,\"dblVal\":50652.83},{\"ReturnPeriod\":1000.0,\"dblVal\":55775.08},{\"ReturnPeriod\":5000.0,\"dblVal\":67594.16},{\"ReturnPeriod\":10000.0,\"dblVal\":72658.97}],\"lstEPLossCost\":[{\"ReturnPeriod\":2.0,\"dblVal\":5.0},{\"ReturnPeriod\":5.0,\"dblVal\":10.0},{\"ReturnPeriod\":10.0,\"dblVal\":14.0},{\"ReturnPeriod\":20.0,\"dblVal\":17.0},{\"ReturnPeriod\":25.0,\"dblVal\":19.0},{\"ReturnPeriod\":50.0,\"dblVal\":22.0},{\"ReturnPeriod\":100.0,\"dblVal\":26.0},{\"ReturnPeriod\":200.0,\"dblVal\":29.0},{\"ReturnPeriod\":250.0,\"dblVal\":30.0},{\"ReturnPeriod\":500.0,\"dblVal\":34.0},{\"ReturnPeriod\":1000.0,\"dblVal\":37.0},{\"ReturnPeriod\":5000.0,\"dblVal\":45.0},{\"ReturnPeriod\":10000.0,\"dblVal\":48.0}],\"strPremiumandClaimRslt\":[{\"State\":\"Gujarat\",\"Season\":\"Kharif\",\"Sum Insured (Million)\":\"115902.81\",\"Premium (Million)\":\"19795.19\",\"Loss Ration (%)\":\"0.41\"},{\"State\":\"Andhra Pradesh\",\"Season\":\"Kharif\",\"Sum Insured (Million)\":\"25974.31\",\"Premium (Million)\":\"2366.24\",\"Loss Ration (%)\":\"0.75\"},{\"State\":\"Karnataka\",\"Season\":\"Rabi\",\"Sum Insured (Million)\":\"7424.93\",\"Premium (Million)\":\"1257.77\",\"Loss Ration (%)\":\"0.75\"},{\"State\":\"Karnataka\",\"Season\":\"Summer\",\"Sum Insured (Million)\":\"1869.23\",\"Premium (Million)\":\"175.24\",\"Loss Ration (%)\":\"0.52\"}],\"strRealLoss\":[{\"State\":\"Gujarat\",\"Season\":\"Kharif\",\"Cluster\":\"Gujarat_2\",\"Loss Ratio (in Premium %)\":\"26\",\"Remark\":\"\"},{\"State\":\"Gujarat\",\"Season\":\"Kharif\",\"Cluster\":\"Gujarat_5\",\"Loss Ratio (in Premium %)\":\"50\",\"Remark\":\"\"},{\"State\":\"Andhra Pradesh\",\"Season\":\"Kharif\",\"Cluster\":\"Andhra Pradesh_1\",\"Loss Ratio (in Premium %)\":\"44\",\"Remark\":\"\"}]}]}");
        edit.apply();

        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // syncState aligns the toolbar's drawer icon with the drawer's current open or closed
        // state; without it the icon can show the wrong state after creation.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // A non-empty "direct_create" extra opens the create-portfolio screen instead of the
        // dashboard. A missing or empty extra falls through to the dashboard.
        String direct=getIntent().getStringExtra("direct_create");
        if (direct!=null && direct.length()>0){
            CreateNewPortfolioFragment fragment=new CreateNewPortfolioFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, fragment).commit();
        }
        else {
            DashboardFragment fragment=new DashboardFragment ();
            getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, fragment).commit();
        }
        // Runs on every creation, so the version check and any update dialog can appear again each
        // time the activity is recreated.
        getUpdateAPK();

    }
    /**
     * Back handling is resolved in priority order: close an open drawer, offer to exit from the
     * dashboard, pop the back stack, or else return to the dashboard. Only the dashboard case can
     * end the activity.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout)findViewById(R.id.drawer_layout);
        // The drawer takes the first back press, so the fragment underneath is unchanged until the
        // drawer is closed.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        }
        else {
            // Exit is offered only while the dashboard fills the container; on any other screen,
            // back leads toward the dashboard rather than out of the app.
            if (getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof DashboardFragment) {
                exitMethod();
            }  else if (getSupportFragmentManager().getBackStackEntryCount()>0){
                // The fragment transactions in this class never add to the back stack, so this
                // branch only runs for entries pushed elsewhere.
                getSupportFragmentManager().popBackStack();

            }
            else {
                // With nothing to pop, the current screen is replaced by a new dashboard. The next
                // back press then reaches the exit dialog.
                DashboardFragment fragment=new DashboardFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, fragment).commit();
            }

        }
    }


    /**
     * Returning true makes the inflated menu visible in the action bar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The settings item is reported as handled, with no further action. Every other id goes to
        // the default handling.
        return id == R.id.action_settings || super.onOptionsItemSelected(item);
    }


    /**
     * Each fragment item builds a new instance and replaces the container without a back stack
     * entry, so pressing back afterwards falls to the dashboard branch of onBackPressed. Items
     * with empty branches do nothing except close the drawer.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.dash_navi) {
            DashboardFragment fragment=new DashboardFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, fragment).commit();
        }
        else if (id == R.id.myprofile_navi) {

        } else if (id == R.id.existing_navi) {
            // Opens the report as a separate activity rather than a fragment, so it sits above
            // this screen on the activity stack.
            Intent intent=new Intent(getApplicationContext(),ReportActivity.class);
            intent.putExtra("demo","demo");
            startActivity(intent);
        } else if (id == R.id.bussiness_navi) {

            BussinessSummaryFragment fragment=new BussinessSummaryFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, fragment).commit();
        } else if (id == R.id.upgrade_navi) {


        } else if (id == R.id.about_risk_navi) {
            AboutWrms fragment=new AboutWrms();
            getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, fragment).commit();

        }
        else if (id == R.id.about_secure_navi) {
            AboutWeatherSecurePro fragment=new AboutWeatherSecurePro();
            getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, fragment).commit();

        }else if (id == R.id.faq_navi) {
            Faq fragment=new Faq();
            getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, fragment).commit();
        }
        else if (id == R.id.logout_navi) {
            // Logout does not act at once; the dialog decides, and the drawer still closes below
            // whichever button is chosen later.
            accountAlert();
        }
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(Gravity.START);
        // Returning true marks the chosen item as selected in the navigation view.
        return true;
    }
    /**
     * Asks for confirmation before logout. "Yes" wipes all "weather_secure" preferences, including
     * the stored "demo" sample, and restarts at the splash screen. "No" only dismisses the dialog.
     */
    private void accountAlert(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Log out")
                .setMessage("Do You want to log out?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Lazily opens the preference file on first logout. Later taps reuse the same
                // handle.
                if(prefs==null){
                    prefs=getSharedPreferences("weather_secure", Context.MODE_PRIVATE);
                }
                SharedPreferences.Editor edit = prefs.edit();
                // clear() removes every key in "weather_secure", not only the login data. apply()
                // writes asynchronously, so the splash screen may start before the write reaches
                // disk.
                edit.clear();
                edit.apply();
                Intent intent = new Intent(getApplicationContext(), SplashScreen.class);
                // CLEAR_TOP removes activities above an existing SplashScreen in the task.
                // finish() then ends this activity so back cannot return to the logged-out
                // session.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

            }
        });
        builder.show();
    }

    /**
     * Confirms before leaving the dashboard. "YES" finishes only this activity; "NO" closes the
     * dialog and leaves the dashboard shown.
     */
    private void exitMethod() {
        android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(this);
        alertDialog.setTitle("EXIT")
                .setMessage("Do You want to exit?")
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // finish() ends this activity; the process and any queued network request
                        // are not stopped here.
                        finish();
                    }
                })
                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        alertDialog.create().show();

    }

    /**
     * Hides the soft keyboard when a touch lifts outside the text field that had focus. The event
     * is always passed on to the normal dispatch first, and its result is returned unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View view = getCurrentFocus();
        // The touch is dispatched first so the focused view can change. The focus is captured
        // before dispatch to decide whether a text field was being edited, and read again
        // afterwards for the bounds check, which is skipped when the touch cleared the focus.
        boolean ret = super.dispatchTouchEvent(ev);
        if (view instanceof EditText && getCurrentFocus() != null) {
            View w = getCurrentFocus();
            int scrcoords[] = new int[2];
            w.getLocationOnScreen(scrcoords);
            // Converts the raw screen point into the parent's coordinates so it can be compared
            // with getLeft/getRight/getTop/getBottom. Example: a field at left 20 in its parent
            // drawn at screen x 50, touched at raw x 40, gives x = 40 + 20 − 50 = 10, which is
            // below left 20, so the touch is outside.
            float x = ev.getRawX() + w.getLeft() - scrcoords[0];
            float y = ev.getRawY() + w.getTop() - scrcoords[1];
            // Hide the keyboard when a touch ends outside the focused text field
            if (ev.getAction() == MotionEvent.ACTION_UP && (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w.getBottom()) ) {
                // Any exception while hiding the keyboard is swallowed, so a failed hide leaves
                // the keyboard up and the touch still counts as dispatched.
                try {

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(),
                            0);
                } catch (Exception e) {
                }
            }
        }
        return ret;
    }


    /**
     * Shows the update prompt for serverAppVersion, which the version check sets before calling
     * this. The version is recorded only when the user picks DOWNLOAD, so choosing CANCEL lets the
     * same prompt return on the next check.
     */
    public void updateMethod(){
        if (prefs1==null){
            prefs1=getSharedPreferences("version", Context.MODE_PRIVATE);
        }

        android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(this);
        alertDialog.setTitle("UPDATE");
        alertDialog.setMessage("New version available on server")
                .setPositiveButton("DOWNLOAD", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // commit() writes synchronously, so the chosen version is saved before the
                        // store is opened and this activity may pause.
                        SharedPreferences.Editor editor = prefs1.edit();
                        editor.putString("version",String.valueOf(serverAppVersion));
                        editor.commit();
                        dialog.dismiss();
                        try {
                            // Tries the Play Store app through a market: link for this app's own
                            // package id.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+"com.vallevan.vishal.weathersecure")));
                        } catch (ActivityNotFoundException anfe) {
                            // When no app handles market: links, the same listing opens as a web
                            // page.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" +"com.vallevan.vishal.weathersecure")));
                        }
                    }
                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        alertDialog.show();

    }

    /**
     * Sends a POST with an empty JSON body to the version URL held by AppManager, through the
     * shared Volley queue in AppController. The response is parsed on the main thread. A usable
     * version string that differs from the one saved under "version", or no saved version at all,
     * opens the update dialog.
     */
    public void getUpdateAPK() {
        final String get_version=AppManager.getInstance().get_version;
        // The body is always an empty object; the request carries no parameters.
        JSONObject param = new JSONObject();
        Log.e("get_UpdateVersion Data:", param.toString());

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,get_version , param,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("Version_Response: ",""+response.toString());
                        if (response != null) {
                            // Unwraps JSON that arrives embedded as a string. All backslashes are
                            // dropped and quoted arrays are unquoted, so {"a":"[1]"} becomes
                            // {"a":[1]}. Because every backslash is removed, this also changes any
                            // legitimately escaped character in the response.
                            String convertedResponse = response.toString().replace("\\","");
                            convertedResponse = convertedResponse.replace("\"[","[");
                            convertedResponse = convertedResponse.replace("]\"","]");
                            Log.v("afterRemoveResponse", "" + convertedResponse);
                            try {
                                JSONObject myOBJ = new JSONObject(convertedResponse);
                                // getString throws JSONException when "App_VersionResult" is
                                // absent, which lands in the catch below. A present value must be
                                // non-empty and not "Error" (any case) to count as a version.
                                if (myOBJ.getString("App_VersionResult") != null && myOBJ.getString("App_VersionResult").length() >= 1 && !myOBJ.getString("App_VersionResult").equalsIgnoreCase("Error")) {
                                    serverAppVersion = myOBJ.getString("App_VersionResult");
                                    if (prefs1 == null) {
                                        prefs1 = getSharedPreferences("version", Context.MODE_PRIVATE);
                                    }
                                    // The saved version is compared case-insensitively. Example:
                                    // saved "1.2" and server "1.3" shows the dialog, while saved
                                    // "1.2" and server "1.2" shows nothing.
                                    String saveVersion = (prefs1.getString("version", null));
                                    if (saveVersion==null){
                                        updateMethod();
                                    }
                                    else if(!saveVersion.equalsIgnoreCase(serverAppVersion)) {
                                        updateMethod();
                                    }
                                }
                                else {
                                    // An empty result or the literal "Error" produces this toast,
                                    // and no dialog appears.
                                    Toast.makeText(getApplicationContext(),"Something went wrong in parsing",Toast.LENGTH_SHORT).show();
                                }
                            }
                            catch (JSONException e) {
                                // Malformed JSON after the cleanup, or a missing key, ends here
                                // with a toast, and no version is saved.
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(),"Something went wrong",Toast.LENGTH_SHORT).show();
                            }
                        }
                        }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Only server errors that carry a network response are logged.
                            // Timeouts, connection failures and other errors are dropped without
                            // any message to the user.
                            NetworkResponse networkResponse = error.networkResponse;
                            if (error instanceof ServerError && networkResponse != null) {
                                Log.e("DATA:",""+error.getMessage());
                            }
                        }
                            }) {
            // Sends a JSON content type header for the POST.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("content-type", "application/json; charset=utf-8");
                return headers;
            }

        };

        Log.e("DATA: ", "calling volley");
        // The request runs asynchronously; both listeners fire later on the main thread, possibly
        // after this activity has finished.
        AppController.getInstance().addToRequestQueue(jsonObjReq);


    }
}
