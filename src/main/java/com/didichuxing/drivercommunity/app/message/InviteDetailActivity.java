/*
 * Shows one group invitation and lets the driver accept it. onCreate takes the invite id from an
 * "invateId" extra (the QR code path) or from the message item read by the base class, then
 * fetches the detail. The success callback fills the views, stores the detail for joinGroup and,
 * on the message path, marks the message read. joinGroup asks for confirmation with either a plain
 * join or a quit-and-join prompt. Confirming sends the join request, whose result either locks the
 * button or shows the server's error in a dialog.
 */
package com.didichuxing.drivercommunity.app.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.net.ApiCallback;
import com.didichuxing.drivercommunity.net.DriverApi;
import com.didichuxing.drivercommunity.model.InviteDetail;
import com.didichuxing.drivercommunity.model.NoneResponse;
import com.garmetro.wave.util.ToastUtil;
import com.garmetro.wave.widget.WaveDialog;

public class InviteDetailActivity extends MessageDetailBaseActivity {

  @Bind(R.id.txt_invite_title)
  TextView mTitle;
  @Bind(R.id.txt_invite_date)
  TextView mDate;
  @Bind(R.id.img_invite_avatar)
  ImageView mAvatar;
  @Bind(R.id.txt_invite_content)
  TextView mContent;
  @Bind(R.id.btn_join_group)
  TextView mJoin;

  protected String mInviteId;
  protected boolean mIsFromQRCode;
  private InviteDetail inviteDetail;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    mInviteId = getIntent().getStringExtra("invateId");
    // A non-empty invite id wins; otherwise both bulletinId and msgId must be present. With
    // neither, the screen toasts an error and closes before any title or request is set up.
    if (!TextUtils.isEmpty(mInviteId)) {
      mIsFromQRCode = true;
    } else if (messageItem != null && !TextUtils.isEmpty(messageItem.bulletinId) && !TextUtils
        .isEmpty(messageItem.msgId)) {
      mIsFromQRCode = false;
    } else {
      ToastUtil.showToast(this, "参数错误");
      finish();
      return;
    }

    setTitleHasBack(getString(R.string.invite_detail));
    showLoading();
    // Both paths share one callback and differ only in the id sent: the invite id for QR codes,
    // the message's msgId otherwise.
    DriverApi
        .fetchInviteDetail(mIsFromQRCode ? mInviteId : messageItem.msgId, listener);
  }

  /**
   * getData returns getNetworkTag(), tying this request to the page's tag as the other callbacks
   * do.
   */
  private ApiCallback<InviteDetail> listener = new ApiCallback<InviteDetail>() {

    @Override
    public Object getData() {
      return getNetworkTag();
    }

    @Override
    public void onSuccess2(InviteDetail inviteDetail) {
      hideLoading();
      mTitle.setText(inviteDetail.title);
      mDate.setText(inviteDetail.date);
      // Empty or missing content falls back to the join_group_hint string.
      mContent
          .setText(
              TextUtils
                  .isEmpty(inviteDetail.content) ? getString(R.string.join_group_hint)
                  : inviteDetail.content);
      Glide.with(InviteDetailActivity.this)
          .load(inviteDetail.invite.headImg)
          .dontAnimate()
          .placeholder(R.drawable.default_user)
          .into(mAvatar);
      mJoin.setVisibility(View.VISIBLE);
      // Status 1 disables the button. joinGroup only acts on status 0, so any other value leaves
      // an enabled button whose click does nothing.
      mJoin.setEnabled(inviteDetail.invite.status != 1);
      mJoin.setText(inviteDetail.invite.title);
      // Kept for joinGroup, which reads the invite status, group ids and group names from it.
      InviteDetailActivity.this.inviteDetail = inviteDetail;
      // Only the message path marks the message read, because a QR code open has no message item
      // to mark.
      if (!mIsFromQRCode) {
        setReadFlag();
      }
    }

    @Override
    public void onFailure(String errno, String errmsg) {
      // Any fetch failure closes the screen without showing a message.
      hideLoading();
      finish();
    }

  };

  @Override
  public int getContentViewLayout() {
    return R.layout.activity_invite_detail;
  }

  @OnClick(R.id.btn_join_group)
  public void joinGroup() {
    if (inviteDetail.invite.status == 0) {
      final WaveDialog dialog = new WaveDialog(this);
      // type is sent with the join request: 0 when the driver has no current group, 1 when joining
      // means leaving currentGroupName first.
      final int type;
      if (TextUtils.isEmpty(inviteDetail.currentGroupId)) {
        dialog.setTitle(getString(R.string.join_group_confirm, inviteDetail.invite.groupName));
        type = 0;
      } else {
        type = 1;
        dialog.setTitle(getString(R.string.quit_and_join_group_confirm, inviteDetail.currentGroupName,
            inviteDetail.invite.groupName));
      }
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
              // Sends the invite's groupId, the chosen type and the inviteId. The dialog closes at
              // once, and the outcome arrives in mJoinListener.
              DriverApi.joinGroup(inviteDetail.invite.groupId, type, inviteDetail.inviteId, mJoinListener);
              dialog.dismiss();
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
          // Cancel supplies no listener of its own.
          return null;
        }
      });
      dialog.show();
    }

  }

  private ApiCallback<NoneResponse> mJoinListener = new ApiCallback<NoneResponse>(false) {
    @Override
    public Object getData() {
      return getNetworkTag();
    }

    @Override
    public void onSuccess2(NoneResponse response) {
      // On success the button is disabled and relabelled, so the invite cannot be accepted again
      // from this screen.
      showToast(getString(R.string.join_success));
      mJoin.setEnabled(false);
      mJoin.setText(R.string.accepted);
    }

    @Override
    public void onFailure(String errno, String errmsg) {
      final WaveDialog dialog = new WaveDialog(InviteDetailActivity.this);
      // The server's errmsg becomes the dialog title, shown with a single confirm button.
      dialog.setTitle(errmsg);
      dialog.addButtons(new WaveDialog.DialogButton() {

        @Override
        public WaveDialog.ButtonType getType() {
          return WaveDialog.ButtonType.POSITIVE;
        }

        @Override
        public String getText() {
          return getResources().getString(R.string.confirm);
        }

        @Override
        public View.OnClickListener getListener() {
          return null;
        }
      });
      dialog.show();
    }
  };

}
