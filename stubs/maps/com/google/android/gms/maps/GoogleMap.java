/*
 * Stand-in for Google Maps' GoogleMap (Google Play services can't run here). Its view is a plain
 * solid area, with no tiles, that shows the markers as dots. The camera has a centre and a zoom:
 * at zoom z the whole world is 256 * 2^z dp wide, so a tap at a point of the view is reported to
 * the click listener as the latitude and longitude under it.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    private LatLng target = new LatLng(0, 0);
    private float zoom = 0;
    private OnMapClickListener clickListener;
    private final List<MarkerOptions> markers = new ArrayList<>();
    final View view;

    GoogleMap(Context context) {
        view = new MapView(context);
    }

    /** There is no device location here, so the blue dot is never shown. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void animateCamera(CameraUpdate update) {
        target = update.target;
        zoom = update.zoom;
        view.invalidate();
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    public void clear() {
        markers.clear();
        view.invalidate();
    }

    public void addMarker(MarkerOptions options) {
        markers.add(options);
        view.invalidate();
    }

    /** Degrees of longitude (and, on this flat map, of latitude) per pixel at the current zoom. */
    private double degreesPerPixel() {
        return 360 / (256 * Math.pow(2, zoom) * view.getResources().getDisplayMetrics().density);
    }

    LatLng fromScreen(float x, float y) {
        double scale = degreesPerPixel();
        double latitude = target.latitude - (y - view.getHeight() / 2f) * scale;
        double longitude = target.longitude + (x - view.getWidth() / 2f) * scale;
        return new LatLng(Math.max(-90, Math.min(90, latitude)), longitude);
    }

    private class MapView extends View {
        private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        MapView(Context context) {
            super(context);
            setBackgroundColor(Color.rgb(170, 211, 223));
            markerPaint.setColor(Color.RED);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP && clickListener != null) {
                clickListener.onMapClick(fromScreen(event.getX(), event.getY()));
            }
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            double scale = degreesPerPixel();
            for (MarkerOptions marker : markers) {
                float x = (float) (getWidth() / 2f + (marker.getPosition().longitude - target.longitude) / scale);
                float y = (float) (getHeight() / 2f - (marker.getPosition().latitude - target.latitude) / scale);
                canvas.drawCircle(x, y, 12 * getResources().getDisplayMetrics().density, markerPaint);
            }
        }
    }
}
