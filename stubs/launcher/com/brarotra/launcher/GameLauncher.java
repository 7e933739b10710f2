// The start: runs the game in Robolectric's Android (the host's stand-in) and takes typed commands on
// standard input: tap X Y, key back|menu, wait N, yes, no, pause, resume, quit. After each command it prints
// one line of what the screen shows. Version server answer: -Dninja.show_advertise, -Dninja.v, -Dninja.d_url.
// Run by stubs/start.sh.
package com.brarotra.launcher;

import android.content.DialogInterface;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;

@RunWith(RobolectricTestRunner.class)
public class GameLauncher {
	@Test
	public void run() throws Exception {
		GameHarness game = new GameHarness(Boolean.parseBoolean(System.getProperty("ninja.show_advertise", "false")),
				Integer.parseInt(System.getProperty("ninja.v", "1")), System.getProperty("ninja.d_url", "")).start();
		System.out.println(game.describe());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null) {
			String[] word = line.trim().split("\\s+");
			switch (word[0]) {
			case "tap":
				game.tap(Integer.parseInt(word[1]), Integer.parseInt(word[2]));
				break;
			case "key":
				game.key(word[1].equals("menu") ? KeyEvent.KEYCODE_MENU : KeyEvent.KEYCODE_BACK);
				break;
			case "wait":
				game.waitFrames(Integer.parseInt(word[1]));
				break;
			case "yes":
			case "no":
				if (!game.clickDialog(word[0].equals("yes") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE))
					System.out.println("no dialog is open");
				break;
			case "pause":
				game.pause();
				break;
			case "resume":
				game.resume();
				break;
			case "quit":
				game.stop();
				return;
			default:
				System.out.println("commands: tap X Y | key back|menu | wait N | yes | no | pause | resume | quit");
				continue;
			}
			System.out.println(game.describe());
			if (game.main.get().isFinishing()) {
				System.out.println("the activity finished");
				game.stop();
				return;
			}
		}
		game.stop();
	}
}
