/*
 * Exercises the portfolio flow: the create form and its multi-select dialogs, the form's
 * validation order, a failed load with a retry, the show-data list, the report's pages,
 * registration and saving, and the drawer's existing-portfolio entry. Each test starts from
 * start(), which readies the stub services and launches the app on its dashboard. Helpers build on
 * one another: openForm, then fillForm, then openReport. Dialog text is flattened by Harness.texts
 * into one line per text view, and Harness.settle is called after any step that loads data and
 * before asserting on it.
 */
package com.vallevan.vishal.weathersecure;

import static com.vallevan.vishal.weathersecure.Harness.click;
import static com.vallevan.vishal.weathersecure.Harness.pick;
import static com.vallevan.vishal.weathersecure.Harness.settle;
import static com.vallevan.vishal.weathersecure.Harness.showingDialog;
import static com.vallevan.vishal.weathersecure.Harness.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.vallevan.vishal.weathersecure.adapter.ShowDataAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class PortfolioTest {

    /**
     * This is replaced in the save test, where saving starts a new MainActivity; storedUser and
     * later lookups then use that one.
     */
    MainActivity main;

    @Before
    public void start() throws Exception {
        Harness.services();
        Harness.knownVersion();
        main = Harness.startApp();
    }

    /**
     * Presses the dashboard's create button, then idles the looper so the fragment transaction has
     * run.
     */
    private void openForm() {
        main.findViewById(R.id.createNewBTN).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * The multi-select fields are read through this too, as TextViews showing the chosen items
     * joined by commas.
     */
    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Fills the form: 2018, Gujarat and Karnataka, Kharif and Rabi, Gujarat_2 and Andhra Pradesh_1. */
    private void fillForm() {
        openForm();
        ((Spinner) main.findViewById(R.id.year_spinner)).setSelection(1);
        settle();
        main.findViewById(R.id.state_spinner).performClick();
        // This ticks rows 0 and 2 of the open dialog. From the list GUJARAT, ANDHRA PRADESH,
        // KARNATAKA, that gives Gujarat and Karnataka.
        pick(showingDialog(), 0, 2);
        main.findViewById(R.id.season_spinner).performClick();
        pick(showingDialog(), 0, 1);
        main.findViewById(R.id.cluster_spinner).performClick();
        // Rows 0 and 2 of the cluster dialog give Gujarat_2 and Andhra Pradesh_1.
        pick(showingDialog(), 0, 2);
    }

    @Test
    public void createPortfolioWalksYearStatesSeasonsClustersIntoTheReport() {
        fillForm();
        assertEquals("Create New Portfolio", text(R.id.action_text));
        assertEquals("Gujarat,Karnataka", text(R.id.state_spinner));
        assertEquals("Kharif,Rabi", text(R.id.season_spinner));
        assertEquals("Gujarat_2,Andhra Pradesh_1", text(R.id.cluster_spinner));

        // The info icon lists the chosen states, one per line, under a header.
        click(main.findViewById(R.id.info_state));
        Dialog info = showingDialog();
        assertEquals("SELECTED STATE\nGujarat\nKarnataka\n", texts(info.getWindow().getDecorView()));
        info.dismiss();

        // Get Data passes the year as uwy, and the seasons and clusters as quoted ids joined by
        // commas.
        main.findViewById(R.id.getstructure_data).performClick();
        Intent report = shadowOf(main).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("2018", report.getStringExtra("uwy"));
        // Here each id is its ticked row plus one: season rows 0 and 1 give '1','2', and cluster
        // rows 0 and 2 give '1','3'.
        assertEquals("'1','2'", report.getStringExtra("season"));
        assertEquals("'1','3'", report.getStringExtra("cluster"));
    }

    @Test
    public void getDataRefusesTheFirstMissingStepInFormOrder() {
        openForm();
        click(main.findViewById(R.id.getstructure_data));
        assertEquals("Please select UWY", ShadowToast.getTextOfLatestToast());
        ((Spinner) main.findViewById(R.id.year_spinner)).setSelection(1);
        settle();
        click(main.findViewById(R.id.getstructure_data));
        assertEquals("Please select state", ShadowToast.getTextOfLatestToast());
        click(main.findViewById(R.id.state_spinner));
        pick(showingDialog(), 0);
        click(main.findViewById(R.id.getstructure_data));
        assertEquals("Please select season", ShadowToast.getTextOfLatestToast());
        click(main.findViewById(R.id.season_spinner));
        pick(showingDialog(), 0);
        click(main.findViewById(R.id.getstructure_data));
        assertEquals("Please select cluster", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void failedLoadOffersTheRetryDialogAndYesLoadsAgain() throws Exception {
        // Takes a free port and closes it, then sets it as http.proxyPort, so requests sent
        // through that proxy find nothing listening.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        openForm();
        ((Spinner) main.findViewById(R.id.year_spinner)).setSelection(1);
        // Choosing a year starts the load. waitFor polls until the retry AlertDialog appears.
        Harness.waitFor(() -> showingDialog() instanceof android.support.v7.app.AlertDialog);
        assertEquals("No Internet\nDo You want to Refresh?\nNO\nYES\n", texts(showingDialog().getWindow().getDecorView()));

        // Harness.services() is called again before YES is pressed; the retried load then yields
        // the three states.
        Harness.services();
        Harness.tap(DialogInterface.BUTTON_POSITIVE);
        settle();
        click(main.findViewById(R.id.state_spinner));
        assertEquals("STATE LIST\nGUJARAT\nANDHRA PRADESH\nKARNATAKA\nDone\n", texts(showingDialog().getWindow().getDecorView()));
    }

    @Test
    public void showDataListsAClustersDistricts() {
        fillForm();
        click(main.findViewById(R.id.show_data_btn));
        RecyclerView rows = (RecyclerView) showingDialog().findViewById(R.id.showDataListView);
        // There is one row for each chosen cluster, two here.
        assertEquals(2, rows.getAdapter().getItemCount());
        // Extra states are folded into a count, so Gujarat and Karnataka show as Gujarat+1more.
        assertEquals("2018\nGujarat+1more\nKharif, Rabi\nGujarat_2\nShow District\n", texts(rows.getChildAt(0)));

        click(rows.getChildAt(0).findViewById(R.id.row_district));
        settle();
        assertEquals("GUJARAT_2 DISTRICTS\nAmreli\nSurendranagar\nMorbi\n", texts(showingDialog().getWindow().getDecorView()));
        showingDialog().dismiss();

        // With the first row removed, the row below it, not yet bound again, lists its own districts.
        View second = rows.getChildAt(1);
        ((ShowDataAdapter) rows.getAdapter()).remove(0);
        // The districts come from this row's own cluster, Andhra Pradesh_1, even though its
        // adapter position has moved from 1 to 0.
        click(second.findViewById(R.id.row_district));
        settle();
        assertEquals("ANDHRA PRADESH_1 DISTRICTS\nGuntur\nPrakasam\n", texts(showingDialog().getWindow().getDecorView()));
    }

    /**
     * Fills the form and presses Get Data. Harness.next then gets the ReportActivity that the main
     * screen asked for, and settle lets its data load.
     */
    private ReportActivity openReport() {
        fillForm();
        click(main.findViewById(R.id.getstructure_data));
        ReportActivity report = Harness.next(main, ReportActivity.class);
        settle();
        return report;
    }

    @Test
    public void eachReportPageSurvivesTheScreenBeingRecreatedAndTheSnapReportComesBack() {
        fillForm();
        click(main.findViewById(R.id.getstructure_data));
        // This is built through a controller, unlike openReport, because recreate() needs the
        // controller.
        ActivityController<ReportActivity> controller =
                Robolectric.buildActivity(ReportActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        settle();
        // For each page: open it, recreate the activity as on a configuration change, and check
        // that the snap premium rate still reads 13.24.
        for (int button : new int[] {R.id.real_loss, R.id.exposure_btn, R.id.loss_summary_btn, R.id.snap_btn}) {
            plus(controller.get(), button);
            controller.recreate();
            settle();
            assertEquals("13.24", ((TextView) controller.get().findViewById(R.id.premium_rate_snap)).getText().toString());
        }
    }

    /**
     * Opens the FAB's dialog and presses the given page button in it.
     */
    private void plus(ReportActivity report, int button) {
        click(report.findViewById(R.id.fab));
        click(showingDialog().findViewById(button));
    }

    @Test
    public void reportShowsTheChosenClustersFiguresAndItsPages() {
        ReportActivity report = openReport();
        assertEquals("Snap Report", ((TextView) report.findViewById(R.id.title_report)).getText().toString());
        assertEquals("1700.0", ((TextView) report.findViewById(R.id.insured_snap)).getText().toString());
        assertEquals("225.0", ((TextView) report.findViewById(R.id.premium_amount_snap)).getText().toString());
        // 13.24 is the premium as a percent of the sum insured: 225 / 1700 × 100 = 13.235, shown
        // to two places.
        assertEquals("13.24", ((TextView) report.findViewById(R.id.premium_rate_snap)).getText().toString());

        plus(report, R.id.exposure_btn);
        String exposure = texts(report.findViewById(R.id.report_fragment));
        assertEquals("Exposure Summary", ((TextView) report.findViewById(R.id.title_report)).getText().toString());
        // The two cluster shares add up to 100: 70.59 + 29.41.
        assertTrue(exposure, exposure.contains("Cluster wise breakdown (%)\nGujarat_2: 70.59\nAndhra Pradesh_1: 29.41\n"));

        plus(report, R.id.loss_summary_btn);
        String loss = texts(report.findViewById(R.id.report_fragment));
        assertEquals("Loss Analysis", ((TextView) report.findViewById(R.id.title_report)).getText().toString());
        // Each year shows its loss, then that loss as a percent of the sum insured: 450 / 1700 ×
        // 100 = 26.47.
        assertTrue(loss, loss.startsWith("Sum Insured: 1700.0\n") && loss.contains("2012: 450.0 / 26.47\n"));

        plus(report, R.id.real_loss);
        RecyclerView realLoss = (RecyclerView) report.findViewById(R.id.premium_listview);
        // Row 1 has no loss figure, so it shows Available soon in red, while row 0 shows 26.
        TextView soon = (TextView) realLoss.getChildAt(1).findViewById(R.id.loss);
        assertEquals("Available soon", soon.getText().toString());
        assertEquals(report.getResources().getColor(R.color.red_text), soon.getCurrentTextColor());
        assertEquals("26", ((TextView) realLoss.getChildAt(0).findViewById(R.id.loss)).getText().toString());

        plus(report, R.id.snap_btn);
        assertEquals("13.24", ((TextView) report.findViewById(R.id.premium_rate_snap)).getText().toString());
        plus(report, R.id.exposure_btn);
        // The back button and system back both return from a page to the snap page. Back pressed
        // on the snap page itself finishes the activity.
        click(report.findViewById(R.id.back_btn));
        assertEquals("Snap Report", ((TextView) report.findViewById(R.id.title_report)).getText().toString());
        plus(report, R.id.exposure_btn);
        report.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Snap Report", ((TextView) report.findViewById(R.id.title_report)).getText().toString());
        click(report.findViewById(R.id.back_btn));
        assertTrue(report.isFinishing());
    }

    /** Submit on the report with no user, YES to the signup prompt, then the register dialog filled so. */
    private void register(ReportActivity report, String... fields) {
        click(report.findViewById(R.id.submit_report));
        assertEquals("If you want to save report, then Please Signup?", ((TextView) showingDialog().findViewById(android.R.id.message)).getText().toString());
        Harness.tap(DialogInterface.BUTTON_POSITIVE);
        Dialog dialog = showingDialog();
        // Field ids, in the order values are passed. Passing fewer values leaves the remaining
        // fields empty, which is how the validation test reaches each message.
        int[] ids = {R.id.name_reg, R.id.email_id_reg, R.id.password_reg, R.id.confirm_pass_reg, R.id.mobile_reg, R.id.company_name, R.id.country_name};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) dialog.findViewById(ids[i])).setText(fields[i]);
        }
        Harness.tap(DialogInterface.BUTTON_POSITIVE);
        settle();
    }

    /**
     * The user id saved on registration, or null when none has been stored.
     */
    private String storedUser() {
        return main.getSharedPreferences("weather_secure", Context.MODE_PRIVATE).getString("pref_key_user_id", null);
    }

    @Test
    public void registerDialogRefusesEachMissingOrMismatchedField() {
        ReportActivity report = openReport();
        // Each case is the expected toast followed by the fields to fill, one more than the case
        // before. The toast names the first field that is empty or mismatched.
        String[][] cases = {
                {"Enter visible name"},
                {"Enter Email or userId", "asha"},
                {"Enter password", "asha", "asha@example.org"},
                {"Enter confirm password", "asha", "asha@example.org", "pw1"},
                {"Password and confirm password must be same", "asha", "asha@example.org", "pw1", "pw2"},
                {"Please enter company name", "asha", "asha@example.org", "pw1", "pw1", "98"},
                {"Please enter country name", "asha", "asha@example.org", "pw1", "pw1", "98", "Agri Re"},
        };
        for (String[] c : cases) {
            register(report, java.util.Arrays.copyOfRange(c, 1, c.length));
            assertEquals(c[0], ShadowToast.getTextOfLatestToast());
        }
        // No attempt stores a user, not even the last one, which has every field but country.
        assertNull(storedUser());
    }

    @Test
    public void savePortfolioRegistersNamesItAndTheDashboardOpensIt() {
        // The name is unique on each run, because the service refuses a name it already holds, as
        // the taken-name test shows.
        String user = "user" + System.nanoTime();
        ReportActivity report = openReport();
        // A user the service does not know: the portfolio is refused and the report stays.
        main.getSharedPreferences("weather_secure", Context.MODE_PRIVATE).edit().putString("pref_key_user_id", "999").commit();
        click(report.findViewById(R.id.submit_report));
        ((EditText) showingDialog().findViewById(R.id.port_name)).setText("Kharif book");
        Harness.tap(DialogInterface.BUTTON_POSITIVE);
        settle();
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(report).getNextStartedActivity());
        // Clearing the preferences drops that id, so the next submit asks for signup again.
        main.getSharedPreferences("weather_secure", Context.MODE_PRIVATE).edit().clear().commit();

        register(report, user, user + "@example.org", "pw", "pw", "98", "Agri Re", "India");
        assertEquals("You have successfully registered,Please Submit your report", ShadowToast.getTextOfLatestToast());
        String userId = storedUser();
        assertNotNull(userId);

        click(report.findViewById(R.id.submit_report));
        // YES with the portfolio name left empty is refused.
        Harness.tap(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Please enter portfolio name", ShadowToast.getTextOfLatestToast());
        click(report.findViewById(R.id.submit_report));
        ((EditText) showingDialog().findViewById(R.id.port_name)).setText("Kharif book");
        Harness.tap(DialogInterface.BUTTON_POSITIVE);
        settle();
        assertEquals("Successfully submitted portfolio", ShadowToast.getTextOfLatestToast());
        // Saving finishes the report and starts a new MainActivity, which replaces main from here
        // on.
        main = Harness.next(report, MainActivity.class);
        assertTrue(report.isFinishing());

        // The new main screen's dashboard lists the user's portfolio; choosing it opens its report.
        settle();
        Spinner portfolios = (Spinner) main.findViewById(R.id.select_portfolio);
        // The saved portfolio sits at position 1, after one other item.
        assertEquals(2, portfolios.getCount());
        assertEquals("Kharif book", portfolios.getItemAtPosition(1));
        portfolios.setSelection(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ReportActivity saved = Harness.next(main, ReportActivity.class);
        settle();
        assertEquals("1700.0", ((TextView) saved.findViewById(R.id.insured_snap)).getText().toString());
        // A portfolio opened from the dashboard offers no submit button.
        assertEquals(View.GONE, saved.findViewById(R.id.submit_report).getVisibility());

        // The dashboard is left for another page before its portfolios arrive.
        NavigationView drawer = (NavigationView) main.findViewById(R.id.nav_view);
        // Both drawer actions run before settle, so any reply meant for the dashboard arrives
        // after FAQ is already showing.
        drawer.getMenu().performIdentifierAction(R.id.dash_navi, 0);
        main.getSupportFragmentManager().executePendingTransactions();
        drawer.getMenu().performIdentifierAction(R.id.faq_navi, 0);
        main.getSupportFragmentManager().executePendingTransactions();
        settle();
        assertEquals("FAQ", ((TextView) main.findViewById(R.id.action_text)).getText().toString());
    }

    @Test
    public void aUserNameTakenAlreadyIsNotRegisteredAgain() {
        String user = "user" + System.nanoTime();
        ReportActivity report = openReport();
        register(report, user, "a@example.org", "pw", "pw", "98", "Agri Re", "India");
        // Clearing the stored id makes the second submit ask for signup again.
        main.getSharedPreferences("weather_secure", Context.MODE_PRIVATE).edit().clear().commit();
        register(report, user, "b@example.org", "pw", "pw", "98", "Agri Re", "India");
        // The same name with a different email is refused, and no id is stored.
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        assertNull(storedUser());
    }

    @Test
    public void existingPortfolioInTheDrawerOpensTheSamplePayload() {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.existing_navi, 0);
        ReportActivity report = Harness.next(main, ReportActivity.class);
        assertEquals("Snap Report", ((TextView) report.findViewById(R.id.title_report)).getText().toString());
        // The average 6.577 and sum insured 151171.281 come from that payload.
        assertEquals("6.577", ((TextView) report.findViewById(R.id.avg_snap)).getText().toString());
        assertEquals("151171.281", ((TextView) report.findViewById(R.id.insured_snap)).getText().toString());
    }
}
