/*
 * Runs the in-round heads-up display and keeps a round's counters in one shared instance.
 * startRound resets the counts, rebuilds the child list and subscribes to tap and resize events.
 * Methods such as registerShot, tryDrop, checkFailed, resetTurn and setScore then update the
 * counters and gauges. The phase field becomes Transition in startTransition, returns to Playing
 * when the gate calls resumePlaying, and becomes Finished in endRound. onEvent uses the phase to
 * send each tap to the pause menu, the gate or the results dialog. dispose unsubscribes and hides
 * the node until the next startRound.
 */
package com.brarotra.bomb.game;

import static com.brarotra.framework.graphics.GraphicsManager.getScreenWidth;
import static com.brarotra.framework.graphics.GraphicsManager.getUsableHeight;
import static com.brarotra.framework.graphics.GraphicsManager.toScreenX;

import com.brarotra.bomb.R;
import com.brarotra.bomb.ads.AdController;
import com.brarotra.framework.event.Event;
import com.brarotra.framework.event.EventDispatcher;
import com.brarotra.framework.event.EventListener;
import com.brarotra.framework.event.EventSubscription;
import com.brarotra.framework.event.EventType;
import com.brarotra.framework.event.PositionEvent;
import com.brarotra.framework.graphics.RenderLayer;
import com.brarotra.framework.node.GroupNode;
import com.brarotra.framework.node.SpriteNode;
import com.brarotra.framework.node.action.FloatSequenceAction;
import com.brarotra.ndk.graphics.OESSprite;
import com.brarotra.ndk.graphics.RightAlignedNumberText;
import com.brarotra.ndk.graphics.Sprite;
import com.brarotra.ndk.graphics.TextBuilder;
import com.brarotra.ndk.graphics.Texture;
import com.brarotra.ndk.graphics.TextureManager;

import javax.microedition.khronos.opengles.GL10;

public final class RoundController extends GroupNode implements EventListener
{
	public static final float ICON_SIZE = toScreenX(0.13f);
	public static final float ICON_WIDTH;
	public static final int DIGIT_WIDTH = toScreenX(0.05f);

	/**
	 * Keeps the 33x39 aspect of the digit strip: DIGIT_WIDTH * 39 / 33, so a DIGIT_WIDTH of 33 gives a
	 * height of 39.
	 */
	public static final int DIGIT_HEIGHT = (int) (DIGIT_WIDTH * 39.0f / 33.0f);
	/**
	 * Digits sit closer together than their width: a DIGIT_WIDTH of 40 gives a spacing of 30.
	 */
	public static final int DIGIT_SPACING = (int) (DIGIT_WIDTH * 0.75f);
	
	public static final TextBuilder numberText = new TextBuilder(R.drawable.numbers, 33, 39, 0, -117);
	public static final RoundController INSTANCE;
	
	static
	{
		Texture texture = TextureManager.getInstance().getTexture(R.drawable.star);
		// Scales the icon by the star atlas aspect, so an atlas twice as wide as it is tall makes
		// ICON_WIDTH twice ICON_SIZE.
		ICON_WIDTH = ICON_SIZE * texture.getAltasWidth() / texture.getAltasHeight();
		// Created last because static fields initialize in textual order, and the constructor
		// reads numberText, DIGIT_WIDTH, DIGIT_HEIGHT and DIGIT_SPACING.
		INSTANCE = new RoundController();
	}
	
	private GamePhase phase;
	/**
	 * Stays -1 until startRound sets it to 0; setScore compares new totals against this value.
	 */
	private int score = -1;
	private RightAlignedNumberText scoreText = new RightAlignedNumberText(10);
	
	private PauseMenu pauseMenu;
	private StarCounter lifeGauge;
	private BombCounter bombCounter;
	private StageIndicator chargeMeter;
	private ChargeBar dropper;
	private ResultScene gameOverScreen;
	private GateScreen gateScreen;
	
	private int drops;
	private int shots;
	private int hits;
	private int baseScore;
	
	/**
	 * Shared brightness of both curtains, lowered by fadeCurtain; at zero or below the curtains
	 * are removed for the rest of the round.
	 */
	private float fadeAlpha;
	private SpriteNode rightCurtain;
	private SpriteNode leftCurtain;
	
	private EventSubscription subscription;
    
    private RoundController()
    {
    	pauseMenu = new PauseMenu();
    	lifeGauge = new StarCounter(toScreenX(0.07f));
    	bombCounter = new BombCounter();
    	chargeMeter = new StageIndicator(toScreenX(0.1f));
    	dropper = new ChargeBar(toScreenX(0.07f));
    	gameOverScreen = new ResultScene();
    	gateScreen = new GateScreen();
    	subscription = new EventSubscription();
    	bombCounter.setTextureByWidth(R.drawable.skull, toScreenX(0.15f));
    	
    	scoreText.initiate(numberText, DIGIT_WIDTH, DIGIT_HEIGHT, DIGIT_SPACING);
    	
    	layout();
    	setLayer(RenderLayer.HIGHEST);

		// Only taps and resize events are delivered to onEvent.
		subscription.addEventType(EventType.SingleTap);
		subscription.addEventType(EventType.GraphicsResized);
    }

    /**
     * Builds a curtain sprite with the stage texture at the given width, gives it a pulse of 1.0
     * to 1.2 and back over 0.1 s and 0.05 s, and adds it as a child at once.
     */
    private SpriteNode createSprite(float x, float y, float width, int resourceId)
	{
		SpriteNode node = new SpriteNode();
		node.setTextureByWidth(R.drawable.stage, width);
		node.setOffset(x, y);
		FloatSequenceAction action = new FloatSequenceAction();
		action.setValues(new float[] {1.0f, 1.2f, 1.0f},
				new float[] {0.1f, 0.05f}, null);
		node.setAction(action);
		addChild(node);
		return node;
    }
    
    /**
     * Recomputes the HUD positions from the current screen size and reruns gameOverScreen.start
     * and gateScreen.setup, so the door paths match the new size; it runs at construction and on
     * each GraphicsResized.
     */
    private void layout()
	{
    	lifeGauge.setOffset(lifeGauge.getWidth() * 0.6f, lifeGauge.getHeight() * 0.8f);
    	bombCounter.setCenterPosition(lifeGauge.getOffsetX() * 0.2f, lifeGauge.getOffsetY() + bombCounter.getHeight() * 1.5f);
    	
    	dropper.setOffset(dropper.getWidth() * 0.6f, getUsableHeight() - dropper.getHeight() * 0.6f);
    	chargeMeter.setOffset(getScreenWidth() - chargeMeter.getWidth() * 0.5f, lifeGauge.getHeight() + chargeMeter.getHeight() * 0.9f);
    	scoreText.setPosition(getScreenWidth() * 0.5f + DIGIT_SPACING * 2, DIGIT_HEIGHT * 0.3f);
    	
    	gameOverScreen.start();
    	gateScreen.setup();
	}
	
    public void startRound()
	{
    	phase = GamePhase.Playing;
    	drops = 0;
    	shots = 0;
    	hits = 0;
    	score = 0;
		baseScore = 0;
    	bombCounter.setValue(0);
    	dropper.reset();
		lifeGauge.fill(5);
    	
		// Clearing first drops any gate, results screen or curtains left from a previous round
		// before the HUD is added back.
		this.removeAllChildren();
		this.addChild(pauseMenu);
		this.addChild(lifeGauge);
		this.addChild(bombCounter);
		this.addChild(dropper);
		this.addChild(chargeMeter);

		fadeAlpha = 0.8f;
		float size = toScreenX(0.2f);
		float y = getUsableHeight() - size * 0.8f;
		// New curtain nodes are made on each round, replacing the previous pair.
		leftCurtain = createSprite(toScreenX(0.2f), y, size, R.drawable.stage);
		rightCurtain = createSprite(toScreenX(0.8f), y, size, R.drawable.stage);
		rightCurtain.getSprite().setMappingType(OESSprite.InverseX);
		leftCurtain.getSprite().setColor(fadeAlpha);
		rightCurtain.getSprite().setColor(fadeAlpha);
		
		// Pairs with dispose, which removes this listener again.
		subscription.addListener(this);
		setVisible(true);
	}
    
    public void setScore(int score)
    {
    	// The argument is relative to baseScore, and the score text is only rebuilt when the total
    	// actually changes.
    	int newScored = baseScore + score;
    	if (this.score != newScored)
    	{
    		this.score = newScored;
			scoreText.setNumber(this.score);
    	}
    }
    
	@Override
	public void onEvent(Event event)
	{
		switch (event.getType())
		{
		case SingleTap:
			final PositionEvent positionEvent = (PositionEvent) event;
			final float x = positionEvent.getX();
			final float y = positionEvent.getY();
			// In Transition a tap only has an effect once the gate has reached ReadyToOpen.
			switch (phase)
			{
			case Playing:
				pauseMenu.handleTouch(x, y);
				break;
				
			case Transition:
				gateScreen.tryOpen();
				break;

			case Finished:
				gameOverScreen.dialogManager.handleTouch(x, y);
				break;
			}
			break;
			
		case GraphicsResized:
			layout();
			break;
		}
	}
    
	@Override
	public void render(GL10 gl, float secondsPassed)
	{
		Sprite.flush(true);
		scoreText.render();
		super.renderChildren(gl, secondsPassed);
	}
    
    public void endRound(boolean success)
	{
		phase = GamePhase.Finished;
		gameOverScreen.open(false);
		
		
		// Added after the HUD, so the results screen sits last among the children while taps go to
		// its dialog manager.
		this.addChild(gameOverScreen);

		AdController.instance.showInterstitial();
	}
    
	public void dispose()
	{
		subscription.removeListener(this);
		setVisible(false);
	}

	/**
	 * Each call pulses one curtain and dims both by 0.15. Starting at 0.8, the alpha goes to 0.65,
	 * 0.5, 0.35, 0.2 and about 0.05, then below zero on the sixth call, which removes both
	 * curtains. Later calls do nothing.
	 */
	public void fadeCurtain(boolean left)
	{
		if (fadeAlpha > 0)
		{
			if (left)
				leftCurtain.startAction();
			else
				rightCurtain.startAction();
			
			fadeAlpha -= 0.15f;
			if (fadeAlpha > 0)
			{
				leftCurtain.getSprite().setColor(fadeAlpha);
				rightCurtain.getSprite().setColor(fadeAlpha);
			}
			else
			{
				leftCurtain.removeFromParent();
				rightCurtain.removeFromParent();
			}
		}
	}
	
	public void resetTurn()
	{
		// Banks the current total as the new base, so setScore(0) leaves it unchanged and later
		// values add on top: at 120, a later setScore(30) gives 150.
		baseScore = score;
		setScore(0);
		lifeGauge.increment();
		bombCounter.increment();
		chargeMeter.setStage(-1);
	}
	
	public int getScore()
	{
		return score;
	}
	
	public boolean checkFailed()
	{
		// A true result from decrement counts as failure; only then is LevelFailed posted.
		boolean failed = lifeGauge.decrement();
		if (failed)
		{
			EventDispatcher.getInstance().post(EventType.LevelFailed);
		}
		return failed;
	}
	
	public int getBombsLeft()
	{
		return bombCounter.getValue();
	}
	
	/**
	 * Every call counts a shot. It also counts as a hit, and returns true, only when
	 * chargeMeter.advance returns true.
	 */
	public boolean registerShot()
	{
		shots++;
		if (chargeMeter.advance())
		{
			hits++;
			return true;
		}
		return false;
	}
	
	public int getShots()
	{
		return shots;
	}
	
	public int getHits()
	{
		return hits;
	}
	
	public void resetCharge()
	{
		chargeMeter.hide();
	}
	
	public boolean tryDrop()
	{
		// Every call counts a drop, whatever dropper.grow returns.
		drops++;
		return dropper.grow();
	}
	
	public int getDrops()
	{
		return drops;
	}
	
	public void resetDropper()
	{
		dropper.reset();
	}

	// Current score plus bonuses for shots, hits and drops.
	public int computeScore()
	{
		// For example, a score of 100 with 4 shots, 2 hits and 3 drops gives 100 + 20 + 100 + 30 =
		// 250.
		return score + shots * 5 + hits * 50 + drops * 10;
	}
	
	public void startTransition()
	{
		phase = GamePhase.Transition;

		// The gate is attached before closeGate, which clears and refills only the gate's own
		// children.
		this.addChild(gateScreen);
		gateScreen.closeGate();
	}
	
	public void resumePlaying()
	{
		// Reached from GateScreen.finishOpening once the gate opens.
		phase = GamePhase.Playing;
	}
	
	public boolean isPlaying()
	{
		return phase.equals(GamePhase.Playing);
	}
}
