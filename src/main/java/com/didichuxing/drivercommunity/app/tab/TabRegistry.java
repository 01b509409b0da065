/*
 * Holds the bottom tab definitions in a static list that initTabs builds for the current user
 * type: drivers get workbench, open market and me, while GuYu users get workbench, bulletin, app
 * and me. initTabs must run before getTab or getTabCount, because both dereference the list, which
 * stays null until then. Each call to initTabs replaces the list. Each TabItem is filled through
 * chained package-private setters that return the item; it holds title resources, icons, two
 * colors, the fragment class to show and a tag.
 */
package com.didichuxing.drivercommunity.app.tab;

import android.graphics.Color;
import android.os.Bundle;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.userinfo.UserTypeManager;

import java.util.ArrayList;
import java.util.List;

public class TabRegistry {
    /**
     * Null until initTabs runs, and empty when the user type matches neither case.
     */
    private static List<TabItem> tabItems;

    /**
     * All tabs share these two colors: a fixed grey when unselected and the parsed color when
     * selected.
     */
    private static final int unselectedColor = Color.rgb(145, 145, 145);
    private static final int selectedColor = Color.parseColor("#4CAF50");
    /**
     * The index follows the insertion order in initTabs; an index outside the list throws
     * IndexOutOfBoundsException.
     */
    public static TabItem getTab(int index) {
        return tabItems.get(index);
    }

    /**
     * 初始化 tab 项
     */
    public static void initTabs() {

        //底部最后一项
        TabItem meItem = new TabItem()
                .setTitleRes(R.string.tab_item_me)
                .setUnselectedIcon(R.drawable.tab_me_unselected)
                .setSelectedIcon(R.drawable.tab_me_selected)
                .setNormalColor(unselectedColor).
                        setSelectedColor(selectedColor)
                .setFragmentClass(MeFragment.class)
                .setTag("meFragment");

        // A new list on every call; the me tab built above goes last in both layouts.
        tabItems = new ArrayList<>();

        // Any other user type adds no tabs, so getTabCount returns 0.
        switch (UserTypeManager.getUserType()) {

            case UserTypeManager.USER_TYPE_NORMAL:

                //司机端底部第 1 项
                TabItem workItem = new TabItem()
                        .setDriverTitleRes(R.string.tab_item_driver_workbench)
                        .setTitleRes(R.string.tab_item_workbench)
                        .setUnselectedIcon(R.drawable.tab_workbench_unselected)
                        .setSelectedIcon(R.drawable.tab_workbench_selected)
                        .setNormalColor(unselectedColor)
                        .setSelectedColor(selectedColor)
                        .setFragmentClass(WorkbenchFragment.class).setTag("workFragment");

                //司机端底部第 2 项
                TabItem homeItem = new TabItem().setTitleRes(R.string.tab_item_open_market)
                        .setUnselectedIcon(R.drawable.tab_market_unselected)
                        .setSelectedIcon(R.drawable.tab_market_selected)
                        .setNormalColor(unselectedColor).
                                setSelectedColor(selectedColor)
                        .setFragmentClass(HomeFragment.class)
                        .setTag("homeFragment");

                // Each index equals the list's current size, so these calls append in order 0, 1,
                // 2.
                tabItems.add(0, workItem);
                tabItems.add(1, homeItem);
                tabItems.add(2, meItem);
                break;
            case UserTypeManager.USER_TYPE_GENERAL:

                //谷雨端底部第 1 项
                TabItem workBenchItem = new TabItem()
                        .setTitleRes(R.string.tab_item_workbench)
                        .setUnselectedIcon(R.drawable.tab_workbench_unselected)
                        .setSelectedIcon(R.drawable.tab_workbench_selected)
                        .setNormalColor(unselectedColor)
                        .setSelectedColor(selectedColor)
                        .setFragmentClass(ManagerWorkbenchFragment.class).setTag("workBenchFragment");


                //谷雨端底部第 2 项
                TabItem bulletinItem = new TabItem()
                        .setTitleRes(R.string.tab_item_bulletin)
                        .setUnselectedIcon(R.drawable.tab_bulletin_unselected)
                        .setSelectedIcon(R.drawable.tab_bulletin_selected)
                        .setNormalColor(unselectedColor)
                        .setSelectedColor(selectedColor)
                        .setFragmentClass(BulletinManageFragment.class)
                        .setTag("bulletinFragment");

                //谷雨端底部第 3 项
                TabItem appItem = new TabItem()
                        .setTitleRes(R.string.tab_item_app)
                        .setUnselectedIcon(R.drawable.tab_app_unselected)
                        .setSelectedIcon(R.drawable.tab_app_selected)
                        .setNormalColor(unselectedColor)
                        .setSelectedColor(selectedColor)
                        .setFragmentClass(AppFragment.class).setTag("appFragment");

                // As above, the indices append in order, so the me tab sits at index 3 for GuYu
                // users.
                tabItems.add(0, workBenchItem);
                tabItems.add(1, bulletinItem);
                tabItems.add(2, appItem);
                tabItems.add(3, meItem);
                break;
        }

    }

    public static int getTabCount() {
        return tabItems.size();
    }

    /**
     * Describes one bottom tab. The icon, color, class and tag fields are public for reading,
     * while all setters are package-private.
     */
    public static class TabItem {
        private int titleRes;

        private int driverTitleRes;

        public int unselectedIcon;

        public int selectedIcon;

        public int normalColor;

        public int selectedColor;

        /**
         * The package-private constructor means only code in this package can create tabs.
         */
        TabItem() {}

        public int getTitleRes() {
            return titleRes;
        }

        /**
         * The driver title wins when one is set; Android resource ids are positive, so the default
         * 0 means unset. For example, the driver workbench tab resolves to
         * tab_item_driver_workbench, and every other tab resolves to its titleRes.
         */
        public int getResolvedTitleRes() {
            return driverTitleRes > 0 ? driverTitleRes : titleRes;
        }

        TabItem setTitleRes(int titleRes) {
            this.titleRes = titleRes;
            return this;
        }

        TabItem setDriverTitleRes(int driverTitleRes) {
            this.driverTitleRes = driverTitleRes;
            return this;
        }

        TabItem setUnselectedIcon(int unselectedIcon) {
            this.unselectedIcon = unselectedIcon;
            return this;
        }

        TabItem setSelectedIcon(int selectedIcon) {
            this.selectedIcon = selectedIcon;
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

        public Class fragmentClass;

        TabItem setFragmentClass(Class fragmentClass) {
            this.fragmentClass = fragmentClass;
            return this;
        }

        public String tag;

        TabItem setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Bundle arguments;

    }

}
