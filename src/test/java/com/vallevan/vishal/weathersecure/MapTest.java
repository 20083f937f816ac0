/*
 * Drives the location picker with Robolectric. The test opens the create form from the dashboard,
 * then the GIS screen, taps the map three times, presses Done, and checks the stored address and
 * the form shown again. DeviceGeocoder shadows Geocoder for the whole class through @Config. The
 * reverse lookup therefore returns whatever list the test puts in its static addresses field, and
 * records the point it was asked about. The list has to be set before Done is pressed, because the
 * test reads the recorded point only after that click.
 */
package com.vallevan.vishal.weathersecure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.vallevan.vishal.weathersecure.fragments.CreateNewPortfolioFragment;
import com.vallevan.vishal.weathersecure.fragments.MapGISFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapTest.DeviceGeocoder.class)
public class MapTest {

    /** The device's geocoder: it answers the address set here and notes the point it was asked. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * These are kept on the class so the test can set the answer and read the query without
         * holding the shadow instance.
         */
        static List<Address> addresses;
        static double latitude, longitude;

        /**
         * This stands in for Geocoder.getFromLocation. maxResults is ignored, and the stored list
         * is returned as it is, or null if it was never set.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            DeviceGeocoder.latitude = latitude;
            DeviceGeocoder.longitude = longitude;
            return addresses;
        }
    }

    /**
     * A down and an up at the same point and time make a tap. Idling the main looper afterwards
     * runs whatever the tap posted before the caller asserts.
     */
    private static void tap(View map, float x, float y) {
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tapsZoomInThenMarkAndDoneStoresTheAddressAndReturnsToTheForm() throws Exception {
        // This is the same start as the other tests: stubbed services, then the app launched on
        // its dashboard.
        Harness.services();
        Harness.knownVersion();
        MainActivity main = Harness.startApp();
        Harness.click(main.findViewById(R.id.createNewBTN));
        Harness.click(main.findViewById(R.id.select_location));
        Fragment gis = main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertEquals(MapGISFragment.class, gis.getClass());
        assertEquals("GIS", ((TextView) main.findViewById(R.id.action_text)).getText().toString());

        // The map is a child fragment of the GIS fragment, so it is found through the child
        // manager, not the activity's.
        View map = gis.getChildFragmentManager().findFragmentById(R.id.popup_map).getView();
        // East of the centre first; each tap centres the map on its point, so the next two at the
        // centre tap that same point again.
        tap(map, map.getWidth() * 0.75f, map.getHeight() / 2f);
        // Each tap moves one level on: a state is asked for after the first tap, a district after
        // the second.
        assertEquals("Please Choose State", ShadowToast.getTextOfLatestToast());
        tap(map, map.getWidth() / 2f, map.getHeight() / 2f);
        assertEquals("Please Choose District", ShadowToast.getTextOfLatestToast());
        tap(map, map.getWidth() / 2f, map.getHeight() / 2f);

        // The geocoder's country, admin area and sub-admin area become the stored country, state
        // and city.
        Address address = new Address(Locale.getDefault());
        address.setCountryName("India");
        address.setAdminArea("Gujarat");
        address.setSubAdminArea("Amreli");
        DeviceGeocoder.addresses = Collections.singletonList(address);
        Harness.click(map.getRootView().findViewById(R.id.doneBTN));

        // All taps were at mid-height, so the latitude stays at 20.5937. The longitude only has to
        // pass 80, because the east offset depends on the view's size.
        assertEquals(20.5937, DeviceGeocoder.latitude, 1e-9);
        assertTrue(DeviceGeocoder.longitude > 80);

        // Mode 0 is MODE_PRIVATE, so this is the same file the other tests read as weather_secure.
        SharedPreferences prefs = main.getSharedPreferences("weather_secure", 0);
        assertEquals("India", prefs.getString("country", null));
        assertEquals("Gujarat", prefs.getString("state", null));
        assertEquals("Amreli", prefs.getString("city", null));
        // Done returns to the create form, and its title comes back with it.
        assertEquals(CreateNewPortfolioFragment.class,
                main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).getClass());
        assertEquals("Create New Portfolio", ((TextView) main.findViewById(R.id.action_text)).getText().toString());
    }
}
