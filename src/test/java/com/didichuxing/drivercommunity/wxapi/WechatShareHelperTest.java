/*
 * Tests the share sheet that WechatShareHelper shows on a bare activity. One test adds a group QR
 * code option. It checks the tips text, then checks that a tap starts GroupQrcodeActivity with the
 * group id and closes the sheet. The other test varies the installed WeChat package. With no
 * WeChat, a tap gives an install toast. With version code 0, moments is refused but friends is
 * sent, logged as scene 0. With the larger version code, moments is sent, logged as scene 1.
 * popup() idles the looper and returns the "dialog" fragment, or null once the sheet is dismissed.
 */
package com.didichuxing.drivercommunity.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.WaveApplication;
import com.didichuxing.drivercommunity.app.group.GroupQrcodeActivity;
import com.didichuxing.drivercommunity.model.ShareViewData;
import com.didichuxing.drivercommunity.view.SharePopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = WaveApplication.class)
public class WechatShareHelperTest {

    /**
     * JUnit makes a new test instance per method, so each test gets its own activity.
     */
    private final Activity host = Robolectric.setupActivity(Activity.class);

    private SharePopupWindow popup() {
        // Idling commits pending show or dismiss transactions, so the lookup sees the current
        // state.
        shadowOf(Looper.getMainLooper()).idle();
        return (SharePopupWindow) host.getFragmentManager().findFragmentByTag("dialog");
    }

    /** Installs WeChat on the device: the WeChat share options ask for it first. */
    public static void installWechat() {
        // With version code 0 the test expects moments to be refused while friends sharing works.
        installWechat(0);
    }

    /** Installs WeChat whose version code, the API level it supports, is the given one, as the device does. */
    private static void installWechat(int supportLevel) {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.versionCode = supportLevel;
        // Only the package name and version code are set. The second test calls this again with
        // the same name and relies on the later version taking effect.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    @Test
    public void theGroupQrCodeOptionOpensTheCode() {
        ShareInfo info = new ShareInfo();
        info.title = "王师傅邀请你加入车队";
        info.url = "http://127.0.0.1/invite";
        info.tips = "邀请司机扫码入队";
        ShareViewData qrcode = new ShareViewData();
        qrcode.viewId = R.id.btn_share_group_qrcode;
        qrcode.viewText = R.string.group_qr_code;
        qrcode.viewIconRes = R.drawable.share_qrcode_selector;
        // "g1" is the group id that the assertions below expect in the started activity's GROUP_ID
        // extra.
        WechatShareHelper.getInstance().shareWithItems(host, info, Collections.singletonList(qrcode), "g1");

        SharePopupWindow popup = popup();
        assertEquals("邀请司机扫码入队", ((TextView) popup.getView().findViewById(R.id.share_tips)).getText().toString());
        popup.getView().findViewById(R.id.btn_share_group_qrcode).performClick();

        // The click starts the activity from the host, so the host's shadow records the intent.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(GroupQrcodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("g1", next.getStringExtra("GROUP_ID"));
        assertNull(popup());
    }

    @Test
    public void wechatOptionsNeedWechatAndThenSendTheWebpage() {
        WechatShareHelper.getInstance().shareDefault(host);
        // Without WeChat installed, the tap shows a custom toast with its text in R.id.text_toast.
        popup().getView().findViewById(R.id.btn_share_wechat_friends).performClick();
        assertTrue(ShadowToast.showedCustomToast("请先安装微信", R.id.text_toast));

        installWechat();
        // The sheet is looked up again, so the test relies on a refused tap leaving it open.
        popup().getView().findViewById(R.id.btn_share_wechat_moments).performClick();
        assertTrue(ShadowToast.showedCustomToast("当前微信版本不支持分享到朋友圈", R.id.text_toast));

        popup().getView().findViewById(R.id.btn_share_wechat_friends).performClick();
        // ShadowLog keeps every log under the "WeChat" tag. The message names the scene: 0 after
        // the friends tap here, and 1 after the moments tap below.
        assertTrue(ShadowLog.getLogsForTag("WeChat").stream().anyMatch(log -> log.msg.contains("to scene 0")));
        assertNull(popup());

        // The friends share dismissed the sheet, so shareDefault is called again after the newer
        // version is installed.
        installWechat(553779201);
        WechatShareHelper.getInstance().shareDefault(host);
        popup().getView().findViewById(R.id.btn_share_wechat_moments).performClick();
        assertTrue(ShadowLog.getLogsForTag("WeChat").stream().anyMatch(log -> log.msg.contains("to scene 1")));
    }
}
