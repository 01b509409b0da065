/*
 * Keeps a fixed, static list of two tab descriptors for the bulletin status screen, built once in
 * the static initializer. Callers ask getCount for the size and getTab for an entry by position.
 * Both entries share the same colors and fragment class, and differ only in title resource and
 * fragment tag.
 */
package com.didichuxing.drivercommunity.app.bulletin;

import android.graphics.Color;

import com.didichuxing.drivercommunity.R;

import java.util.ArrayList;
import java.util.List;

public class BulletinStatusTabs {
    /**
     * Same RGB as the selected color but with alpha 0x7F, so unselected titles draw at about half
     * opacity.
     */
    private final static int normalColor = Color.parseColor("#7F2B2B2B");
    private final static int selectedColor = Color.parseColor("#2B2B2B");

    /**
     * Assigned only in the static block, which runs at class initialization, so getCount and
     * getTab never see it null.
     */
    private static List<TabItem> tabs;

    public static int getCount() {
        return tabs.size();
    }

    /**
     * Only 0 or 1 are valid; any other position throws IndexOutOfBoundsException from
     * ArrayList.get.
     */
    public static TabItem getTab(int pos) {
        return tabs.get(pos);
    }

    static {
        TabItem tab0 = new TabItem()
                .setTitleRes(R.string.unread)
                .setNormalColor(normalColor)
                .setSelectedColor(selectedColor)
                .setFragmentClass(BulletinStatusFragment.class)
                .setFragmentTag("unreadFragmentTag");

        TabItem tab1 = new TabItem()
                .setTitleRes(R.string.read)
                .setNormalColor(normalColor)
                .setSelectedColor(selectedColor)
                .setFragmentClass(BulletinStatusFragment.class)
                .setFragmentTag("readFragmentTag");

        // Insertion order fixes the positions: index 0 is the unread tab and index 1 the read tab.
        tabs = new ArrayList<>();
        tabs.add(tab0);
        tabs.add(tab1);
    }

    /**
     * Fields are public for direct reading, while the constructor and setters are package-private,
     * so only this package can build entries; each setter returns this so calls chain.
     */
    public static class TabItem {
        public int titleRes;
        public int normalColor;
        public int selectedColor;
        public Class fragmentClass;
        public String fragmentTag;

        TabItem() {
        }

        TabItem setTitleRes(int titleRes) {
            this.titleRes = titleRes;
            return this;
        }

        TabItem setFragmentClass(Class fragmentClass) {
            this.fragmentClass = fragmentClass;
            return this;
        }

        TabItem setFragmentTag(String fragmentTag) {
            this.fragmentTag = fragmentTag;
            return this;
        }

        TabItem setNormalColor(int normalColor) {
            this.normalColor = normalColor;
            return this;
        }

        TabItem setSelectedColor(int selectedColor) {
            this.selectedColor = selectedColor;
            return this;
        }
    }
}
