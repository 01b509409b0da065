/*
 * Shows FilteringResult items in filter_result_list rows, putting the driver name, service score,
 * charge time and finish flow into four labels. bindItem casts the generic holder and item back to
 * ViewHolder and FilteringResult and passes them to bindResult. createViewHolder supplies that
 * holder, and its @Bind fields are filled by its matching ViewBinder.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.content.Context;
import android.widget.TextView;

import butterknife.Bind;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.model.FilteringResult;
import com.garmetro.wave.widget.adapter.BaseListAdapter;
import com.garmetro.wave.widget.adapter.BaseViewHolder;

import java.util.ArrayList;

public class SearchResultAdapter extends BaseListAdapter {

	public SearchResultAdapter(Context context,ArrayList<FilteringResult> results) {
		super(context, R.layout.filter_result_list,results);
	}

	@Override
	protected void bindItem(BaseViewHolder viewHolder, Object data, int itemPosition) {
		// Any item that is not a FilteringResult, or a holder not made by createViewHolder, throws
		// ClassCastException here.
		bindResult((ViewHolder)viewHolder,(FilteringResult)data,itemPosition);
	}

	class ViewHolder extends BaseViewHolder {
		@Bind(R.id.name)
		TextView mTVName;
		@Bind(R.id.service)
		TextView mTVService;
		@Bind(R.id.time)
		TextView mTVTime;
		@Bind(R.id.flow)
		TextView mTVFlow;
	}

	protected ViewHolder createViewHolder(){
		return new ViewHolder();
	}

	protected void bindResult(final ViewHolder holder, final FilteringResult result, int position) {
		holder.mTVName.setText(result.driver_name);
		holder.mTVService.setText(result.serve_score);
		holder.mTVTime.setText(result.charge_time);
		holder.mTVFlow.setText(result.finish_flow);
	}

}
