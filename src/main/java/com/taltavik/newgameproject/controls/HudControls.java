/*
 * Touch HUD with four on-screen buttons (left, right, jump, shoot), each a SpriteFrame holding a
 * normal and a pressed image, placed at saved or default positions. In normal mode, touchDown
 * hit-tests the buttons and records which finger id holds each one, so one finger cannot drive two
 * roles at once. It also switches the button to its pressed frame, sets the GameStateManager mode
 * flags and fires a listener callback; touchUp undoes this by finger id. When Controller.dragging
 * is set, touches grab buttons and touchDragged moves them, and savePositions writes the result to
 * Storage. update runs each frame and picks which image set the jump and shoot buttons show, based
 * on game state.
 */
package com.taltavik.newgameproject.controls;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.Bitmap2;
import com.taltavik.animation.ObjectList;
import com.taltavik.animation.Storage;
import com.taltavik.cache.GameManager;
import com.taltavik.cache.SpriteFrame;
import com.taltavik.cache.Vector3;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.GameStateManager;
import com.taltavik.newgameproject.GameStatus;
import com.taltavik.newgameproject.LevelManager;
import com.taltavik.newgameproject.ScoreManager;
import com.taltavik.newgameproject.gamestate.GameState;
import com.taltavik.newgameproject.gamestate.Player;
import com.taltavik.newgameproject.hud.GlideContainer;

public final class HudControls extends Controller {
    /**
     * Set to false in each constructor; while it is false and Player.isDemo is set, update gives
     * the shoot button the bull-attack images.
     */
    private static boolean ignoreAttack;
    /**
     * Read by update to choose the shoot button's images; attackActive wins over skipActive when
     * both are set.
     */
    public static boolean skipActive, attackActive;
    // Negative from the start, as after resetTouches, so finger 0 can press jump or shoot first.
    private int leftPointer = -399, rightPointer = -499;


    /* Draggable Controls */
    private boolean jumpTouchActive;
    private int jumpTouchId;
    private boolean shootTouchActive;
    private int shootTouchId;
    private boolean leftTouchActive;
    private int leftTouchId;
    private boolean rightTouchActive;
    private int rightTouchId;


    final float scale = 2.5f;

    /**
     * Finger ids currently holding jump and shoot. Negative values mean "none", because libGDX
     * pointer ids start at 0.
     */
    private int jumpPointer = -9090, shootPointer = -9099;

    /**
     * Hit-test and draw order is the order of adding: left, right, jump, shoot. touchDown acts on
     * the first button that contains the touch.
     */
    private ObjectList<SpriteFrame> buttons;

    public HudControls() {

        pointerCount = 2;
        buttons = new ObjectList<>();

        String rightButtonOffStr = "Images/GUI/HUD/right.png";
        rightImage = new Bitmap2(rightButtonOffStr);
        String rightButtonOnStr = "Images/GUI/HUD/rightPressed.png";
        rightPressedImage = new Bitmap2(rightButtonOnStr);

        String leftButtonOffStr = "Images/GUI/HUD/left.png";
        leftImage = new Bitmap2(leftButtonOffStr);

        String leftButtonOnStr = "Images/GUI/HUD/leftPressed.png";
        leftPressedImage = new Bitmap2(leftButtonOnStr);


        // Swim art is picked once, here. In swim levels update never swaps the jump frames, so
        // this choice lasts for the whole life of the HUD.
        String jumpStr;
        if (LevelManager.levelType == GameStatus.SWIM) {
            jumpStr = "swim";
        } else {
            jumpStr = "jump";
        }
        String bullName = jumpStr;
        // Each image pair keeps the normal image at [0] and the pressed image at [1], matching the
        // frameIndex values 0 and 1 set on touch.
        jumpImages = new Bitmap2[2];
        String tempPath = "Images/GUI/HUD/" + jumpStr + ".png";
        jumpImages[0] = new Bitmap2(tempPath);
        tempPath = "Images/GUI/HUD/" + bullName + "Pressed.png";
        jumpImages[1] = new Bitmap2(tempPath);

        attackImages = new Bitmap2[2];
        tempPath = "Images/GUI/HUD/attack.png";
        attackImages[0] = new Bitmap2(tempPath);
        tempPath = "Images/GUI/HUD/attackPressed.png";
        attackImages[1] = new Bitmap2(tempPath);

        bullAttackImages = new Bitmap2[2];
        tempPath = "Images/GUI/HUD/bullAttack.png";
        bullAttackImages[0] = new Bitmap2(tempPath);
        tempPath = "Images/GUI/HUD/bullAttackPressed.png";
        bullAttackImages[1] = new Bitmap2(tempPath);


        switchImages = new Bitmap2[2];
        tempPath = "Images/GUI/HUD/switch.png";
        switchImages[0] = new Bitmap2(tempPath);
        tempPath = "Images/GUI/HUD/switchPressed.png";
        switchImages[1] = new Bitmap2(tempPath);

        glideImages = new Bitmap2[2];
        tempPath = "Images/GUI/HUD/glide.png";
        glideImages[0] = new Bitmap2(tempPath);
        tempPath = "Images/GUI/HUD/glidePressed.png";
        glideImages[1] = new Bitmap2(tempPath);

        throwImages = new Bitmap2[2];
        tempPath = "Images/GUI/HUD/throw.png";
        throwImages[0] = new Bitmap2(tempPath);
        tempPath = "Images/GUI/HUD/throwPressed.png";
        throwImages[1] = new Bitmap2(tempPath);

        skipImages = new Bitmap2[2];
        tempPath = "Images/GUI/HUD/skip.png";
        skipImages[0] = new Bitmap2(tempPath);
        tempPath = "Images/GUI/HUD/skipPressed.png";
        skipImages[1] = new Bitmap2(tempPath);

        boomerangImages = new Bitmap2[2];
        tempPath = "Images/GUI/HUD/boomerang1.png";
        boomerangImages[0] = new Bitmap2(tempPath);
        tempPath = "Images/GUI/HUD/boomerangPressed.png";
        boomerangImages[1] = new Bitmap2(tempPath);

        // Default layout, the same coordinates that reposition restores.
        leftPosition = new Vector3(80f, 440f);
        rightPosition = new Vector3(240f, 440f);
        jumpPosition = new Vector3(725f, 440f);
        shootPosition = new Vector3(550f, 440f);

        // A stored value overrides the default. The default is passed in as its own string, so a
        // missing key parses back to it: with no "leftPositionX" stored, "80.0" is parsed to 80f.
        leftPosition.x = Float.parseFloat(Storage.getStringOr("leftPositionX", "" + (float) leftPosition.x));
        leftPosition.y = Float.parseFloat(Storage.getStringOr("leftPositionY", "" + (float) leftPosition.y));
        rightPosition.x = Float.parseFloat(Storage.getStringOr("rightPositionX", "" + (float) rightPosition.x));
        rightPosition.y = Float.parseFloat(Storage.getStringOr("rightPositionY", "" + (float) rightPosition.y));
        jumpPosition.x = Float.parseFloat(Storage.getStringOr("jumpPositionX", "" + (float) jumpPosition.x));
        jumpPosition.y = Float.parseFloat(Storage.getStringOr("jumpPositionY", "" + (float) jumpPosition.y));
        shootPosition.x = Float.parseFloat(Storage.getStringOr("shootPositionX", "" + (float) shootPosition.x));
        shootPosition.y = Float.parseFloat(Storage.getStringOr("shootPositionY", "" + (float) shootPosition.y));

        // The first argument is the id that touchDown switches on (0 left, 1 right, 2 jump, 3
        // shoot). Positions are cut to int. The arrows and jump are drawn at 3x width and 2x
        // height of the image, the shoot button at 2x and 1.5x.
        leftButton = SpriteFrame.createAnimatedSprite(0, (int) leftPosition.x, (int) leftPosition.y, new Bitmap2[]{leftImage, leftPressedImage}, leftImage.getWidth() * 3.0f, leftImage.getHeight() * 2.0f);
        rightButton = SpriteFrame.createAnimatedSprite(1, (int) rightPosition.x, (int) rightPosition.y, new Bitmap2[]{rightImage, rightPressedImage}, 3.0f * rightImage.getWidth(), rightImage.getHeight() * 2.0f);
        jumpButton = SpriteFrame.createAnimatedSprite(2, (int) jumpPosition.x, (int) jumpPosition.y, jumpImages, 3.0f * jumpImages[0].getWidth(), jumpImages[0].getHeight() * 2);

        shootButton = SpriteFrame.createAnimatedSprite(3, (int) shootPosition.x, (int) shootPosition.y, new Bitmap2[]{attackImages[0], attackImages[1]}, attackImages[0].getWidth() * 2.0f, attackImages[0].getHeight() * 1.5f);


        buttons.add(leftButton);
        buttons.add(rightButton);
        buttons.add(jumpButton);
        buttons.add(shootButton);

        ignoreAttack = false;

        // In demo levels the left button is hidden.
        if (LevelManager.levelType == GameStatus.DEMO) {
            leftButton.isVisible = false;
        }

    }

    /**
     * Moves the buttons back to the default layout. Storage keeps the old layout until
     * savePositions is called.
     */
    @Override
    public final
    void reposition() {
        leftButton.setPosition(80, 440);
        rightButton.setPosition(240, 440);
        jumpButton.setPosition(725, 440);
        shootButton.setPosition(550, 440);
    }

    @Override
    public final void touchDown(int pointer, int screenX, int screenY) {
        if (!dragging) {
            // Normal mode: touches press buttons.
            for (int i = 0; i < buttons.items.size(); i++) {
                SpriteFrame c = buttons.get(i);
                int cId = c.id;
                if (c.containsPoint(screenX, screenY)) {

                    switch (cId) {
                        case 0: {
                            // A direction button accepts any finger that is not holding jump or
                            // shoot. Pressing one direction un-highlights the other and flips the
                            // two mode flags, so at most one direction is active.
                            if (pointer != jumpPointer && pointer != shootPointer) {
                                leftPointer = pointer;
                                leftButton.frameIndex = 1;
                                rightButton.frameIndex = 0;
                                GameStateManager.modeTwoActive = true;
                                GameStateManager.modeOneActive = false;
                                if (listener != null) {
                                    listener.onJumpPressed();
                                }
                            }
                        }
                        break;
                        case 1: {
                            if (pointer != jumpPointer && pointer != shootPointer) {
                                rightPointer = pointer;
                                rightButton.frameIndex = 1;
                                leftButton.frameIndex = 0;
                                GameStateManager.modeOneActive = true;
                                GameStateManager.modeTwoActive = false;
                                if (listener != null) {
                                    listener.onJumpHeld();
                                }
                            }
                        }
                        break;
                        case 2: {
                            // Jump accepts a finger only if that finger holds no other button, and
                            // shoot (below) follows the same rule. This keeps the four pointer ids
                            // distinct.
                            if (pointer != leftPointer && pointer != rightPointer && pointer != shootPointer) {
                                jumpPointer = pointer;
                                if (listener != null) {
                                    listener.onAttackPressed();
                                }
                                jumpButton.frameIndex = 1;
                            }
                        }
                        break;
                        case 3: {
                            if (pointer != leftPointer && pointer != rightPointer && pointer != jumpPointer) {
                                shootPointer = pointer;
                                if (listener != null) {
                                    listener.onAttackReleased();
                                }
                                shootButton.frameIndex = 1;
                            }
                        }
                        break;
                    }
                    // Stops at the first button hit, even when the press was turned down because
                    // the finger already holds another button.
                    return;
                }
            }
        } else {
            // Dragging mode: there is no early return, so one touch over buttons that overlap
            // grabs all of them.
            if (jumpButton.containsPoint(screenX, screenY)) {
                jumpTouchActive = true;
                jumpTouchId = pointer;
            }
            if (shootButton.containsPoint(screenX, screenY)) {
                shootTouchActive = true;
                shootTouchId = pointer;
            }
            if (leftButton.containsPoint(screenX, screenY)) {
                leftTouchActive = true;
                leftTouchId = pointer;
            }
            if (rightButton.containsPoint(screenX, screenY)) {
                rightTouchActive = true;
                rightTouchId = pointer;
            }
        }
    }

    @Override
    public final void touchDragged(int pointer, int screenX, int screenY) {
        // Grabbed buttons follow their finger, placed at the raw screen coordinates.
        if (dragging) {
            if (shootTouchActive && shootTouchId == pointer) {
                shootButton.setPosition(screenX, screenY);
            }
            if (jumpTouchActive && jumpTouchId == pointer) {
                jumpButton.setPosition(screenX, screenY);
            }
            if (leftTouchActive && leftTouchId == pointer) {
                leftButton.setPosition(screenX, screenY);
            }
            if (rightTouchActive && rightTouchId == pointer) {
                rightButton.setPosition(screenX, screenY);
            }
        } else {
            // A finger sliding across the screen is hit-tested again, so sliding from left onto
            // right switches direction. For example, finger 0 held on left moves over right:
            // touchDown runs case 1, sets rightPointer = 0, clears the left highlight and sets
            // modeOneActive.
            if (pointer != jumpPointer && pointer != shootPointer) {
                touchDown(pointer, screenX, screenY);
            }
        }

    }

    /**
     * The first argument is compared with the stored pointer ids, so it carries the finger id; the
     * second is compared with half the screen width.
     */
    @Override
    public final void touchUp(int screenX, int screenY) {
        if (dragging) {
            // Lifting a finger releases only the buttons that this finger grabbed. The id is set
            // to a negative value that no real pointer can match.
            if (shootTouchActive && shootTouchId == screenX) {
                shootTouchActive = false;
                shootTouchId = -546;
            }
            if (jumpTouchActive && jumpTouchId == screenX) {
                jumpTouchActive = false;
                jumpTouchId = -984;
            }
            if (leftTouchActive && leftTouchId == screenX) {
                leftTouchActive = false;
                leftTouchId = -745;
            }
            if (rightTouchActive && rightTouchId == screenX) {
                rightTouchActive = false;
                rightTouchId = -635;
            }
        } else {
            // Any lifted finger other than the jump or shoot finger clears both directions, even
            // if that finger was not on a direction button.
            if (screenX != jumpPointer && screenX != shootPointer) {
                resetTouches();
            }
            if (screenY > GameManager.screenWidth * 0.5f && (screenX == leftPointer || screenX == rightPointer)) {
                resetTouches();
            } else if (screenX == jumpPointer) {
                // Releasing jump resets its finger id, shows the normal frame and fires
                // onAttackCancelled; releasing shoot below does the same with
                // onAttackQueueCleared.
                jumpPointer = -199;
                jumpButton.frameIndex = 0;
                if (listener != null) {
                    listener.onAttackCancelled();
                }

            } else if (screenX == shootPointer) {
                shootPointer = -299;
                shootButton.frameIndex = 0;
                if (listener != null) {
                    listener.onAttackQueueCleared();
                }
            }
        }
    }

    /**
     * Puts the direction state back to how it starts: negative finger ids, normal frames, and both
     * mode flags false.
     */
    private
    void resetTouches() {
        leftPointer = -399;
        rightPointer = -499;
        leftButton.frameIndex = 0;
        rightButton.frameIndex = 0;
        leftButton.frameIndex = 0;
        rightButton.frameIndex = 0;
        GameStateManager.modeTwoActive = false;
        GameStateManager.modeOneActive = false;
    }

    /**
     * Input is touch only, so key events are ignored.
     */
    @Override
    public final void keyDown(int keycode) {

    }

    @Override
    public final void keyUp(int keycode) {

    }


    private Bitmap2 rightImage, rightPressedImage;
    private Bitmap2 leftImage, leftPressedImage;
    private Bitmap2[] jumpImages, attackImages, bullAttackImages, switchImages, glideImages, throwImages, skipImages, boomerangImages;
    /**
     * Read only when the HUD is built. After that the live positions are in the SpriteFrames,
     * which is what savePositions reads.
     */
    private Vector3 leftPosition, rightPosition, jumpPosition, shootPosition;


    private SpriteFrame leftButton, rightButton, jumpButton, shootButton;


    /**
     * Draws every button in list order, on top of one another where they overlap.
     */
    @Override
    public final void draw(PolygonSpriteBatch spriteBatch) {
        for (int i = 0; i < buttons.items.size(); i++) {
            SpriteFrame c = buttons.get(i);
            c.draw(spriteBatch);
        }
    }

    @Override
    public final void update() {
        if (LevelManager.levelType != GameStatus.SWIM) {
            // Jump shows glide art only while Player.canRespawn holds, a glide is available and
            // the player's airTime is exactly 2. Otherwise it shows the jump art.
            if (Player.canRespawn && GlideContainer.hasGlide() && GameController.player.airTime == 2) {
                jumpButton.frames = glideImages;
            } else {
                jumpButton.frames = jumpImages;
            }
        }

        // The checks run in priority order and the first match wins: attack, skip, demo bull
        // attack, throw (a current GameState or a hazard touch), switch (stuck), then attack or
        // boomerang. For example, with every flag false, no current state and
        // ScoreManager.getCount() == 0 outside the tutorial, the shoot button is hidden.
        if (attackActive) {
            shootButton.isVisible = true;
            shootButton.frames = attackImages;

        } else if (skipActive) {
            shootButton.isVisible = true;
            shootButton.frames = skipImages;

        } else if (Player.isDemo && !ignoreAttack) {
            shootButton.isVisible = true;
            shootButton.frames = bullAttackImages;

        } else if (GameState.current != null || GameController.player.isTouchingHazard) {
            shootButton.isVisible = true;
            shootButton.frames = throwImages;

        } else if (GameController.player.isStuck) {
            shootButton.isVisible = true;
            shootButton.frames = switchImages;

        } else {
            if (ScoreManager.getCount() > 0 || Player.isInTutorial) {
                shootButton.isVisible = true;
                // Level 3 swaps in the boomerang art in place of the plain attack art.
                if (ScoreManager.getLevel() == 3) {
                    shootButton.frames = boomerangImages;
                } else {
                    shootButton.frames = attackImages;
                }
            } else {

                shootButton.isVisible = false;
            }
        }
    }

    /**
     * Writes each button's live x and y under the same keys the constructor reads, so the next
     * HudControls starts from this layout.
     */
    @Override
    public final void savePositions() {
        Storage.putString("leftPositionX", "" + leftButton.x);
        Storage.putString("leftPositionY", "" + leftButton.y);
        Storage.putString("rightPositionX", "" + rightButton.x);
        Storage.putString("rightPositionY", "" + rightButton.y);
        Storage.putString("jumpPositionX", "" + jumpButton.x);
        Storage.putString("jumpPositionY", "" + jumpButton.y);
        Storage.putString("shootPositionX", "" + shootButton.x);
        Storage.putString("shootPositionY", "" + shootButton.y);
    }
}
