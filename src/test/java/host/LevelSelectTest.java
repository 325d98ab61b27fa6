/*
 * Drives the game through a GameHost from launch into the level select or, when
 * GameFlow.alternateIntro is set before launch, the stage picker. It then checks the static game
 * state that follows: the current canvas, camera centre, profile zoom, level code and the strings
 * kept in Storage. Input is given as taps at screen pixels, and waitMs lets timed transitions
 * finish before each assertion. Private fields of the current screen are read by reflection
 * through PlayHelper.field. Tests that set alternateIntro put it back to false before they end.
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.taltavik.animation.Storage;
import com.taltavik.cache.GameManager;
import com.taltavik.cache.GeometryUtils;
import com.taltavik.cache.SpriteFrame;
import com.taltavik.newgameproject.GameFlow;
import com.taltavik.newgameproject.LevelManager;
import com.taltavik.newgameproject.StoryScreen;
import com.taltavik.newgameproject.camera.CameraManager;
import com.taltavik.newgameproject.credits.CreditsScreen;
import com.taltavik.newgameproject.credits.LevelSelectScreen;
import com.taltavik.newgameproject.credits.MainMenu;
import com.taltavik.newgameproject.credits.StageSelectScreen;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The level select, the story cut-scenes, the stage picker and what is kept between launches. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.taltavik")
public class LevelSelectTest {
    /**
     * The host's log goes to a stream that is never read, so this class checks only game state and
     * not printed intents or dialogs.
     */
    private final GameHost host = new GameHost(new PrintStream(new ByteArrayOutputStream(), true));

    /**
     * Down and up are sent back to back with no time passing, so the game sees a tap and not a
     * hold or a drag.
     */
    private void tap(int x, int y) {
        host.touch(MotionEvent.ACTION_DOWN, x, y);
        host.touch(MotionEvent.ACTION_UP, x, y);
    }

    /** From the start through the menu's play to the level select (or the stage picker). */
    private void play() {
        // The waits are 6000 ms for the title, a tap at the centre to bring in the menu, then the
        // play button at 400,200. The last 1500 ms outlasts the menu's loading wait, which
        // MainMenuTest shows still running at 550 ms.
        host.start();
        host.waitMs(6000);
        tap(400, 240);
        host.waitMs(1000);
        tap(400, 200);
        host.waitMs(1500);
    }

    /** Taps the screen where the map's point x,y shows. */
    private void tapWorld(float x, float y) {
        // Both coordinates are truncated to whole pixels by the int cast.
        tap((int) GeometryUtils.worldToScreenX(x), (int) GeometryUtils.worldToScreenY(y));
    }

    /** Taps button i of one of the stage picker's rows. */
    private void tapButton(String row, int i) throws ReflectiveOperationException {
        // This works only while the current canvas has a SpriteFrame array field named by row, so
        // it is meant for the stage picker.
        SpriteFrame button = ((SpriteFrame[]) PlayHelper.field(GameManager.currentCanvas, row))[i];
        tap(button.x, button.y);
    }

    @Test
    public void theMapScrollsZoomsComesHomeAndGoesBack() {
        play();
        assertTrue(GameManager.currentCanvas instanceof LevelSelectScreen);
        float x = CameraManager.getCenterX();
        // A 50 px drag to the left must move the camera centre to a larger x.
        host.touch(MotionEvent.ACTION_DOWN, 500, 300);
        host.touch(MotionEvent.ACTION_MOVE, 450, 300);
        host.touch(MotionEvent.ACTION_UP, 450, 300);
        host.waitMs(500);
        assertTrue(CameraManager.getCenterX() > x);
        // Key 4 must set the zoom to 1/1.2, about 0.833.
        host.key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_4);
        host.waitMs(500);
        assertEquals(1 / 1.2f, GameManager.profile.zoom, 0.01f);
        // Two pointers start 200 px apart and end 100 px apart, a pinch that must lower the zoom
        // below 0.833.
        host.touch(MotionEvent.ACTION_DOWN, 300, 240, 0);
        host.touch(MotionEvent.ACTION_DOWN, 500, 240, 1);
        host.touch(MotionEvent.ACTION_MOVE, 350, 240, 0);
        host.touch(MotionEvent.ACTION_MOVE, 450, 240, 1);
        host.touch(MotionEvent.ACTION_UP, 450, 240, 1);
        host.touch(MotionEvent.ACTION_UP, 350, 240, 0);
        host.waitMs(500);
        float pinched = GameManager.profile.zoom;
        assertTrue(pinched < 1 / 1.2f);
        // The button at 760,20 must change the pinched zoom; 32,20 then returns to the menu with
        // no wait.
        tap(760, 20);
        host.waitMs(1000);
        assertNotEquals(pinched, GameManager.profile.zoom, 0.01f);
        tap(32, 20);
        assertTrue(GameManager.currentCanvas instanceof MainMenu);
        host.finish();
    }

    @Test
    public void onlyUnlockedLevelsStartAndW1L1OpensItsStory() throws Exception {
        play();
        // On a first play the first part is already stored as DONE and as LatestUnlocked, before
        // anything is cleared.
        assertEquals("DONE", Storage.getString("W1L1P1"));
        assertEquals("W1L1P1", Storage.getString("LatestUnlocked"));
        // The point 700,350 holds a level that is still locked, so the tap leaves the level select
        // in place; 500,350 opens the first story.
        tapWorld(700, 350);
        assertTrue(GameManager.currentCanvas instanceof LevelSelectScreen);
        tapWorld(500, 350);
        assertTrue(GameManager.currentCanvas instanceof StoryScreen);
        assertEquals(111, LevelManager.getLevelCode());
        // After 600 ms the first scene reports finished. A tap clears that flag, and after 1000 ms
        // sceneIndex has moved to 1.
        host.waitMs(600);
        assertTrue((Boolean) PlayHelper.field(GameManager.currentCanvas, "finished"));
        assertEquals(0, PlayHelper.field(GameManager.currentCanvas, "sceneIndex"));
        tap(400, 240);
        assertFalse((Boolean) PlayHelper.field(GameManager.currentCanvas, "finished"));
        host.waitMs(1000);
        assertEquals(1, PlayHelper.field(GameManager.currentCanvas, "sceneIndex"));
        host.finish();
    }

    @Test
    public void aClearedLevelOpensTheLevelSelectOnTheNextOne() {
        play();
        tapWorld(500, 350);
        PlayHelper.load(host);
        // Right is held until W1L2P1 is stored as DONE, which must also make it LatestUnlocked.
        PlayHelper.holdUntil(host, KeyEvent.KEYCODE_DPAD_RIGHT, 1500, () -> "DONE".equals(Storage.getString("W1L2P1")));
        assertEquals("W1L2P1", Storage.getString("LatestUnlocked"));
        PlayHelper.load(host);
        // pause, quit, play
        tap(776, 20);
        host.waitMs(1000);
        tap(400, 340);
        host.waitMs(1000);
        tap(400, 200);
        host.waitMs(1500);
        assertTrue(GameManager.currentCanvas instanceof LevelSelectScreen);
        // On return the camera is centred within 10 px on 700,350, the point of the newly unlocked
        // level, and tapping it starts level code 121.
        assertEquals(700, CameraManager.getCenterX(), 10);
        assertEquals(350, CameraManager.getCenterY(), 10);
        tapWorld(700, 350);
        assertEquals(121, LevelManager.getLevelCode());
        host.finish();
    }

    @Test
    public void theLastStoryEndsInTheCredits() throws Exception {
        GameFlow.alternateIntro = true;
        play();
        GameFlow.alternateIntro = false;
        // Picks the button at index 4 of the world row, 6 of the level row and 1 of the part row,
        // then starts the stage with the button at 400,432.
        tapButton("worldButtons", 4);
        tapButton("levelButtons", 6);
        tapButton("partButtons", 1);
        tap(400, 432);
        assertTrue(GameManager.currentCanvas instanceof StoryScreen);
        assertEquals(563, LevelManager.getLevelCode());
        host.waitMs(600);
        // Tapping through this story must lead to the credits and set CreditsScreen.returnScene to
        // 506.
        tap(400, 240);
        host.waitMs(800);
        assertTrue(GameManager.currentCanvas instanceof CreditsScreen);
        assertEquals(506, CreditsScreen.returnScene);
        host.finish();
    }

    @Test
    public void theStagePickerChoosesClearsAndGoesBackToTheMenu() throws Exception {
        GameFlow.alternateIntro = true;
        play();
        assertTrue(GameManager.currentCanvas instanceof StageSelectScreen);
        tapButton("worldButtons", 1);
        tapButton("levelButtons", 0);
        tapButton("partButtons", 0);
        // The first world button gave index 1, read back as selectedWorld 2, and level index 0 as
        // selectedLevel 1, so both are stored one higher than the button index.
        assertEquals(2, PlayHelper.field(GameManager.currentCanvas, "selectedWorld"));
        assertEquals(1, PlayHelper.field(GameManager.currentCanvas, "selectedLevel"));
        // The button at 240,432 clears the choice back to world 0; 80,432 then leaves for the
        // menu.
        tap(240, 432);
        assertEquals(0, PlayHelper.field(GameManager.currentCanvas, "selectedWorld"));
        tap(80, 432);
        assertTrue(GameManager.currentCanvas instanceof MainMenu);
        GameFlow.alternateIntro = false;
        host.finish();
    }

    @Test
    public void progressAndSettingsAreReadBackAfterALaunchAgain() throws Exception {
        GameFlow.alternateIntro = true;
        host.start();
        host.waitMs(6000);
        tap(400, 240);
        host.waitMs(1000);
        // Opens the more panel at 50,430 and turns sound off at 50,360 before play, so the second
        // launch must read that setting back.
        tap(50, 430);
        host.waitMs(400);
        tap(50, 360);
        tap(400, 200);
        host.waitMs(1500);
        tapButton("worldButtons", 0);
        tapButton("levelButtons", 0);
        tapButton("partButtons", 0);
        tap(400, 432);
        assertTrue(GameManager.currentCanvas instanceof StoryScreen);
        GameFlow.alternateIntro = false;
        host.finish();

        // A second launch on the same host must count 2 launches, keep the cleared first part and
        // the last world loaded, and start with music and sound off.
        play();
        assertEquals("2", Storage.getString("launchCount"));
        assertEquals("DONE", Storage.getString("W1L1P1"));
        assertEquals("1", Storage.getString("lastLoadedW"));
        assertEquals("false", Storage.getString("isMusicEnabled"));
        assertFalse(GameFlow.soundEnabled);
        host.finish();
    }
}
