/*
 * Shows a titleless dialog at the bottom of the screen with a row of share targets and a cancel
 * button. Extra targets are built from ShareViewData as equal-width text cells, and the two WeChat
 * buttons are shown or hidden by a flag. An optional tip comes from the fragment arguments. Every
 * click goes to one View.OnClickListener, which tells the targets apart by view id.
 */
package com.didichuxing.drivercommunity.view;

import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.model.ShareViewData;

import java.util.ArrayList;
import java.util.List;

/**
 * Share options at the bottom of the screen: WeChat friends and moments, the given extra items and
 * cancel. Every option goes to the share click listener.
 */
public class SharePopupWindow extends DialogFragment {

    private List<ShareViewData> mItems = new ArrayList<>();
    private boolean mShowWechat = true;
    private View.OnClickListener mOnShareClickListener;

    public SharePopupWindow() {
    }

    public SharePopupWindow(List<ShareViewData> items, boolean showWechat) {
        mItems = items;
        mShowWechat = showWechat;
    }

    public void setOnShareClickListener(View.OnClickListener listener) {
        mOnShareClickListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Has to happen before the dialog's content is set, which DialogFragment does after
        // onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View root = inflater.inflate(R.layout.view_share_popup, container, false);
        TextView tips = (TextView) root.findViewById(R.id.share_tips);
        String tipText = getArguments() == null ? null : getArguments().getString("share_tips");
        tips.setText(tipText);
        // Hidden when there are no arguments, no such key or an empty tip.
        tips.setVisibility(TextUtils.isEmpty(tipText) ? View.GONE : View.VISIBLE);

        // Reads the field at click time, so the share listener may be set after the view is built.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnShareClickListener != null) {
                    mOnShareClickListener.onClick(v);
                }
            }
        };
        LinearLayout itemLayout = (LinearLayout) root.findViewById(R.id.share_items);
        for (ShareViewData data : mItems) {
            TextView item = new TextView(getActivity());
            // The id is what the share listener uses to tell this item from the others.
            item.setId(data.viewId);
            item.setText(data.viewText);
            item.setGravity(Gravity.CENTER);
            item.setCompoundDrawablesWithIntrinsicBounds(0, data.viewIconRes, 0, 0);
            // Zero width with weight 1 gives every cell in the row an equal share.
            itemLayout.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        int[] wechatIds = {R.id.btn_share_wechat_friends, R.id.btn_share_wechat_moments};
        for (int id : wechatIds) {
            root.findViewById(id).setVisibility(mShowWechat ? View.VISIBLE : View.GONE);
        }
        // Covers every child of the row, the layout's own as well as those just added.
        for (int i = 0; i < itemLayout.getChildCount(); i++) {
            itemLayout.getChildAt(i).setOnClickListener(click);
        }
        // Cancel goes to the share listener too; nothing here dismisses the dialog.
        root.findViewById(R.id.btn_cancel).setOnClickListener(click);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // Set each time the dialog starts: at the bottom edge, full width and as tall as its
        // content.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
