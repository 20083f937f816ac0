/*
 * Inflates static_page with the given text resource, and on each view creation writes the title
 * into the host activity's action_text view in white.
 */
package com.vallevan.vishal.weathersecure.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallevan.vishal.weathersecure.R;

/**
 * A drawer page of plain text: it puts its title in the toolbar, as the other pages do.
 */
public class StaticPageFragment extends Fragment {
    private final String title;
    private final int textId;

    StaticPageFragment(String title, int textId) {
        this.title = title;
        this.textId = textId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.static_page, container, false);
        ((TextView) view.findViewById(R.id.page_text)).setText(textId);
        // The title lives in the activity, not in this page's view, so the host layout must
        // provide action_text.
        TextView actionText = (TextView) getActivity().findViewById(R.id.action_text);
        actionText.setText(title);
        actionText.setTextColor(Color.WHITE);
        return view;
    }
}
