/*
 * An empty BaseViewHolder subclass that only inherits its ButterKnife view binding.
 */
package com.garmetro.wave.widget.adapter;

public class ListViewHolder extends BaseViewHolder {
}
