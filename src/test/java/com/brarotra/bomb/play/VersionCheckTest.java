package com.brarotra.bomb.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.brarotra.bomb.ads.AdController;

import org.junit.Test;

public class VersionCheckTest extends GameTest {
	@Test
	public void aNewerVersionOffersItsDownload() throws Exception {
		start(true, 99, "http://127.0.0.1:1/ninja.apk");
		assertEquals("game_name=com.bomber.ninja", game.versionServer.lastQuery());
		assertEquals("New version", game.dialogTitle());
		assertTrue(game.clickDialog(DialogInterface.BUTTON_POSITIVE));
		assertEquals("android.intent.action.VIEW http://127.0.0.1:1/ninja.apk", game.lastIntent);
		assertEquals("", game.dialogTitle());
		// The message is what JUnit reports if the flag is false.
		assertTrue("show_advertise turns the ads on", (Boolean) field(AdController.instance, "adReady"));
	}

	/**
	 * getDeclaredField searches only the owner's own class, so a field declared in a superclass
	 * throws NoSuchFieldException here; setAccessible lets a private field be read.
	 */
	static Object field(Object owner, String name) throws ReflectiveOperationException {
		java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}
}
