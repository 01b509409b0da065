/*
 * Shows one installed bundle, looked up by the id passed in the bundle_id intent extra, with its
 * symbolic name as the title and its toString text as the body.
 */
package com.didichuxing.swarm.launcher;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class BundleActivity extends BaseFragmentActivity {

    public static final String EXTRA_ID = "bundle_id";

    private TextView mContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stock single-TextView layout supplies text1, the only view filled in.
        super.setContentView(android.R.layout.simple_list_item_1);
        super.setupActionBar();
        mContent = (TextView) findViewById(android.R.id.text1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent();
        // The lookup is redone on every resume, so the text reflects the bundle as it is when the
        // screen returns.
        long id = intent.getLongExtra(EXTRA_ID, -1);
        org.osgi.framework.Bundle bundle = SwarmHolder.getInstance().getFramework().getBundleContext().getBundle(id);
        setTitle(bundle.getSymbolicName());
        mContent.setText(bundle.toString());
    }

}
