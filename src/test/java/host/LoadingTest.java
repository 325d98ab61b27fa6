package host;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.taltavik.cache.GameManager;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.GameFlow;
import com.taltavik.newgameproject.LevelManager;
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

    @Test
    public void theFirstLevelLoadsThenPlayBegins() {
        GameHost host = new GameHost(new PrintStream(new ByteArrayOutputStream(), true));
        host.start();
        host.waitMs(6000);
        LevelManager.setLevel(1, 1, 1);
        GameFlow.goToState(500);
        host.frame();
        assertTrue(GameManager.currentCanvas instanceof GameController);
        assertTrue(GameController.currentState instanceof LoadingScreen);
        // The load runs on its own thread in real time; the bar then fills over the frames.
        for (int i = 0; i < 1200 && GameController.currentState instanceof LoadingScreen; i++) {
            host.frame();
        }
        assertNull(GameController.currentState);
        host.waitMs(1000);
        assertTrue(GameManager.currentCanvas instanceof GameController);
        assertNull(GameController.currentState);
        assertFalse(host.ended());
        host.finish();
    }
}
