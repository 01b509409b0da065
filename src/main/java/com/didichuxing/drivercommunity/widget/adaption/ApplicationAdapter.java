/*
 * Shows ApplicationInfo items in a list using the application_list row layout, with an icon looked
 * up by resource name, a title and a new-message badge. The Object overload of bindItem casts each
 * item and holder to their concrete types before the typed overload fills the row.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.model.ApplicationInfo;
import com.didichuxing.drivercommunity.prefs.DriverUnreadCounter;
import com.didichuxing.drivercommunity.utils.ResourceUtils;
import com.garmetro.wave.widget.adapter.BaseListAdapter;
import com.garmetro.wave.widget.adapter.BaseViewHolder;

import java.util.ArrayList;

public class ApplicationAdapter extends BaseListAdapter {

    public ApplicationAdapter(Context context, ArrayList<ApplicationInfo> appList) {
        // The application_list layout supplies the three ids that ViewHolder binds.
        super(context, R.layout.application_list, appList);
    }

    protected ViewHolder createViewHolder() {
        return new ViewHolder();
    }

    /**
     * The badge visibility is set only for the two keys below. For any other key it is hidden.
     */
    protected void bindItem(ViewHolder holder, ApplicationInfo app, int position) {
        // res is a drawable resource name that ResourceUtils turns into an id for
        // setImageResource.
        holder.mIVIcon.setImageResource(ResourceUtils.getDrawableId(context, app.res));
        holder.mTVName.setText(app.name);
        // Hidden first so every row starts without a badge before the key checks, even if its
        // holder showed one for an earlier item.
        holder.mIVNew.setVisibility(View.GONE);
        if ("BIRTHDAY".equals(app.key)) {
            // The birthday badge stays visible until the birthday item is marked as read.
            holder.mIVNew.setVisibility(DriverUnreadCounter.getInstance().isBirthdayRead() ? View.GONE : View.VISIBLE);
        }
        if ("DRIVER_SIGNING_UP".equals(app.key)) {
            holder.mIVNew.setVisibility(DriverUnreadCounter.getInstance().hasSigningUpNews() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void bindItem(BaseViewHolder holder, Object item, int position) {
        // Items must be ApplicationInfo and holders this ViewHolder, or the casts throw
        // ClassCastException.
        bindItem((ViewHolder) holder, (ApplicationInfo) item, position);
    }

    @Override
    public boolean isEnabled(int position) {
        return super.isEnabled(position);
    }

    /**
     * Its fields are filled by ApplicationAdapter$ViewHolder$$ViewBinder.
     */
    class ViewHolder extends BaseViewHolder {

        @Bind(R.id.application_icon)
        ImageView mIVIcon;

        @Bind(R.id.application_name)
        TextView mTVName;

        @Bind(R.id.new_message)
        ImageView mIVNew;
    }

}
