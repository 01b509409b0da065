/*
 * Shows an invitation QR code for one group and lets the user share it to WeChat. onCreate sets up
 * the title bar, shows the loading state and requests the code for the group id passed in the
 * intent. The callback fills both the visible card and a second set of views used for the share
 * image. The share button snapshots the view with id share_qrcode into a bitmap and hands it to
 * the share helper.
 */
package com.didichuxing.drivercommunity.app.group;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.BaseActivity;
import com.didichuxing.drivercommunity.model.GroupQrcode;
import com.didichuxing.drivercommunity.net.ApiCallback;
import com.didichuxing.drivercommunity.net.DriverApi;
import com.didichuxing.drivercommunity.utils.Analytics;
import com.didichuxing.drivercommunity.wxapi.ShareInfo;
import com.didichuxing.drivercommunity.wxapi.WechatShareHelper;
import com.didichuxing.drivercommunity.zxing.QrCodeEncoder;
import com.garmetro.wave.view.CircleImageView;

/**
 * 生成群二维码以及分享
 */
public class GroupQrcodeActivity extends BaseActivity {

    @Bind(R.id.group_name)
    TextView mGroupName;
    @Bind(R.id.group_owner)
    TextView mGroupOwner;
    @Bind(R.id.group_qrcode)
    ImageView mGroupQrcode;
    @Bind(R.id.expire_time)
    TextView mExpireTime;
    @Bind(R.id.invate_head)
    CircleImageView mInvateHead;
    @Bind(R.id.invate_name)
    TextView mInvateName;
    @Bind(R.id.share_group_qrcode)
    ImageView mShareQrcode;
    @Bind(R.id.share_expire_time)
    TextView mShareExpireTime;

    /**
     * Both branches end the loading state; failure leaves every field at its layout default.
     */
    private ApiCallback<GroupQrcode> mGroupQrcodeListener = new ApiCallback<GroupQrcode>() {

        @Override
        public Object getData() {
            return getNetworkTag();
        }

        @Override
        public void onSuccess2(GroupQrcode groupQrcode) {
            hideLoading();
            // A null body is treated as "nothing to show": only the loading state is cleared.
            if (groupQrcode != null) {
                mGroupName.setText(groupQrcode.groupName);
                mGroupOwner.setText(getString(R.string.group_leader, groupQrcode.groupLeader));
                // The URL is encoded into a 500-pixel square bitmap, and that one bitmap is reused
                // for the on-screen code and the share card. If encoding returns null, both image
                // views keep whatever they already showed.
                Bitmap qrImage = QrCodeEncoder.encodeAsBitmap(groupQrcode.qrCodeUrl, 500);
                if (qrImage != null) {
                    mGroupQrcode.setImageBitmap(qrImage);
                    mShareQrcode.setImageBitmap(qrImage);
                }

                mExpireTime.setText(groupQrcode.expireAt);

                // The inviter's avatar loads asynchronously, with the default user image showing
                // until it arrives.
                Glide.with(GroupQrcodeActivity.this).load(groupQrcode.inviteImg).dontAnimate().placeholder(R.drawable.default_user).into(mInvateHead);
                mInvateName.setText(groupQrcode.inviteName);
                // The share card repeats the expiry text so the snapshot taken in share() carries
                // it.
                mShareExpireTime.setText(groupQrcode.expireAt);
            }
        }

        @Override
        public void onFailure(String errNo, String msg) {
            hideLoading();
        }
    };

    @Override
    public int getContentViewLayout() {
        return R.layout.activity_group_qrcode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The group id is read as is; a missing extra reaches the API call as null.
        String group_id = getIntent().getStringExtra("GROUP_ID");

        setTitleHasBack(getResources().getString(R.string.group_qr_code));
        setTitleRightBtn(R.drawable.icon_share_green, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
        showLoading();
        DriverApi.fetchGroupQrcode(group_id, mGroupQrcodeListener);
    }

    /**
     * Sharing takes a bitmap copy of the share_qrcode view's drawing cache, fills a ShareInfo with
     * it and the invite tip, and only then logs the click event.
     */
    private void share() {
        try {
            View view = findViewById(R.id.share_qrcode);
            view.setDrawingCacheEnabled(true);
            // The copy is taken before the drawing cache is disabled on the next line, because
            // turning it off releases the cached bitmap.
            Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
            view.setDrawingCacheEnabled(false);
            if (bitmap != null) {
                ShareInfo shareInfo = new ShareInfo();
                shareInfo.thumbBitmap = bitmap;
                shareInfo.shareType = 2;
                shareInfo.tips = getResources().getString(R.string.group_invite_tips);

                WechatShareHelper.getInstance().share(this, shareInfo);

                Analytics.trackEvent("group_invite_clk", "qrcode");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
