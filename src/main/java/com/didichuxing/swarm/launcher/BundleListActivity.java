/*
 * Lists every bundle the running framework reports, each row showing its symbolic name above its
 * install location, and opens BundleActivity for a tapped row. The bundle array is fetched again
 * in each onResume and wrapped in a fresh adapter, so the list reflects bundles installed while
 * the screen was away. A tap passes only the bundle id through the intent, and the detail screen
 * looks the bundle up again itself.
 */
package com.didichuxing.swarm.launcher;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class BundleListActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener {

    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(android.R.layout.list_content);
        super.setupActionBar();

        mListView = (ListView) findViewById(android.R.id.list);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        // The adapter's getItem returns the Bundle object itself, so the tapped position maps
        // straight to its bundle.
        org.osgi.framework.Bundle bundle = (org.osgi.framework.Bundle) adapterView.getItemAtPosition(i);
        Intent intent = new Intent(this, BundleActivity.class);
        intent.putExtra(BundleActivity.EXTRA_ID, bundle.getBundleId());
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        org.osgi.framework.Bundle[] bundles = SwarmHolder.getInstance().getFramework().getBundleContext().getBundles();
        mListView.setAdapter(new BundleAdapter(bundles));
    }

    private static final class BundleAdapter extends BaseAdapter {

        private final org.osgi.framework.Bundle[] bundles;

        public BundleAdapter(org.osgi.framework.Bundle[] bundles) {
            this.bundles = bundles;
        }

        @Override
        public int getCount() {
            return bundles.length;
        }

        @Override
        public Object getItem(int position) {
            return bundles[position];
        }

        @Override
        public long getItemId(int position) {
            // Row position doubles as the item id; the click handler takes the bundle id from the
            // item, not from this value.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BundleViewHolder holder;
            // Rows are recycled: a row is inflated only when no convertView is offered, and its
            // holder is kept in the view tag so later binds skip findViewById.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                // The stock two-line layout provides text1 and text2, used for title and location.
                convertView = inflater.inflate(android.R.layout.simple_expandable_list_item_2, null);
                holder = new BundleViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (BundleViewHolder) convertView.getTag();
            }
            holder.bind(bundles[position]);
            return holder.rootView;
        }
    }

    private static final class BundleViewHolder {

        private final View rootView;
        private final TextView titleView;
        private final TextView locationView;

        private BundleViewHolder(View rootView) {
            this.rootView = rootView;
            this.titleView = (TextView) rootView.findViewById(android.R.id.text1);
            this.locationView = (TextView) rootView.findViewById(android.R.id.text2);
        }

        public void bind(org.osgi.framework.Bundle bundle) {
            titleView.setText(bundle.getSymbolicName());
            locationView.setText(bundle.getLocation());
        }
    }
}
