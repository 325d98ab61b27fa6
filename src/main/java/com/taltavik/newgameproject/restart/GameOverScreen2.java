/*
 * Shows the game-over screen: a screen animation over the rendered world, then a static panel with
 * the level title and a count beside a life icon. onUpdate advances the animation in states 0 and
 * 2. In state 1, when Player.comboCount is zero or below and restartPending is false, it registers
 * an analytics event and then either flags a restart through DebugLog checks or resumes the game.
 * Otherwise it counts a timer toward GameController.showRetryState. onRender follows the same
 * states, and onResume prepares the screen for reuse by rebuilding the animation and resetting the
 * timer.
 */
package com.taltavik.newgameproject.restart;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.Bitmap2;
import com.taltavik.animation.Properties;
import com.taltavik.animation.Storage;
import com.taltavik.cache.GameManager;
import com.taltavik.cache.ResourceDeallocator;
import com.taltavik.cache.Scene;
import com.taltavik.cache.SpriteFont;
import com.taltavik.cache.Vector3;
import com.taltavik.debug.Logger;
import com.taltavik.log.DebugLog;
import com.taltavik.log.Registry;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.GameFlow;
import com.taltavik.newgameproject.LevelManager;
import com.taltavik.newgameproject.ScoreManager;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.anim.ScreenAnim;
import com.taltavik.newgameproject.anim.ScreenAnimImageRotate;
import com.taltavik.newgameproject.gamestate.Player;

import java.io.IOException;

public final class GameOverScreen2 extends Screen {
    /**
     * Counts time in state 1 by adding 16 per update. It first exceeds 2000 (at 2016) on the 126th
     * update and reaches 1000 (at 1008) on the 63rd.
     */
    int timer;
    /**
     * Eases toward 150 in state 1 by closing 5% of the remaining gap each update: 0, 7.5, 14.625
     * and so on, never quite reaching 150.
     */
    float slideOffset;
    Bitmap2 lifeIcon;
    Vector3 lifeIconPosition;
    Bitmap2 tempImage;
    Bitmap2 backgroundImage3;
    SpriteFont bigFont;
    SpriteFont smallFont;
    /**
     * Static offsets of the lives text from the life icon; init recomputes livesTextY every time
     * it runs.
     */
    static float livesTextX = 100f;
    static float livesTextY = 0f;


    private ScreenAnim screenState;

    public GameOverScreen2(Scene manager) {
        super(402, manager);
        // init also runs on every onResume; the fonts and background are loaded only when not
        // already loaded.
        init();
    }

    @Override
    public void onComplete(int event) {

    }

    @Override
    public void onEvent(int type, String subType) {

    }

    @Override
    public void init() {
        try {
            slideOffset = 0;
            // Rebuilt on every init at 37.5% of the width and half the height, e.g. (300, 240) on
            // an 800 by 480 screen.
            lifeIconPosition = new Vector3(GameManager.screenWidth * 0.375f, GameManager.screenHeight * 0.5f);
            // Each init creates a new animation object, so anything holding the old screenState
            // loses track of it.
            screenState = new ScreenAnimImageRotate();
            lifeIcon = GameAssets.lifeIcon;
            // The fonts and background survive repeated init calls; onDispose nulls them so the
            // next init loads them again.
            if (bigFont == null)
                bigFont = new SpriteFont("Images/GUI/playerDieScreen/big/fonts");
            if (smallFont == null)
                smallFont = new SpriteFont("Images/GUI/playerDieScreen/small/fonts");
            if (backgroundImage3 == null)
                backgroundImage3 = new Bitmap2("Images/GUI/playerDieScreen/background.png");
            // Centres the text vertically against the icon: an icon 64 high with a line height of
            // 32 gives 16.
            livesTextY = (lifeIcon.getHeight() - smallFont.lineHeight) / 2;

        } catch (IOException e) {
            // An IOException from any load is printed, and the remaining steps of the try block,
            // livesTextY included, are skipped.
            e.printStackTrace();
        }

    }

    @Override
    protected void onUpdate() {
        if (screenState != null) {
            // States 0 and 2 only advance the screen animation, state 1 runs the game-over logic,
            // and any other state does nothing here.
            switch (screenState.getState()) {
                case 0:
                    screenState.update();
                    break;
                case 1:
                    // With nothing left, the break below skips the timer and the slide. Once
                    // restartPending is set, later updates skip the event and the branch as well.
                    if (Player.comboCount <= 0) {
                        final GameController controller = GameController.getInstance();
                        if (!controller.restartPending) {
                            try {
                                // Any exception while building or registering the event is logged,
                                // and the restart or resume branch below still runs.
                                Properties customData = new Properties();
                                customData.put("Current Level ", LevelManager.getLevelName());
                                customData.put("Lives ", (Player.comboCount) + "");

                                customData.put("Launch Count ", Storage.getStringOr("launchCount", "Unable To read Launch Count"));
                                customData.put("UnlockedLevels", (Storage.getStringOr("LatestUnlocked", "Unable To read LatestUnlocked")));
                                customData.put("Current Fruits", (ScoreManager.getScore()) + "");
                                // Rounds each coordinate down to a whole screen size, e.g. x 1750
                                // with GameManager.screenWidth 800 gives 1600.0. The int cast
                                // truncates toward zero.
                                customData.put("screenPosition", "(" + (float) (((int) (GameController.player.position.x / GameManager.screenWidth)) * GameManager.screenWidth) + " , " + (float) (((int) (GameController.player.position.y / GameManager.screenHeight)) * GameManager.screenHeight) + ")");
                                // Rounds x down to a multiple of 100 and y down to a multiple of
                                // 50, e.g. (1750, 333) gives (1700.0 , 300.0).
                                customData.put("PlayerPosition", "(" + (float) (((int) (GameController.player.position.x / 100)) * 100) + " , " + (float) (((int) (GameController.player.position.y / 50)) * 50) + ")");

                                Registry.register("GameOver", customData);

                            } catch (Exception e) {Logger.info("Error While Creating Analytics GameOver Event");}
                            // Both DebugLog branches set restartPending and GameFlow.nextAction to
                            // 52; only the first also logs middle and end. In the last branch the
                            // game resumes and restartPending stays false.
                            if (DebugLog.isEnabled("start")) {
                                controller.restartPending = true;
                                GameFlow.nextAction = 52;
                                DebugLog.logError("start");
                                DebugLog.log("middle");
                                DebugLog.log("end");
                            } else if (DebugLog.isEnabled("middle")) {
                                controller.restartPending = true;
                                GameFlow.nextAction = 52;
                                DebugLog.logError("middle");
                            } else{
                                controller.resumeGame();
                            }
                        }
                        break;
                    }
                    // Reached only while Player.comboCount is above zero.
                    timer += 16;
                    // After 2000, showRetryState is called again on every later update in state 1.
                    if (timer > 2000) {
                        GameController.showRetryState();
                    }
                    slideOffset = slideOffset + .05f * (150 - slideOffset);
                    break;
                case 2:
                    screenState.update();
                    break;
            }
        }
    }

    @Override
    protected void onCapture(PolygonSpriteBatch spriteBatch) {
        // Draws the game world underneath the screen.
        GameController.renderWorld(spriteBatch);
    }

    @Override
    protected void onRender(PolygonSpriteBatch spriteBatch) {
        // States 0, 2 and 3 draw the animation; any other state, state 1 included, draws the
        // static panel.
        switch (screenState.getState()) {
            case 0:
            case 2:
            case 3:
                screenState.render(spriteBatch);
                break;
            default:
                Bitmap2.drawBitmapScaled(spriteBatch, backgroundImage3, 0, 0, 400, 240, 0, 1, 1);
                final String text = "WORLD " + LevelManager.getWorld() + " - " + LevelManager.getLevel();
                // Centres the title: on a screen 800 wide, a text 200 wide starts at 300.
                float startX = (GameManager.screenWidth * 0.5f) - (bigFont.measureWidth(text) / 2);
                float startY = 0.3f * GameManager.screenHeight;
                bigFont.drawText(text, spriteBatch, (int) startX, (int) startY, 255, 255, 255, 255);
                Bitmap2.drawBitmap(spriteBatch, lifeIcon, lifeIconPosition.x, lifeIconPosition.y);
                // Shows Player.comboCount plus one until timer reaches 1000, so the count appears
                // to drop after 63 updates.
                smallFont.drawText(" X    " + ((timer < 1000) ? Player.comboCount + 1 : Player.comboCount),
                        spriteBatch, (int) (lifeIconPosition.x + livesTextX), (int) (lifeIconPosition.y + livesTextY), 255, 255, 255, 255);
                break;
        }
    }

    @Override
    public void onTouch(int pointerX, int pointerY) {

    }

    @Override
    public void onOrientationChange(int keyCode) {
    }

    @Override
    public void onResume() {
        // init runs first because it replaces screenState; the setState below then applies to the
        // new object.
        init();
        timer = 0;
        tempImage = null;
        screenState.setState(0);
        SoundManager.stopAllSounds();
    }

    @Override
    public void onDispose() {
        // tempImage is disposed only when present; the fonts and background are just dropped so
        // init reloads them.
        ResourceDeallocator.deallocate(this, null, false);
        bigFont = null;
        smallFont = null;
        backgroundImage3 = null;
        if (tempImage != null)
            tempImage.dispose();
        tempImage = null;
    }
}
