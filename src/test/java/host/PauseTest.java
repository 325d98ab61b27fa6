package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.taltavik.animation.Storage;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.GameFlow;
import com.taltavik.newgameproject.MusicManager;
import com.taltavik.newgameproject.restart.PauseScreen2;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Pause and resume in level 1: the app's background and the pause icon open the pause menu; resume, music and sound. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.taltavik")
public class PauseTest {
    private final GameHost host = new GameHost(new PrintStream(new ByteArrayOutputStream(), true));

    @Test
    public void theBackgroundAndThePauseIconOpenThePauseMenuWhoseButtonsResumeAndSwitchTheAudio() {
        LevelHelper.openFirstLevel(host);
        assertTrue(MusicManager.currentMusic.music.isPlaying());
        host.pause();
        host.waitMs(200);
        assertTrue(GameController.currentState instanceof PauseScreen2);
        assertFalse(MusicManager.currentMusic.music.isPlaying());
        host.resume();
        host.waitMs(1000);
        assertTrue(MusicManager.currentMusic.music.isPlaying());
        // resume, restart and quit stand one under another in the middle; music and sound on the left.
        LevelHelper.tap(host, 400, 160);
        host.waitMs(1500);
        assertNull(GameController.currentState);

        LevelHelper.tap(host, 776, 20);
        host.waitMs(1000);
        assertTrue(GameController.currentState instanceof PauseScreen2);
        LevelHelper.tap(host, 160, 336);
        assertFalse(MusicManager.currentMusic.music.isPlaying());
        assertEquals("false", Storage.getString("isMusicEnabled"));
        LevelHelper.tap(host, 160, 432);
        assertFalse(GameFlow.soundEnabled);
        assertEquals("false", Storage.getString("isSoundEnabled"));
        LevelHelper.tap(host, 160, 432);
        assertEquals("true", Storage.getString("isSoundEnabled"));
        LevelHelper.tap(host, 400, 160);
        host.waitMs(1500);
        assertNull(GameController.currentState);
        host.finish();
    }
}
