/*
 * Shows a share popup and turns the tapped button into a WeChat request built from a ShareInfo.
 * share or shareWithItems stores the activity and ShareInfo, falling back to a default webpage
 * share. It then shows the popup and creates and registers the WeChat API. The popup's listener
 * calls handleClick, which routes the tap to shareByType with a chat or moments scene, or opens
 * the group QR code screen. One lazily created instance holds all this state, so each share call
 * replaces the previous activity, info, popup and API object.
 */
package com.didichuxing.drivercommunity.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.group.GroupQrcodeActivity;
import com.didichuxing.drivercommunity.model.ShareViewData;
import com.didichuxing.drivercommunity.view.SharePopupWindow;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.garmetro.wave.log.WaveLogger;
import com.garmetro.wave.util.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * Helper class for sharing to wechat
 */
public class WechatShareHelper {

    /**
     * Internal scene codes, mapped in shareWebpage and shareImage to the SDK's session and
     * timeline scenes.
     */
    private static final int SCENE_SESSION = 1;
    private static final int SCENE_TIMELINE = 2;
    /**
     * Byte size that compressBitmap tries to bring thumbnails under.
     */
    private static final int THUMB_SIZE = 32000;
    /**
     * Intent extra key that carries groupId to GroupQrcodeActivity.
     */
    private static final String KEY_GROUP_ID = "GROUP_ID";
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    private static WechatShareHelper instance = null;

    /**
     * Set only by shareWithItems and read when the group QR code button is tapped.
     */
    private String groupId = "";

    /**
     * Held from share or shareWithItems until dismiss or the end of handleClick clears it.
     */
    private Activity activity;
    private WaveLogger logger = WaveLogger.forTag(this.getClass().getSimpleName());
    private IWXAPI wxApi;
    private SharePopupWindow popupWindow;
    private ShareInfo shareInfo;

    private WechatShareHelper() {

    }

    /**
     * Appends the current time in milliseconds and a fixed suffix to type. For example, "webpage"
     * at time 1000 gives "webpage1000" plus the suffix, and a null type gives only the time plus
     * the suffix.
     */
    public static String createTransactionId(String type) {
        String val = null == type ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
        return val + "share_guyu";
    }

    /**
     * Reads the stored shareInfo, so share or shareWithItems must have run first.
     */
    private void shareByType(int shareTo) {
        switch (shareInfo.shareType) {
            case 1:
                shareWebpage(shareTo, shareInfo.title, shareInfo.description, shareInfo.url, shareInfo.thumbData);
                break;
            case 2:
                shareImage(shareInfo.thumbBitmap, shareTo);
                break;

            default:
                break;
        }

    }

    /**
     * Chat shares carry the title and description, while moments shares carry the title only. An
     * empty url falls back to the signed activity URL. A null thumb falls back to the launcher
     * icon, which compressBitmap encodes and then recycles.
     */
    private void shareWebpage(int scene, String title, String desc, String url, byte[] thumb) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = TextUtils.isEmpty(url) ? ShareInfo.getActivityUrl() : url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        if (scene == SCENE_SESSION) {
            msg.title = title;
            msg.description = desc;
        } else if (scene == SCENE_TIMELINE) {
            msg.title = title;
        }
        if (thumb != null) {
            msg.thumbData = thumb;
        } else {
            Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_launcher);
            msg.thumbData = compressBitmap(bitmap, true);

        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = createTransactionId("webpage");
        req.message = msg;
        if (scene == SCENE_SESSION) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else if (scene == SCENE_TIMELINE) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        // The result is only logged, so a failed send never reaches the caller.
        boolean ret = wxApi.sendReq(req);
        logger.debug("shareMessage ret: " + ret);
    }

    /**
     * Sends the full bitmap as the image and a 100x150 scaled copy as its thumbnail.
     */
    private void shareImage(Bitmap bitmap, int scene) {
        WXImageObject imageObject = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;
        Bitmap bmp = Bitmap.createScaledBitmap(bitmap, 100, 150, true);

        // The source is recycled only after createScaledBitmap has read it; the scaled copy is
        // recycled later inside compressBitmap.
        bitmap.recycle();
        msg.thumbData = compressBitmap(bmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = createTransactionId("image");
        req.message = msg;
        if (scene == SCENE_SESSION) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else if (scene == SCENE_TIMELINE) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        boolean ret = wxApi.sendReq(req);
        logger.debug("shareImage ret = " + ret);
    }


    /**
     * Cancel and the group QR code option skip the install check. Sharing runs before dismiss()
     * clears activity because shareWebpage reads resources through it.
     */
    private void handleClick(View v) {
        if ((v.getId() != R.id.btn_cancel) && (v.getId() != R.id.btn_share_group_qrcode)
                && !wxApi.isWXAppInstalled()) {
            final String hint = activity.getString(R.string.wechat_uninstall);
            ToastUtil.showToast(activity, hint);

            return;
        }
        switch (v.getId()) {
            case R.id.btn_share_wechat_friends:
                shareByType(SCENE_SESSION);
                break;
            case R.id.btn_share_wechat_moments:
                final int wechatAppSupportAPI = wxApi.getWXAppSupportAPI();
                // Below this support value a toast is shown instead, and returning here leaves the
                // popup open and activity set.
                if (wechatAppSupportAPI < 553779201) {
                    final String hint = activity.getString(R.string.wechat_support_api);
                    ToastUtil.showToast(activity, hint);

                    return;
                }
                shareByType(SCENE_TIMELINE);
                break;
            case R.id.btn_share_group_qrcode:
                // After a plain share call, groupId is whatever the last shareWithItems call left,
                // or empty.
                Intent intent = new Intent(activity, GroupQrcodeActivity.class);
                intent.putExtra(KEY_GROUP_ID, groupId);
                activity.startActivity(intent);
                break;

            default:
                break;
        }
        // Each path that reaches here closes the popup; the early returns above leave it open.
        dismiss();
        activity = null;
    }

    /**
     * Encodes first as PNG. While the output exceeds THUMB_SIZE, it re-encodes as JPEG at quality
     * 100, 90 and so on down to 20, stopping at the first size that fits. If quality 20 is still
     * too large, that result is returned anyway.
     */
    public static byte[] compressBitmap(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        int options = 100;
        while (output.toByteArray().length > THUMB_SIZE && options != 10) {
            output.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, output);
            options -= 10;
        }
        // When recycle is true, the bitmap cannot be used again once this returns.
        if (recycle)
            bitmap.recycle();

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Default webpage share that points at the signed activity URL, with fixed title and
     * description text.
     */
    private ShareInfo createDefaultShareInfo() {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.url = ShareInfo.getActivityUrl();
        shareInfo.title = "和我们一起用“谷雨”吧";
        shareInfo.description = "查看流水、服务分排名，接收公司公告，最牛的司机都在这里，快来试试吧~";
        shareInfo.shareType = 1;

        return shareInfo;
    }

    public void shareDefault(Activity activity) {

        share(activity, null);
    }

    public static WechatShareHelper getInstance() {
        if (null == instance) {
            instance = new WechatShareHelper();
        }

        return instance;
    }

    /**
     * Replaces a null ShareInfo with the default one. It returns without showing anything if
     * activity is null or the info fails isValid.
     */
    public void share(Activity activity, ShareInfo shareInfo) {
        if (null == activity) {

            return;
        }
        this.shareInfo = shareInfo;
        if (null == this.shareInfo) {
            this.shareInfo = createDefaultShareInfo();
        }
        if (null == this.shareInfo || !this.shareInfo.isValid()) {

            return;
        }
        // Stored before the popup opens, because handleClick and shareWebpage read resources and
        // strings through it.
        this.activity = activity;
        popupWindow = new SharePopupWindow();
        Bundle bundle = new Bundle();
        bundle.putString("share_tips", this.shareInfo.tips);
        popupWindow.setArguments(bundle);
        popupWindow.setOnShareClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                handleClick(v);
            }
        });
        popupWindow.show(activity.getFragmentManager(), "dialog");

        // handleClick calls wxApi, which is created here on each share.
        wxApi = WXAPIFactory.createWXAPI(activity, WX_APP_ID, true);
        wxApi.registerApp(WX_APP_ID);
    }

    /**
     * Same flow as share, but the popup gets the caller's items, and groupid is kept for the QR
     * code button.
     */
    public void shareWithItems(Activity activity, ShareInfo shareInfo,List<ShareViewData> items, String groupid) {
        if (null == activity) {

            return;
        }
        this.shareInfo = shareInfo;
        if (null == this.shareInfo) {
            this.shareInfo = createDefaultShareInfo();
        }
        if (null == this.shareInfo || !this.shareInfo.isValid()) {

            return;
        }
        this.activity = activity;
        this.groupId = groupid;
        popupWindow = new SharePopupWindow(items,true);
        Bundle bundle = new Bundle();
        bundle.putString("share_tips", this.shareInfo.tips);
        popupWindow.setArguments(bundle);
        popupWindow.setOnShareClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                handleClick(v);
            }
        });
        popupWindow.show(activity.getFragmentManager(), "dialog");

        wxApi = WXAPIFactory.createWXAPI(activity, WX_APP_ID, true);
        wxApi.registerApp(WX_APP_ID);
    }

    /**
     * The share popup alone: the caller's listener hears which button was tapped.
     */
    public void showSharePanel(Activity activity, View.OnClickListener listener) {
        // Stores no activity, ShareInfo or WeChat API, so taps reach only the caller's listener.
        popupWindow = new SharePopupWindow();
        popupWindow.setOnShareClickListener(listener);
        popupWindow.show(activity.getFragmentManager(), "dialog");
    }

    public void dismiss() {
        if (null != popupWindow) {

            // dismissAllowingStateLoss still closes the popup after the activity has saved its
            // state; popupWindow keeps its reference.
            popupWindow.dismissAllowingStateLoss();
        }
        activity = null;
    }

}
