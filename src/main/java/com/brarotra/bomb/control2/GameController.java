/*
 * A single shared controller runs the game screen and its levels. startLevel resets the engine,
 * item pool, physics and turn state, builds a ragdoll from part specs, hands it to the bomb
 * controller and applies a level picked from the bombs left. onResume subscribes to
 * level-finished, level-failed and restart events and starts a round; onPause unsubscribes and
 * tears the round down. A restart event rebuilds the level through startLevel followed by
 * stopLevel.
 */
package com.brarotra.bomb.control2;

import com.brarotra.bomb.ads.AdController;
import com.brarotra.bomb.control.BombController;
import com.brarotra.bomb.effects.BackgroundLayer;
import com.brarotra.bomb.effects.ItemPool;
import com.brarotra.bomb.actor.BalloonItem;
import com.brarotra.bomb.actor.Lightning;
import com.brarotra.bomb.actor.Saw;
import com.brarotra.bomb.actor.SwingBlock;
import com.brarotra.bomb.character.PartSpec;
import com.brarotra.bomb.character.Ragdoll;
import com.brarotra.bomb.character.RagdollBuilder;
import com.brarotra.bomb.game.RoundController;
import com.brarotra.bomb.item.LevelManager;
import com.brarotra.bomb.overlay.ResultOverlay;
import com.brarotra.framework.app.Engine;
import com.brarotra.framework.app.Lifecycle;
import com.brarotra.framework.event.EventSubscription;
import com.brarotra.framework.event.Event;
import com.brarotra.framework.event.EventListener;
import com.brarotra.framework.event.EventType;
import com.brarotra.framework.physics.PhysicsWorld;

public final class GameController implements EventListener, Lifecycle
{
	/**
	 * Built eagerly, so the constructor's event-type registration is done before any onResume
	 * attaches the listener.
	 */
	public static final GameController instance = new GameController();
	private EventSubscription listeners = new EventSubscription();

	private boolean paused = true;

	/**
	 * Only these three event types are subscribed, so onEvent's default branch is reached only if
	 * the subscription delivers some other type.
	 */
	private GameController()
	{
		listeners.addEventType(EventType.LevelFinished);
		listeners.addEventType(EventType.LevelFailed);
		listeners.addEventType(EventType.Restart);
	}

	public static void startLevel()
	{
		Engine.instance.init();

		ItemPool.instance.reset();

		PhysicsWorld.instance.clearContacts();
		PhysicsWorld.instance.destroyGroundBody();
		PhysicsWorld.instance.setPaused(true);

		RoundController.INSTANCE.resetTurn();

		// The part names and their two numbers go to the builder exactly as given here.
		RagdollBuilder specs = new RagdollBuilder(new PartSpec("Head", 1.f, 1.f), new PartSpec("Body", 1.f, 1.f),
																						new PartSpec("ArmIn0", 1.f, 1.f), new PartSpec("ArmIn1", 1.5f, 1.f),
																						new PartSpec("LegIn0", 1.f, 1.f), new PartSpec("LegIn1", 1.f, 1.f), new PartSpec("ArmOut0", 1.f, 1.f),
																						new PartSpec("ArmOut1", 1.5f, 1.f), new PartSpec("LegOut0", 1.f, 1.f), new PartSpec("LegOut1", .7f, 1.f), new PartSpec("Blade", .4f, .7f));
		Ragdoll ragdoll = new Ragdoll(specs, BombController.unitSize);
		BombController.instance.setRagdoll(ragdoll);

		// These three calls and resetWind rebuild per-level actor state, and the calls given the
		// ragdoll need it built first.
		SwingBlock.computeSwingRange(ragdoll);
		Saw.resetTracer();
		Lightning.resetTracer();

		BalloonItem.resetWind(ragdoll);
		// The level index is one less than the bombs left: with 3 left, level 2 is applied. This
		// runs after resetTurn, so it reads the count as that call leaves it.
		LevelManager.getInstance().applyLevel(RoundController.INSTANCE.getBombsLeft() - 1);
	}

	public static void stopLevel()
	{
		PhysicsWorld.instance.setPaused(false);
		BombController.instance.setEnabled(false);
	}

	@Override
	public final void onResume()
	{
		// Events reach onEvent only between this call and the removal in onPause, that is, while
		// the game screen is shown.
		listeners.addListener(this);

		BombController.instance.setEnabled(true);
		PhysicsWorld.instance.setPaused(true);

		RoundController.INSTANCE.startRound();

		paused = false;
	}

	@Override
	public final void onEvent(Event event)
	{
		switch (event.getType())
		{
		case LevelFinished:
			RoundController.INSTANCE.startTransition();
			break;
		case LevelFailed:
			RoundController.INSTANCE.endRound(false);
			BombController.instance.setEnabled(true);
			break;
		case Restart:
			// The round is restarted before the level is rebuilt, and stopLevel then undoes the
			// physics pause that startLevel set.
			RoundController.INSTANCE.startRound();
			GameController.startLevel();
			GameController.stopLevel();
			new BackgroundLayer();
			break;
		default:
			break;
		}
	}

	@Override
	public final void onPause()
	{
		ResultOverlay.INSTANCE.setBannerVisible(false);

		listeners.removeListener(this);
		// Leaving the game hides the HUD, stops its taps, unhooks the bomb controller and drops the
		// level's entities, so none is drawn over the menu.
		RoundController.INSTANCE.dispose();
		BombController.instance.setEnabled(true);
		Engine.instance.init();

		PhysicsWorld.instance.setPaused(false);

		AdController.effects.clearAll(2);

		paused = true;
	}

	/**
	 * Mirrors the last lifecycle call; true until the first onResume, so true whenever the game
	 * screen is not shown.
	 */
	public final boolean isPaused()
	{
		return paused;
	}
}
