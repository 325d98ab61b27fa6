package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.taltavik.admanager.AdManagerListener;
import com.taltavik.cache.GameManager;
import com.taltavik.newgameproject.FlowerCheckpoint;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.GameFlow;
import com.taltavik.newgameproject.LevelManager;
import com.taltavik.newgameproject.credits.MainMenu;
import com.taltavik.newgameproject.gamestate.Player;
import com.taltavik.newgameproject.restart.GameOverScreen;
import com.taltavik.newgameproject.restart.GameOverScreen2;
import com.taltavik.newgameproject.restart.RestartFromCheckpoint;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Checkpoints and death: maps/W4L4P1 has a flower checkpoint on the hero's way right, then a death floor. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.taltavik")
public class CheckpointTest {
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private final GameHost host = new GameHost(new PrintStream(printed, true));

    /** Holds the HUD's right button until the given screen shows, at most 8 s. */
    private void walkRightUntil(Class<?> screen) {
        host.touch(MotionEvent.ACTION_DOWN, 240, 440);
        for (int i = 0; i < 500 && !screen.isInstance(GameController.currentState); i++) {
            host.frame();
        }
        host.touch(MotionEvent.ACTION_UP, 240, 440);
    }

    @Test
    public void aLostLifeShowsTheWorldAndTheHeroStartsAgainAtTheCheckpoint() throws ReflectiveOperationException {
        PlayHelper.copyLog(printed);
        PlayHelper.playStage(host, 4, 4, 1);
        int ads = PlayHelper.adsShown(printed);
        walkRightUntil(GameOverScreen2.class);
        // The lost life shows the start spot's ad first; its close goes on to the panel.
        assertEquals(ads + 1, PlayHelper.adsShown(printed));
        assertTrue(FlowerCheckpoint.checkpointX > 300);
        // The panel reads "WORLD 4 - 4" and the lives left.
        assertEquals(4, LevelManager.getWorld());
        assertEquals(4, LevelManager.getLevel());
        assertEquals(4, Player.comboCount);
        for (int i = 0; i < 600 && GameController.currentState != null; i++) {
            host.frame();
        }
        assertNull(GameController.currentState);
        assertEquals(FlowerCheckpoint.checkpointX, GameController.player.position.x, 1);
        assertEquals(4, Player.comboCount);
        // The checkpoint, the death and the restart each play a sound that the level loaded.
        assertEquals(0, PlayHelper.timesPrinted(printed, "tried to play sound"));
        host.finish();
    }

    @Test
    public void withNoLifeLeftTheGameOverPanelRestartsTheLevelOrExits() throws ReflectiveOperationException, InterruptedException {
        // A new run of the app: no quit from a game has shown an ad yet (earlier tests' runs share this static).
        GameFlow.middleSkipped = false;
        PlayHelper.playStage(host, 4, 4, 1);
        Player.comboCount = 1;
        int ads = PlayHelper.adsShown(printed);
        walkRightUntil(GameOverScreen.class);
        // The game-over ad's return runs on a thread of its own; let it settle.
        host.waitMs(300);
        // An ad at the lost life, another at the game over.
        assertEquals(ads + 2, PlayHelper.adsShown(printed));
        assertEquals(0, Player.comboCount);
        PlayHelper.tap(host, 300, 400);
        PlayHelper.load(host);
        assertNull(GameController.currentState);
        assertEquals(5, Player.comboCount);
        assertEquals(200, GameController.player.position.x, 1);
        Player.comboCount = 1;
        walkRightUntil(GameOverScreen.class);
        host.waitMs(300);
        PlayHelper.tap(host, 500, 400);
        host.waitMs(200);
        assertTrue(GameManager.currentCanvas instanceof MainMenu);
        // No quit from the game showed an ad, so the menu's exit shows the end spot's ad, then its quit dialog.
        // The end spot's ad downloads on a thread of its own, in real time, while the menu waits.
        for (int i = 0; i < 400 && !AdManagerListener.isAdDownloaded("end"); i++) {
            host.frame();
            Thread.sleep(20);
        }
        host.waitMs(1300);
        ads = PlayHelper.adsShown(printed);
        int before = printed.toString().length();
        PlayHelper.tap(host, 400, 380);
        host.waitMs(1500);
        assertEquals(ads + 1, PlayHelper.adsShown(printed));
        assertTrue(printed.toString().substring(before).contains("Do you want to quit? [Yes, No]"));
        host.finish();
    }
}
