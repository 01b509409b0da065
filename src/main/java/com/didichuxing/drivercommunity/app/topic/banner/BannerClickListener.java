/*
 * Callback that receives the topic banner entity the user tapped.
 */
package com.didichuxing.drivercommunity.app.topic.banner;

import com.didichuxing.drivercommunity.model.TopicBannerData;

public interface BannerClickListener {
    void onBannerClick(TopicBannerData.BannerEntity banner);
}
