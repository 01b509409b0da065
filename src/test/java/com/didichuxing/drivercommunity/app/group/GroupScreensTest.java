/*
 * Walks the driver's group screens end to end: opening the group home, creating, renaming,
 * removing members and sharing a QR code. It also covers quitting, hiding a shared location and
 * joining by invite. Most tests open GroupManagerActivity through openGroup, then use menu to open
 * the more-options dialog and tap a row. Screens started from there are taken with follow, and
 * results are relayed back by hand with receiveResult. Each test checks the visible views and the
 * test server's store.
 */
package com.didichuxing.drivercommunity.app.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.DriverScreenTest;
import com.didichuxing.drivercommunity.app.MainActivity;
import com.didichuxing.drivercommunity.app.message.InviteDetailActivity;
import com.didichuxing.drivercommunity.net.TestBackend;
import com.didichuxing.drivercommunity.wxapi.WechatShareHelperTest;
import com.didichuxing.drivercommunity.zxing.QRCodeDecoder;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

public class GroupScreensTest extends DriverScreenTest {

    private GroupManagerActivity openGroup() throws Exception {
        final GroupManagerActivity group = start(GroupManagerActivity.class, new Intent());
        final CollapsingToolbarLayout bar = (CollapsingToolbarLayout) group.findViewById(R.id.collapsing_toolbar);
        // A non-empty toolbar title means the group data has arrived; the menu taps that follow
        // depend on it.
        TestBackend.await(() -> bar.getTitle() != null && bar.getTitle().length() > 0);
        return group;
    }

    /** Opens the group menu and taps one of its rows. */
    private static void menu(GroupManagerActivity group, int row) {
        ((Toolbar) group.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_more, 0);
        // Runs the pending show of the menu dialog at once, so it can be found under the tag
        // dialog.
        group.getFragmentManager().executePendingTransactions();
        tap(((DialogFragment) group.getFragmentManager().findFragmentByTag("dialog")).getDialog().findViewById(row));
    }

    private static int members(GroupManagerActivity group) {
        // The adapter holds one row more than there are members, so 3 items mean 2 members.
        return ((RecyclerView) group.findViewById(R.id.group_manager_rv)).getAdapter().getItemCount() - 1;
    }

    @Test
    public void theGroupHomeOpensFromTheAppGridWithItsMembers() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());
        final GridView apps = (GridView) main.findViewById(R.id.app_grid_view);
        TestBackend.await(() -> apps.getAdapter().getCount() > 0);
        // The third grid cell is the group entry.
        apps.performItemClick(apps.getChildAt(2), 2, 2);
        final GroupManagerActivity group = follow(main, GroupManagerActivity.class);
        TestBackend.await(() -> members(group) == 2);

        assertEquals("朝阳互助组", ((CollapsingToolbarLayout) group.findViewById(R.id.collapsing_toolbar)).getTitle().toString());
        assertEquals(View.VISIBLE, group.findViewById(R.id.group_member_layout).getVisibility());
        // The member header counts two members, matching members(group).
        assertTrue(texts((ViewGroup) group.findViewById(R.id.group_manager_rv)).contains("车队成员（2人）"));
    }

    @Test
    public void aDriverWithoutAGroupCreatesOne() throws Exception {
        // Driver 4 has no group, so the no_group view shows instead of members.
        login("13800000004");
        final GroupManagerActivity group = start(GroupManagerActivity.class, new Intent());
        TestBackend.await(() -> group.findViewById(R.id.no_group).getVisibility() == View.VISIBLE);

        tap(group.findViewById(R.id.btn_create_group));
        TestBackend.await(() -> members(group) == 1);
        // Creating makes the driver the only member, and the server names the group after the
        // driver.
        assertEquals("赵师傅的小组", server.store.groupOf("4").group_name);
    }

    @Test
    public void theLeaderRenamesTheGroup() throws Exception {
        final GroupManagerActivity group = openGroup();
        menu(group, R.id.modify_name);
        final ModifyGroupNameActivity rename = follow(group, ModifyGroupNameActivity.class);
        ((EditText) rename.findViewById(R.id.group_name_edit)).setText("朝阳先锋组");
        tap(rename.findViewById(R.id.right_text));
        TestBackend.await(rename::isFinishing);

        // A new intent naming the rename screen is matched against the group's started request to
        // deliver the result, which updates the title.
        shadowOf(group).receiveResult(new Intent(group, ModifyGroupNameActivity.class), shadowOf(rename).getResultCode(),
                shadowOf(rename).getResultIntent());
        assertEquals("朝阳先锋组", ((CollapsingToolbarLayout) group.findViewById(R.id.collapsing_toolbar)).getTitle().toString());
        assertEquals("朝阳先锋组", server.store.group("1").group_name);
    }

    @Test
    public void theLeaderRemovesAMember() throws Exception {
        final GroupManagerActivity group = openGroup();
        menu(group, R.id.group_manage);
        final RemoveMembersActivity remove = follow(group, RemoveMembersActivity.class);
        ListView list = (ListView) remove.findViewById(R.id.members_list);
        // One row is offered for removal out of the two members.
        assertEquals(1, list.getAdapter().getCount());
        tap(list.getChildAt(0).findViewById(R.id.select));
        TextView delete = (TextView) remove.findViewById(R.id.right_text);
        // The delete button's label counts the selected rows.
        assertEquals("删除(1)", delete.getText().toString());
        tap(delete);
        tapDialogButton("确定");
        TestBackend.await(remove::isFinishing);

        // Relaying the result makes the group reload, down to one member.
        shadowOf(group).receiveResult(new Intent(group, RemoveMembersActivity.class), shadowOf(remove).getResultCode(), null);
        TestBackend.await(() -> members(group) == 1);
    }

    @Test
    public void theInviteShareOffersTheGroupQrCode() throws Exception {
        final GroupManagerActivity group = openGroup();
        menu(group, R.id.invite);
        // The share dialog fills its view asynchronously, so each poll runs pending transactions
        // again and looks for the QR-code button.
        TestBackend.await(() -> {
            group.getFragmentManager().executePendingTransactions();
            DialogFragment share = (DialogFragment) group.getFragmentManager().findFragmentByTag("dialog");
            return share != null && share.getView() != null && share.getView().findViewById(R.id.btn_share_group_qrcode) != null;
        });
        WechatShareHelperTest.installWechat();
        tap(((DialogFragment) group.getFragmentManager().findFragmentByTag("dialog")).getView().findViewById(R.id.btn_share_group_qrcode));

        GroupQrcodeActivity qrcode = follow(group, GroupQrcodeActivity.class);
        final ImageView code = (ImageView) qrcode.findViewById(R.id.group_qrcode);
        TestBackend.await(() -> code.getDrawable() instanceof BitmapDrawable);
        // The decoder takes a file path, so the shown bitmap is first saved as PNG in the cache
        // directory.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "group.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            ((BitmapDrawable) code.getDrawable()).getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The code must start with the server's group QR URL for group 1 and inviter 1; more
        // parameters may follow.
        assertTrue(QRCodeDecoder.decode(picture.getPath()).getText().startsWith(server.baseUrl + "/group/qrcode?group_id=1&inviter=1"));
        assertEquals("朝阳互助组", ((TextView) qrcode.findViewById(R.id.group_name)).getText().toString());
    }

    @Test
    public void aMemberQuitsTheGroup() throws Exception {
        // Driver 2 is a member; quitting leaves that driver with no group on the server.
        login("13800000002");
        final GroupManagerActivity group = openGroup();
        menu(group, R.id.quit_group);
        tapDialogButton("确定");
        TestBackend.await(() -> group.findViewById(R.id.no_group).getVisibility() == View.VISIBLE);
        assertNull(server.store.groupOf("2"));
    }

    @Test
    public void sharedLocationsListTheMembersAndHideMine() throws Exception {
        final GroupSharedLocationActivity locations = start(GroupSharedLocationActivity.class, new Intent());
        final ListView list = (ListView) locations.findViewById(R.id.group_shared_location_rv);
        TestBackend.await(() -> list.getAdapter().getCount() == 2);
        assertEquals("朝阳互助组", ((TextView) locations.findViewById(R.id.middle_text)).getText().toString());
        // The second row shows the distance to that member.
        assertEquals("1.7公里", ((TextView) list.getChildAt(1).findViewById(R.id.invite_name)).getText().toString());
        list.performItemClick(list.getChildAt(1), 1, 1);

        // The right button's menu hides the driver's own location after confirmation, which closes
        // the screen and sets hide_position for user 1.
        tap(locations.findViewById(R.id.right_button));
        locations.getFragmentManager().executePendingTransactions();
        tap(((DialogFragment) locations.getFragmentManager().findFragmentByTag("dialog")).getDialog().findViewById(R.id.hide_location));
        tapDialogButton("确定");
        TestBackend.await(locations::isFinishing);
        assertTrue(server.store.user("1").hide_position);
    }

    @Test
    public void theInvitePopupLeadsToJoiningTheGroup() throws Exception {
        // Driver 5 belongs to another group and has a pending invite, which the main screen shows
        // as a popup tagged group_invite.
        login("13800000005");
        final MainActivity main = start(MainActivity.class, new Intent());
        TestBackend.await(() -> main.getFragmentManager().findFragmentByTag("group_invite") != null);
        // Tapping the popup's background opens the invite detail.
        tap(((DialogFragment) main.getFragmentManager().findFragmentByTag("group_invite")).getDialog().findViewById(R.id.ad_splash_bg));

        InviteDetailActivity invite = follow(main, InviteDetailActivity.class);
        final TextView join = (TextView) invite.findViewById(R.id.btn_join_group);
        TestBackend.await(() -> join.getVisibility() == View.VISIBLE);
        tap(join);
        // Joining first asks for confirmation to leave the current group for the new one.
        assertEquals("确定退出车队“海淀先锋组”并加入车队“朝阳互助组”吗？", dialogWithButton("确定"));
        tapDialogButton("确定");
        TestBackend.await(() -> "已接受".contentEquals(join.getText()));
        // After acceptance the server places driver 5 in group 1.
        assertEquals("1", server.store.groupOf("5").group_id);
    }
}
