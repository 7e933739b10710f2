/*
 * Lets a renderable join or leave UpdateManager's ticking. The flag is not stored, so nothing here
 * tells whether ticking is currently on.
 */
package com.brarotra.framework.entities;

import com.brarotra.framework.update.Updatable;
import com.brarotra.framework.update.UpdateManager;

/**
 * A Renderable that the UpdateManager ticks while update is enabled.
 */
public abstract class UpdatableRenderable extends Renderable implements Updatable
{
	public final void setUpdateEnabled(boolean enabled)
	{
		if (enabled)
			UpdateManager.getInstance().add(this);
		else
			UpdateManager.getInstance().remove(this);
	}
}
