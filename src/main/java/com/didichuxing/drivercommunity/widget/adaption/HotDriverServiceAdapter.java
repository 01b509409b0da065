/*
 * Fills rows of driver-service entries with a company logo, name, scale, a flow of tag chips, a
 * title line and a strip of coloured labels. BaseListAdapter calls bindItem for each row. Tag
 * chips come from a TagAdapter that inflates flow_home_list for each tag. Labels are TextViews
 * built in code and added to a LinearLayout, which is emptied first because rows are recycled.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.flowlayout.FlowLayout;
import com.didichuxing.drivercommunity.app.flowlayout.TagAdapter;
import com.didichuxing.drivercommunity.app.flowlayout.TagFlowLayout;
import com.didichuxing.drivercommunity.model.HomeData;
import com.garmetro.wave.util.DisplayUtils;
import com.garmetro.wave.widget.adapter.BaseListAdapter;
import com.garmetro.wave.widget.adapter.ItemViewHolder;

import java.util.HashMap;
import java.util.List;

public class HotDriverServiceAdapter extends BaseListAdapter<HomeData.DriverServiceEntity, HotDriverServiceAdapter.ViewHolder> {
    /**
     * A separate copy of the context given to the base class; mInflater, made from it once,
     * inflates every tag chip.
     */
    private Context mContext;
    private LayoutInflater mInflater;

    public HotDriverServiceAdapter(Context context, List<HomeData.DriverServiceEntity> mItems) {
        super(context, R.layout.item_position_list, mItems);
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }


    @Override
    protected ViewHolder createViewHolder() {
        return new ViewHolder();
    }


    @Override
    protected void bindItem(final ViewHolder holder, final HomeData.DriverServiceEntity entity, int position) {
        // Shows ic_launcher until the logo loads or if it fails, with no animation.
        Glide.with(mContext).load(entity.logoUrl).placeholder(R.mipmap.ic_launcher).dontAnimate().into(holder.mCompanyLogo);
        holder.mCompanyName.setText(entity.company);
        holder.mCompanyScale.setText(entity.scale);
        // A new TagAdapter is set on every bind. Its getView reads entity.tags at the position the
        // flow layout asks for. It inflates with attach set to false, so the flow layout adds the
        // chip itself.
        holder.mCompanyTags.setAdapter(new TagAdapter(entity.tags) {
            @Override
            public View getView(FlowLayout parent, int position, Object o) {

                TextView tv = (TextView) mInflater.inflate(R.layout.flow_home_list,
                        holder.mCompanyTags, false);
                tv.setText(entity.tags.get(position));
                return tv;
            }
        });
        holder.mCompanyDetail.setText(entity.title);

        // 添加标签
        holder.mLabelView.removeAllViews();
        // The strip was just emptied, so only this entity's labels appear; a null label list
        // throws when the loop starts.
        List<HashMap<String, String>> list = entity.label;
        for (HashMap<String, String> map : list) {
            TextView textView = new TextView(mContext);
            // The 16 dp height is converted to pixels, while the right margin of 10 and the
            // padding values are raw pixels.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtils.dpToPx(16));
            lp.gravity = Gravity.CENTER;
            lp.setMargins(0, 0, 10, 0);
            textView.setLines(1);
            textView.setPadding(5, 3, 5, 3);
            textView.setLayoutParams(lp);
            textView.setTextColor(mContext.getResources().getColor(R.color.white));
            // The single-argument setTextSize is in sp.
            textView.setTextSize(10);

            // Keys are checked in the order auth, new, hot, and the first one found sets the
            // colour and text, so a map with several keys shows only one. A map with none of these
            // keys still adds a TextView with no text or background colour set.
            if (map.containsKey("auth")) {
                textView.setBackgroundColor(mContext.getResources().getColor(R.color.label_text_color));
                textView.setText(map.get("auth"));
            } else if (map.containsKey("new")) {
                textView.setBackgroundColor(mContext.getResources().getColor(R.color.label_new));
                textView.setText(map.get("new"));
            } else if (map.containsKey("hot")) {
                textView.setBackgroundColor(mContext.getResources().getColor(R.color.label_hot));
                textView.setText(map.get("hot"));
            }

            holder.mLabelView.addView(textView);
        }
    }

    class ViewHolder extends ItemViewHolder {


        @Bind(R.id.company_logo)
        ImageView mCompanyLogo;
        @Bind(R.id.company_name)
        TextView mCompanyName;
        @Bind(R.id.company_scale)
        TextView mCompanyScale;
        @Bind(R.id.company_tags)
        TagFlowLayout mCompanyTags;
        @Bind(R.id.company_detail)
        TextView mCompanyDetail;
        @Bind(R.id.company_label)
        LinearLayout mLabelView;

    }
}
