/*
 * Supplies the four tutorial images to the tutorial Gallery as one ImageView per position, and
 * uses the position itself as both item and id. The page size comes from the activity's tallLayout
 * flag: either the full screen or 70% of each screen dimension.
 */
package com.brarotra.bomb.activities;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.brarotra.bomb.R;
import com.brarotra.framework.node.ScreenHelper;

final class TutorialAdapter extends BaseAdapter 
{
	/**
	 * The length of this array sets getCount, and getView uses the position to index it directly.
	 */
	private int[] imageIds = new int[]
	{
			R.drawable.tutorial0, 
			R.drawable.tutorial1,
			R.drawable.tutorial2, 
			R.drawable.tutorial3,
	};

	private Context context;
	
	final TutorialActivity activity;

	public TutorialAdapter(TutorialActivity activity, Context context) 
	{
		this.activity = activity;
		this.context = context;
	}

	@Override
	public int getCount() 
	{
		return imageIds.length;
	}

	public Object getItem(int position) 
	{
		return position;
	}

	public long getItemId(int position) 
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{		
		// A recycled view is reused as it is; only a newly built view needs FIT_CENTER set.
		ImageView i = (ImageView) convertView;
		if (i == null) 
		{
			i = new ImageView(context);
			i.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}

		// Layout params are set on every call, recycled or not, so each page matches the current
		// flag. For example, a 720x1280 screen gives 504x896 pages in the short layout.
		if (activity.tallLayout)
			i.setLayoutParams(new Gallery.LayoutParams(ScreenHelper.getWidth(), ScreenHelper
					.getHeight()));
		else
			i.setLayoutParams(new Gallery.LayoutParams((int)(ScreenHelper.getWidth() * 0.7f),
					(int)(ScreenHelper.getHeight() * 0.7f)));
		i.setBackgroundResource(imageIds[position]);

		return i;
	}
}
