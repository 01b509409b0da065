/*
 * A Glide module on the Volley integration that gives images a disk cache in the external cache
 * folder named by IMAGE_DIR, capped at 100 * 1024 * 1024 = 104,857,600 bytes.
 */
package com.didichuxing.drivercommunity.utils;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.integration.volley.VolleyGlideModule;

public class WaveGlideModule extends VolleyGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // 添加硬盘缓存
        builder.setDiskCache(new com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory(context, StoragePaths.IMAGE_DIR, 100 * 1024 * 1024));

    }

}
