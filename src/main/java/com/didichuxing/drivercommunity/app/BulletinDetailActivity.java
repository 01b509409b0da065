/*
 * Shows one bulletin's detail. onCreate reads the bulletin from the intent and requests its
 * detail, and detailCallback fills the title, author-and-date and content views. If the bulletin
 * is unread and has a message id, the callback broadcasts a local read event and asks the server
 * to mark it read. Only a successful mark sets markedRead. Leaving by either back path then
 * returns RESULT_OK with the bulletin id, so the caller can update its list.
 */
package com.didichuxing.drivercommunity.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.Bind;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.net.ApiCallback;
import com.didichuxing.drivercommunity.net.AnswerApi;
import com.didichuxing.drivercommunity.model.BulletinDetail;
import com.didichuxing.drivercommunity.model.BulletinItem;
import com.didichuxing.drivercommunity.model.NoneResponse;
import com.garmetro.wave.util.ToastUtil;

/**
 * 公告详情
 */
public class BulletinDetailActivity extends BaseActivity {
    private BulletinItem bulletin;
    /**
     * Set only by markReadCallback on success, and checked by both back handlers to decide whether
     * a result is returned.
     */
    private boolean markedRead;// 已经标记已读

    @Bind(R.id.bulletin_detail_title)
    TextView title;
    @Bind(R.id.bulletin_detail_time)
    TextView date;
    @Bind(R.id.bulletin_detail_content)
    TextView content;

    /**
     * Passes false to the ApiCallback constructor, unlike detailCallback. Errors are ignored,
     * which leaves markedRead false, so no result is returned.
     */
    private ApiCallback<NoneResponse> markReadCallback = new ApiCallback<NoneResponse>(false) {
        @Override
        public void onSuccess(NoneResponse response) {
            markedRead = true;
        }

        @Override
        public void onError(String errNo, String errMsg) {
        }

    };

    ApiCallback<BulletinDetail> detailCallback = new ApiCallback<BulletinDetail>() {
        @Override
        public void onSuccess(BulletinDetail result) {
            hideLoading();
            title.setText(result.title);
            // Author and date share one view. For example, author "A" and date "05-01" give "A
            // 05-01" with two spaces, while an empty author gives the date alone.
            StringBuilder extra = new StringBuilder();
            if (!TextUtils.isEmpty(result.author)) {
                extra.append(result.author).append("  ");
            }
            extra.append(result.date);
            date.setText(extra.toString());
            content.setText(result.content);

            // 如果是未读消息，则标记已读
            if (bulletin.status == 0 && !TextUtils.isEmpty(bulletin.msgId)) {
                LocalBroadcastManager.getInstance(BulletinDetailActivity.this).sendBroadcast(new Intent("ACTION_READ_MSG"));
                AnswerApi.markMessageRead(bulletin.msgId, markReadCallback);
            }

        }

        @Override
        public void onError(String errNo, String errMsg) {
            hideLoading();
        }
    };


    @Override
    public int getContentViewLayout() {
        return R.layout.activity_bulletin_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setTitleHasBack("公告详情");
        bulletin = (BulletinItem) getIntent().getSerializableExtra("param_bulletin");
        // Without a bulletin id there is nothing to load, so a toast is shown and the screen
        // closes before any request is made.
        if (bulletin == null || TextUtils.isEmpty(bulletin.bulletinId)) {
            ToastUtil.show(this, "请稍后再试");
            finish();
            return;
        }
        showLoading();
        AnswerApi.getBulletinDetail(bulletin.bulletinId, detailCallback);
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives it.
        if (markedRead) {
            Intent intent = new Intent();
            intent.putExtra("bulletin_id", bulletin.bulletinId);
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    @Override
    protected void onTitleBackClicked() {
        // Returns the same result as onBackPressed, for the title bar's back button.
        if (markedRead) {
            Intent intent = new Intent();
            intent.putExtra("bulletin_id", bulletin.bulletinId);
            setResult(RESULT_OK, intent);
        }
        super.onTitleBackClicked();
    }
}
