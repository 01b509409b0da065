/*
 * Loads and shows one bulletin from the message item passed in. onCreate checks that messageItem
 * carries a bulletinId, then fetches the detail through DriverApi. On success the response goes
 * into the data binding and the item is marked read. A missing ID shows an error toast and closes
 * the screen before any request.
 */
package com.didichuxing.drivercommunity.app.bulletin;

import android.os.Bundle;
import android.text.TextUtils;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.message.MessageDetailBaseActivity;
import com.didichuxing.drivercommunity.databinding.ActivityBulletinDetailBinding;
import com.didichuxing.drivercommunity.model.BulletinDetail;
import com.didichuxing.drivercommunity.net.ApiCallback;
import com.didichuxing.drivercommunity.net.DriverApi;
import com.garmetro.wave.util.ToastUtil;

public class BulletinDetailActivity extends MessageDetailBaseActivity {

    /**
     * On failure only the spinner is hidden; nothing is shown and the item stays unread.
     */
    private ApiCallback<BulletinDetail> listener = new ApiCallback<BulletinDetail>() {
        @Override
        public Object getData() {
            return getNetworkTag();
        }

        @Override
        public void onSuccess2(BulletinDetail response) {
            hideLoading();
            ((ActivityBulletinDetailBinding) binding).setBulletinDetail(response);
            setReadFlag();
        }

        @Override
        public void onFailure(String code, String msg) {
            hideLoading();
        }
    };

    @Override
    protected boolean databinding() {
        // The cast in onSuccess2 needs binding to be the binding for this screen's layout.
        return true;
    }

    @Override
    public int getContentViewLayout() {
        return R.layout.activity_bulletin_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setTitleHasBack(getString(R.string.bulletin_detail_title));

        // messageItem is inherited and already set by the base onCreate above; a null item or
        // empty bulletinId ends the screen at once.
        if (messageItem == null || TextUtils.isEmpty(messageItem.bulletinId)) {
            ToastUtil.showToast(this, "参数错误");
            finish();
            return;
        }

        showLoading();
        DriverApi.fetchBulletinDetail(messageItem.bulletinId, listener);

    }
}
