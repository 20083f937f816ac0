/*
 * Lays out four sections of label and value rows through ReportRows, one per breakdown list handed
 * to the constructor, and names the report in the host activity's title_report view each time it
 * resumes.
 */
package com.vallevan.vishal.weathersecure.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallevan.vishal.weathersecure.R;
import com.vallevan.vishal.weathersecure.bean.ClusterWiseBean;
import com.vallevan.vishal.weathersecure.bean.CropWiseBean;
import com.vallevan.vishal.weathersecure.bean.DistrictWise;
import com.vallevan.vishal.weathersecure.bean.SeasonWiseBean;

import java.util.ArrayList;

/**
 * The exposure of the portfolio broken down by crop, cluster, season and district, each entry a
 * label and its share.
 */
public class ExposureSummaryFrag extends Fragment {

	ArrayList<CropWiseBean> cropWiseList;
	ArrayList<ClusterWiseBean> clusterWiseList;
	ArrayList<SeasonWiseBean> seasonWiseList;
	ArrayList<DistrictWise> districtWiseList;

	/**
	 * With this form every list is empty, so the page shows four headings each followed by No data
	 * found.
	 */
	public ExposureSummaryFrag() {
		this(new ArrayList<CropWiseBean>(), new ArrayList<ClusterWiseBean>(), new ArrayList<SeasonWiseBean>(),
				new ArrayList<DistrictWise>());
	}

	/**
	 * The lists are kept, not copied, and read only when the view is built, so changes made before
	 * then show on the page.
	 */
	public ExposureSummaryFrag(ArrayList<CropWiseBean> cropWiseList, ArrayList<ClusterWiseBean> clusterWiseList,
			ArrayList<SeasonWiseBean> seasonWiseList, ArrayList<DistrictWise> districtWiseList) {
		this.cropWiseList = cropWiseList;
		this.clusterWiseList = clusterWiseList;
		this.seasonWiseList = seasonWiseList;
		this.districtWiseList = districtWiseList;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Rows are appended in call order, so the section order on screen is the order of the
		// calls below.
		ReportRows rows = new ReportRows(inflater, container);
		rows.heading("Crop wise breakdown (%)", cropWiseList.size());
		for (CropWiseBean bean : cropWiseList) {
			rows.row(bean.getLabel(), bean.getValue());
		}
		rows.heading("Cluster wise breakdown (%)", clusterWiseList.size());
		for (ClusterWiseBean bean : clusterWiseList) {
			rows.row(bean.getLabel(), bean.getValue());
		}
		rows.heading("Season wise breakdown (%)", seasonWiseList.size());
		for (SeasonWiseBean bean : seasonWiseList) {
			rows.row(bean.getLabel(), bean.getValue());
		}
		rows.heading("District wise breakdown (%)", districtWiseList.size());
		for (DistrictWise bean : districtWiseList) {
			rows.row(bean.getLabel(), bean.getValue());
		}
		return rows.root();
	}

	public void onResume() {
		super.onResume();
		// The host activity's layout must contain title_report; otherwise findViewById gives null
		// and setText throws.
		TextView title = (TextView) getActivity().findViewById(R.id.title_report);
		title.setText("Exposure Summary");
	}
}
