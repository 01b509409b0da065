/*
 * Callback for when the user taps a banner; it receives that banner.
 */
package com.didichuxing.drivercommunity.app.banner;

import com.didichuxing.drivercommunity.model.Banner;

public interface OnBannerClickListener {
    public void onBannerClick(Banner entity);
}
