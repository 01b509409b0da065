/*
 * Shows hot questions as a paged list with a three-column grid of recommended stars in the list
 * header. Each load fires two separate requests, one for a page of 20 answers and one for the
 * stars; each callback ends the loading state and pull-to-refresh on its own. page starts at 1,
 * refresh and reload reset it to 1, scrolling to the end adds 1, and a failed list request takes 1
 * away. hasMore, taken from the list result's next flag, tells the list when to stop asking for
 * more. Tapping a row opens the detail screen for that question.
 */
package com.didichuxing.drivercommunity.app.wenda;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.BaseFragment;
import com.didichuxing.drivercommunity.net.AnswerApi;
import com.didichuxing.drivercommunity.net.ApiCallback;
import com.didichuxing.drivercommunity.model.QAHotAnswer;
import com.didichuxing.drivercommunity.model.QAHotList;
import com.didichuxing.drivercommunity.model.QAHotRecommend;
import com.didichuxing.drivercommunity.model.QAHotStars;
import com.didichuxing.drivercommunity.view.EmptyViewLayout;
import com.didichuxing.drivercommunity.view.MoreListView;
import com.didichuxing.drivercommunity.view.WavePtrFrameLayout;
import com.didichuxing.drivercommunity.widget.adaption.QAListAdapter;
import com.didichuxing.drivercommunity.widget.adaption.StarAdapter;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

/**
 * 热门问答
 */
public class QAHotFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	@Bind(R.id.list_msg_ptr)
	WavePtrFrameLayout mPtrFrameLayout;

	@Bind(R.id.qa_lv)
	MoreListView mLVQa;

	@Bind(R.id.list_empty_view)
	EmptyViewLayout mEmptyView;

	@Bind(R.id.empty_layout)
	RelativeLayout mRLNoDatas;

	private RecyclerView starRecyclerView;

	private StarAdapter starAdapter;
	private QAListAdapter answerAdapter;

	/**
	 * Passed to the adapters once; afterwards only cleared and refilled, followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<QAHotAnswer> answers = new ArrayList<>();
	private ArrayList<QAHotRecommend> stars = new ArrayList<>();

	private int page = 1;
	/**
	 * False until the first list result, so the list reports loading as finished before then.
	 */
	private boolean hasMore;

	/**
	 * 初始化Header
	 */
	private void initStarHeader() {
		View headerView = View.inflate(getActivity(), R.layout.qa_hot_star_driver, null);
		starRecyclerView = (RecyclerView) headerView.findViewById(R.id.qa_hot_star);
		// Called before initViews, which needs starRecyclerView and sets the list adapter after
		// this header is added.
		mLVQa.addHeaderView(headerView, null, false);

		mEmptyView.setReloadClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refresh();
			}
		});
	}

	/**
	 * 建立 视图相关联系
	 */
	private void initViews() {
		page = 1;
		starRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
		starAdapter = new StarAdapter(getActivity(), stars);
		starRecyclerView.setAdapter(starAdapter);

		answerAdapter = new QAListAdapter(getActivity(), answers);
		mLVQa.setAdapter(answerAdapter);

		mLVQa.setOnItemClickListener(this);
		mLVQa.setOnLoadListener(new MoreListView.LoadListener() {
			@Override
			public void onLoadMore() {
				// The incremented page is what loadData requests; the list failure path steps it
				// back.
				page++;
				loadData();
			}

			@Override
			public boolean isLoadFinished() {
				return !hasMore;
			}
		});

		mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
		mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				refresh();
			}
		});
		mPtrFrameLayout.getHeader().setTextBlack(true);

	}

	/**
	 * 从服务端加载数据
	 */
	private void loadData() {
		showLoading();
		// Stars are fetched again on every load, including each load-more.
		AnswerApi.getQuestionList("hot", page, 20, listCallback);
		AnswerApi.getHotStars(starsCallback);
	}

	/**
	 * Star请求完成
	 */
	private ApiCallback<QAHotStars> starsCallback = new ApiCallback<QAHotStars>() {

		@Override
		public void onSuccess2(QAHotStars result) {
			// The empty message appears only if no answers are held when the stars reply arrives.
			if (result == null || result.isEmpty()) {
				if (answers.isEmpty()) {
					mEmptyView.showEmpty(getString(R.string.empty_content));
				}
			} else {
				stars.clear();
				stars.addAll(result.list);
				starAdapter.notifyDataSetChanged();
				mEmptyView.hide();
			}
			hideLoading();
			mPtrFrameLayout.refreshComplete();
		}

		@Override
		public void onFailure(String err_code, String err_msg) {
			hideLoading();
			mPtrFrameLayout.refreshComplete();
		}
	};

	/**
	 * answer 请求完成
	 */
	private ApiCallback<QAHotList> listCallback = new ApiCallback<QAHotList>() {

		@Override
		public void onSuccess2(QAHotList result) {
			if (result == null || result.isEmpty()) {
				// The no-data layout appears while rows already loaded stay in the list.
				mRLNoDatas.setVisibility(View.VISIBLE);
				mLVQa.onLoadFinished();
			} else {
				// Page 1 replaces the rows and later pages append; with 20 per page, page 3 adds
				// rows 41 to 60.
				if (page == 1) {
					answers.clear();
				}
				answers.addAll(result.listMsg);
				answerAdapter.notifyDataSetChanged();
				mEmptyView.hide();
				mRLNoDatas.setVisibility(View.GONE);
				mLVQa.onLoadFinished();
			}
			hideLoading();
			mPtrFrameLayout.refreshComplete();

			// MoreListView loads more only while hasMore is true. A null result or next == 1 gives
			// false; next == 0 gives true.
			hasMore = result != null && result.next != 1;
		}

		@Override
		public void onFailure(String err_code, String err_msg) {
			hideLoading();
			mRLNoDatas.setVisibility(View.GONE);
			mPtrFrameLayout.refreshComplete();
			mLVQa.onLoadFinished();
			// The full error view is shown only for a first-page failure; load-more failures keep
			// the rows.
			if (page == 1) {
				mEmptyView.showError();
			}
			// If page 1 fails, page drops to 0, so the next load-more asks for page 1 again.
			page--;
		}
	};

	@Override
	public int getContentViewLayout() {
		return R.layout.fragment_qa;
	}

	/**
	 * 刷新
	 */
	public void refresh() {
		// Serves pull-to-refresh, the reload button and QAFragment.refreshHot.
		page = 1;
		loadData();
	}

	/**
	 * 停止播放音频
	 */
	public void refreshList() {
		// Null before initViews has run; stops the answer adapter's audio.
		if (answerAdapter != null) {
			answerAdapter.stopAudio();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		// Header, then adapters and listeners, then the first request.
		initStarHeader();
		initViews();
		loadData();
		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 减去头部的位置
		position = position - 1;
		// Rejects the header, which becomes -1 after the shift, and any position past the last
		// answer.
		if (position < 0 || answers.isEmpty() || position >= answers.size()) {
			return;
		}
		QAHotAnswer selectedAnswer = answers.get(position);
		Intent intent = new Intent(getActivity(), QADetailActivity.class);
		intent.putExtra("EXTRA_QUESTION_ID", selectedAnswer.question_id);
		// Started through the host activity with request code 0, which QAFragment.onActivityResult
		// maps to refreshHot.
		getActivity().startActivityForResult(intent, 0);
	}
}
