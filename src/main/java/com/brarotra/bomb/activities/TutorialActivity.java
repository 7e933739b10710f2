/*
 * Shows the tutorial as a full-screen, title-less image gallery that keeps the screen awake. It
 * sizes the Gallery from the ScreenHelper dimensions according to tallLayout, then hands itself to
 * TutorialAdapter, which reads the same flag to size each page.
 */
package com.brarotra.bomb.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Gallery;

import com.brarotra.bomb.R;
import com.brarotra.framework.node.ScreenHelper;

public class TutorialActivity extends Activity 
{
	/**
	 * TutorialAdapter reads this too, so the gallery height here and the page size there follow
	 * the same choice.
	 */
	boolean tallLayout = true;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.tutorial);

		Gallery g = (Gallery) findViewById(R.id.gallery_id);
		// For example, an 800-pixel-wide screen gives a 40-pixel gap, which only the short layout
		// uses.
		int gap = (int)(ScreenHelper.getWidth() * 0.05f);
		if (tallLayout)
		{
			g.setSpacing(0);
			g.getLayoutParams().height = ScreenHelper.getHeight();
		}
		else
		{
			g.setSpacing(gap);
			g.getLayoutParams().height = (int)(ScreenHelper.getHeight() * 0.7f);
		}
		g.setAdapter(new TutorialAdapter(this, this));
	}
}
