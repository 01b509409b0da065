/*
 * Receives the index of the item a wheel picker has moved to.
 */
package com.didichuxing.drivercommunity.view.wheelView;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
