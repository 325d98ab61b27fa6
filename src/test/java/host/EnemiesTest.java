package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.taltavik.animation.Storage;
import com.taltavik.cache.GameManager;
import com.taltavik.cache.GeometryUtils;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.LevelManager;
import com.taltavik.newgameproject.boss.Enemy;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Set;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The enemies and hazards of the levels, met in play. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.taltavik")
public class EnemiesTest {
    private final GameHost host = new GameHost(new PrintStream(new ByteArrayOutputStream(), true));

    @After
    public void close() {
        host.finish();
    }

    private void tap(int x, int y) {
        host.touch(MotionEvent.ACTION_DOWN, x, y);
        host.touch(MotionEvent.ACTION_UP, x, y);
    }

    /** From the menu to live play of an unlocked level whose hotspot is at world x, y. */
    private void playLevel(String level, float x, float y) {
        host.start();
        host.waitMs(6000);
        Storage.putString(level, "DONE");
        tap(400, 240);
        host.waitMs(1000);
        tap(400, 200);
        host.waitMs(1500);
        tap((int) GeometryUtils.worldToScreenX(x), (int) GeometryUtils.worldToScreenY(y));
        int code = Integer.parseInt("" + level.charAt(1) + level.charAt(3) + level.charAt(5));
        for (int i = 0; i < 1500 && !(GameManager.currentCanvas instanceof GameController
                && GameController.currentState == null && LevelManager.getLevelCode() == code); i++) {
            host.frame();
        }
        assertNull(GameController.currentState);
        assertEquals(code, LevelManager.getLevelCode());
    }

    private static Set<String> enemyKinds() {
        Set<String> kinds = new TreeSet<>();
        for (Object entity : GameController.level.entities.items) {
            if (entity instanceof Enemy) {
                kinds.add(entity.getClass().getSimpleName());
            }
        }
        return kinds;
    }

    @Test
    public void theJungleEnemiesRunAndHurtTheHero() {
        playLevel("W1L4P1", 250, 450);
        System.out.println("kinds " + enemyKinds());
        int health = GameController.player.layer;
        host.key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        for (int i = 0; i < 300; i++) {
            host.frame();
            if (i % 30 == 0) System.out.println("x " + GameController.player.position.x + " y " + GameController.player.position.y + " hp " + GameController.player.layer + " " + enemyKinds());
        }
        host.key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(GameController.player.layer < health);
    }
}
