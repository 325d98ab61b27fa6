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
        PlayHelper.holdUntil(host, KeyEvent.KEYCODE_DPAD_RIGHT, 600, () -> GameController.player.layer < 5);
        // The crab patrols, the hero meets it and loses its damage once; nothing threw on the way.
        assertNotEquals(crabX, crab.position.x, 1f);
        assertEquals(5 - crab.state, GameController.player.layer);
        assertTrue(Player.isRecovering && Player.isStunned);
        host.waitMs(300);
        assertEquals(5 - crab.state, GameController.player.layer);
    }

    @Test
    public void aSnowballStunsAnEnemyInAnIceCube() {
        Enemy crab = enemy("EnemyCrabotineWalk_1");
        // The snowball right of the start is taken on the way; A throws one at the crab ahead.
        PlayHelper.holdUntil(host, KeyEvent.KEYCODE_DPAD_RIGHT, 600,
                () -> ScoreManager.getCount() > 0 && crab.position.x - GameController.player.position.x < 300);
        assertEquals(2, ScoreManager.getLevel());
        PlayHelper.press(host, KeyEvent.KEYCODE_A);
        for (int i = 0; i < 120 && !crab.isActive2; i++) {
            host.frame();
        }
        assertTrue(crab.isActive2);
        assertFalse(crab.isTouchable);
        // The stun runs out and the enemy breaks out of the ice to walk on.
        for (int i = 0; i < 700 && crab.isActive2; i++) {
            host.frame();
        }
        assertFalse(crab.isActive2);
        assertTrue(crab.isTouchable);
    }

    @Test
    public void theFemaleGenieTurnsTheEnemiesNearTheHeroIntoFruit() {
        Enemy crab = enemy("EnemyCrabotineWalk_1");
        // The egg left of the start: the A key picks it up and throws it, and it hatches the genie.
        PlayHelper.walkTo(host, 120);
        PlayHelper.press(host, KeyEvent.KEYCODE_A);
        host.waitMs(800);
        PlayHelper.walkTo(host, 180);
        PlayHelper.press(host, KeyEvent.KEYCODE_A);
        host.waitMs(1800);
        assertTrue(GameController.level.entities.items.stream().anyMatch(e -> e instanceof ChaserEnemy));
        // The hero walks into the genie, which chases along with him.
        PlayHelper.holdUntil(host, KeyEvent.KEYCODE_DPAD_RIGHT, 600, () -> crab.convertedEnemy != null);
        assertEquals(2, Player.jumpState);
        assertEquals("convertedFrom_EnemyCrabotineWalk_1", crab.convertedEnemy.name);
        assertTrue(GameController.level.entities.items.contains(crab.convertedEnemy));
    }
}
