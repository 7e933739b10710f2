/*
 * Tutorial button callback that starts the tutorial activity from the current activity, then
 * resets the menu's buttons so they respond again when the user comes back.
 */
package com.brarotra.bomb.game;

import android.content.Intent;

import com.brarotra.bomb.activities.TutorialActivity;
import com.brarotra.framework.node.ActionCallback;
import com.brarotra.framework.node.ScalableNode;
import com.brarotra.framework.node.ScreenHelper;

final class TutorialButtonListener implements ActionCallback
{
	final GameMenu owner;
	TutorialButtonListener(GameMenu owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onFinished(ScalableNode node)
	{
		Intent intent = new Intent(ScreenHelper.getActivity(), TutorialActivity.class);
		ScreenHelper.getActivity().startActivity(intent);
		
		owner.buttonGroup.reset();
	}
}
