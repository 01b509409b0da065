/*
 * Shows one guide page whose image is the drawable resource id given in the fragment's IMAGE
 * argument.
 */
package com.didichuxing.drivercommunity.app.tab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.BaseFragment;

public class LoginHintPageFragment extends BaseFragment {
    @Bind(R.id.hint_page_image)
    ImageView hintImg;

    @Override
    public int getContentViewLayout() {
        return R.layout.fragment_login_hint_page;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // getArguments() returns null when no arguments were set, so the creator must supply a
        // Bundle; a Bundle without IMAGE yields 0 from getInt.
        Bundle b = getArguments();
        hintImg.setImageResource(b.getInt("IMAGE"));
        return v;
    }
}
