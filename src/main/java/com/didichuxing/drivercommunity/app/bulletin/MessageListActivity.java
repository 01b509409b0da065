/*
 * Hosts MessageListFragment under a titled back bar and forwards certain activity results to it.
 */
package com.didichuxing.drivercommunity.app.bulletin;

import android.content.Intent;
import android.os.Bundle;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.BaseActivity;
import com.didichuxing.drivercommunity.app.tab.MessageListFragment;

public class MessageListActivity extends BaseActivity {

    private MessageListFragment messageListFragment;

    @Override
    public int getContentViewLayout() {
        return R.layout.activity_message_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setTitleHasBack(getString(R.string.tab_item_message));
        messageListFragment = new MessageListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("p_show_loading", true);
        messageListFragment.setArguments(bundle);
        // commitAllowingStateLoss lets the add go through even after state was saved, though the
        // transaction may then be lost on restore.
        getSupportFragmentManager().beginTransaction().add(R.id.message_list_all, messageListFragment).commitAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request code 100 reaches the fragment; any other code, or a
        // cancelled result, stops here after the base handling. GuYuBulletinDetailActivity, for
        // one, returns RESULT_OK with a "bulletin_id" extra only after marking a bulletin read.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    messageListFragment.onActivityResult(requestCode, resultCode, data);
                    break;
                default:
                    break;
            }
        }
    }
}
