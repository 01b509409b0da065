/* Stand-in for the maker's Swarm plug-in launcher (com.didichuxing.swarm.launcher.BaseFragmentActivity):
   the base of its screens, whose action bar leads back. */
package com.didichuxing.swarm.launcher;

import android.support.v4.app.FragmentActivity;

public class BaseFragmentActivity extends FragmentActivity {

    protected void setupActionBar() {
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }
}
