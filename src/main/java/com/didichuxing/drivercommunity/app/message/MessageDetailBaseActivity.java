/*
 * Base for message detail screens. It reads the MessageItem passed under "param_bulletin" and lets
 * subclasses mark it read through setReadFlag. A successful read sets readFlag, lowers the stored
 * bulletin notice count by one and posts the new count on the EventBus. On back press, a set flag
 * makes the screen return RESULT_OK with the item's bulletin_id to the caller.
 */
package com.didichuxing.drivercommunity.app.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.didichuxing.drivercommunity.app.BaseActivity;
import com.didichuxing.drivercommunity.eventbus.ValueEvent;
import com.didichuxing.drivercommunity.net.ApiCallback;
import com.didichuxing.drivercommunity.net.DriverApi;
import com.didichuxing.drivercommunity.model.MessageItem;
import com.didichuxing.drivercommunity.model.NoneResponse;
import com.didichuxing.drivercommunity.prefs.DriverCommunityPrefs;
import com.didichuxing.drivercommunity.userinfo.UserTypeManager;

import org.greenrobot.eventbus.EventBus;

public abstract class MessageDetailBaseActivity extends BaseActivity {


  protected MessageItem messageItem;

  protected boolean readFlag;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Null when the extra is absent; InviteDetailActivity checks for that before using it.
    messageItem = (MessageItem) getIntent().getSerializableExtra("param_bulletin");
  }

  @Override
  public void onBackPressed() {
    // If no read succeeded, no result is set before going back.
    if (readFlag) {
      Intent intent = new Intent();
      intent.putExtra("bulletin_id", messageItem.bulletinId);
      setResult(Activity.RESULT_OK, intent);
    }
    super.onBackPressed();
  }

  protected void setReadFlag() {
    // Only unread items (status 0) that have a msgId send a request, so reopening a read message
    // does not lower the count again.
    if (messageItem.status == 0 && !TextUtils.isEmpty(messageItem.msgId)) {
      DriverApi.markMessageRead(messageItem.msgId, mReadListener);
    }
  }


  protected ApiCallback<NoneResponse> mReadListener = new ApiCallback<NoneResponse>(false) {
    @Override
    public Object getData() {
      return getNetworkTag();
    }

    @Override
    public void onSuccess2(NoneResponse response) {
      readFlag = true;
      // For example, a stored count of 3 becomes 2, and that new value is both saved and posted.
      int c = DriverCommunityPrefs.getInstance().getBulletinNoticeCount() - 1;
      DriverCommunityPrefs.getInstance().setBulletinNoticeCount(c);

      // The event's first argument is 1 for general users and 2 for every other user type.
      int type = UserTypeManager.getUserType() == UserTypeManager.USER_TYPE_GENERAL ? 1 : 2;
      EventBus.getDefault().post(new ValueEvent(type, c, true));
    }

    // A failed read leaves readFlag false and the stored count unchanged.
    @Override
    public void onFailure(String errno, String errmsg) {

    }
  };
}
