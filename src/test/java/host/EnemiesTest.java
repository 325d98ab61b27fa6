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

    private void explore(String level, float x) {
        playLevel(level, x, 450);
        java.util.List<Enemy> met = new java.util.ArrayList<>();
        java.util.Map<Enemy, float[]> start = new java.util.HashMap<>();
        java.util.Map<Enemy, String> seen = new java.util.HashMap<>();
        for (Object entity : GameController.level.entities.items) {
            if (entity instanceof Enemy) { met.add((Enemy) entity); start.put((Enemy) entity, new float[] { ((Enemy) entity).position.x, ((Enemy) entity).position.y }); seen.put((Enemy) entity, ""); }
        }
        GameController.player.layer = 99;
        host.key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        int last = 99;
        for (int i = 0; i < 300 * met.size() / 3 + 200; i++) {
            host.frame();
            Enemy near = null;
            for (Enemy e : met) if (near == null || Math.abs(e.position.x - GameController.player.position.x) < Math.abs(near.position.x - GameController.player.position.x)) near = e;
            if (GameController.player.layer < last && near != null) seen.put(near, seen.get(near) + " HURT@" + i);
            if (near != null && !seen.get(near).contains("anim")) seen.put(near, seen.get(near) + " anim" + near.animation.state);
            last = GameController.player.layer;
        }
        host.key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT);
        for (Enemy e : met) System.out.println("MET " + e.getClass().getSimpleName() + " " + e.name + " moved " + (e.position.x - start.get(e)[0]) + "," + (e.position.y - start.get(e)[1]) + " layer " + e.layer + " removed " + e.isMarkedForRemoval + seen.get(e));
        System.out.println("END x " + GameController.player.position.x + " hp " + GameController.player.layer + " " + GameController.currentState);
    }

    @Test public void x1() { explore("W4L1P1", 350); }
    @Test public void x2() { explore("W2L3P1", 450); }
    @Test public void x3() { explore("W3L1P1", 550); }
    @Test public void x4() { explore("W3L3P1", 650); }
    @Test public void x5() { explore("W3L4P1", 750); }
    @Test public void x6() { explore("W2L4P1", 850); }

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
