/*
 * Hosts a MessageListFragment for one message type read from the intent. The title is chosen from
 * that type, and the same type is passed to the fragment as its "type" argument.
 */
package com.didichuxing.drivercommunity.app;

import android.os.Bundle;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.tab.MessageListFragment;

public class MessageListActivity extends BaseActivity {
    private int messageType;

    private MessageListFragment listFragment;

    private void updateTitle() {
        // Types 1 to 4 match the request codes MessageActivity sends, and 0 gives the bulletin
        // title. Any other value, including the -1 default, leaves the title unset.
        switch (messageType) {
            case 0:
                setTitleHasBack("公司公告");
                break;
            case 3:
                setTitleHasBack("新的回答");
                break;
            case 4:
                setTitleHasBack("获得的赞");
                break;
            case 2:
                setTitleHasBack("新的提问");
                break;
            case 1:
                setTitleHasBack("话题");
                break;
        }
    }

    @Override
    public int getContentViewLayout() {
        return R.layout.activity_message_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messageType = getIntent().getIntExtra("type", -1);
        updateTitle();

        listFragment = new MessageListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", messageType);
        listFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.message_list_all, listFragment).show(listFragment).commit();
    }
}
