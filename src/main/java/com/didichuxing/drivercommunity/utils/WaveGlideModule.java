package com.didichuxing.drivercommunity.utils;

import android.content.Context;

import com.bumptech.glide.h_2;
import com.bumptech.glide.integration.volley.VolleyGlideModule;

public class WaveGlideModule extends VolleyGlideModule {

    @Override
    public void a(Context context, h_2 builder) {
        // 添加硬盘缓存
        builder.a(new com.bumptech.glide.load.engine.b.f(context, StoragePaths.IMAGE_DIR, 100 * 1024 * 1024));

    }

}
