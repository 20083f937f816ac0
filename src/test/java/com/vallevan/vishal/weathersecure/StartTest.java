/*
 * Starts the app through the harness and checks that it lands on the dashboard, with the
 * dashboard's title and the drawer's nine menu titles in order.
 */
package com.vallevan.vishal.weathersecure;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.widget.TextView;

import com.vallevan.vishal.weathersecure.fragments.DashboardFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashLeadsToDashboardWithTheDrawer() throws Exception {
        Harness.services();
        Harness.knownVersion();
        MainActivity main = Harness.startApp();

        assertEquals("Dashboard", ((TextView) main.findViewById(R.id.action_text)).getText().toString());
        assertEquals(DashboardFragment.class,
                main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).getClass());
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        // Each title is followed by a semicolon, so both the order and the count of the items are
        // checked.
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < menu.size(); i++) {
            items.append(menu.getItem(i).getTitle()).append(';');
        }
        assertEquals("Dashboard;My Profile;Existing Portfolio;Business Summary;Upgrade;About WRMS;"
                + "About WeatherSecure Pro;FAQ;Logout;", items.toString());
    }
}
