/*
 * Robolectric tests that start the app from SplashScreen into MainActivity through Harness and
 * check the version dialog, the drawer pages, logout and the back key. Tests read and write the
 * version and weather_secure preference files directly to set up and check state; tests that are
 * not about the version dialog call knownVersion first so that dialog never gets in the way.
 */
package com.vallevan.vishal.weathersecure;

import static com.vallevan.vishal.weathersecure.Harness.showingDialog;
import static com.vallevan.vishal.weathersecure.Harness.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.TextView;

import com.vallevan.vishal.weathersecure.fragments.AboutWrms;
import com.vallevan.vishal.weathersecure.fragments.DashboardFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Runs before every test, so each test's HTTP goes through the proxy settings to the service
     * Harness starts once.
     */
    @Before
    public void services() throws Exception {
        Harness.services();
    }

    private SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Acts as a tap on the drawer item, then idles the looper so the page change it triggers has
     * happened before the caller checks it.
     */
    private void drawer(MainActivity main, int item) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String title(MainActivity main) {
        return ((TextView) main.findViewById(R.id.action_text)).getText().toString();
    }

    /**
     * The fragment now in the container; tests compare it by identity to see whether a drawer item
     * replaced the page.
     */
    private Object page(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    @Test
    public void updateCheckOffersANewVersionAndDownloadStoresItAndOpensTheStore() {
        MainActivity main = Harness.startApp();
        // The dialog appears only after the version check answers, so this waits for it; texts
        // then reads its title, message and buttons in view order.
        Harness.waitFor(() -> showingDialog() != null);
        assertEquals("UPDATE\nNew version available on server\nCANCEL\nDOWNLOAD\n", texts(showingDialog().getWindow().getDecorView()));

        Harness.tap(DialogInterface.BUTTON_POSITIVE);
        // DOWNLOAD stores the server's version, so the next start asks nothing.
        assertEquals("2.1", prefs("version").getString("version", null));
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.vallevan.vishal.weathersecure", store.getDataString());
    }

    @Test
    public void downloadOpensTheWebListingWhereNoStoreAppIsInstalled() {
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.vallevan.vishal.weathersecure"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
        // With this on, Robolectric starts only intents that something resolves, and only the web
        // listing is registered, so the market intent cannot start and the web one is expected.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        MainActivity main = Harness.startApp();
        Harness.waitFor(() -> showingDialog() != null);
        Harness.tap(DialogInterface.BUTTON_POSITIVE);
        assertEquals(web.getDataString(), shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void updateCheckCancelKeepsTheOldVersionAndTheSameVersionAsksNothing() {
        // A stored version that differs from the server's makes the dialog show.
        prefs("version").edit().putString("version", "1.0").commit();
        Harness.startApp();
        Harness.waitFor(() -> showingDialog() != null);
        Harness.tap(DialogInterface.BUTTON_NEGATIVE);
        assertNull(showingDialog());
        // CANCEL leaves the stored version as it was, so the next start asks again.
        assertEquals("1.0", prefs("version").getString("version", null));

        prefs("version").edit().putString("version", "2.1").commit();
        Harness.startApp();
        // Runs the looper a full two seconds, long enough for the version check to answer, before
        // asserting that no dialog came up.
        long until = System.currentTimeMillis() + 2000;
        Harness.waitFor(() -> System.currentTimeMillis() > until);
        assertNull(showingDialog());
    }

    @Test
    public void drawerPagesShowTheirTitleAndTextAndDashboardComesBack() {
        Harness.knownVersion();
        MainActivity main = Harness.startApp();
        // The three arrays line up by index: item, expected title and expected text.
        int[] items = {R.id.about_risk_navi, R.id.about_secure_navi, R.id.faq_navi, R.id.bussiness_navi};
        String[] titles = {"About WRMS", "About WeatherSecure Pro", "FAQ", "Business Summary"};
        int[] textIds = {R.string.about_wrms_text, R.string.about_pro_text, R.string.faq_text, R.string.business_summary_text};
        for (int i = 0; i < items.length; i++) {
            drawer(main, items[i]);
            assertEquals(titles[i], title(main));
            assertEquals(main.getString(textIds[i]), ((TextView) main.findViewById(R.id.page_text)).getText().toString());
        }
        // Profile and upgrade leave the very same fragment in place.
        Object before = page(main);
        drawer(main, R.id.myprofile_navi);
        drawer(main, R.id.upgrade_navi);
        assertTrue(page(main) == before);

        drawer(main, R.id.dash_navi);
        assertTrue(page(main) instanceof DashboardFragment);
        assertEquals("Dashboard", title(main));
    }

    @Test
    public void logoutAsksThenClearsTheStoreAndStartsOverAtTheSplash() {
        Harness.knownVersion();
        // A stored user id, so the test can see logout clear it.
        prefs("weather_secure").edit().putString("pref_key_user_id", "101").commit();
        MainActivity main = Harness.startApp();
        // Waits until start-up requests finish, so the logout dialog is the last one shown when
        // texts reads it.
        Harness.settle();

        drawer(main, R.id.logout_navi);
        assertEquals("Log out\nDo You want to log out?\nNo\nYes\n", texts(showingDialog().getWindow().getDecorView()));
        Harness.tap(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("101", prefs("weather_secure").getString("pref_key_user_id", null));
        assertFalse(main.isFinishing());

        drawer(main, R.id.logout_navi);
        Harness.tap(DialogInterface.BUTTON_POSITIVE);
        assertNull(prefs("weather_secure").getString("pref_key_user_id", null));
        assertTrue(main.isFinishing());
        Activity splash = Harness.next(main, SplashScreen.class);
        // 1500 ms matches the splash delay, so its posted start of MainActivity runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("Dashboard", title(Harness.next(splash, MainActivity.class)));
    }

    @Test
    public void backClosesTheDrawerThenReturnsToTheDashboardThenAsksBeforeExit() {
        Harness.knownVersion();
        MainActivity main = Harness.startApp();
        DrawerLayout drawerLayout = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        // Opening without animation makes the drawer open at once, so back has something to close.
        drawerLayout.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        // The drawer slides closed frame by frame; Robolectric draws no frames, so they are stepped here.
        Harness.waitFor(() -> {
            drawerLayout.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            return !drawerLayout.isDrawerOpen(GravityCompat.START);
        });

        drawer(main, R.id.about_risk_navi);
        assertTrue(page(main) instanceof AboutWrms);
        // Back on a drawer page returns to the dashboard instead of asking to exit.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page(main) instanceof DashboardFragment);

        // Only back on the dashboard asks before leaving; NO keeps the activity, YES finishes it.
        main.onBackPressed();
        assertEquals("EXIT\nDo You want to exit?\nNO\nYES\n", texts(showingDialog().getWindow().getDecorView()));
        Harness.tap(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(main.isFinishing());
        main.onBackPressed();
        Harness.tap(DialogInterface.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
    }
}
