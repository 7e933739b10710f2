/*
 * A single shared overlay that holds the game's result and menu buttons. onCreate builds seventeen
 * OverlayButtons from drawable resources and binds three of them to the Button, LevelFinished and
 * LevelFailed events. The press methods, and resetButtons, each call press() on one button, so
 * game code can trigger a button without holding it. setBannerVisible either creates and shows a
 * randomly chosen banner, or hides and releases the current one.
 */
package com.brarotra.bomb.overlay;

import android.content.Context;

import com.brarotra.bomb.R;
import com.brarotra.framework.event.EventType;
import com.brarotra.framework.geometry.MathUtil;
import com.brarotra.framework.overlay.Banner;
import com.brarotra.framework.overlay.Overlay;
import com.brarotra.framework.overlay.OverlayButton;

public final class ResultOverlay extends Overlay
{
    /**
     * Created eagerly; the private constructor leaves this as the only instance.
     */
    public static final ResultOverlay INSTANCE = new ResultOverlay();
    private OverlayButton levelFailedButton;
    private OverlayButton levelFinishedButton;
    private OverlayButton restartButton;
    private OverlayButton menuButton;
    private OverlayButton resumeButton;
    private OverlayButton nextButton;
    private OverlayButton replayButton;
    private OverlayButton homeButton;
    private OverlayButton bombButton;
    private OverlayButton starButton;
    private OverlayButton shopButton;
    private OverlayButton moreButton;
    private OverlayButton hintButton;
    private OverlayButton skipButton;
    private OverlayButton titleLabel;
    private OverlayButton buttonItem;
    private OverlayButton closeButton;
    private Banner banner;

    private ResultOverlay()
    {
    }

    /**
     * Presses resume; like every press method it needs onCreate to have run first, because the
     * buttons are null until then.
     */
    public void resetButtons()
    {
        resumeButton.press();
    }

    @Override
    protected void onCreate(Context context)
    {
        // The win and lose labels, restart and menu share the arguments (100, 2); titleLabel uses
        // (100, 1), and the rest use (0, 1).
        levelFinishedButton = new OverlayButton(this, R.drawable.win_label, 100, 2);
        levelFailedButton = new OverlayButton(this, R.drawable.lose_label, 100, 2);
        restartButton = new OverlayButton(this, R.drawable.ui_restart, 100, 2);
        menuButton = new OverlayButton(this, R.drawable.ui_menu, 100, 2);
        resumeButton = new OverlayButton(this, R.drawable.ui_resume, 0, 1);
        nextButton = new OverlayButton(this, R.drawable.ui_next, 0, 1);
        replayButton = new OverlayButton(this, R.drawable.ui_replay, 0, 1);
        homeButton = new OverlayButton(this, R.drawable.ui_home, 0, 1);
        bombButton = new OverlayButton(this, R.drawable.ui_bomb, 0, 1);
        starButton = new OverlayButton(this, R.drawable.ui_star, 0, 1);
        shopButton = new OverlayButton(this, R.drawable.ui_shop, 0, 1);
        moreButton = new OverlayButton(this, R.drawable.ui_more, 0, 1);
        titleLabel = new OverlayButton(this, R.drawable.ui_tutorial, 100, 1);
        hintButton = new OverlayButton(this, R.drawable.ui_hint, 0, 1);
        skipButton = new OverlayButton(this, R.drawable.ui_skip, 0, 1);
        buttonItem = new OverlayButton(this, R.drawable.ui_item, 0, 1);
        closeButton = new OverlayButton(this, R.drawable.ui_close, 0, 1);

        bindEvent(EventType.Button, buttonItem);

        bindEvent(EventType.LevelFinished, levelFinishedButton);

        bindEvent(EventType.LevelFailed, levelFailedButton);
    }

    public void setBannerVisible(final boolean isVisible)
    {
        if (isVisible)
        {
            // Each call to show picks one of two banner images with even odds.
            if (MathUtil.randomBoolean())
                banner = new Banner(this, R.drawable.level_banner);
            else
                banner = new Banner(this, R.drawable.level_banner2);

            banner.show();
        }
        else
        {
            // Needs an earlier call with true, because banner is only assigned in that branch.
            banner.hide();
            banner.release();
        }
    }

    public void pressNext()
    {
        nextButton.press();
    }

    public void pressReplay()
    {
        replayButton.press();
    }

    public void pressHome()
    {
        homeButton.press();
    }

    public void pressBomb()
    {
        bombButton.press();
    }

    public void pressStar()
    {
        starButton.press();
    }

    public void pressShop()
    {
        shopButton.press();
    }

    public void pressMore()
    {
        moreButton.press();
    }

    public void pressHint()
    {
        hintButton.press();
    }

    public void pressSkip()
    {
        skipButton.press();
    }

    public void pressRestart()
    {
        restartButton.press();
    }

    public void pressMenu()
    {
        menuButton.press();
    }

    public void pressClose()
    {
        closeButton.press();
    }

}
