package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.taltavik.animation.Storage;
import com.taltavik.cache.GameManager;
import com.taltavik.cache.SpriteFrame;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.GameStateManager;
import com.taltavik.newgameproject.LevelManager;
import com.taltavik.newgameproject.StoryScreen;
import com.taltavik.newgameproject.restart.PauseScreen;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The end of a level: maps/W5L1P1 has a door to W1L2P1 on the hero's way right, and maps/W4L2P1's door leads to W1L1P1 and its story. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.taltavik")
public class LevelEndTest {
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private final GameHost host = new GameHost(new PrintStream(printed, true));

    /** Holds the HUD's right button until the next level plays. */
    private void walkThroughTheDoor() {
        host.touch(MotionEvent.ACTION_DOWN, 240, 440);
        for (int i = 0; i < 200 && LevelManager.getLevelCode() != 121; i++) {
            host.frame();
        }
        host.touch(MotionEvent.ACTION_UP, 240, 440);
        PlayHelper.load(host);
    }

    private static SpriteFrame jumpButton() throws ReflectiveOperationException {
        Field field = GameStateManager.currentMode.getClass().getDeclaredField("jumpButton");
        field.setAccessible(true);
        return (SpriteFrame) field.get(GameStateManager.currentMode);
    }

    private void drag(int fromX, int fromY, int toX, int toY) {
        host.touch(MotionEvent.ACTION_DOWN, fromX, fromY);
        host.frame();
        host.touch(MotionEvent.ACTION_MOVE, toX, toY);
        host.frame();
        host.touch(MotionEvent.ACTION_UP, toX, toY);
        host.frame();
    }

    @Test
    public void theDoorUnlocksTheNextLevelWhichStarts() throws ReflectiveOperationException {
        PlayHelper.playStage(host, 5, 1, 1);
        int ads = PlayHelper.adsShown(printed);
        walkThroughTheDoor();
        // The cleared level shows the start spot's ad; its close goes on to the next level.
        assertEquals(ads + 1, PlayHelper.adsShown(printed));
        assertEquals("DONE", Storage.getString("W1L2P1"));
        assertEquals("W1L2P1", Storage.getString("LatestUnlocked"));
        assertEquals(121, LevelManager.getLevelCode());
        assertNull(GameController.currentState);
        assertEquals(200, GameController.player.position.x, 1);
        host.finish();
    }

    @Test
    public void theDoorToALevelWithAStoryOpensTheStoryFirst() throws ReflectiveOperationException {
        // maps/W4L2P1's door, at its far end, leads to W1L1P1, whose story plays before it.
        PlayHelper.playStage(host, 4, 2, 1);
        host.touch(MotionEvent.ACTION_DOWN, 240, 440);
        for (int i = 0; i < 600 && !(GameManager.currentCanvas instanceof StoryScreen); i++) {
            host.frame();
        }
        host.touch(MotionEvent.ACTION_UP, 240, 440);
        assertTrue(GameManager.currentCanvas instanceof StoryScreen);
        PlayHelper.load(host);
        assertEquals(111, LevelManager.getLevelCode());
        assertNull(GameController.currentState);
        host.finish();
    }

    @Test
    public void theHudButtonsAreDraggedResetAndSavedAndTheNextLevelReadsThem() throws Exception {
        PlayHelper.playStage(host, 5, 1, 1);
        // pause, then the control button on the pause menu's left
        PlayHelper.tap(host, 776, 20);
        host.waitMs(1000);
        PlayHelper.tap(host, 160, 240);
        assertTrue(GameController.currentState instanceof PauseScreen);
        drag(725, 440, 600, 300);
        assertEquals(600, jumpButton().x);
        // reset, top left
        PlayHelper.tap(host, 80, 48);
        assertEquals(725, jumpButton().x);
        drag(725, 440, 600, 300);
        // back, top right, saves and returns to the pause menu; resume
        PlayHelper.tap(host, 720, 48);
        assertEquals("600", Storage.getString("jumpPositionX"));
        assertEquals("300", Storage.getString("jumpPositionY"));
        host.waitMs(1000);
        PlayHelper.tap(host, 400, 160);
        host.waitMs(1500);
        walkThroughTheDoor();
        assertEquals(121, LevelManager.getLevelCode());
        PlayHelper.tap(host, 100, 200);
        assertEquals(600, jumpButton().x);
        assertEquals(300, jumpButton().y);
        host.finish();
    }
}
