/*
 * Supplies two static tab descriptors for the bulletin screen, one for received and one for sent
 * messages. The static initializer builds both entries, and getCount and getTab read them by
 * position. Both tabs open MessageListFragment with the same color pair, so the title resource and
 * fragment tag are the only things telling them apart.
 */
package com.didichuxing.drivercommunity.app.bulletin;

import android.graphics.Color;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.tab.MessageListFragment;

import java.util.ArrayList;
import java.util.List;

public class BulletinTabs {
    /**
     * Alpha 0x7F over the selected RGB gives the dimmer color used for an unselected tab.
     */
    private final static int normalColor = Color.parseColor("#7F2B2B2B");
    private final static int selectedColor = Color.parseColor("#2B2B2B");

    /**
     * Filled once by the static block below and never changed afterwards.
     */
    private static List<TabItem> tabs;

    public static int getCount() {
        return tabs.size();
    }

    /**
     * pos outside 0..1 throws IndexOutOfBoundsException.
     */
    public static TabItem getTab(int pos) {
        return tabs.get(pos);
    }

    static {
        // Both entries point at the same fragment class, so the tag string is what distinguishes
        // the receive instance from the send-out one.
        TabItem tab0 = new TabItem()
                .setTitleRes(R.string.receive)
                .setNormalColor(normalColor)
                .setSelectedColor(selectedColor)
                .setFragmentClass(MessageListFragment.class)
                .setFragmentTag("RECEIVE_FRAGMENT_TAG");

        TabItem tab1 = new TabItem()
                .setTitleRes(R.string.send_out)
                .setNormalColor(normalColor)
                .setSelectedColor(selectedColor)
                .setFragmentClass(MessageListFragment.class)
                .setFragmentTag("SEND_OUT_FRAGMENT_TAG");

        // List order is the tab order: receive first, send out second.
        tabs = new ArrayList<>();
        tabs.add(tab0);
        tabs.add(tab1);
    }

    /**
     * A tab descriptor read through public fields; its setters are package-private and chain by
     * returning this.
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
