/*
 * Connects the data-binding runtime to the app's generated binding classes in two steps.
 * getLayoutId turns the tag found on a layout's root view into a layout resource id. getDataBinder
 * then turns that id and the inflated view into the matching binding through the binding class's
 * static bind method. Both switches list the same 15 layouts, so a layout added to one must be
 * added to the other. Unknown input yields 0 or null rather than an exception, and the multi-view
 * and BR-name lookups answer null for everything.
 */
package android.databinding;

import android.view.View;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.databinding.ActivityBulletinDetailBinding;
import com.didichuxing.drivercommunity.databinding.ActivityManagerBulletinDetailBinding;
import com.didichuxing.drivercommunity.databinding.ActivityStarResultBinding;
import com.didichuxing.drivercommunity.databinding.ApplicationListItemBinding;
import com.didichuxing.drivercommunity.databinding.FilterResultListBinding;
import com.didichuxing.drivercommunity.databinding.ItemDriverAppBinding;
import com.didichuxing.drivercommunity.databinding.ItemDriverWorkbenchBinding;
import com.didichuxing.drivercommunity.databinding.ItemFeedbackRecordBinding;
import com.didichuxing.drivercommunity.databinding.ItemHomeServiceBinding;
import com.didichuxing.drivercommunity.databinding.ItemHotCarBinding;
import com.didichuxing.drivercommunity.databinding.ItemRoleListBinding;
import com.didichuxing.drivercommunity.databinding.MonitorDriverListBinding;
import com.didichuxing.drivercommunity.databinding.SearchDriverListBinding;
import com.didichuxing.drivercommunity.databinding.SearchHistoryListBinding;
import com.didichuxing.drivercommunity.databinding.SearchOrderListBinding;

/**
 * Maps the app's data-binding layouts (root tag "layout/NAME_0") to their binding classes, for
 * DataBindingUtil.
 */
class DataBinderMapper {

    static final int TARGET_MIN_SDK = 16;

    /**
     * Each case calls the static bind(view, component) of one generated binding class and returns
     * at once, so cases never fall through; for example R.layout.item_hot_car produces
     * ItemHotCarBinding.bind(view, bindingComponent). R.layout.application_list pairs with
     * ApplicationListItemBinding, whose name does not follow the layout's, so keep that pair
     * together when renaming.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // A switch on these ids compiles only because R.layout fields here are compile-time
        // constants of the app module.
        switch (layoutId) {
            case R.layout.activity_bulletin_detail:
                return ActivityBulletinDetailBinding.bind(view, bindingComponent);
            case R.layout.activity_manager_bulletin_detail:
                return ActivityManagerBulletinDetailBinding.bind(view, bindingComponent);
            case R.layout.activity_star_result:
                return ActivityStarResultBinding.bind(view, bindingComponent);
            case R.layout.application_list:
                return ApplicationListItemBinding.bind(view, bindingComponent);
            case R.layout.filter_result_list:
                return FilterResultListBinding.bind(view, bindingComponent);
            case R.layout.item_driver_app:
                return ItemDriverAppBinding.bind(view, bindingComponent);
            case R.layout.item_driver_workbench:
                return ItemDriverWorkbenchBinding.bind(view, bindingComponent);
            case R.layout.item_feedback_record:
                return ItemFeedbackRecordBinding.bind(view, bindingComponent);
            case R.layout.item_home_service:
                return ItemHomeServiceBinding.bind(view, bindingComponent);
            case R.layout.item_hot_car:
                return ItemHotCarBinding.bind(view, bindingComponent);
            case R.layout.item_role_list:
                return ItemRoleListBinding.bind(view, bindingComponent);
            case R.layout.monitor_driver_list:
                return MonitorDriverListBinding.bind(view, bindingComponent);
            case R.layout.search_driver_list:
                return SearchDriverListBinding.bind(view, bindingComponent);
            case R.layout.search_history_list:
                return SearchHistoryListBinding.bind(view, bindingComponent);
            case R.layout.search_order_list:
                return SearchOrderListBinding.bind(view, bindingComponent);
        }
        // Reached for any id not listed, including every layout in AppResources.LayoutRes, so
        // callers get null instead of a binding.
        return null;
    }

    /**
     * Returns null for every layout id, so none of this app's layouts is bound from an array of
     * root views.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    /**
     * The tag has the form "layout/NAME_0" and is matched exactly; the result is a layout id
     * usable with getDataBinder, or 0 when nothing matches.
     */
    int getLayoutId(String tag) {
        // Checked first because a Java switch on a null String throws NullPointerException.
        if (tag == null) {
            return 0;
        }
        // String cases compare by hashCode and equals, so matching is exact and case-sensitive:
        // "layout/item_hot_car_0" gives R.layout.item_hot_car, while "layout/item_hot_car_1" or
        // "Layout/item_hot_car_0" falls through to 0.
        switch (tag) {
            case "layout/activity_bulletin_detail_0":
                return R.layout.activity_bulletin_detail;
            case "layout/activity_manager_bulletin_detail_0":
                return R.layout.activity_manager_bulletin_detail;
            case "layout/activity_star_result_0":
                return R.layout.activity_star_result;
            case "layout/application_list_0":
                return R.layout.application_list;
            case "layout/filter_result_list_0":
                return R.layout.filter_result_list;
            case "layout/item_driver_app_0":
                return R.layout.item_driver_app;
            case "layout/item_driver_workbench_0":
                return R.layout.item_driver_workbench;
            case "layout/item_feedback_record_0":
                return R.layout.item_feedback_record;
            case "layout/item_home_service_0":
                return R.layout.item_home_service;
            case "layout/item_hot_car_0":
                return R.layout.item_hot_car;
            case "layout/item_role_list_0":
                return R.layout.item_role_list;
            case "layout/monitor_driver_list_0":
                return R.layout.monitor_driver_list;
            case "layout/search_driver_list_0":
                return R.layout.search_driver_list;
            case "layout/search_history_list_0":
                return R.layout.search_history_list;
            case "layout/search_order_list_0":
                return R.layout.search_order_list;
        }
        // 0 is the no-layout answer for any tag outside the 15 listed.
        return 0;
    }

    /**
     * Gives null for every id, so no binding-variable id has a name here.
     */
    String convertBrIdToString(int id) {
        return null;
    }
}
