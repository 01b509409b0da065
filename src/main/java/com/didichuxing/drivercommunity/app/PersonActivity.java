/*
 * Shows another user's profile by hosting a MeFragment with the user id from the intent, and hides
 * this activity's title bar. It closes at once when no id is given or when the id equals the
 * logged-in uid from GlobalInfoPrefs.
 */
package com.didichuxing.drivercommunity.app;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.tab.MeFragment;
import com.didichuxing.drivercommunity.prefs.GlobalInfoPrefs;

/**
 * 个人详情界面， 使用个人信息 fragment
 */
public class PersonActivity extends BaseActivity {
    @Override
    public int getContentViewLayout() {
        return R.layout.activity_person;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String userId = getIntent().getStringExtra("user_id");
        if (userId == null) {
            finish();
            return;
        }
        if (userId.equals(GlobalInfoPrefs.getInstance().getUid())) {
            finish();
            return;
        }
        showMeFragment(userId);
    }

    private void showMeFragment(String userId) {
        hideTitleBar();
        MeFragment me = new MeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user_id", userId);
        me.setArguments(bundle);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Adds the fragment into person_layout with an empty tag. The arguments bundle is set
        // before the commit, so MeFragment can read user_id.
        transaction.add(R.id.person_layout, me, "");
        transaction.commit();
    }
}
