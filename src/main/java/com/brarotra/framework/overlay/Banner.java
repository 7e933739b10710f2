/*
 * Wraps one ImageView that Overlay.addImage makes at the bottom centre. The constructor and every
 * method post their work to the overlay's UI-thread handler with no delay, so they run there in
 * the order they were called. Overlay.init must have run first, because post uses its handler.
 */
package com.brarotra.framework.overlay;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

/**
 * An image at the bottom of the overlay, hidden until shown; release takes it out of the overlay.
 */
public final class Banner
{
	private final Overlay overlay;
	private ImageView view;

	public Banner(final Overlay overlay, final int drawable)
	{
		this.overlay = overlay;
		overlay.post(new Runnable()
		{
			public void run()
			{
				view = overlay.addImage(drawable, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			}
		}, 0);
	}

	private void setVisibility(final int visibility)
	{
		overlay.post(new Runnable()
		{
			public void run()
			{
				// view is assigned by the constructor's posted task, which is queued earlier on
				// the same handler.
				view.setVisibility(visibility);
			}
		}, 0);
	}

	public final void show()
	{
		setVisibility(View.VISIBLE);
	}

	public final void hide()
	{
		setVisibility(View.GONE);
	}

	public final void release()
	{
		overlay.post(new Runnable()
		{
			public void run()
			{
				overlay.layer.removeView(view);
			}
		}, 0);
	}
}
