/*
 * Singleton that advances every registered action each frame and drops each action once it reports
 * stopped.
 */
package com.brarotra.framework.node.action;

import java.util.ArrayList;

public final class ActionRunner
{
	public static final ActionRunner instance = new ActionRunner();
	
	private ArrayList actions;

	private ActionRunner()
	{
		actions = new ArrayList();
	}
	
	public final void update(float deltaTime)
	{
		for (int i = 0; i < actions.size(); )
		{
			Action action = (Action)actions.get(i);
			action.update(deltaTime);
	        // The index advances only when nothing was removed, so the element shifted into slot i
	        // is not skipped.
	        if (action.isStopped())
	        	actions.remove(i);
	        else
	        	i++;
		}
	}
	
	public final void add(Action action)
	{
		// An action that is already queued is ignored, so it is not restarted.
		if (!actions.contains(action))
		{
			action.start();
			actions.add(action);
		}
	}
}
