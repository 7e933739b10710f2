/*
 * Back in the menu opens an Exit dialog. Its negative button closes the dialog and leaves the
 * activity running; pressing Back again and choosing the positive button finishes the activity.
 */
package com.brarotra.bomb.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.KeyEvent;

import org.junit.Test;

public class ExitTest extends GameTest {
	@Test
	public void backInTheMenuAsksBeforeLeaving() throws Exception {
		start(false, 1, "");
		game.key(KeyEvent.KEYCODE_BACK);
		assertEquals("Exit", game.dialogTitle());
		assertTrue(game.clickDialog(DialogInterface.BUTTON_NEGATIVE));
		// An empty title means no dialog is showing any more.
		assertEquals("", game.dialogTitle());
		assertFalse(game.main.get().isFinishing());
		game.key(KeyEvent.KEYCODE_BACK);
		assertTrue(game.clickDialog(DialogInterface.BUTTON_POSITIVE));
		assertTrue(game.main.get().isFinishing());
	}
}
