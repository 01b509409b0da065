/*
 * Shows one bulletin's detail through data binding and marks its message read once the detail
 * loads. onCreate takes the MessageItem passed in the intent and requests the detail; on success
 * the binding gets the status type and the response, and an unread item with a message id triggers
 * mark-read. A successful mark-read sets readFlag, which onBackPressed turns into an OK result
 * carrying the bulletin id. unReadDetail opens BulletinStatusActivity for the same bulletin.
 */
package com.didichuxing.drivercommunity.app.bulletin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.BaseActivity;
import com.didichuxing.drivercommunity.databinding.ActivityManagerBulletinDetailBinding;
import com.didichuxing.drivercommunity.eventbus.ValueEvent;
import com.didichuxing.drivercommunity.model.GuYuBulletinDetail;
import com.didichuxing.drivercommunity.model.MessageItem;
import com.didichuxing.drivercommunity.model.NoneResponse;
import com.didichuxing.drivercommunity.net.ApiCallback;
import com.didichuxing.drivercommunity.net.DriverApi;
import com.didichuxing.drivercommunity.prefs.GuyuInfoPrefs;

import org.greenrobot.eventbus.EventBus;

public class GuYuBulletinDetailActivity extends BaseActivity {

    private MessageItem bulletin;
    private int bulletinType;

    public static final String BUL_STATUS_TYPE = "bul_status_type";

    @Override
    protected boolean databinding() {
        return true;
    }

    @Override
    public int getContentViewLayout() {
        return R.layout.activity_manager_bulletin_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleHasBack(getString(R.string.bulletin_detail_title));
        bulletin = (MessageItem) getIntent().getSerializableExtra("param_bulletin");
        // Defaults to 1 when the extra is absent; the value is only handed to the binding as its
        // status.
        bulletinType = getIntent().getIntExtra(BUL_STATUS_TYPE, 1);
        showLoading();
        DriverApi.fetchBulletinDetailGuYu(bulletin.bulletinId, mBulletinDetailListener);
    }

    @Override
    public void onBackPressed() {
        // Without a successful mark-read no result is set, so the caller sees RESULT_CANCELED.
        if (readFlag) {
            Intent intent = new Intent();
            intent.putExtra("bulletin_id", bulletin.bulletinId);
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    private ApiCallback<GuYuBulletinDetail> mBulletinDetailListener = new ApiCallback<GuYuBulletinDetail>() {

        @Override
        public Object getData() {
            return getRequestTag();
        }

        @Override
        public void onSuccess2(GuYuBulletinDetail response) {
            hideLoading();
            ((ActivityManagerBulletinDetailBinding) binding).setStatus(bulletinType);
            ((ActivityManagerBulletinDetailBinding) binding).setBulletin(response);
            // Only status 0 leads to mark-read, and an empty msgId skips it, leaving readFlag
            // false.
            if (bulletin.status == 0) {
                if (!TextUtils.isEmpty(bulletin.msgId)) {
                    DriverApi.markMessageRead(bulletin.msgId, mReadListener);
                }
            }
        }

        @Override
        public void onFailure(String errorCode, String errorMessage) {
            hideLoading();
            // A failed detail load closes the screen instead of leaving it empty.
            finish();
        }

        public String getRequestTag() {
            return getNetworkTag();
        }
    };

    private boolean readFlag;

    private ApiCallback<NoneResponse> mReadListener = new ApiCallback<NoneResponse>(false) {

        @Override
        public Object getData() {
            return getNetworkTag();
        }

        @Override
        public void onSuccess2(NoneResponse response) {
            readFlag = true;
            // The stored unread count drops by one, so 3 becomes 2, and the new value is posted on
            // the default EventBus.
            int count = GuyuInfoPrefs.getInstance().getBulletinNoticeCount() - 1;
            GuyuInfoPrefs.getInstance().setBulletinNoticeCount(count);
            EventBus.getDefault().post(new ValueEvent(1, count, true));
        }

        @Override
        public void onFailure(String errorCode, String errorMessage) {

        }
    };


    /**
     * Takes a View so it can serve as a layout click handler; the "bulletinId" key matches what
     * BulletinStatusActivity reads.
     */
    public void unReadDetail(View view) {
        Intent intent = new Intent(this, BulletinStatusActivity.class);
        intent.putExtra("bulletinId", bulletin.bulletinId);
        startActivity(intent);
    }
}
