/*
 * Gives Banner and OverlayButton one FrameLayout laid over the activity and one handler on the
 * main looper. Those classes do all of their view work through post, and that work touches the
 * layer only after init's own posted task has created it. Subclasses build their views in
 * onCreate.
 */
package com.brarotra.framework.overlay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;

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
		// A non-null handler means init has already run, and post relies on the handler being set.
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
		// onCreate runs on the caller's thread before the layer exists, so views must be made
		// through post, whose tasks are queued behind the layer-creating task above.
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

	/**
	 * On the UI thread: a hidden image placed in the layer by gravity.
	 */
	final ImageView addImage(int drawable, int gravity)
	{
		ImageView view = new ImageView(layer.getContext());
		view.setImageResource(drawable);
		view.setVisibility(View.GONE);
		layer.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, gravity));
		return view;
	}

	final void post(Runnable task, long delayMillis)
	{
		// A delay of 0 still queues the task instead of running it at once, even when called on
		// the UI thread.
		handler.postDelayed(task, delayMillis);
	}
}
