/*
 * A StaticPageFragment with a fixed title and text; MainScreenTest checks this exact title.
 */
package com.vallevan.vishal.weathersecure.fragments;

import com.vallevan.vishal.weathersecure.R;

public class BussinessSummaryFragment extends StaticPageFragment {

    public BussinessSummaryFragment() {
        super("Business Summary", R.string.business_summary_text);
    }
}
