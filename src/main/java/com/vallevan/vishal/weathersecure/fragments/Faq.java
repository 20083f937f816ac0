/*
 * A StaticPageFragment with a fixed title and text resource only.
 */
package com.vallevan.vishal.weathersecure.fragments;

import com.vallevan.vishal.weathersecure.R;

public class Faq extends StaticPageFragment {

    public Faq() {
        super("FAQ", R.string.faq_text);
    }
}
