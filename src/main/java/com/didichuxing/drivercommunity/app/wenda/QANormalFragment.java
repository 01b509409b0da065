/*
 * Shows a paged list of answers requested with the "normal" type, 20 per page, with
 * pull-to-refresh, load-more at the end of the list and an empty or error view. onCreateView
 * inflates and binds the views through the base fragment, initViews wires the adapter and
 * listeners, and loadData sends the request, whose result always arrives in mListCallback. The
 * load-more listener, refresh and the callback share mPage and mHasMore. Refresh resets the page
 * to 1 so the callback replaces the rows, while load-more increments it so the rows are appended.
 * Tapping a row opens the question detail for that answer.
 */
package com.didichuxing.drivercommunity.app.wenda;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import butterknife.Bind;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.BaseFragment;
import com.didichuxing.drivercommunity.net.AnswerApi;
import com.didichuxing.drivercommunity.net.ApiCallback;
import com.didichuxing.drivercommunity.model.QAHotAnswer;
import com.didichuxing.drivercommunity.model.QAHotList;
import com.didichuxing.drivercommunity.view.EmptyViewLayout;
import com.didichuxing.drivercommunity.view.MoreListView;
import com.didichuxing.drivercommunity.view.WavePtrFrameLayout;
import com.didichuxing.drivercommunity.widget.adaption.QAListAdapter;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

public class QANormalFragment extends BaseFragment implements
		OnItemClickListener {

	private QAListAdapter mAdapter;

	/**
	 * Changed only in place by the callback, which clears it on page 1 and appends otherwise
	 * before notifying the adapter.
	 */
	private ArrayList<QAHotAnswer> mAnswers = new ArrayList<>();

	@Bind(R.id.qa_lv)
	MoreListView mLVQa;

	@Bind(R.id.list_empty_view)
	EmptyViewLayout mEmptyView;

	@Bind(R.id.list_msg_ptr)
	WavePtrFrameLayout mPtrFrameLayout;

	/**
	 * Page of the request in flight; while it is 1, a successful result replaces the shown rows
	 * instead of adding to them.
	 */
	private int mPage = 1;
	private boolean mHasMore;


	private ApiCallback<QAHotList> mListCallback = new ApiCallback<QAHotList>() {
		@Override
		public void onSuccess2(QAHotList o) {
			// A null or empty result shows the empty view but leaves mAnswers untouched, so
			// earlier rows stay in the adapter.
			if (o == null || o.isEmpty()) {
				mEmptyView.showEmpty(getString(R.string.empty_content));
			} else {
				if (mPage == 1) {
					mAnswers.clear();
				}
				mAnswers.addAll(o.listMsg);
				mAdapter.notifyDataSetChanged();
				mEmptyView.hide();
			}
			hideLoading();
			mPtrFrameLayout.refreshComplete();
			// a missing result leaves the paging state unchanged
			if (o != null) {
				// A next value of 1 ends paging, and isLoadFinished then reports true; any other
				// value keeps load-more active.
				mHasMore = o.next != 1;
			}
			mLVQa.onLoadFinished();
		}

		@Override
		public void onFailure(String code, String msg) {
			hideLoading();
			mPtrFrameLayout.refreshComplete();
			if (mPage == 1){
				mEmptyView.showError();
			}
			// Takes back the increment made by onLoadMore, so the next load-more asks for the same
			// page again.
			mPage--;
			mLVQa.onLoadFinished();
		}
	};

	private void initViews() {
		mPage = 1;
		mAdapter = new QAListAdapter(getActivity(), mAnswers);
		mLVQa.setAdapter(mAdapter);
		mLVQa.setOnItemClickListener(this);
		mLVQa.setOnLoadListener(new MoreListView.LoadListener() {
			@Override
			public void onLoadMore() {
				mPage++;
				loadData();
			}

			@Override
			public boolean isLoadFinished() {
				return !mHasMore;
			}
		});
		mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
		mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
				refresh();
			}
		});
		mPtrFrameLayout.getHeader().setTextBlack(true);
		mEmptyView.setReloadClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refresh();
			}
		});
	}

	private void loadData() {
		showLoading();
		// The page size is fixed at 20.
		AnswerApi.getQuestionList("normal", mPage, 20, mListCallback);
	}


	@Override
	public int getContentViewLayout() {
		return R.layout.fragment_qa;
	}


	public void refresh() {
		mPage = 1;
		loadData();
	}

	public void stopAdapter() {
		if (mAdapter != null) {
			mAdapter.stopAudio();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		// super.onCreateView must run first because initViews uses the bound views; the first page
		// then loads at once.
		initViews();
		loadData();
		return v;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// Clicks whose position has no matching answer are ignored.
		if (position < 0 || mAnswers.isEmpty()
				|| position >= mAnswers.size()) {
			return;
		}
		QAHotAnswer answer = mAnswers.get(position);
		Intent intent = new Intent(getActivity(), QADetailActivity.class);
		intent.putExtra("EXTRA_QUESTION_ID", answer.question_id);
		// Started through the activity, so the result with request code 1 reaches the activity's
		// onActivityResult, not this fragment.
		getActivity().startActivityForResult(intent, 1);
	}
}
