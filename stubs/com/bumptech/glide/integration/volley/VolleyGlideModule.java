/* Stand-in for Glide's Volley integration (com.bumptech.glide.integration.volley.VolleyGlideModule,
   not served): it leaves URL loading to Glide's own HTTP loader. */
package com.bumptech.glide.integration.volley;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.GlideModule;

public class VolleyGlideModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
    }
}
