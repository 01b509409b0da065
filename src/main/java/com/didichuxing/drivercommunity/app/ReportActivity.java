/*
 * Lets the user pick a reason for reporting a piece of content and submits it. onCreate sets up
 * the title bar and radio group, then reads the content id and type from the intent extras.
 * Checking a radio button maps its id to a reason code from 1 to 4 and enables the title-bar
 * submit text. Tapping that text sends the report through AnswerApi. On success the callback shows
 * a toast, logs an analytics event keyed by the content type and closes the screen; on error it
 * only hides the loading indicator.
 */
package com.didichuxing.drivercommunity.app;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Bind;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.net.ApiCallback;
import com.didichuxing.drivercommunity.net.AnswerApi;
import com.didichuxing.drivercommunity.model.NoneResponse;
import com.didichuxing.drivercommunity.utils.Analytics;
import com.garmetro.wave.util.ToastUtil;

public class ReportActivity extends BaseActivity{

	@Bind(R.id.radio_group)
	RadioGroup mRGReport;

	/**
	 * Reason code sent with the report. It is 0 until a radio button is picked, then 1 obscene, 2
	 * political, 3 false information, 4 personal attack.
	 */
	private int selectedReason;
	private String reportInfoId;
	private int reportInfoType;

	// 标记是否有选中的举报原因
	private boolean hasSelection = false;

	@Override
	public int getContentViewLayout() {
		return R.layout.report;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		readIntentExtras();
	}

	private void initView() {
		setTitleHasBack(getString(R.string.inform));

		super.setTitleRightText(getString(R.string.submit), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A reason of 0 means nothing mapped yet, so a toast is shown instead of a
				// request.
				if (selectedReason != 0) {
					submitReport();
				} else {
					ToastUtil.show(ReportActivity.this, getString(R.string.report_none), ToastUtil.ToastType.PLAIN);
				}
			}
		});

		mRGReport.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int checkedRadioId = group.getCheckedRadioButtonId();
				hasSelection = true;
				updateSubmitState();
				switch (checkedRadioId) {
					case R.id.obscene:
						selectedReason = 1;
						break;
					case R.id.politically:
						selectedReason = 2;
						break;
					case R.id.false_information:
						selectedReason = 3;
						break;
					case R.id.personal_attack:
						selectedReason = 4;
						break;
					default:
						break;
				}
			}
		});
		updateSubmitState();
	}

	private void readIntentExtras() {
		reportInfoId = getIntent().getStringExtra("infoId");
		// Falls back to 0 when the extra is absent.
		reportInfoType = getIntent().getIntExtra("infoType", 0);
	}

	private void updateSubmitState() {
		mTitleRightText.setEnabled(hasSelection);
		mTitleRightText.setClickable(hasSelection);
	}

	private void submitReport() {
		showLoading();
		//提交举报
		AnswerApi.reportInfo(selectedReason, reportInfoType, reportInfoId, reportCallback);
	}


	private ApiCallback<NoneResponse> reportCallback = new ApiCallback<NoneResponse>() {
		@Override
		public void onSuccess2(NoneResponse noneResponse) {
			ToastUtil.show(ReportActivity.this, ReportActivity.this.getString(R.string.report_suc), ToastUtil.ToastType.SUCCESS);
			hideLoading();
			Analytics.trackEvent("report", String.valueOf(reportInfoType));
			ReportActivity.this.finish();
		}

		@Override
		public void onError(String errorCode, String errorMessage) {
            hideLoading();
		}
	};
}
