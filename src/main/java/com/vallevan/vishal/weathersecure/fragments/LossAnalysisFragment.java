package com.vallevan.vishal.weathersecure.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallevan.vishal.weathersecure.R;
import com.vallevan.vishal.weathersecure.bean.BurnCostBean;
import com.vallevan.vishal.weathersecure.bean.EPCostBean;
import com.vallevan.vishal.weathersecure.bean.EPLossCostBean;
import com.vallevan.vishal.weathersecure.bean.LossCostBean;

import java.util.ArrayList;

/**
 * The sum insured, the burn cost and loss cost of each year, and the exceedance-probability burn
 * cost and loss cost of each return period.
 */
public class LossAnalysisFragment extends Fragment {

	ArrayList<BurnCostBean> burnList;
	ArrayList<LossCostBean> lossList;
	ArrayList<EPCostBean> epList;
	ArrayList<EPLossCostBean> epLossList;
	String si;

	public LossAnalysisFragment() {
		this(new ArrayList<BurnCostBean>(), new ArrayList<LossCostBean>(), new ArrayList<EPCostBean>(),
				new ArrayList<EPLossCostBean>(), null);
	}

	public LossAnalysisFragment(ArrayList<BurnCostBean> burnList, ArrayList<LossCostBean> lossList,
			ArrayList<EPCostBean> epList, ArrayList<EPLossCostBean> epLossList, String si) {
		this.burnList = burnList;
		this.lossList = lossList;
		this.epList = epList;
		this.epLossList = epLossList;
		this.si = si;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ReportRows rows = new ReportRows(inflater, container);
		rows.row("Sum Insured", si);
		// Each year's loss cost and each return period's EP loss cost come at the same index as
		// their burn cost, as the service lists them.
		rows.heading("Burn cost / loss cost (%) by year", burnList.size());
		for (int i = 0; i < burnList.size(); i++) {
			String loss = i < lossList.size() ? lossList.get(i).getyValue() : "";
			rows.row(burnList.get(i).getxValue(), burnList.get(i).getyValue() + " / " + loss);
		}
		rows.heading("EP burn cost / EP loss cost (%) by return period", epList.size());
		for (int i = 0; i < epList.size(); i++) {
			String epLoss = i < epLossList.size() ? epLossList.get(i).getyValue() : "";
			rows.row(epList.get(i).getxValue() + " years", epList.get(i).getyValue() + " / " + epLoss);
		}
		return rows.root();
	}

	public void onResume() {
		super.onResume();
		TextView title = (TextView) getActivity().findViewById(R.id.title_report);
		title.setText("Loss Analysis");
	}
}
