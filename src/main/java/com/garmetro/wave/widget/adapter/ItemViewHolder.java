/*
 * Adds nothing to BaseViewHolder; binding is inherited from it unchanged.
 */
package com.garmetro.wave.widget.adapter;

public class ItemViewHolder extends BaseViewHolder {
}
