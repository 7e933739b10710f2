package com.brarotra.framework.overlay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;

import com.brarotra.framework.event.EventDispatcher;
import com.brarotra.framework.event.EventType;

/**
 * A layer of Android views over the activity's content. init may be called from any thread and
 * more than once: the first call runs onCreate, and every view is built and changed on the UI
 * thread.
 */
public abstract class Overlay
{
	private Handler handler;
	FrameLayout layer;

	public final void init(final Context context)
	{
		if (handler != null)
			return;
		handler = new Handler(context.getMainLooper());
		handler.post(new Runnable()
		{
			public void run()
			{
				layer = new FrameLayout(context);
				((Activity) context).addContentView(layer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			}
		});
		onCreate(context);
	}

	protected abstract void onCreate(Context context);

	/**
	 * From then on each event of the type presses the button.
	 */
	protected final void bindEvent(EventType type, OverlayButton button)
	{
		EventDispatcher.getInstance().addListener(type, button);
	}

	final Context getContext()
	{
		return layer.getContext();
	}

	final void post(Runnable task, long delayMillis)
	{
		handler.postDelayed(task, delayMillis);
	}
}
