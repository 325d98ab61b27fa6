/*
 * Two Robolectric tests use PlayHelper to reach live play in the first level, then open the pause
 * screen in one of two ways: by sending the app to the background, or by tapping the top-right
 * icon. They check the outcome through static game state: GameController.currentState,
 * MusicManager's player, GameFlow.soundEnabled and the strings kept in Storage. Everything the
 * host prints lands in printed. This lets the second test look for the restart question and count
 * ads shown before and after quitting.
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.taltavik.animation.Storage;
import com.taltavik.cache.GameManager;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.GameFlow;
import com.taltavik.newgameproject.MusicManager;
import com.taltavik.newgameproject.credits.MainMenu;
import com.taltavik.newgameproject.restart.PauseScreen2;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The pause menu in level 1: the app's background and the pause icon open it; resume, music, sound, restart and quit. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.taltavik")
public class PauseTest {
    /**
     * Collects all host output. The contains checks and PlayHelper.adsShown read from this text.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    /**
     * JUnit makes a new instance for each test, so each test gets its own host and an empty
     * printed.
     */
    private final GameHost host = new GameHost(new PrintStream(printed, true));

    @Test
    public void theBackgroundAndThePauseIconOpenThePauseMenuWhoseButtonsResumeAndSwitchTheAudio() {
        PlayHelper.playFirstLevel(host);
        assertTrue(MusicManager.currentMusic.music.isPlaying());
        // Pausing the host alone pushes PauseScreen2. The 200 ms wait lets the frames run before
        // the check.
        host.pause();
        host.waitMs(200);
        assertTrue(GameController.currentState instanceof PauseScreen2);
        assertFalse(MusicManager.currentMusic.music.isPlaying());
        // Resuming brings the music back but leaves the pause screen up. Only the resume button at
        // (400, 160) closes it.
        host.resume();
        host.waitMs(1000);
        assertTrue(MusicManager.currentMusic.music.isPlaying());
        // resume, restart and quit stand one under another in the middle; music and sound on the left.
        PlayHelper.tap(host, 400, 160);
        host.waitMs(1500);
        // A null state means live play with no overlay.
        assertNull(GameController.currentState);

        // (776, 20) is the pause icon in the top-right corner.
        PlayHelper.tap(host, 776, 20);
        host.waitMs(1000);
        assertTrue(GameController.currentState instanceof PauseScreen2);
        // The music toggle turns playback off at once and stores "false" under isMusicEnabled.
        PlayHelper.tap(host, 160, 336);
        assertFalse(MusicManager.currentMusic.music.isPlaying());
        assertEquals("false", Storage.getString("isMusicEnabled"));
        // Sound is a toggle. One tap stores "false", a second tap stores "true" again.
        PlayHelper.tap(host, 160, 432);
        assertFalse(GameFlow.soundEnabled);
        assertEquals("false", Storage.getString("isSoundEnabled"));
        PlayHelper.tap(host, 160, 432);
        assertEquals("true", Storage.getString("isSoundEnabled"));
        // Resume closes the menu with the audio settings left as set.
        PlayHelper.tap(host, 400, 160);
        host.waitMs(1500);
        assertNull(GameController.currentState);
        host.finish();
    }

    @Test
    public void restartAsksFirstAndRestartsTheLevelOnYesAndQuitGoesToTheMainMenu() {
        PlayHelper.playFirstLevel(host);
        // Walking away from the start at x 200 makes the restart visible later as a jump back to
        // 200.
        PlayHelper.walkTo(host, 300);
        PlayHelper.tap(host, 776, 20);
        host.waitMs(1000);
        // (400, 250) is restart, below resume.
        PlayHelper.tap(host, 400, 250);
        host.waitMs(1000);
        assertTrue(printed.toString().contains("All your unsaved progress will be lost, are you sure? [Yes, No]"));
        // Answer 1 is the second choice, No. It leaves the game on the pause screen.
        host.answer(1);
        host.waitMs(200);
        assertTrue(GameController.currentState instanceof PauseScreen2);
        PlayHelper.tap(host, 400, 250);
        host.waitMs(1000);
        // Answer 0 is Yes. PlayHelper.load then waits out the loading screen.
        host.answer(0);
        PlayHelper.load(host);
        assertNull(GameController.currentState);
        assertEquals(200, GameController.player.position.x, 1);
        // Quitting shows the ad of the middle spot first; its close goes on to the menu.
        int ads = PlayHelper.adsShown(printed);
        PlayHelper.tap(host, 776, 20);
        host.waitMs(1000);
        // (400, 340) is quit, the lowest of the three middle buttons.
        PlayHelper.tap(host, 400, 340);
        host.waitMs(1000);
        assertEquals(ads + 1, PlayHelper.adsShown(printed));
        assertTrue(GameManager.currentCanvas instanceof MainMenu);
        host.finish();
    }
}
