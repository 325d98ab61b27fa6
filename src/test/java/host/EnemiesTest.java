package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.taltavik.cache.MapWorld;
import com.taltavik.newgameproject.ChaserEnemy;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.LevelManager;
import com.taltavik.newgameproject.ScoreManager;
import com.taltavik.newgameproject.boss.Enemy;
import com.taltavik.newgameproject.gamestate.Player;
import com.taltavik.newgameproject.gamestate.ShootState;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Set;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The enemies of a jungle level met in play, and the rules they share: damage, stun, conversion to fruit. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.taltavik")
public class EnemiesTest {
    private final GameHost host = new GameHost(new PrintStream(new ByteArrayOutputStream(), true));

    /** From the start, through the stage picker, to live play in W1L4P1. */
    @Before
    public void playTheJungleLevel() throws ReflectiveOperationException {
        PlayHelper.playStage(host, 1, 4, 1);
        assertNull(GameController.currentState);
        assertEquals(141, LevelManager.getLevelCode());
        // The hero is placed with its full health, the 5 the HUD's pie shows.
        assertEquals(5, GameController.player.layer);
    }

    @After
    public void close() {
        host.finish();
    }

    private static Enemy enemy(String name) {
        return (Enemy) MapWorld.entityByName.get(name);
    }

    private void walkRight(int frames) {
        host.key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        for (int i = 0; i < frames; i++) {
            host.frame();
        }
        host.key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT);
    }

    @Test
    public void theHeroWalksIntoTheJungleEnemiesAndIsHurtOnceUntilHeRecovers() {
        Set<String> kinds = new TreeSet<>();
        for (Object entity : GameController.level.entities.items) {
            if (entity instanceof Enemy) {
                kinds.add(entity.getClass().getSimpleName());
            }
        }
        assertEquals("[CrabotineEnemy, EnemyTortoKing, GritEnemy, LadyBugEnemy, RatEnemy, RhinoBeetleEnemy]", kinds.toString());
        Enemy crab = enemy("EnemyCrabotineWalk_1");
        float crabX = crab.position.x;
        for (int i = 0; i < 600 && GameController.player.layer == 5; i++) {
            walkRight(1);
        }
        // The crab patrols, the hero meets it and loses its damage once; nothing threw on the way.
        assertNotEquals(crabX, crab.position.x, 1f);
        assertEquals(5 - crab.state, GameController.player.layer);
        assertTrue(Player.isRecovering && Player.isStunned);
        host.waitMs(300);
        assertEquals(5 - crab.state, GameController.player.layer);
    }

    /** Presses the key for the given frames. */
    private void press(int key, int frames) {
        host.key(KeyEvent.ACTION_DOWN, key);
        for (int i = 0; i < frames; i++) {
            host.frame();
        }
        host.key(KeyEvent.ACTION_UP, key);
    }

    @Test
    public void aSnowballStunsAnEnemyInAnIceCube() {
        Enemy grit = enemy("EnemyGritWalk_2");
        ScoreManager.setLevel(2);
        ScoreManager.setCount(3);
        ShootState.spawnBullet(grit.position.x - 60, grit.position.y, -999f);
        for (int i = 0; i < 120 && !grit.isActive2; i++) {
            host.frame();
        }
        assertTrue(grit.isActive2);
        assertFalse(grit.isTouchable);
        // The stun runs out and the enemy breaks out of the ice to walk on.
        for (int i = 0; i < 700 && grit.isActive2; i++) {
            host.frame();
        }
        assertFalse(grit.isActive2);
        assertTrue(grit.isTouchable);
    }

    @Test
    public void theFemaleGenieTurnsTheEnemiesNearTheHeroIntoFruit() {
        Enemy crab = enemy("EnemyCrabotineWalk_1");
        // The egg left of the start: the A key picks it up and throws it, and it hatches the genie.
        PlayHelper.walkTo(host, 120);
        press(KeyEvent.KEYCODE_A, 3);
        host.waitMs(800);
        PlayHelper.walkTo(host, 180);
        press(KeyEvent.KEYCODE_A, 3);
        host.waitMs(1800);
        assertTrue(GameController.level.entities.items.stream().anyMatch(e -> e instanceof ChaserEnemy));
        // The hero walks into the genie, which chases along with him.
        PlayHelper.holdUntil(host, KeyEvent.KEYCODE_DPAD_RIGHT, 600, () -> crab.convertedEnemy != null);
        assertEquals(2, Player.jumpState);
        assertEquals("convertedFrom_EnemyCrabotineWalk_1", crab.convertedEnemy.name);
        assertTrue(GameController.level.entities.items.contains(crab.convertedEnemy));
    }
}
