/*
 * Lets an implementer be told which BaseFragment is now selected.
 */
package com.didichuxing.drivercommunity.app;

public interface FragmentSelector {
    void setSelectedFragment(BaseFragment fragment);
}
