/*
 * Checks that tapping the tutorial button opens the tutorial screen with a four-item gallery, and
 * that the back key then returns to the menu.
 */
package com.brarotra.bomb.play;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.widget.Gallery;

import com.brarotra.bomb.R;

import org.junit.Test;

public class TutorialTest extends GameTest {
	@Test
	public void theTutorialButtonOpensTheGalleryOfFourImages() throws Exception {
		start(false, 1, "");
		tap(TUTORIAL);
		assertEquals("tutorial", game.screen());
		Gallery gallery = game.tutorial.get().findViewById(R.id.gallery_id);
		// The adapter's count is every image offered, not just the views on screen.
		assertEquals(4, gallery.getAdapter().getCount());
		game.key(KeyEvent.KEYCODE_BACK);
		assertEquals("menu", game.screen());
	}
}
