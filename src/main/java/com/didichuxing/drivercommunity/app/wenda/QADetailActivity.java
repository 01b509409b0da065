/*
 * Shows one question with its answers: the question id comes from the launching intent, the detail
 * is fetched through AnswerApi, and the result fills a header view placed above the answer list.
 * onCreate runs initViews before loadData because the success callback writes into header views
 * that initViews creates, and readIntent must run before loadData so the request carries the id.
 * The fetched delete_allowed and user_id values are kept in fields and read later by the more-menu
 * popup and the avatar click. A confirmed delete sets RESULT_OK and finishes, and pausing stops
 * any audio in the answer adapter.
 */
package com.didichuxing.drivercommunity.app.wenda;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.helper.PermissionHelper;
import com.didichuxing.drivercommunity.app.BaseActivity;
import com.didichuxing.drivercommunity.app.PersonActivity;
import com.didichuxing.drivercommunity.app.ReportActivity;
import com.didichuxing.drivercommunity.net.AnswerApi;
import com.didichuxing.drivercommunity.net.ApiCallback;
import com.didichuxing.drivercommunity.model.NoneResponse;
import com.didichuxing.drivercommunity.model.QADetailList;
import com.didichuxing.drivercommunity.utils.Analytics;
import com.didichuxing.drivercommunity.view.EmptyViewLayout;
import com.didichuxing.drivercommunity.view.DimPopupWindow;
import com.didichuxing.drivercommunity.widget.adaption.QADetailAdapter;
import com.garmetro.wave.view.CircleImageView;
import com.garmetro.wave.widget.WaveDialog;

/**
 * 问答详情
 */
public class QADetailActivity extends BaseActivity {

	/**
	 * Filled by QADetailActivity$$ViewBinder, which must have run before initViews touches these
	 * views.
	 */
	@Bind(R.id.qa_lv)
	ListView mLVQa;

	@Bind(R.id.qa_detail_layout)
	FrameLayout mFLQADetail;

	@Bind(R.id.list_empty_view)
	EmptyViewLayout mEmptyView;

	private CircleImageView userAvatar;
	private TextView userName;
	private TextView company;
	private TextView question;
	private TextView questionDate;
	private DimPopupWindow moreMenu;

	/**
	 * Stays null until the first non-empty detail load, which is why onPause checks it before
	 * stopping audio.
	 */
	QADetailAdapter adapter;

	/**
	 * Copied from the detail result; only the value 1 shows the delete entry, and before any load
	 * it is 0, so delete stays hidden.
	 */
	private int deleteAllowed;
	/**
	 * Null until a detail load succeeds; the avatar and name clicks pass it to PersonActivity as
	 * it is.
	 */
	private String userId;
	private String questionId;

	/**
	 * 建立 视图相关联系
	 */
	private void initViews() {
		setTitleHasBack(getString(R.string.qa_title));
		super.setTitleRightBtn(R.drawable.more, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMoreMenu();
			}
		});
		// Inflated without a parent so it can be handed to the list as a header; the false flag
		// makes the header row unselectable.
		View headerView = View.inflate(this, R.layout.qa_detail_question_header, null);
		userAvatar = (CircleImageView) headerView.findViewById(R.id.qa_hot_detail_icon);
		userName = (TextView) headerView.findViewById(R.id.qa_hot_detail_name);
		company = (TextView) headerView.findViewById(R.id.qa_hot_detail_company);
		question = (TextView) headerView.findViewById(R.id.qa_hot_detail_qestion);
		questionDate = (TextView) headerView.findViewById(R.id.qa_hot_detail_qestion_date);
		mLVQa.addHeaderView(headerView, null, false);

		// userClickListener is a field initializer, so it is already assigned by the time onCreate
		// calls this method.
		userAvatar.setOnClickListener(userClickListener);
		userName.setOnClickListener(userClickListener);

		// Reload repeats the full detail request, including the loading indicator.
		mEmptyView.setReloadClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadData();
			}
		});
	}

	/**
	 * 从Intent中读取数据
	 */
	private void readIntent() {
		// Stays null if the launcher did not put this extra; the detail, report and delete
		// requests all use this value.
		questionId = getIntent().getStringExtra("EXTRA_QUESTION_ID");
	}

	/**
	 * 从服务端加载数据
	 */
	private void loadData() {
		// Balanced by hideLoading in both the success and failure paths of detailCallback.
		showLoading();
		AnswerApi.getQuestionDetail(questionId, detailCallback);
	}

	/**
	 * 点击头部
	 */
	private View.OnClickListener userClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(QADetailActivity.this, PersonActivity.class);
			intent.putExtra("user_id", userId);
			startActivity(intent);
		}
	};

	/**
	 * 获取完成
	 */
	private ApiCallback<QADetailList> detailCallback = new ApiCallback<QADetailList>() {
		@Override
		public Object getData() {
			return getNetworkTag();
		}

		@Override
		public void onSuccess2(QADetailList result) {
			// On an empty result the header texts, userId and deleteAllowed keep whatever an
			// earlier load set.
			if (result == null || result.isEmpty()) {
				mEmptyView.showEmpty(getString(R.string.empty_content));
			} else {
				deleteAllowed = result.delete_allowed;
				userId = result.user_id;
				Glide.with(QADetailActivity.this).load(result.user_img).dontAnimate().placeholder(R.drawable.default_user)
						.into(userAvatar);
				userName.setText(result.user_name);
				company.setText(result.company);
				questionDate.setText(result.question_date);
				question.setText(result.question_content);

				// A new adapter is built on each successful load and replaces the previous one, so
				// older answer rows are dropped.
				adapter = new QADetailAdapter(QADetailActivity.this, result.list);
				mLVQa.setAdapter(adapter);
				mEmptyView.hide();
			}
			// Runs on both branches, so the loading state ends even when the empty message is
			// shown.
			hideLoading();
		}

		@Override
		public void onFailure(String err_code, String err_msg) {
			hideLoading();
			// The error view offers the reload handler set in initViews, which calls loadData
			// again.
			mEmptyView.showError();
		}
	};

	@Override
	public int getContentViewLayout() {
		return R.layout.qa_detail_question;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: views first, then the id, then the request that needs both.
		initViews();
		readIntent();
		loadData();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (adapter != null) {
			adapter.stopAudio();
		}
	}

	/**
	 * 点击更多
	 */
	private void showMoreMenu() {
		// Tapping the title button while the menu is open closes it; otherwise the menu is built
		// if needed and shown.
		if (moreMenu != null && moreMenu.isShowing()) {
			moreMenu.dismiss();
		} else {
			// The popup is built once and reused. Delete visibility is refreshed from deleteAllowed
			// each time it is shown.
			if (moreMenu == null) {
				View contentView = View.inflate(this, R.layout.more_menu, null);
				TextView reportView = (TextView) contentView.findViewById(R.id.report);
				TextView cancelView = (TextView) contentView.findViewById(R.id.cancel);
				TextView deleteView = (TextView) contentView.findViewById(R.id.delete);

				if (deleteAllowed == 1) {
					deleteView.setVisibility(View.VISIBLE);
				} else {
					deleteView.setVisibility(View.GONE);
				}

				deleteView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The menu stays open while the confirm dialog is up; the dialog's
						// positive button dismisses both.
						showDeleteDialog();
					}
				});

				reportView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						moreMenu.dismiss();
						reportQuestion();
					}
				});

				cancelView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						moreMenu.dismiss();
					}
				});

				// Full screen width, height of its content.
				moreMenu = new DimPopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, true);
				moreMenu.setAnimationStyle(R.style.MoreMenu);
				moreMenu.initPopup(this, null);
			}
			// Reapplied on every show, so a deleteAllowed value fetched after the menu was first
			// built still takes effect.
			moreMenu.getContentView().findViewById(R.id.delete).setVisibility(deleteAllowed == 1 ? View.VISIBLE : View.GONE);
			// BOTTOM|LEFT with zero offsets puts the menu at the bottom edge of the window that
			// holds mFLQADetail.
			moreMenu.showAtLocation(mFLQADetail, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
		}
	}

	/**
	 * 举报这条问题
	 */
	private void reportQuestion() {
		Intent intent = new Intent(this, ReportActivity.class);
		// The report screen receives this question's id together with info type 1.
		intent.putExtra("infoId", questionId);
		intent.putExtra("infoType", 1);
		startActivity(intent);
	}

	/**
	 * 显示删除的Dialog
	 */
	private void showDeleteDialog() {
		final WaveDialog dialog = new WaveDialog(this);
		dialog.setDesc(getString(R.string.delete_content));
		dialog.addButtons(new WaveDialog.DialogButton() {

			@Override
			public WaveDialog.ButtonType getType() {
				return WaveDialog.ButtonType.POSITIVE;
			}

			@Override
			public String getText() {
				return getString(R.string.confirm);
			}

			@Override
			public View.OnClickListener getListener() {
				return new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						AnswerApi.deleteQuestion(questionId, deleteCallback);
						// moreMenu is non-null here because this dialog is reachable only from the
						// menu's delete entry.
						moreMenu.dismiss();
					}
				};
			}
		}, new WaveDialog.DialogButton() {

			@Override
			public WaveDialog.ButtonType getType() {
				return WaveDialog.ButtonType.NEGATIVE;
			}

			@Override
			public String getText() {
				return getString(R.string.cancel);
			}

			@Override
			public View.OnClickListener getListener() {
				return null;
			}
		});
		dialog.show();
	}

	/**
	 * 删除问题的回调
	 */
	private ApiCallback<NoneResponse> deleteCallback = new ApiCallback<NoneResponse>() {
		@Override
		public void onSuccess2(NoneResponse result) {
			hideLoading();
			Analytics.trackEvent("delete","q&a");
			// A caller that started this screen for a result receives RESULT_OK;
			// QAFragment.onActivityResult treats that as a cue to refresh a list.
			setResult(RESULT_OK);
			QADetailActivity.this.finish();
		}

		@Override
		public void onFailure(String err_code, String err_msg) {
			// On failure the screen stays open with nothing else changed.
			hideLoading();
		}

	};

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		// Only the first requested permission is checked; the length tests cover the empty arrays
		// Android passes when a request is interrupted.
		if (permissions.length > 0 && Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[0])
				&& grantResults.length > 0) {
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				PermissionHelper.getInstance().onStoragePermissionGranted(this);
			}
		}
	}
}
