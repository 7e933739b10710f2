/*
 * A sprite that flashes a stage banner. setStage picks the texture for stages 1 to 4, starts a
 * short scale pulse and arms a countdown timer. render() draws the sprite with the timer as its
 * colour value until the timer runs out, then hides the indicator with stage -1. advance() and
 * hide() step the stage forward or hide it early.
 */
package com.brarotra.bomb.game;

import javax.microedition.khronos.opengles.GL10;

import com.brarotra.bomb.R;
import com.brarotra.framework.node.SpriteNode;
import com.brarotra.framework.node.action.RepeatAction;
import com.brarotra.framework.node.action.ScaleAction;

public final class StageIndicator extends SpriteNode
{
    /**
     * Indexed by stage - 1, so stage 1 maps to the first entry and stage 4 to the last.
     */
    private static final int[] stageTextures = { R.drawable.ui_stage1, R.drawable.ui_stage2, R.drawable.ui_stage3,
            R.drawable.ui_nicer };
    private int stage;
    private float timer;

    private RepeatAction anim = new RepeatAction();

    public StageIndicator(int height)
    {
        setTextureByHeight(R.drawable.ui_stage1, height);

        ScaleAction scaleAction = new ScaleAction();
        scaleAction.setRange(1.0f, 1.3f);
        scaleAction.setDuration(0.15f);
        anim.setChild(scaleAction);
        anim.setRepeatCount(1);
        setAction(anim);
    }

    public void setStage(int stage)
    {
        this.stage = stage;
        if (stage > 0)
        {
            sprite.setTexId(stageTextures[stage - 1]);
            // Stage 4 or higher pulses five times and stays 1.5 units; stages 1 to 3 pulse once
            // and stay 1.0.
            if (stage >= 4)
            {
                anim.setRepeatCount(5);
                timer = 1.5f;
            }
            else
            {
                anim.setRepeatCount(1);
                timer = 1.0f;
            }
            startAction();
        }
        else
            timer = 0.0f;
    }

    @Override
    public void render(GL10 gl, float parentAlpha)
    {
        if (timer > 0.0f)
        {
            // fades three times slower while a stage is shown
            if (stage > 0)
                timer -= 0.33333334f * parentAlpha;
            else
                timer -= parentAlpha;
            if (timer <= 0.0f)
            {
                setStage(-1);
                return;
            }

            sprite.setColor(timer);
            sprite.drawOES();
        }
    }

    /**
     * Returns true once stage 4 is reached. From the hidden stage -1, the first call shows stage 1.
     */
    public boolean advance()
    {
        if (stage < 4)
            setStage(Math.max(stage, 0) + 1);
        return stage >= 4;
    }

    public void hide()
    {
        // While a stage is still showing, only the stage is cleared. The remaining timer then runs
        // out at full speed instead of being reset to zero at once.
        if (timer > 0)
            stage = -1;
        else
            setStage(-1);
    }
}
