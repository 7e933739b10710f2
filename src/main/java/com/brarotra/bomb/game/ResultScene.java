/*
 * Builds and animates the end-of-round result dialog, a background panel with side panels, score
 * labels and two buttons. start() sizes the panel and its two side panels from a fraction of the
 * screen width, sets up the slide-in and slide-out MoveActions, and registers CloseCallback.
 * open() relies on those textures, sizes and animations. It fills the left panel with five numbers
 * read from RoundController.INSTANCE, rebuilds the restart and menu buttons inside dialogManager,
 * and starts the slide-in. The package-visible fields panel, rightAnim and dialogManager are
 * shared with the callback classes, which hide the dialog, slide the panel out or leave the scene.
 */
package com.brarotra.bomb.game;

import com.brarotra.bomb.R;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.node.ActionCallback;
import com.brarotra.framework.node.GroupNode;
import com.brarotra.framework.node.NumberTextNode;
import com.brarotra.framework.node.SpriteNode;
import com.brarotra.framework.node.action.MoveAction;
import com.brarotra.framework.node.widget.ButtonNode;
import com.brarotra.framework.node.widget.DialogManager;
import com.brarotra.ndk.graphics.LeftAlignedNumberText;
import com.brarotra.ndk.graphics.TextureManager;

public final class ResultScene extends GroupNode
{
    /**
     * Width given to every button and the base unit for the vertical gap between them.
     */
    private final float margin = RoundController.ICON_SIZE;

    /**
     * Package-visible so CloseCallback can run rightAnim on it; start() attaches leftPanel and
     * rightPanel to it as children.
     */
    SpriteNode panel = new SpriteNode();
    private SpriteNode titleBar = new SpriteNode();

    private SpriteNode leftPanel = new SpriteNode();
    private SpriteNode rightPanel = new SpriteNode();

    /**
     * centerX in start() is taken from this.
     */
    private final float screenWidth = GraphicsManager.getScreenWidth();

    private MoveAction starAnim = new MoveAction();
    /**
     * Slide-out animation, started by CloseCallback after dialogManager is hidden.
     */
    MoveAction rightAnim = new MoveAction();

    /**
     * Holds the buttons rebuilt in each open(); its close callback is registered in start().
     */
    DialogManager dialogManager = new DialogManager();

    private ButtonNode createButton(final float x, final float y, final int resId, final ActionCallback callback)
    {
        ButtonNode node = new ButtonNode();
        node.setTextureByWidth(resId, margin);
        // The move starts at x = -width/2 and ends at the target x, at the same y, over 0.3 s.
        node.setMove(-node.getWidth() * 0.5f, y, x, y);
        node.setDuration(0.3f);
        node.setCallback(callback);
        dialogManager.addChild(node);
        return node;
    }

    private static NumberTextNode createNumberLabel(float number, float offsetX, float offsetY)
    {
        LeftAlignedNumberText labelText = new LeftAlignedNumberText(10);
        // Uses RoundController's shared digit texture and metrics, so every label has the same
        // digit size and spacing.
        labelText.initiate(RoundController.numberText, RoundController.DIGIT_WIDTH, RoundController.DIGIT_HEIGHT,
                RoundController.DIGIT_SPACING);
        labelText.setNumber(number);
        NumberTextNode labelNode = new NumberTextNode();
        labelNode.setNumberText(labelText);
        labelNode.setOffset(offsetX, offsetY);
        return labelNode;
    }

    // Lets the callbacks add the dialog, since addChild is not reachable from them
    void showDialog()
    {
        addChild(dialogManager);
        dialogManager.show();
    }

    public void start()
    {
        ShowDialogCallback showDialogCallback = new ShowDialogCallback(this);

        int resourceId = R.drawable.dialog_bg;
        // The scale maps the background's atlas width onto 70% of the screen width. The panel is
        // drawn at 90% of that scale, while the side panels and the title bar use the full scale.
        // Example: a 1000 px wide screen and an atlas width of 500 give scale = 700 / 500 = 1.4,
        // so the panel is drawn at 1.26.
        float scale = (float) GraphicsManager.toScreenX(0.7f) / TextureManager.getInstance().getTexture(resourceId).getAltasWidth();
        panel.setTextureByPixelScale(resourceId, scale * 0.9f);
        final float panelWidth = panel.getWidth();
        final float panelHeight = panel.getHeight();

        // The dialog sits slightly left of centre, for example at x = 480 on a 1000 px wide
        // screen.
        final float centerX = screenWidth * 0.48f;
        // The panel moves from -h/2 to h/2. When it ends, ShowDialogCallback brings in the buttons.
        // rightAnim plays the same path in reverse.
        starAnim.setStart(centerX, -panelHeight * 0.5f);
        starAnim.setEnd(centerX, panelHeight * 0.5f);
        starAnim.setDuration(0.3f);
        starAnim.setCallback(showDialogCallback);

        rightAnim.setStart(centerX, panelHeight * 0.5f);
        rightAnim.setEnd(centerX, -panelHeight * 0.5f);
        rightAnim.setDuration(0.3f);

        leftPanel.setTextureByPixelScale(R.drawable.dialog_left, scale);
        rightPanel.setTextureByPixelScale(R.drawable.dialog_right, scale);
        float leftPanelX = -panel.getWidth() * 0.6f;
        float leftPanelY = panel.getHeight() * 0.52f;
        leftPanel.setOffset(leftPanelX, leftPanelY);
        // rightPanel's x is leftPanel's x plus half of leftPanel's width, minus rightPanel's own
        // width. Its y is leftPanel's y plus 0.54 of leftPanel's height.
        rightPanel.setOffset(leftPanel.getOffsetX() + leftPanel.getWidth() * 0.5f - rightPanel.getWidth(),
                leftPanel.getOffsetY() + leftPanel.getHeight() * 0.54f);
        panel.addChild(leftPanel);
        panel.addChild(rightPanel);

        resourceId = R.drawable.dialog_b;
        titleBar.setTextureByPixelScale(resourceId, scale);
        // titleBar is only positioned here; open() attaches it to leftPanel only when the title is
        // requested.
        titleBar.setOffset(panelWidth * 0.7f, -leftPanel.getHeight() * 0.8f);

        dialogManager.setCloseCallback(new CloseCallback(this));
    }

    /**
     * Moves only the dialog manager's centre; the panel's position comes from the MoveActions set
     * in start().
     */
    public void setOffset2(final float x, final float y)
    {
        dialogManager.setCenter(x, y);
    }

    public void open(boolean isTitlePanelVisible)
    {
        // Clearing this node, and the labels on leftPanel, lets open() run again for a new round
        // without duplicating the panel, the labels or the title bar. It also removes the
        // dialogManager that showDialog added.
        removeAllChildren();
        leftPanel.removeAllChildren();

        if (isTitlePanelVisible)
            leftPanel.addChild(titleBar);

        float leftX = leftPanel.getWidth() * 0.5f + RoundController.DIGIT_WIDTH;
        float deltaY = leftPanel.getHeight() * 0.25f;
        // Rows are a quarter of leftPanel's height apart, and each digit row is centred inside its
        // step. Example: leftPanel 200×400, DIGIT_WIDTH 20 and DIGIT_HEIGHT 40 give leftX = 120
        // and deltaY = 100. The first y is -200 + (100 - 40) / 2 = -170, then -70, 30, 130 and
        // 230.
        float leftY = -leftPanel.getHeight() * 0.5f + (deltaY - RoundController.DIGIT_HEIGHT) * 0.5f;
        // The label order from the first row down is score, shots, hits, drops, then
        // computeScore().
        NumberTextNode node = createNumberLabel(RoundController.INSTANCE.getScore(), leftX, leftY);
        leftPanel.addChild(node);
        leftY += deltaY;
        node = createNumberLabel(RoundController.INSTANCE.getShots(), leftX, leftY);
        leftPanel.addChild(node);
        leftY += deltaY;
        node = createNumberLabel(RoundController.INSTANCE.getHits(), leftX, leftY);
        leftPanel.addChild(node);
        leftY += deltaY;
        node = createNumberLabel(RoundController.INSTANCE.getDrops(), leftX, leftY);
        leftPanel.addChild(node);
        leftY += deltaY;
        node = createNumberLabel(RoundController.INSTANCE.computeScore(), leftX, leftY);
        leftPanel.addChild(node);

        // The old buttons are dropped before the new ones are created, so repeated calls never
        // stack buttons.
        dialogManager.removeAllChildren();
        final float x = GraphicsManager.toScreenX(0.5f);
        float y = GraphicsManager.toScreenY(0.85f);
        // Both buttons are centred horizontally; restart sits at 85% of the screen height and menu
        // sits 1.1 button widths below it.
        final float deltaY2 = margin * 1.1f;
        createButton(x, y, R.drawable.ui_restart, new RestartCallback(this));
        y += deltaY2;
        createButton(x, y, R.drawable.ui_menu, new MenuCallback(this));

        // The slide-in starts only after all content is in place, and the panel is re-added
        // because removeAllChildren above detached it.
        panel.setAction(starAnim);
        panel.startAction();
        addChild(panel);
    }
}
