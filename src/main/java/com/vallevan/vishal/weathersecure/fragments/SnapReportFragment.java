/*
 * Shows one snap report by copying each value of the given SnapBean into its own TextView when the
 * view is created. The bean is fixed at construction and read only in onCreateView, so the screen
 * shows its values as they were then. The activity's report title is set to "Snap Report" on
 * creation and again on every resume.
 */
package com.vallevan.vishal.weathersecure.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallevan.vishal.weathersecure.R;
import com.vallevan.vishal.weathersecure.bean.SnapBean;

public class SnapReportFragment extends Fragment {

	TextView avg_payoff, premiumRate, premiumAmout , pml50 , pml100
	, sum_insu , gr100_ep , gr120_ep , gr150_ep , gr200_ep , gr100_rp , gr120_rp, gr150_rp, gr200_rp;
	/**
	 * Default bean used by the no-argument constructor, so the setText calls below always have a
	 * bean to read.
	 */
	SnapBean bean = new SnapBean();

	public SnapReportFragment(){
	}

	/**
	 * Keeps the caller's bean by reference; its getters are read only in onCreateView.
	 */
	public SnapReportFragment(SnapBean bean){
		this.bean = bean;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.snap_report_fragment, container, false);
		TextView title = (TextView) getActivity().findViewById(R.id.title_report);
		title.setText("Snap Report");

		// These views are looked up in this fragment's inflated root, unlike the title, which
		// comes from the activity.
		avg_payoff = (TextView)root.findViewById(R.id.avg_snap);
		premiumRate = (TextView)root.findViewById(R.id.premium_rate_snap);
		premiumAmout = (TextView)root.findViewById(R.id.premium_amount_snap);
		pml50  = (TextView)root.findViewById(R.id.pml50_snap);
		pml100  = (TextView)root.findViewById(R.id.pml100_snap);
		sum_insu  = (TextView)root.findViewById(R.id.insured_snap);
		gr100_ep  = (TextView)root.findViewById(R.id.ep100_snap);
		gr120_ep  = (TextView)root.findViewById(R.id.ep120_snap);
		gr150_ep  = (TextView)root.findViewById(R.id.ep150_snap);
		gr200_ep  = (TextView)root.findViewById(R.id.ep200_snap);
		gr100_rp  = (TextView)root.findViewById(R.id.rp100_snap);
		gr120_rp  = (TextView)root.findViewById(R.id.rp120_snap);
		gr150_rp  = (TextView)root.findViewById(R.id.rp150_snap);
		gr200_rp  = (TextView)root.findViewById(R.id.rp200_snap);

		// Each setText takes a getter's value directly and is independent of the others. Adding a
		// field means one lookup above and one setText here.
		avg_payoff.setText(bean.getAvg_payoff());
		premiumRate.setText(bean.getPremiumRate());
		premiumAmout.setText(bean.getPremiumAmout());
		pml50.setText(bean.getPml50());
		pml100.setText(bean.getPml100());
		sum_insu.setText(bean.getSum_insu());
		gr100_ep.setText(bean.getGr100_ep());
		gr120_ep.setText(bean.getGr120_ep());
		gr150_ep.setText(bean.getGr150_ep());
		gr200_ep.setText(bean.getGr200_ep());
		gr100_rp.setText(bean.getGr100_rp());
		gr120_rp.setText(bean.getGr120_rp());
		gr150_rp.setText(bean.getGr150_rp());
		gr200_rp.setText(bean.getGr200_rp());

		return root;
	}

	public void onResume(){
		super.onResume();
		// The title is reapplied on every resume, not only when the view is created.
		TextView title = (TextView) getActivity().findViewById(R.id.title_report);
		title.setText("Snap Report");
	}
}
