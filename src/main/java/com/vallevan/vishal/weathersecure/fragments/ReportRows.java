/*
 * Appends TextViews one after another to the report_rows LinearLayout of a freshly inflated page,
 * so rows appear in call order and the caller returns root() as its view.
 */
package com.vallevan.vishal.weathersecure.fragments;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallevan.vishal.weathersecure.R;

/**
 * Builds the plain rows of the report pages that are lists of figures: headings, label and value
 * rows, and the no-data text.
 */
class ReportRows {
    final LinearLayout rows;

    ReportRows(LayoutInflater inflater, ViewGroup container) {
        rows = (LinearLayout) inflater.inflate(R.layout.report_rows_fragment, container, false).findViewById(R.id.report_rows);
    }

    View root() {
        // This is the direct parent of report_rows, which is the whole page only while report_rows
        // sits right under the layout's root.
        return (View) rows.getParent();
    }

    void heading(String text, int count) {
        TextView view = text(text);
        view.setTypeface(null, Typeface.BOLD);
        view.setPadding(0, 24, 0, 8);
        // An empty section still gets its heading, followed by the no-data line.
        if (count == 0) {
            text("No data found");
        }
    }

    void row(String label, String value) {
        text(label + ": " + value);
    }

    private TextView text(String text) {
        TextView view = new TextView(rows.getContext());
        view.setText(text);
        view.setTextColor(rows.getResources().getColor(R.color.black_text));
        rows.addView(view);
        return view;
    }
}
