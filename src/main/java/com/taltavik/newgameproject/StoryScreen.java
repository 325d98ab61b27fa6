/*
 * Plays a story cutscene from a Spine skeleton. The constructor loads the atlas and skeleton named
 * by the title, registers a sound for each sound event, and picks the list of scene animations to
 * play in order. Each finished animation starts the next one, and after the last one the game
 * moves to another state. Spine event 5 pauses playback and shows the next button until the player
 * taps. Touching the skip area stops all sounds and leaves at once, and level code 563 changes the
 * music and leads to the credits.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.EventData;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.taltavik.animation.AnimationCallback;
import com.taltavik.animation.Bitmap2;
import com.taltavik.animation.PlatformService;
import com.taltavik.animation.Properties;
import com.taltavik.animation.SoundEffect;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.GameManager;
import com.taltavik.cache.Scene;
import com.taltavik.cache.SpriteFrame;
import com.taltavik.cache.Vector3;
import com.taltavik.newgameproject.credits.CreditsScreen;

public final class StoryScreen  extends Scene implements AnimationCallback {
    /**
     * These are static, so each new screen replaces the atlas and skeleton data of the one before.
     */
    public static TextureAtlas atlas;
    public static SkeletonData skeletonData;
    Vector3 position = new Vector3(0, 0);
    /**
     * Index into sceneIds of the animation now playing.
     */
    int sceneIndex = 0;
    Properties<String, SoundEffect> sounds;
    int[] sceneIds;
    SpineAnimator animation;
    /**
     * True while event 5 has paused playback; a touch sets it back to false.
     */
    private boolean finished;
    Bitmap2 skipButton;
    Bitmap2 nextButton;
    SpriteFrame skipTouch;
    SpriteFrame nextTouch;
    private boolean soundsLoaded;


    StoryScreen(String title) {
        super();
        mode = 506;
        sounds = new Properties<>();
        atlas = Assets.getAtlas(title + ".atlas");
        SkeletonJson json = new SkeletonJson(atlas);
        json.setScale(1.0f);
        skeletonData = json.readSkeletonData(Gdx.files.internal(title + ".json"));
        loadSoundEvents(skeletonData);
        // These checks are independent, so if a title matched several, the last match would win; a
        // title matching none leaves sceneIds null, and indexing it below throws a
        // NullPointerException.
        if (title.contains("story_1")) {
            sceneIds = new int[]{PlatformService.computeHash("seen1"), PlatformService.computeHash("seen2"),
                    PlatformService.computeHash("seen3"), PlatformService.computeHash("seen4")
            };
        }
        if (title.contains("story_2")) {
            sceneIds = new int[]{PlatformService.computeHash("scene1"), PlatformService.computeHash("scene2"),
                    PlatformService.computeHash("scene3"), PlatformService.computeHash("scene4")};
            // Nearest filtering makes these frames' textures sample single texels instead of
            // blending between neighbours.
            atlas.findRegion("3rd/frame").getTexture().setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
            atlas.findRegion("3rd/frame1").getTexture().setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
            atlas.findRegion("3rd/frame2").getTexture().setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
        }
        if (title.contains("story_3")) {
            sceneIds = new int[]{PlatformService.computeHash("seen1")};
        }
        if (title.contains("story_4")) {
            sceneIds = new int[]{PlatformService.computeHash("seen1"), PlatformService.computeHash("seen2")};
            atlas.findRegion("frameLava").getTexture().setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
            atlas.findRegion("frameLava2").getTexture().setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
        }
        if (title.contains("story_5")) {
            sceneIds = new int[]{PlatformService.computeHash("seen1")};
        }
        if (title.contains("story_6/1")) {
            sceneIds = new int[]{PlatformService.computeHash("seen1"), PlatformService.computeHash("seen2")};
        }
        if (title.contains("story_6/2")) {
            sceneIds = new int[]{PlatformService.computeHash("seen1")};
            atlas.findRegion("2nd/frameFinal").getTexture().setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
        }
        animation = new SpineAnimator(this, atlas, skeletonData);
        animation.setAnimation(sceneIds[0], 1);
        finished = false;
        // Centres the skeleton on the screen; the skip area sits at 10% of the width and the next
        // area at 80%, both at 85% of the height.
        animation.skeleton.setPosition(GameManager.screenWidth / 2, GameManager.screenHeight / 2);
        skipButton = new Bitmap2("Images/GUI/story/skip.png");
        nextButton = new Bitmap2("Images/GUI/story/next.png");
        skipTouch = SpriteFrame.createImage(0, (int) (GameManager.screenWidth * 0.1f), (int) (GameManager.screenHeight * 0.85f), skipButton);
        nextTouch = SpriteFrame.createImage(1, (int) (GameManager.screenWidth * 0.8f), (int) (GameManager.screenHeight * 0.85f), nextButton);
        soundsLoaded = false;
    }

    @Override
    public final void onBackKey() {

    }

    @Override
    public final void update() {
        // Runs only once: it starts music track 8 unless the level code is 563, where an animation
        // event chooses the music.
        if (!soundsLoaded) {
            switch (LevelManager.getLevelCode()) {
                case 563:
                    break;
                default:
                    MusicManager.playMusicIfChanged(8);

            }
            soundsLoaded = true;
        }
        // While paused the animation does not advance, so no further events or completions fire.
        if (!finished) {
            animation.update();
        }
    }

    @Override
    public final void draw(PolygonSpriteBatch polyBatch) {
        Bitmap2.clearFrame();
    }

    @Override
    public final void drawOverlay(PolygonSpriteBatch polyBatch) {
        // The skip button is always drawn, and the next button only while paused.
        SpineAnimator.drawDefault(polyBatch, animation.skeleton);
        skipTouch.draw(polyBatch);
        if (finished) {
            nextTouch.draw(polyBatch);
        }
    }

    @Override
    public final void onKeyUp(int keyCode) {

    }

    @Override
    public final void onTouchDrag(int input, int x, int y) {
        // A drag inside the skip area skips; every registered sound is stopped first so none keeps
        // playing into the next screen.
        if (skipTouch.containsPoint(x, y)) {
            Object[] values = sounds.values();
            for (int i = 0; i < values.length; i++) {
                ((SoundEffect) values[i]).stop();
            }
            MusicManager.pauseMusic();
            GameFlow.playClick();
            goToNextScreen();
        }
    }

    @Override
    public final void onTouchUp(int input, int x, int y) {

    }

    @Override
    public final void userSelectionReceived(int orientation) {

    }

    @Override
    public final void onKeyPressed(int keyCode) {

    }

    @Override
    public final void onTouchDown(int input, int x, int y) {
        // Any touch while paused resumes playback; touches during playback do nothing here.
        if (finished) {
            GameFlow.playClick();
            finished = false;
        }
    }

    @Override
    public final void onResume() {

    }

    @Override
    public final void onBack(int mode) {

    }

    @Override
    public final void onHide() {

    }

    @Override
    public final void dispose() {

    }

    @Override
    public final void onComplete(int animID) {
        // With four scenes the indices run 0 to 3, so finishing the animation at index 3 leaves
        // the screen and each earlier finish starts the next scene.
        if (sceneIndex >= sceneIds.length - 1) {
            goToNextScreen();
        } else {
            ++sceneIndex;
            animation.setAnimation(sceneIds[sceneIndex], 1);
        }
    }

    private static void goToNextScreen() {
        // Level 563 goes to state 502 and sets the credits return scene to 506, this screen's
        // mode; every other level goes to state 500.
        if(LevelManager.getLevelCode() == 563) {
            CreditsScreen.returnScene = 506;
            GameFlow.goToState(502);
        } else {
            GameFlow.goToState(500);
        }
    }

    @Override
    public final void onEvent(int id, String soundPath) {
        // Event 5 pauses; for level 563, event 2 switches to music 9 and sets soundsLoaded so
        // update will not start track 8.
        if (id == 5) {
            finished = true;
        } else if(LevelManager.getLevelCode() == 563 && id == 2) {
                MusicManager.playMusicIfChanged(9);
                soundsLoaded = true;
        }
        // Backslashes are turned into forward slashes to match the keys written by
        // loadSoundEvents. The path must belong to an event registered there; an event without
        // a string (empty in this Spine runtime) plays nothing.
        if (soundPath != null && !soundPath.isEmpty()) {
            // Nothing plays while sound is disabled.
            if (GameFlow.soundEnabled) {
                soundPath = soundPath.replace('\\', '/');
                sounds.get(soundPath).playLimited();
            }
        }
    }

    private void loadSoundEvents(SkeletonData data) {
        // Every event whose name contains "sound" gets a SoundEffect keyed by its string with
        // forward slashes.
        if (data.getEvents().size != 0) {
            for (EventData event : (Array<EventData>) data.getEvents()) {
                if (event.getName().contains("sound")) {
                    String path = event.getString().replace('\\', '/');
                    sounds.put(path, new SoundEffect(100, path, 1));
                }
            }
        }
    }

    @Override
    public final void onMessage(String message) {
    }
}
