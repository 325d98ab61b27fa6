package host;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.taltavik.cache.GameManager;
import com.taltavik.cache.GeometryUtils;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.StoryScreen;
import com.taltavik.newgameproject.restart.LoadingScreen;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A level loads from the start: the loading screen, all its steps, then live play. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.taltavik")
public class LoadingTest {
    private final GameHost host = new GameHost(new PrintStream(new ByteArrayOutputStream(), true));

    private void tap(int x, int y) {
        host.touch(MotionEvent.ACTION_DOWN, x, y);
        host.touch(MotionEvent.ACTION_UP, x, y);
    }

    @Test
    public void theFirstLevelLoadsAfterItsStoryThenPlayBegins() {
        host.start();
        host.waitMs(6000);
        tap(400, 240);
        host.waitMs(1000);
        tap(400, 200);
        host.waitMs(1500);
        tap((int) GeometryUtils.worldToScreenX(500), (int) GeometryUtils.worldToScreenY(350));
        assertTrue(GameManager.currentCanvas instanceof StoryScreen);
        host.touch(MotionEvent.ACTION_DOWN, 80, 408);
        host.touch(MotionEvent.ACTION_UP, 80, 408);
        // The start ad shows and closes first; the level is then built on the ad's return.
        for (int i = 0; i < 300 && !(GameController.currentState instanceof LoadingScreen); i++) {
            host.frame();
        }
        assertTrue(GameController.currentState instanceof LoadingScreen);
        // The load runs on its own thread in real time; the bar then fills over the frames.
        for (int i = 0; i < 1200 && GameController.currentState instanceof LoadingScreen; i++) {
            host.frame();
        }
        assertTrue(GameManager.currentCanvas instanceof GameController);
        assertNull(GameController.currentState);
        host.waitMs(1000);
        assertTrue(GameManager.currentCanvas instanceof GameController);
        assertFalse(host.ended());
        host.finish();
    }
}
