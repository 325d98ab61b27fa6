/*
 * Runs the pause menu: a Spine skeleton drawn over a dimmed copy of the game world, plus three
 * sprite buttons for controls, music and sound. The constructor loads the atlas and half-scale
 * skeleton data and passes this screen to the SpineAnimator. onComplete compares its event against
 * the animation ids. A touch on a skeleton attachment only starts the resume, restart or quit
 * animation, and the matching action runs in onComplete when that event arrives. onResume starts
 * the menuComing animation and resyncs the toggles, and touches count only while menuComing or
 * menuLooped is the current animation.
 */
package com.taltavik.newgameproject.restart;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.SkeletonBinary;
import com.esotericsoftware.spine.SkeletonData;
import com.taltavik.animation.Bitmap2;
import com.taltavik.animation.PlatformService;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.animation.Storage;
import com.taltavik.cache.GameManager;
import com.taltavik.cache.Scene;
import com.taltavik.cache.SkeletonCollider;
import com.taltavik.cache.SpriteFrame;
import com.taltavik.cache.Vector3;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.GameFlow;
import com.taltavik.newgameproject.LevelManager;
import com.taltavik.newgameproject.MusicManager;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.controls.HudControls;
import com.taltavik.newgameproject.gamestate.Player;

public final class PauseScreen2 extends Screen {

    /**
     * Static, and replaced by each new PauseScreen2, so all instances share the atlas and skeleton
     * data loaded last.
     */
    public static TextureAtlas pauseAtlas;
    public static SkeletonData pauseSkeleton;
    /**
     * Animation ids are hashes of the animation names, compared against
     * skeletonAnimation.animationIndex and against onComplete events.
     */
    public static final int menuComingId = PlatformService.computeHash("menuComing");
    public static final int menuLoopedId = PlatformService.computeHash("menuLooped");
    public static final int resumeId = PlatformService.computeHash("resume");
    public static final int restartId = PlatformService.computeHash("restart");
    public static final int quitId = PlatformService.computeHash("quit");
    public Bitmap2 background;
    SkeletonCollider buttonHitTester;
    Vector3 skeletonPosition;
    /**
     * Alpha of the black overlay, between 0 and 150, eased in onUpdate and truncated to int when
     * drawn.
     */
    float overlayAlpha;
    private SpineAnimator skeletonAnimation;
    private SpriteFrame controlButton;
    private SpriteFrame musicButton;
    private SpriteFrame soundButton;

    public PauseScreen2(Scene manager) {
        super(401, manager);
        Bitmap2.loadPackage("Images/GUI/pause/package");
        pauseAtlas = Bitmap2.loadAtlas("Images/GUI/pause/skeleton" + ".atlas");
        SkeletonBinary binText = new SkeletonBinary(pauseAtlas);
        binText.setScale(.5f);
        pauseSkeleton = binText.readSkeletonData(Gdx.files.internal("Images/GUI/pause/skeleton" + ".skel"));
        skeletonAnimation = new SpineAnimator(this, pauseAtlas, pauseSkeleton);
        // The collider maps touch points to skeleton attachment names; it is updated once here,
        // before any onUpdate runs.
        buttonHitTester = new SkeletonCollider(skeletonAnimation.skeleton);
        skeletonAnimation.setTimeScale(0.9f);
        buttonHitTester.update();
        // Each button's x is 0.2 of GameManager.screenWidth; y is 0.5, 0.7 and 0.9 of
        // GameManager.screenHeight.
        controlButton = SpriteFrame.createImage(1, (int) (0.2f * GameManager.screenWidth), (int) (0.5f * GameManager.screenHeight), new Bitmap2("Images/GUI/pause/control_button.png"));
        Bitmap2[] musicFrames = new Bitmap2[2];
        musicFrames[1] = new Bitmap2("Images/GUI/pause/musicOn.png");
        musicFrames[0] = new Bitmap2("Images/GUI/pause/musicOff.png");
        // For both toggles, frame 1 is the on image and frame 0 the off image; onResume picks the
        // frame from the current flag.
        musicButton = SpriteFrame.createAnimated(2, (int) (0.2f * GameManager.screenWidth), (int) (0.7f * GameManager.screenHeight), musicFrames);
        Bitmap2[] soundFrames = new Bitmap2[2];
        soundFrames[1] = new Bitmap2("Images/GUI/pause/soundOn.png");
        soundFrames[0] = new Bitmap2("Images/GUI/pause/soundOff.png");
        soundButton = SpriteFrame.createAnimated(3, (int) (0.2f * GameManager.screenWidth), (int) (0.9f * GameManager.screenHeight), soundFrames);
        overlayAlpha = 0;
        skeletonPosition = new Vector3(458, 40);
    }

    @Override
    public void init() {
    }

    @Override
    protected void onUpdate() {
        // The skeleton is re-anchored every update at half the screen width and at the full screen
        // height.
        skeletonAnimation.skeleton.setX(GameManager.screenWidth / 2);
        skeletonAnimation.skeleton.setY(GameManager.screenHeight);
        buttonHitTester.update();
        skeletonAnimation.update();
        // While the resume animation plays, the overlay eases toward 0; otherwise it eases toward
        // 150, closing 5% of the gap per update, so from 0 it reaches about 77 after 14 updates.
        if (skeletonAnimation.animationIndex == resumeId) {
            overlayAlpha = overlayAlpha + .05f * (0 - overlayAlpha);
        } else {
            overlayAlpha = overlayAlpha + .05f * (150 - overlayAlpha);
        }
    }

    @Override
    protected void onCapture(PolygonSpriteBatch spriteBatch) {
        // The world is redrawn behind the menu, with every level element marked visible first.
        Bitmap2.clearFrame();
        GameController.level.markAllVisible();
        GameController.renderWorld(spriteBatch);
    }

    @Override
    protected void onRender(PolygonSpriteBatch spriteBatch) {
        // Full-screen black rectangle drawn with the eased alpha.
        Bitmap2.drawRect(spriteBatch, 0, 0, GameManager.screenWidth, GameManager.screenHeight, 0, 0, 0, (int) overlayAlpha);
        final String message = LevelManager.getLevelName();
        float stringLength = GameAssets.titleFont.measureWidth(message);
        // The level name is centred horizontally at 5% of the height in a yellow tint at scale 1.
        GameAssets.titleFont.drawTextScaled(message, spriteBatch, GameManager.screenWidth / 2 - stringLength / 2f, GameManager.screenHeight * 0.05f, 253, 232, 61, 255, 1);
        SpineAnimator.draw(spriteBatch, skeletonAnimation.skeleton, Vector3.ZERO);
        controlButton.draw(spriteBatch);
        musicButton.draw(spriteBatch);
        soundButton.draw(spriteBatch);
    }

    @Override
    public void onTouch(int pointerX, int pointerY) {
        // Touches count only while the menu is arriving or looping, so taps during the resume,
        // restart or quit animation do nothing.
        if (skeletonAnimation.animationIndex == menuLoopedId || skeletonAnimation.animationIndex == menuComingId) {
            // Skeleton attachments are checked before the sprite buttons, so a spot covered by
            // both goes to the attachment.
            final String name = buttonHitTester.getAttachmentName(pointerX, pointerY);
            if (name.equals("resume")) {
                GameFlow.playClick();
                skeletonAnimation.playAnimation(resumeId, false);
            } else if (name.equals("restart")) {
                GameFlow.playClick();
                skeletonAnimation.playAnimation(restartId, false);
            } else if (name.equals("quit")) {
                GameFlow.playClick();
                skeletonAnimation.playAnimation(quitId, false);
            } else if (controlButton.containsPoint(pointerX, pointerY)) {
                // The control button switches to GameController.loadingState and sets
                // HudControls.dragging.
                GameController.setState(GameController.loadingState);
                HudControls.dragging = true;
                GameFlow.playClick();
            } else if (musicButton.containsPoint(pointerX, pointerY)) {
                // Each toggle flips its frame and its flag together, then stores the new flag as
                // the string true or false.
                musicButton.nextFrame();
                GameFlow.musicEnabled = !GameFlow.musicEnabled;
                if (GameFlow.musicEnabled) {
                    MusicManager.updateMusic();
                } else {
                    MusicManager.pauseMusic();
                }
                GameFlow.playClick();
                Storage.putString("isMusicEnabled", GameFlow.musicEnabled + "");
            } else if (soundButton.containsPoint(pointerX, pointerY)) {
                soundButton.nextFrame();
                GameFlow.soundEnabled = !GameFlow.soundEnabled;
                if (!GameFlow.soundEnabled) {
                    SoundManager.stopAllSounds();
                }
                GameFlow.playClick();
                Storage.putString("isSoundEnabled", GameFlow.soundEnabled + "");
            }
        }
    }

    @Override
    public void onOrientationChange(int keyCode) {
        // Answer 0 (Yes) of the restart prompt resets the level.
        if (keyCode == 0) {
            ((GameController) manager).resetLevel();
        }
    }

    @Override
    public void onComplete(int event) {
        // When the arriving menu finishes, the looping menu takes over; when resume finishes,
        // setState(null) closes the pause screen.
        if (event == menuComingId) {
            skeletonAnimation.playAnimation(menuLoopedId, true);
        } else if (event == resumeId) {
            GameController.setState(null);
        } else if (event == restartId) {
            // The restart prompt offers Yes and No, and the menu goes back to looping while the
            // answer arrives through onOrientationChange.
            PlatformService.shareMessage("Jungle Adventures 2", "All your unsaved progress will be lost, are you sure?",
                    new String[]{"Yes", "No"});
            skeletonAnimation.setAnimation(menuLoopedId, -1);
        } else if (event == quitId) {
            // Quit goes to state 505 when GameFlow.alternateIntro is set, otherwise to 501.
            if (GameFlow.alternateIntro) {
                GameFlow.goToState(505);
            } else {
                GameFlow.goToState(501);
            }
        }
    }

    @Override
    public void onEvent(int type, String subType) {
    }

    @Override
    public void onResume() {
        // A jumpState of 1, 2 or 3 switches to music 6; any other value keeps the current music.
        switch (Player.jumpState) {
            case 1:
            case 2:
            case 3:
                MusicManager.playMusicIfChanged(6);
                break;
        }
        skeletonAnimation.playAnimation(menuComingId, false);
        // The overlay restarts at 0 so it fades in again each time the menu opens.
        overlayAlpha = 0;
        background = null;
        SoundManager.stopAllSounds();
        musicButton.frameIndex = GameFlow.musicEnabled ? 1 : 0;
        soundButton.frameIndex = GameFlow.soundEnabled ? 1 : 0;
    }

    @Override
    public void onDispose() {
        if (GameController.currentState == null)
            background.dispose();
        background = null;
        // On leaving, jumpState 1 selects music 1 and jumpState 2 or 3 selects music 2; any other
        // value changes nothing.
        switch (Player.jumpState) {
            case 1:
                MusicManager.playMusicIfChanged(1);
                break;
            case 2:
            case 3:
                MusicManager.playMusicIfChanged(2);
                break;
        }
    }
}
