/*
 * Passes StaticPageFragment a fixed title and text resource; it adds no behaviour.
 */
package com.vallevan.vishal.weathersecure.fragments;

import com.vallevan.vishal.weathersecure.R;

public class AboutWeatherSecurePro extends StaticPageFragment {

    public AboutWeatherSecurePro() {
        super("About WeatherSecure Pro", R.string.about_pro_text);
    }
}
