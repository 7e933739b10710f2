package com.brarotra.bomb.game;

import com.brarotra.bomb.ads.AdController;
import com.brarotra.framework.event.EventDispatcher;
import com.brarotra.framework.event.EventType;
import com.brarotra.framework.node.ActionCallback;
import com.brarotra.framework.node.ScalableNode;

final class RestartLevelListener implements ActionCallback
{
	final PauseMenu owner;
	RestartLevelListener(PauseMenu owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onFinished(ScalableNode node)
	{
		// Posts Restart, then resumes so the menu falls back to the primary
		// buttons.
		EventDispatcher.getInstance().post(EventType.Restart);
		AdController.instance.setPaused(false);
		owner.secondaryButtons.reset();
	}
}
