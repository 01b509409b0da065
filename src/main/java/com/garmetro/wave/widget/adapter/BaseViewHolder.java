package com.garmetro.wave.widget.adapter;

import android.view.View;

import butterknife.ButterKnife;

/**
 * Holds the views of one list row, bound by ButterKnife from the subclass's @Bind fields.
 */
public class BaseViewHolder {

    public void bindView(View view) {
        ButterKnife.bind(this, view);
    }
}
