/*
 * Shows the saved server mode as a checked radio button and the saved test address in a text
 * field; Save writes both back to DevModePreferences and finishes with RESULT_OK.
 */
package com.didichuxing.drivercommunity.devmode;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.didichuxing.drivercommunity.R;

/**
 * Engineering mode: chooses the server the app talks to, and the test server's address.
 */
public class ServerSwitchActivity extends AppCompatActivity {

    /**
     * Ordered so that index plus one equals the mode constant: release 1, pre-release 2, test 3.
     */
    private static final int[] MODE_BUTTONS = {R.id.server_mode_release, R.id.server_mode_pre_release, R.id.server_mode_test};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_switch);
        setTitle(R.string.server_switch_title);
        final DevModePreferences prefs = DevModePreferences.getInstance();
        final RadioGroup modes = (RadioGroup) findViewById(R.id.server_mode_group);
        final EditText address = (EditText) findViewById(R.id.server_test_address);
        // The stored mode minus one gives the button's index, so mode 1 checks the first button.
        modes.check(MODE_BUTTONS[prefs.getServerMode() - 1]);
        address.setText(prefs.getTestServerUrl());
        findViewById(R.id.server_switch_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reverse mapping: the checked button's index plus one is saved; with no
                // button checked nothing is written.
                for (int i = 0; i < MODE_BUTTONS.length; i++) {
                    if (MODE_BUTTONS[i] == modes.getCheckedRadioButtonId()) {
                        prefs.setServerMode(i + 1);
                    }
                }
                // A blank field keeps the previous address instead of saving empty text.
                if (!TextUtils.isEmpty(address.getText().toString().trim())) {
                    prefs.setTestServerUrl(address.getText().toString().trim());
                }
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
