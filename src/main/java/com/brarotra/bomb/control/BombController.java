/*
 * Steers one ragdoll through the level. Each update moves the camera toward the head at a rate set
 * by the flight state, ends the level when the head drops below the floor-clamped camera, and
 * picks up bombs from the candidate list by limb hit tests. Touches either drag the held bomb or
 * give up to two mid-air launches. Attaching a bomb other than the last one tries to start
 * auto-flight, which launches toward a blocking item every 0.4 seconds until three launches return
 * it to Normal. launchCount, hangTime and both bomb references are shared by these paths, and draw
 * steps a static particle emitter that emitParticles opens.
 */
package com.brarotra.bomb.control;

import com.brarotra.bomb.R;
import com.brarotra.bomb.ads.AdController;
import com.brarotra.bomb.effects.ItemPool;
import com.brarotra.bomb.actor.AutoFlyItem;
import com.brarotra.bomb.actor.Item;
import com.brarotra.bomb.actor.PhysicsItem;
import com.brarotra.bomb.actor.SparkTrail;
import com.brarotra.bomb.character.PhysicsSprite;
import com.brarotra.bomb.character.Ragdoll;
import com.brarotra.bomb.overlay.Feedback;
import com.brarotra.bomb.item.ItemParams;
import com.brarotra.bomb.level.BlockKind;
import com.brarotra.bomb.level.LevelBuilder;
import com.brarotra.bomb.game.RoundController;
import com.brarotra.framework.Controller;
import com.brarotra.framework.update.Updatable;
import com.brarotra.framework.update.UpdateManager;
import com.brarotra.framework.event.EventDispatcher;
import com.brarotra.framework.event.EventType;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.graphics.OrthoRenderer;
import com.brarotra.framework.graphics.RenderLayer;
import com.brarotra.framework.geometry.Vector2;
import com.brarotra.framework.physics.PhysicsWorld;
import com.brarotra.framework.touch.TouchManager;
import com.brarotra.ndk.graphics.ParticleSystem;

import java.util.ArrayList;
import java.util.Iterator;

import javax.microedition.khronos.opengles.GL10;

/**
 * Single shared instance that drives camera following, mid-air launches, bomb pickup and the
 * auto-flight sequence for one ragdoll. setRagdoll must run before begin, update or
 * explode, since they dereference it.
 */
public final class BombController extends Controller implements Updatable
{
	/**
	 * Base length for offsets and sizes: the explosion spawn offset and size, the climb launch
	 * target and the particle size are all multiples of it.
	 */
	public static final float unitSize = GraphicsManager.toScreenX(0.034f);
	/**
	 * If the renderer is not an OrthoRenderer, this cast throws during class initialisation.
	 */
	public static final OrthoRenderer camera = (OrthoRenderer) GraphicsManager.getInstance().getRenderer();

	/**
	 * Negative, so in Normal state the camera target sits this far from the head, on the side of
	 * decreasing Y.
	 */
	private static final float minDrop = -GraphicsManager.toScreenY(0.2f);
	/**
	 * Used twice: it divides the camera lag to get the extra follow speed, and it caps the camera
	 * center at head Y plus this value.
	 */
	private static final float pullRange = GraphicsManager.toScreenY(0.4f);
	private static final float pullForce = -GraphicsManager.toScreenX(0.3f);
	private static final float minFlyDistance = GraphicsManager.toScreenX(0.2f);
	/**
	 * directionOf compares touch X against this. If it were 240, touch X 100 gives 0.42 and so -1,
	 * while 300 gives 1.25 and so +1.
	 */
	private static final float swingScale = GraphicsManager.toScreenX(0.5f);
	/**
	 * onTouch ignores touches whose Y is at or below this value.
	 */
	private static final int touchThreshold = (int)GraphicsManager.toScreenY(0.2f);

	/**
	 * Minimum horizontal speed a touch launch gives in the touched direction.
	 */
	private static final float maxLaunchX = 0.7f * PhysicsItem.DAMPING;
	/**
	 * Upper bound on vertical speed for touch launches, and the base that explode scales by its
	 * multiplier.
	 */
	private static final float maxLaunchY = 0.72f * PhysicsItem.GRAVITY;

	/**
	 * One emitter shared by all calls. It is configured in the static block at the end of the
	 * class and stepped in draw.
	 */
	private static final ParticleSystem particles = new ParticleSystem(32);

	/**
	 * Declared after camera because static initialisers run in textual order and the constructor
	 * calls camera.lockBounds.
	 */
	public static final BombController instance = new BombController();

	/**
	 * Reused output argument for every hitTest call in update.
	 */
	private Vector2 hitTester = new Vector2();

	private Ragdoll ragdoll;
	private PhysicsItem currentBomb;
	/**
	 * attachBomb compares a newly attached bomb with this one. retireBomb keeps the dropped bomb
	 * here, so reattaching it only resets the charge.
	 */
	private PhysicsItem lastBomb;
	/**
	 * Candidate pickups scanned by update while no bomb is held.
	 */
	private ArrayList<PhysicsItem> bombs = new ArrayList<PhysicsItem>();

	private RenderLayer layer;

	/**
	 * Touch launches since the last reset. onTouch allows two, and startAutoFlight needs zero.
	 */
	private int launchCount;
	/**
	 * Reaching 3 in checkAutoLaunch ends auto-flight.
	 */
	private int autoLaunchCount;
	private float autoTimer;
	/**
	 * Counted down in draw. At zero, emission drops to near nothing while live particles keep
	 * updating.
	 */
	private float emitTimer;

	/**
	 * peakY is fixed in begin. Score is (peakY - headY) * heightScale, set only when a new lowest
	 * head Y is reached. For example, with peakY 1000, head 800 and heightScale 0.005, the score
	 * is (int)1.0, which is 1.
	 */
	private float peakY;
	private float lowestY;
	private float heightScale;

	/**
	 * Per-second camera step limit set by applyDrag.
	 */
	private float dragForce;
	/**
	 * Lowest allowed camera center. Reaching it is where the level-finished check happens.
	 */
	private float floorY;
	private FlightState state = FlightState.Normal;

	private static float directionOf(int x)
	{
		return (x / swingScale < 1) ? -1 : 1;
	}

	/**
	 * Positive after explosions and launches, and counted down only in Normal state. While
	 * positive, parts are disabled and mirrored, finished bombs are skipped, and getActiveRagdoll
	 * returns null.
	 */
	private float hangTime;
	/**
	 * Blocks bomb pickup in update while positive. explode sets it to 0.8.
	 */
	private float holdTimer;

	/**
	 * When the bomb is new, startAutoFlight runs. Inside an auto launch or a rocket launch, state
	 * is no longer Normal, so that nested call only zeroes launchCount.
	 */
	private void attachBomb(PhysicsSprite part, PhysicsItem newBomb)
	{
		currentBomb = newBomb;
		ragdoll.attachTo(part, currentBomb);
		if (lastBomb != currentBomb)
		{
			lastBomb = currentBomb;
			startAutoFlight();
		}
		else
			RoundController.INSTANCE.resetCharge();
	}

	private void autoLaunchAt(float x, float y)
	{
		ragdoll.detach();
		// Horizontal speed is x minus head X. With the head at 100 and the target at 160, offset
		// is -60, so the ragdoll flies at +60 and the spin takes the positive sign.
		float offset = ragdoll.getHeadX() - x;
		ragdoll.fly(-offset, maxLaunchY, offset < 0 ? 125.66371f : -125.66371f);

		// The cast assumes the pool returns an AutoFlyItem for this kind.
		AutoFlyItem bomb = (AutoFlyItem) ItemPool.instance.obtain(BlockKind.AutoFlying);
		bomb.setTarget(x, y);
		attachBomb(ragdoll.getBody(), bomb);

		Feedback.instance.playAutoLaunch();
		autoLaunchCount++;
	}

	/**
	 * Launches at the first blocking item, other than the current bomb, whose Y is more than
	 * minFlyDistance below the ragdoll's. At most one launch happens per call.
	 */
	private void checkAutoLaunch()
	{
		boolean autoHit = false;
		Iterator<Item> iterator = ItemPool.instance.getActive().iterator();
		while (iterator.hasNext())
		{
			Item item = iterator.next();
			if (item == currentBomb)
				continue;
			if (!item.isBlocking())
				continue;
			// Only the first qualifying item in active-list order is used, because of the break
			// below.
			if (ragdoll.getY() - item.getY() > minFlyDistance)
			{
				autoHit = true;
				autoLaunchAt(item.getX(), item.getY());
				break;
			}
		}

		// This fallback runs only when no item qualified. It needs a held Climb bomb whose depth
		// is more than 1.6 times minFlyDistance from the ragdoll, and it aims two units past that
		// depth.
		if (!autoHit && currentBomb != null && currentBomb.getType() == BlockKind.Climb.ordinal() && ragdoll.getY() - currentBomb.getDepth() > minFlyDistance * 1.6f)
			autoLaunchAt(currentBomb.getX(), currentBomb.getDepth() - unitSize * 2);

		// The timer restarts even when nothing launched, so the next check comes after another 0.4
		// seconds.
		autoTimer = 0;
		// returnToNormal also zeroes launchCount and resets the charge.
		if (autoLaunchCount >= 3)
			returnToNormal();
	}

	private BombController()
	{
		camera.lockBounds(true);
		setLayer(RenderLayer.HIGHEST);
	}
	private void resetLaunchCount()
	{
		launchCount = 0;
		RoundController.INSTANCE.resetCharge();
	}

	/**
	 * Leaves state, timers and the ragdoll untouched.
	 */
	public void reset()
	{
		bombs.clear();
		currentBomb = null;
		lastBomb = null;
	}
	/**
	 * Requires setRagdoll first. Setting lowestY and peakY to the start Y makes the score begin at
	 * zero, and the level is built down to the new camera bottom.
	 */
	public void begin(float x, float y)
	{
		ragdoll.restart();
		ragdoll.moveBy(x, y, 0);

		camera.setCenterY(y + GraphicsManager.toScreenX(0.5f));
		LevelBuilder.instance.advance(camera.getBottom());
		lowestY = y;
		peakY = y;
		heightScale = 0.2f / ItemParams.itemSize;
	}

	public void emitParticles(float x, float y, float angle, float radialAccel, float tangentialAccel)
	{
		// Emission stays on for 0.2 seconds at rate 24 until draw shuts it off.
		emitTimer = 0.2f;
		particles.setEmissionRate(24);

		particles.setPosition(x, y, 0, 0);
		particles.setRotation(angle, (float) Math.PI * 0.125f);
		particles.setLinarSpeed(radialAccel, 0.4f * radialAccel);
	}

	@Override
	protected void onTouch(int touchX, int touchY)
	{
		// AutoFlying falls through without a case, so touches do nothing during auto-flight.
		switch (state)
		{
		case Normal:
		case RocketFlying:
			if (touchY > touchThreshold && currentBomb != null)
			{
				currentBomb.onDrag(directionOf(touchX), 1);
				// dragging may have released the bomb
				if (currentBomb == null)
					Feedback.instance.playRelease();
			}
			else if (touchY > touchThreshold && launchCount < 2)
			{
				float direction = directionOf(touchX);
				float velocityX = ragdoll.getVelocityX();
				float velocityY = ragdoll.getVelocityY();
				// This keeps the current horizontal speed if it already exceeds the minimum in the
				// touched direction. With maxLaunchX 5 and direction +1, speed 2 becomes 5 and
				// speed 8 stays 8. With direction -1, speed 2 becomes -5.
				float maxHorizontal = direction * maxLaunchX;
				if (maxHorizontal > 0)
					velocityX = (velocityX > maxHorizontal) ? velocityX : maxHorizontal;
				else
					velocityX = (velocityX < maxHorizontal) ? velocityX : maxHorizontal;

				velocityY = (velocityY < maxLaunchY) ? velocityY : maxLaunchY;
				ragdoll.fly(velocityX, velocityY, (125.66371f * direction));

				launchCount++;
				RoundController.INSTANCE.resetCharge();

				Feedback.instance.playLaunch();
				RoundController.INSTANCE.fadeCurtain(velocityX < 0);
				// The first launch starts the glow and the second pulses.
				switch (launchCount)
				{
				case 1:
					ragdoll.startGlow();
					break;
				case 2:
					ragdoll.pulse();
					break;
				}
			}
			break;
		}
	}

	public void addBomb(PhysicsItem bomb)
	{
		bombs.add(bomb);
	}

	public void setRagdoll(Ragdoll ragdoll)
	{
		this.ragdoll = ragdoll;
	}

	@Override
	public void draw(GL10 gl, float deltaTime)
	{
		particles.update(deltaTime);
		emitTimer -= deltaTime;
		if (emitTimer <= 0)
			particles.setEmissionRate(0.000001f);
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		// Passing true unhooks this from update and touch and clears the ragdoll before
		// setHangTime runs, so that call skips the ragdoll. Passing false registers both.
		super.setEnabled(enabled);
		if (enabled)
		{
			ragdoll = null;
			setVisible(false);
			UpdateManager.getInstance().remove(this);
			TouchManager.getInstance().removeTouchListener(this);
		}
		else
		{
			setVisible(true);
			UpdateManager.getInstance().add(this);
			TouchManager.getInstance().addTouchListener(this);
		}

		// These resets run for both arguments. returnToNormal also calls resetCharge on
		// RoundController.
		returnToNormal();
		setHangTime(0);
		holdTimer = 0;

		particles.reset();
	}

	@Override
	public void setLayer(RenderLayer layer)
	{
		this.layer = layer;
	}

	public void retireBomb()
	{
		if (currentBomb != null)
		{
			lastBomb = currentBomb;
			currentBomb = null;
		}
	}

	public void applyDrag(float drag)
	{
		dragForce = drag * pullForce;
	}

	/**
	 * The setup block runs only once per hang period. The fly call runs on every call, halving
	 * horizontal speed and giving vertical speed maxLaunchY times heightMultiplier.
	 */
	public void explode(float hangTimeAfter, float heightMultiplier)
	{
		if (hangTime <= 0)
		{
			setHangTime(1);
			holdTimer = 0.8f;
			resetLaunchCount();
			ragdoll.advanceState();
			ragdoll.detach();

			// The effect is placed two units below the ragdoll's Y and is ten units in size.
			AdController.effects.spawn(ragdoll.getHeadX(), ragdoll.getY() - 2 * unitSize, 10 * unitSize, R.drawable.bomb_explosion);
			if (RoundController.INSTANCE.checkFailed())
				ragdoll.collapse();

			Feedback.instance.playExplode();
		}

		ragdoll.fly(0.5f * ragdoll.getVelocityX(), maxLaunchY * heightMultiplier, (125.66371f * heightMultiplier));
	}

	public void removeBomb(PhysicsItem obsoleteBomb)
	{
		bombs.remove(obsoleteBomb);
	}

	public float getFloorY()
	{
		return floorY;
	}

	public void setFloorY(float floorY)
	{
		this.floorY = floorY;
	}

	@Override
	public RenderLayer getLayer()
	{
		return layer;
	}

	@Override
	public void update(float deltaTime)
	{
		float headX = ragdoll.getHeadX();
		float headY = ragdoll.getY();
		if (headY < lowestY)
		{
			RoundController.INSTANCE.setScore((int) ((peakY - headY) * heightScale));
			lowestY = headY;
		}

		float cameraY = camera.getCenterY();

		float targetY = headY;
		// Fraction of the camera-to-target gap closed this frame. The rate is 1 per second in
		// Normal, 3 when rocket flying and 7 in auto-flight.
		float followSpeed = 1 * deltaTime;
		switch (state)
		{
		case Normal:
			targetY = headY + minDrop;
			// This adds speed in proportion to the lag. A gap equal to pullRange doubles the
			// Normal rate.
			if (currentBomb != null && targetY < cameraY)
				followSpeed += ((cameraY - targetY) / pullRange * deltaTime);
			if (hangTime > 0)
			{
				// Hang time counts down only here, so in rocket or auto-flight it holds until the
				// state returns to Normal.
				hangTime -= deltaTime;
				if (hangTime <= 0)
					setHangTime(0);
			}
			break;
		case RocketFlying:
			followSpeed = 3 * deltaTime;
			break;
		case AutoFlying:
			followSpeed = 7 * deltaTime;
			autoTimer += deltaTime;
			if (autoTimer > 0.4f)
				checkAutoLaunch();
			break;
		}

		float adjust = (targetY - camera.getCenterY()) * followSpeed;
		float drag = dragForce * deltaTime;
		// Without a held bomb, the drag step is 80 percent of its value.
		if (currentBomb == null)
			drag *= 0.8f;

		// take the smaller of the follow step and the drag step
		adjust = (drag < adjust) ? drag : adjust;
		// The step is at most the drag step. With the drag step at -3, a follow step of -1 or +2
		// both become -3. With dragForce zero, the step is at most 0.
		cameraY += adjust;

		float maxCameraY = headY + pullRange;
		cameraY = (cameraY > maxCameraY) ? maxCameraY : cameraY;
		// Only this floor clamp can raise the camera above the stepped value.
		if (cameraY < floorY)
		{
			cameraY = floorY;
			// setEnabled(true) clears the ragdoll, so update has to return at once.
			if (headY < camera.getBottom() && !ragdoll.isFinished())
			{
				EventDispatcher.getInstance().post(EventType.LevelFinished);
				setEnabled(true);
				return;
			}
		}
		camera.setCenterY(cameraY);
		// While hang time is positive, this repeats every frame the head stays above the top, and
		// each call applies fly again.
		if (headY > camera.getTop())
			explode(0.8f, 2.5f);

		LevelBuilder.instance.advance(camera.getBottom());

		// Pickup waits until the hold timer runs out and no bomb is held.
		if (holdTimer > 0)
			holdTimer -= deltaTime;
		else if (currentBomb == null)
		{
			for (int i = 0; i < bombs.size(); i++)
			{
				PhysicsItem bomb = bombs.get(i);
				if (hangTime > 0 && bomb.isFinished())
					continue;

				// A coarse test with the head comes first, then a per-limb hitTest. The first
				// unreleased limb that hits gets the bomb, and the return allows at most one
				// pickup per frame.
				if (bomb.isHit(headX, headY))
				{
					for (PhysicsSprite part : ragdoll.getLimbs())
					{
						if (part.isReleased())
							continue;
						if (bomb.hitTest(part.getX(), part.getY(), hitTester))
						{
							attachBomb(part, bomb);
							Feedback.instance.playHit();
							return;
						}
					}
				}
			}
		}
	}

	public void setHangTime(float hangTime)
	{
		this.hangTime = hangTime;
		if (ragdoll != null)
		{
			// Parts are disabled and mirrored while hang time is positive. The ragdoll is null
			// after setEnabled(true).
			ragdoll.setPartsEnabled(this.hangTime <= 0);
			ragdoll.setMirrored(this.hangTime > 0);
		}
	}

	@Override
	public void onPause()
	{
	}

	public void returnToNormal()
	{
		state = FlightState.Normal;
		resetLaunchCount();
	}

	public void boostRocket()
	{
		Feedback.instance.playBoost();
		explode(0.8f, 2);
	}

	public void startAutoFlight()
	{
		// Only a Normal state with no launches and a true registerShot result starts auto-flight.
		// launchCount is zeroed either way.
		if (state.equals(FlightState.Normal) && launchCount == 0 && RoundController.INSTANCE.registerShot() && state.equals(FlightState.Normal))
		{
			state = FlightState.AutoFlying;
			RoundController.INSTANCE.resetCharge();
			autoLaunchCount = 0;

			// Hang time is set before checkAutoLaunch, and it does not count down while
			// AutoFlying.
			setHangTime(1);
			checkAutoLaunch();
		}
		launchCount = 0;

	}

	public void launchRocket()
	{
		// tryDrop is called before the state check, so it runs in every state.
		if (RoundController.INSTANCE.tryDrop() && state.equals(FlightState.Normal))
		{
			state = FlightState.RocketFlying;
			RoundController.INSTANCE.resetDropper();
			ragdoll.detach();
			SparkTrail newBomb = (SparkTrail) ItemPool.instance.obtain(BlockKind.Rocket);
			attachBomb(ragdoll.getBody(), newBomb);

			setHangTime(1);
			resetLaunchCount();
		}
	}

	@Override
	public boolean acceptsInput()
	{
		return true;
	}

	public Ragdoll getRagdoll()
	{
		return ragdoll;
	}

	public Ragdoll getFreeRagdoll()
	{
		return state.equals(FlightState.Normal) ? ragdoll : null;
	}

	/**
	 * Returns null outside Normal and also during hang time.
	 */
	public Ragdoll getActiveRagdoll()
	{
		return hangTime <= 0 ? getFreeRagdoll() : null;
	}

	/**
	 * Runs after the instance is constructed because it comes last textually. The constructor
	 * therefore must not rely on the particle setup.
	 */
	static
	{
		particles.addTexture(R.drawable.explosion);
		particles.addTexture(R.drawable.fire);
		particles.addTexture(R.drawable.smoke);

		particles.setDuration(ParticleSystem.DurationInfinity);
		particles.setLife(0.4f, 0.1f);

		// Particle gravity is 0.7 of the physics world's gravity, converted to pixels.
		particles.setGravity(0, 0.7f * PhysicsWorld.toPixels(PhysicsWorld.instance.getGravity()));

		float size = 0.8f * unitSize;
		particles.setSize(size, size * 0.1f, ParticleSystem.StartSizeEqualToEndSize, 0);
		particles.setEndColor(0.1f, 0.1f, 0.1f, 0.1f);
	}
}
