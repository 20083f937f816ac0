/*
 * Lets the user pick a location by tapping a map in stages, then saves the reverse-geocoded city,
 * state and country to shared preferences. The map comes from a child SupportMapFragment. The
 * first two taps zoom in to levels 6 and 8, and every later tap drops a marker; each tap
 * overwrites the shared latitude and longitude fields. The Done button reads those fields,
 * geocodes them, writes the result to the "weather_secure" preferences and pops the back stack.
 * The activity's action text is set to "GIS" when the view is created and again on every resume.
 */
package com.vallevan.vishal.weathersecure.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.vallevan.vishal.weathersecure.R;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class MapGISFragment extends Fragment {
	private static final String LATITUDE = "latitude";
	private static final String LONGITUDE = "longitude";

	private String mParam1;
	private String mParam2;

	private View view;
	private GoogleMap mMap;
	public MapGISFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// With no container there is nothing to attach the layout to, so no view is built and the
		// map is never set up.
		if (container == null) {
			return null;
		}
		view = inflater.inflate(R.layout.map_popup, container, false);
		// The action text belongs to the hosting activity's layout, not this fragment's, so it is
		// looked up through getActivity().
		TextView actionText = (TextView) getActivity().findViewById(R.id.action_text);
		actionText.setText("GIS");
		actionText.setTextColor(Color.WHITE);
		Button doneBtn = (Button)view.findViewById(R.id.doneBTN);
		doneBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reverse geocoding uses the point from the last map tap; before any tap it uses
				// the initial field values.
				Geocoder gcd = new Geocoder(getActivity(), Locale.getDefault());
				List<Address> addresses;
				try {
					// Only the first match is requested; an empty list skips saving but still
					// falls through to the back-stack pop below.
					addresses = gcd.getFromLocation(latitude, longitude, 1);
					if (addresses.size() > 0)
					{
						String cityName = addresses.get(0).getSubAdminArea();
						String state = addresses.get(0).getAdminArea();
						String country = addresses.get(0).getCountryName();
						// City is taken from the sub-admin area and state from the admin area of
						// the first result.
						SharedPreferences prefs = getActivity().getSharedPreferences("weather_secure", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = prefs.edit();
						editor.putString("country",country);
						editor.putString("state",state);
						editor.putString("city",cityName);
						// apply() writes asynchronously, so the pop below does not wait on disk.
						editor.apply();
						Log.v("slkdlsa",cityName+"-"+state+"--"+country);
					}
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(getActivity(),"Location not found, please try again",Toast.LENGTH_SHORT).show();
					// On a geocoder IOException the user stays on this screen to try again, and
					// nothing is saved or popped.
					return;
				}
				// popBackStack runs only when the back stack holds an entry; otherwise the button
				// does nothing more after saving.
				if(getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
					getActivity().getSupportFragmentManager().popBackStack();
				}
			}
		});
		float mapHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				1,getActivity().getResources().getDisplayMetrics());

		// Setup runs here, so the tap listener is attached as soon as the view is inflated.
		setUpMapIfNeeded();

		int screenWidth = getActivity().getWindowManager().getDefaultDisplay()
				.getWidth();

		return view;

	}
	/**
	 * Obtains the map only once from the popup_map child fragment. If getMap returns null, the
	 * field stays null, so a later call can retry.
	 */
	public void setUpMapIfNeeded() {
		// Do a null check to confirm that we have not already instantiated the
		// map.
		if (mMap == null) {

			// Try to obtain the map from the SupportMapFragment.
			mMap = ((SupportMapFragment) getChildFragmentManager()
					.findFragmentById(R.id.popup_map)).getMap();
			// Check if we were successful in obtaining the map.
			if (mMap != null) {
				setUpMap();
				// Tap steps: counter 0 zooms to state level and becomes 1, and counter 1 zooms to
				// district level and becomes 2. From then on counter stays 2, so each tap marks
				// the location. Nothing in this class resets it.
				mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
					@Override
					public void onMapClick(LatLng latLng) {
						// The tap position replaces the fields before the branch, so every step,
						// and the Done button, uses the latest tap.
						MapGISFragment.this.latitude = latLng.latitude;
						MapGISFragment.this.longitude = latLng.longitude;
						Log.v("kjdaksh",latitude+","+longitude);
						if(counter == 0){
							zoomToState();
							counter++;
						}else if(counter==1){
							zoomToDistrict();
							counter++;
						}else{
							markLocation();
						}
					}
				});
			}
		}
	}
	/**
	 * Initial camera target and geocoding point until the first tap.
	 */
	private double latitude = 20.5937;
	private double longitude = 78.9629;
	int counter = 0;
	/**
	 * Zoom 2 is a wide view centered on the current point; the later steps use 6 and 8.
	 */
	private void setUpMap() {
		mMap.setMyLocationEnabled(true);
		mMap.animateCamera(CameraUpdateFactory
				.newLatLngZoom(new LatLng(latitude, longitude), 2));
	}
	private void zoomToState() {
		mMap.setMyLocationEnabled(true);
		mMap.animateCamera(CameraUpdateFactory
				.newLatLngZoom(new LatLng(latitude, longitude), 6));
		Toast.makeText(getActivity(),"Please Choose State",Toast.LENGTH_SHORT).show();
	}
	private void zoomToDistrict() {
		mMap.setMyLocationEnabled(true);
		mMap.animateCamera(CameraUpdateFactory
				.newLatLngZoom(new LatLng(latitude, longitude), 8));
		Toast.makeText(getActivity(),"Please Choose District",Toast.LENGTH_SHORT).show();
	}
	private void markLocation() {
		// Clearing first keeps at most one marker on the map.
		mMap.clear();
		mMap.setMyLocationEnabled(true);
		mMap.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)).title("Selected Location").snippet("Home Address"));
		mMap.animateCamera(CameraUpdateFactory
				.newLatLngZoom(new LatLng(latitude, longitude), 8));
	}

	public void onViewCreated(View view, Bundle savedInstanceState) {

		// Runs after onCreateView. If the map was already obtained there, the camera is
		// re-centered at zoom 2 on the current point.
		if (mMap != null) {
			setUpMap();
		}
		// This retry only centers the camera; the tap listener is attached only in
		// setUpMapIfNeeded.
		if (mMap == null) {
			// Try to obtain the map from the SupportMapFragment.
			mMap = ((SupportMapFragment) getChildFragmentManager()
					.findFragmentById(R.id.popup_map)).getMap();
			// Check if we were successful in obtaining the map.
			if (mMap != null) {
				setUpMap();
			}
		}

	}

	public void onResume() {
		super.onResume();
		// The action text is reapplied on every resume, not only when the view is created.
		TextView actionText = (TextView) getActivity().findViewById(R.id.action_text);
		actionText.setText("GIS");
		actionText.setTextColor(Color.WHITE);

	}
}
