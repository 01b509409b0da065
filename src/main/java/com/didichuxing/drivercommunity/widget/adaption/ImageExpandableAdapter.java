/*
 * Base expandable-list adapter whose helper loads an image URL into an ImageView with Glide,
 * showing the placeholder drawable until it loads and skipping the animation.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.content.Context;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public abstract class ImageExpandableAdapter extends BaseExpandableListAdapter{
	
	protected void loadImage(Context context,String url,int defaultImg,ImageView imageView){		
		Glide.with(context)
		.load(url)
		.dontAnimate()
		.placeholder(defaultImg)
		.into(imageView);
	}

}
