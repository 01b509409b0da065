package com.didichuxing.drivercommunity.widget.adaption;

import android.content.Context;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;

import com.bumptech.glide.g_2;

public abstract class ImageExpandableAdapter extends BaseExpandableListAdapter{
	
	/**
	 * Shared by subclasses; defaultImg is a drawable resource id.
	 */
	protected void loadImage(Context context,String url,int defaultImg,ImageView imageView){		
		g_2.b(context)
		.a(url)
		.d()
		.a(defaultImg)
		.a(imageView);
	}

}
