/*
 * Lists the user's questions from item_my_qa. For each QuestionModel, bindItem loads the avatar
 * with Glide into the icon. It copies the company, question text, date and user name into the text
 * views, and shows the state label for a single status value only.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.model.QuestionModel;
import com.garmetro.wave.widget.adapter.BaseListAdapter;
import com.garmetro.wave.widget.adapter.BaseViewHolder;

import java.util.List;

public class MyQAAdapter extends BaseListAdapter<QuestionModel, MyQAAdapter.ViewHolder> {

    public MyQAAdapter(Context context, List<QuestionModel> list) {
        super(context, R.layout.item_my_qa, list);
    }

    @Override
    protected ViewHolder createViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected void bindItem(ViewHolder holder, QuestionModel question, int position) {
        // dontAnimate stops Glide from fading the image in, and default_user is shown while the
        // avatar loads.
        Glide.with(context).load(question.user_img)
                .dontAnimate()
                .placeholder(R.drawable.default_user)
                .into(holder.icon);
        holder.company.setText(question.company);
        holder.content.setText(question.question_content);
        holder.date.setText(question.question_date);
        holder.user.setText(question.user_name);
        // Only status 2 shows the label; every other status hides it as INVISIBLE, which keeps its
        // space. Both branches set the visibility, so a holder bound earlier to a status-2
        // question does not keep the label visible.
        if(question.status==2){
            holder.mTVState.setVisibility(View.VISIBLE);
        }else{
            holder.mTVState.setVisibility(View.INVISIBLE);
        }
    }

    class ViewHolder extends BaseViewHolder {

        @Bind(R.id.qa_icon)
        ImageView icon;
        @Bind(R.id.qa_user_name)
        TextView user;
        @Bind(R.id.qa_company)
        TextView company;
        @Bind(R.id.qa_content)
        TextView content;
        @Bind(R.id.qa_date)
        TextView date;
        @Bind(R.id.qa_state)
        TextView mTVState;
    }
}
