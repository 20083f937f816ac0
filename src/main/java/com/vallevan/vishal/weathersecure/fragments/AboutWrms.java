/*
 * Gives StaticPageFragment a fixed title and text; nothing else is added.
 */
package com.vallevan.vishal.weathersecure.fragments;

import com.vallevan.vishal.weathersecure.R;

public class AboutWrms extends StaticPageFragment {

    public AboutWrms() {
        super("About WRMS", R.string.about_wrms_text);
    }
}
