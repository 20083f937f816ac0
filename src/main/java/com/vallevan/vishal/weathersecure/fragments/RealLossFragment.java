/*
 * Shows a list of real-loss entries in a vertical RecyclerView, or a no-data message when the list
 * is empty. The list comes in through the constructor and is read once, when the view is created.
 * The activity's report title is set to "Real Loss" at that point and again on each resume.
 */
package com.vallevan.vishal.weathersecure.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallevan.vishal.weathersecure.R;
import com.vallevan.vishal.weathersecure.adapter.ShowPremiumAdapter;
import com.vallevan.vishal.weathersecure.bean.RealLossBean;

import java.util.ArrayList;

public class RealLossFragment extends Fragment{

	/**
	 * Starts empty, so the no-argument constructor leads to the no-data branch rather than to a
	 * null list.
	 */
	ArrayList<RealLossBean> realLossList = new ArrayList<RealLossBean>();
	LinearLayout heading;

	public RealLossFragment(){
	}

	/**
	 * Keeps the caller's list by reference; the adapter is later built from this same list.
	 */
	public RealLossFragment(ArrayList<RealLossBean> realLossList){
		this.realLossList = realLossList;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.real_loss_frag, container, false);
		// title_report lives in the hosting activity's layout, so the activity must already
		// contain that view.
		TextView title = (TextView) getActivity().findViewById(R.id.title_report);
		title.setText("Real Loss");
		heading = (LinearLayout)root.findViewById(R.id.aaaaa);
		RecyclerView realLossListRecycler = (RecyclerView) root.findViewById(R.id.premium_listview);
		// Tells RecyclerView that its own size does not depend on the adapter contents, so item
		// changes need no full re-layout.
		realLossListRecycler.setHasFixedSize(true);
		LinearLayoutManager llm = new LinearLayoutManager(getActivity());
		llm.setOrientation(LinearLayoutManager.VERTICAL);
		realLossListRecycler.setLayoutManager(llm);
		TextView noData = (TextView)root.findViewById(R.id.no_data);
		// The heading row and adapter are set up only when there is at least one entry; with none,
		// only the no_data text is visible.
		if(realLossList.size() >0){
			noData.setVisibility(View.GONE);
			heading.setVisibility(View.VISIBLE);
			ShowPremiumAdapter adapter = new ShowPremiumAdapter(getActivity(),realLossList);
			realLossListRecycler.setAdapter(adapter);
		}else{
			noData.setVisibility(View.VISIBLE);
			heading.setVisibility(View.GONE);
		}
		return root;
	}

	public void onResume(){
		super.onResume();
		TextView title = (TextView) getActivity().findViewById(R.id.title_report);
		title.setText("Real Loss");
	}
}
