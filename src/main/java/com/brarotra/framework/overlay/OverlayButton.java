/*
 * Shows an overlay image when an event arrives. Overlay.bindEvent registers the button as a
 * listener, onEvent calls press, and press posts a show and, when holdCentis is positive, a
 * delayed hide. The image itself is made on the UI thread by the constructor's posted task.
 */
package com.brarotra.framework.overlay;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.brarotra.framework.event.Event;
import com.brarotra.framework.event.EventListener;

/**
 * An overlay image, hidden until pressed. A press shows it for holdCentis hundredths of a second
 * (0: it stays); row 1 places it at the top, row 2 in the middle.
 */
public final class OverlayButton implements EventListener
{
	private final Overlay overlay;
	private final int holdCentis;
	private ImageView view;

	public OverlayButton(final Overlay overlay, final int drawable, int holdCentis, final int row)
	{
		this.overlay = overlay;
		this.holdCentis = holdCentis;
		overlay.post(new Runnable()
		{
			public void run()
			{
				// Every row other than 2 is placed at the top.
				view = overlay.addImage(drawable, row == 2 ? Gravity.CENTER : Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			}
		}, 0);
	}

	public final void press()
	{
		overlay.post(new Runnable()
		{
			public void run()
			{
				view.setVisibility(View.VISIBLE);
			}
		}, 0);
		if (holdCentis > 0)
			overlay.post(new Runnable()
			{
				public void run()
				{
					view.setVisibility(View.GONE);
				}
			}, holdCentis * 10L);
	}

	public final void onEvent(Event event)
	{
		press();
	}
}
